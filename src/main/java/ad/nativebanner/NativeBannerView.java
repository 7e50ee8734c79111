/*
 * Shows one native banner ad from a Baidu `NativeResponse`, with a picture, title, description and
 * logos, and reports its events to an optional `AdListener`. The constructor runs `initViews`,
 * which inflates the layout, looks up the views and sets the default and configured colors. It
 * then runs `bindData`, which fills in the ad content, sizes the card and registers the ad view
 * with the SDK. Exposure is reported to the listener at most once, guarded by `exposureState`. SDK
 * clicks are forwarded to the listener, and the close button calls `onClose`.
 */
package ad.nativebanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.R;
import com.renlemex.base.image.ImageManager;
import lib.app.common.util.LogUtils;

import mobile.platform.ad.listener.AdListener;
import mobile.platform.util.DensityUtil;
import mobile.platform.util.DeviceUtil;

public class NativeBannerView extends FrameLayout implements View.OnClickListener {

    public ImageView picImg;
    public TextView titleTxt;
    public TextView infoTxt;

    public CardView cardview;

    // 1 = not yet exposed, 2 = exposure already reported
    public int exposureState = 1;
    public Context context;

    /**
     * May be null; `applyColors` checks for it before reading colors.
     */
    public QqjAdConf adConf;
    /**
     * Must be non-null: `bindData` and `registerInteraction` use it without a check.
     */
    public NativeResponse nativeResponse;
    /**
     * May be null; every callback checks it before use.
     */
    public AdListener listener;

    public NativeBannerView(Context context, NativeResponse dNativeResponse, QqjAdConf adConf, AdListener listener) {
        super(context);
        this.context = context;
        this.nativeResponse = dNativeResponse;
        this.adConf = adConf;
        this.listener = listener;
        // `initViews` must run first, because `bindData` writes into the views that it looks up.
        initViews();
        bindData();
    }

    /**
     * Height is a sixth of the screen height minus 10dp, and width is 16/9 of that height. For
     * example, a 1920px screen at 3x density gives h=320-30=290 and width=(int)(290/9*16)=515.
     * These are `RelativeLayout` params, so the centering rule and margin only take effect inside
     * a `RelativeLayout` parent.
     */
    public final void layoutCard(){
        int h = DeviceUtil.getScreenHeight(context)/6 - DensityUtil.dpToPx(context,10);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = h;
        layoutParams.width = (int)(h/9d*16d);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = DensityUtil.dpToPx(context,7);
        cardview.setLayoutParams(layoutParams);
    }

    public void bindData() {
        // Returns before binding anything when there is no context, which also skips `layoutCard`
        // and SDK registration.
        if(context==null){
            return;
        }
        titleTxt.setText(nativeResponse.getTitle());
        infoTxt.setText(nativeResponse.getDesc());
        ImageView baiduimg, adimg;
        adimg = findViewById(R.id.native_adlogo);
        baiduimg = findViewById(R.id.native_baidulogo);
        ImageManager.loadImage(context, nativeResponse.getAdLogoUrl(), adimg, 0, 0);
        ImageManager.loadImage(context, nativeResponse.getBaiduLogoUrl(), baiduimg, 0, 0);
        ImageManager.loadImage(context, nativeResponse.getImageUrl(), picImg, 0, 0);
        // Sizing and registration come after the content is set, so the SDK is given a filled-in
        // view.
        layoutCard();
        registerInteraction();
    }


    @Override
    public void onClick(View view) {
       // Only the close button is wired to this listener; clicks on any other view id are ignored.
       int id = view.getId();
       if(id==R.id.tv_close_bqt_bannerview){
           if(listener!=null){
               listener.onClose();
           }
       }
    }

    /**
     * Hands `lay_bqt_bannerview` to the SDK for tracking, records an impression on it at once, and
     * routes taps on it through `handleClick`. `listener.onClick` fires only from the SDK's
     * `onAdClick` callback, not from the tap itself.
     */
    public final void registerInteraction() {
        nativeResponse.registerViewForInteraction(findViewById(R.id.lay_bqt_bannerview), new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                // The SDK may report exposure more than once; the state switch keeps `onShow` to a
                // single call, while the log line runs on every report.
                if (exposureState == 1) {
                    exposureState = 2;
                    if (listener != null) {
                        listener.onShow();
                    }
                }
                LogUtils.log("onADExposed: " + nativeResponse.getTitle());
            }

            @Override
            public void onADExposureFailed(int i) {
                LogUtils.log("onADExposureFailed: " + i);
            }

            @Override
            public void onAdUnionClick() {
            }

            @Override
            public void onAdClick() {
                LogUtils.log("onADClicked: " + nativeResponse.getTitle());
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        nativeResponse.recordImpression(findViewById(R.id.lay_bqt_bannerview));

        findViewById(R.id.lay_bqt_bannerview).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                nativeResponse.handleClick(v);
            }
        });

    }

    /**
     * A title color of 0 means not configured, so all three colors are skipped. The description
     * and background colors are applied only together with the title color.
     */
    public final void applyColors() {
        if (titleTxt == null) {
            return;
        }
        if (adConf != null && adConf.getTitleColor() != 0) {
            titleTxt.setTextColor(adConf.getTitleColor());
            infoTxt.setTextColor(adConf.getDescColor());
            setBackgroundColor(adConf.getBgColor());
        }
    }

    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.qqj_sdk_bqt_banner_layout, this);
        picImg = findViewById(R.id.iv_bqt_bannerview);
        titleTxt = findViewById(R.id.tv_title_bqt_bannerview);
        infoTxt = findViewById(R.id.tv_des_bqt_bannerview);
        cardview = findViewById(R.id.cardview_bqt_bannerview);
        TextView btnTxt = findViewById(R.id.tv_btn_bqt_bannerview);

        findViewById(R.id.tv_close_bqt_bannerview).setOnClickListener(this);
        // The default white background is set before `applyColors`, so a configured background
        // color overrides it.
        setBackgroundColor(getResources().getColor(R.color.ffffff));

        applyColors();
    }
}
