/*
 * Compound view that inflates a layout with an image, an ad container and other provider areas,
 * then renders one NativeUnifiedADData ad into it. setYhlData makes only the ad container visible,
 * binds the ad with the image as its clickable view, loads the ad image, and attaches a listener.
 * That listener forwards exposure and click events to the FeedAdCallBack stored on the DrawAdBean.
 * The bean's isshow and isclick flags let ad_show and ad_click fire once per bean, even if the
 * same bean is bound again, while ad_click2 fires on every click.
 */
package com.pelsavo.novel.utils.adver.yhl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.adver.DrawAdBean;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;

import lib.app.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAdWaterView extends LinearLayout {

    public ImageView imageView, bqtIv;
    public NativeAdContainer yhlLayout;
    public FrameLayout otherLay, lay;
    public LinearLayout logoLay;
    public Context context;


    public MyAdWaterView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyAdWaterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyAdWaterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById lookups below must run after it.
        LayoutInflater.from(context).inflate(R.layout.comad_nativewater_view_layout, this);
        imageView = findViewById(R.id.comad_item_iv);
        yhlLayout = findViewById(R.id.ad_ccccayout2);
        otherLay = findViewById(R.id.ad_ccccayout3);
        bqtIv = findViewById(R.id.comad_item_iv2);
        lay = findViewById(R.id.ad_lay);
        logoLay = findViewById(R.id.bqt_logolay);
    }

    /**
     * The anonymous listener captures drawAdBean and position, so every event reports the bean and
     * list position given at bind time; with a null bean the events are only logged.
     */
    private void setAdListener(NativeUnifiedADData nativeAd, DrawAdBean drawAdBean, int position) {
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                LogUtils.log("onADExposed: " + nativeAd
                        .getTitle());

                if (drawAdBean != null) {
                    if (drawAdBean.getFeedAdCallBack() != null) {
                        // The flag is set before the callback, so repeated exposures of the same
                        // bean call ad_show only once.
                        if (!drawAdBean.isIsshow()) {
                            drawAdBean.setIsshow(true);
                            drawAdBean.getFeedAdCallBack().ad_show(drawAdBean.getAdindex(), drawAdBean.getAdid());
                        }
                    }
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.log("onADClicked: " + nativeAd.getTitle());

                if (drawAdBean != null) {
                    if (drawAdBean.getFeedAdCallBack() != null) {
                        // Only the first click on a bean reaches ad_click; later clicks skip this
                        // block.
                        if (!drawAdBean.isIsclick()) {
                            drawAdBean.setIsclick(true);
                            drawAdBean.getFeedAdCallBack().ad_click(drawAdBean.getAdindex(), drawAdBean.getAdid(), position);
                        }
                    }
                    // ad_click2, unlike ad_click, is called on every click, and on the first click
                    // it runs after ad_click.
                    if (drawAdBean.getFeedAdCallBack() != null) {
                        drawAdBean.getFeedAdCallBack().ad_click2(drawAdBean.getAdindex(), drawAdBean.getAdid(), position);
                    }
                }

            }

            @Override
            public void onADError(AdError error) {
                // Ad errors are only logged here and never reach the callback.
                LogUtils.log("onADError error code :" + error.getErrorCode()
                        + "  error msg: " + error.getErrorMsg());

            }

            @Override
            public void onADStatusChanged() {
            }
        });
    }

    /**
     * data is used directly and must be non-null, while a null bean only silences the forwarded
     * callbacks; position is passed on to the click callbacks.
     */
    public void setYhlData(NativeUnifiedADData data, DrawAdBean bean, int position) {

        // yhlLayout is null only when the inflated layout lacks that id, and the view is then left
        // as it was.
        if (yhlLayout == null) {
            return;
        }

        // Hides the logo row, the other provider area and the second image, so only the ad
        // container shows.
        logoLay.setVisibility(GONE);
        yhlLayout.setVisibility(VISIBLE);
        otherLay.setVisibility(GONE);
        bqtIv.setVisibility(GONE);

        List<View> clickableViews = new ArrayList<>();
        List<View> customViews = new ArrayList<>();
        clickableViews.add(imageView);
        clickableViews.add(imageView);
        // Binding runs before the image load and listener setup; only imageView is passed as
        // clickable, and customViews stays empty.
        data.bindAdToView(context, yhlLayout, null, clickableViews, customViews);
        ComImageLoadUtils.loadRoundImage(context, data.getImgUrl(), imageView, 0);
        setAdListener(data, bean, position);
    }
}
