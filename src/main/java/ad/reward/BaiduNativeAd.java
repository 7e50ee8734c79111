/*
 * Loads a Baidu feed ad and renders it into an inflated native layout. The layout holds a title,
 * description, brand, main image, two logos, a close control and an action button whose label
 * depends on whether the response carries full app details. Non-zero colours from adConf override
 * the layout's own. The view is registered with the SDK for interaction, an impression is
 * recorded, and the view is passed to callback.onLoaded. The SDK's exposure and click events are
 * reduced to at most one onShow and one onClick per controller by two pending flags.
 */
package ad.reward;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;
import com.renlemex.ad.R;
import com.renlemex.base.image.ImageManager;
import lib.app.common.util.LogUtils;

import java.util.List;

import mobile.platform.ad.core.AdCallbacks;
import mobile.platform.ad.core.AdController;
import mobile.platform.ad.listener.NativeEventListener;
import mobile.platform.util.DensityUtil;
import mobile.platform.util.DeviceUtil;

public class BaiduNativeAd extends AdController<NativeEventListener> {

    public BaiduNativeManager nativeManager;
    /**
     * Both flags start true and are cleared when first reported. Nothing resets them, so a second
     * ad loaded by the same controller reports no further onShow or onClick.
     */
    public boolean exposurePending = true, clickPending = true;

    public BaiduNativeAd(Activity activity, AdCallbacks.AdListener loadListener) {
        super(activity, loadListener);
    }

    @Override
    public boolean loadAd(final QqjAdItem adItem, final QqjAdConf adConf) {
        // Request extras. Most are fixed values, and page_content_label differs on each call
        // because the current millisecond time is appended.
        final RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .addExtra("sex",  "0")
                .addExtra("fav_book", "0").addExtra("page_title", "0")
                .addExtra("page_content_id", "0")
                .addExtra("page_content_category", "一级分类/二级分类")
                .addExtra("page_content_label", "标签" + System.currentTimeMillis())
                .build();
        // A fresh manager is made per load for the item's code id.
        nativeManager = new BaiduNativeManager(context, adItem.codeId);
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int reason, String s) {
                LogUtils.log("onNativeFail reason:" + s);
                if (callback != null)
                    callback.onError(reason, s);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list returns without any callback, so the caller sees only
                // onRequest. Only the first response is used.
                if (null == list || list.size() <= 0) {
                    return;
                }
                final NativeResponse nr = list.get(0);
                if (loadListener != null)
                    loadListener.onAdLoad(nr.getTitle());

                LayoutInflater mInflater = LayoutInflater.from(context);
                View view;
                    // Inflated with no parent, so the root's XML layout attributes are not
                    // applied. The view gets its size from whoever adds it.
                    view = mInflater.inflate(R.layout.qqj_sdk_bqt_native_view_layout,null);

                TextView mTitle = view.findViewById(R.id.native_title);
                ImageView mainImage = view.findViewById(R.id.native_main_image);
                TextView brandName = view.findViewById(R.id.native_brand_name);
                TextView mText = view.findViewById(R.id.native_text);

                mText.setText(nr.getDesc());
                mTitle.setText(nr.getTitle());
                brandName.setText(nr.getBrandName());

                // 加载图片
                ImageManager.loadImage(context, nr.getImageUrl(), mainImage, 0, 0);
                // 设置图片宽度
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Main image width is the screen width minus 60dp, and the height keeps 16:9 to
                // that width. For example, a 1080-pixel screen at density 3 gives 1080 - 180 = 900
                // wide and 900 / 16 * 9 = 506.25 high, truncated to 506.
                layoutParam.width = DeviceUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 60);
                layoutParam.height = (int) (((DeviceUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 60)) / 16.0) * 9.0);
                // The MATCH_PARENT values passed to the constructor are already overwritten by the
                // explicit width and height.
                layoutParam.gravity = Gravity.CENTER;
                mainImage.setLayoutParams(layoutParam);

                ImageView logoView = view.findViewById(R.id.native_baidulogo);
                ImageView adLogoView = view.findViewById(R.id.native_adlogo);
                ImageManager.loadImage(context, nr.getAdLogoUrl(), adLogoView, 0, 0);
                ImageManager.loadImage(context, nr.getBaiduLogoUrl(), logoView, 0, 0);

                // Both the platform logo and the ad badge trigger the SDK's union logo action.
                logoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nr.unionLogoClick();
                    }
                });

                adLogoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nr.unionLogoClick();
                    }
                });

                View closeView = view.findViewById(R.id.iv_bqt_close);
                // Close only notifies callback. This class does not remove or hide the view.
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onClose();
                    }
                });

                TextView topTextView = view.findViewById(R.id.bqt_aditem_top_tv);
                // Zero counts as "not configured" for each colour, so a fully transparent
                // 0x00000000 cannot be applied. A title colour is used for both the title and the
                // top label.
                if(adConf.getBgColor()!=0)
                    view.setBackgroundColor(adConf.getBgColor());
                if(adConf.getDescColor()!=0)
                    mText.setTextColor(adConf.getDescColor());
                if(adConf.getTitleColor()!=0) {
                    mTitle.setTextColor(adConf.getTitleColor());
                    topTextView.setTextColor(adConf.getTitleColor());
                }

                // 带应用信息的广告按下载类处理
                TextView bt = view.findViewById(R.id.native_brand_btn);
                // hasAppInfo needs all four app fields to be non-empty. If any one is missing, the
                // button reads as a detail view.
                if (hasAppInfo(nr)) {
                    bt.setText("下载");
                } else {
                    bt.setText("查看详情");
                }
                // A click anywhere on the root is passed to the SDK through handleClick. The SDK
                // then raises onAdClick or onAdUnionClick below.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 上报点击
                        nr.handleClick(view);
                    }
                });

                // 设置广告生命周期的接口
                nr.registerViewForInteraction(view, new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onADExposureFailed(int i) {
                        LogUtils.log("onADExposureFailed: " + i);
                    }

                    @Override
                    public void onADStatusChanged() {
                        LogUtils.log("onADStatusChanged: ");
                    }

                    // onAdUnionClick and onAdClick share clickPending, so whichever fires first
                    // produces the only onClick. The do/while(false) is a block that break can
                    // leave early. If callback is null, the flag stays true, so a later event can
                    // still report.
                    @Override
                    public void onAdUnionClick() {
                        do {
                            if (!clickPending) {
                                break;
                            }
                            if (callback != null) {
                                clickPending = false;
                                callback.onClick();
                            }
                        } while (false);
                    }

                    @Override
                    public void onADExposed() {
                        LogUtils.log("onADExposed: ");
                        // Same pattern as the click handlers. Only the first exposure with a
                        // callback present turns into onShow.
                        do {
                            if (!exposurePending) {
                                break;
                            }
                            if (callback != null) {
                                exposurePending = false;
                                callback.onShow();
                            }
                        } while (false);
                    }

                    @Override
                    public void onAdClick() {
                        do {
                            LogUtils.log("onAdClick: ");
                            if (!clickPending) {
                                break;
                            }
                            if (callback != null) {
                                clickPending = false;
                                callback.onClick();
                            }
                        } while (false);

                    }

                });

                // The impression is recorded right after registration and before callback.onLoaded
                // hands the view to the caller.
                nr.recordImpression(view);
                if (callback != null) {
                    callback.onLoaded(view);
                }
            }

            @Override
            public void onNoAd(int reason, String s) {
                LogUtils.log("onNoAd reason:" + s);
                if (callback != null)
                    callback.onError(reason, s);
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onLpClosed() {
            }
        });

        callback.onRequest();

        return true;
    }

    /**
     * Does no cleanup. nativeManager and both pending flags are left as they are, and the base
     * destroy is not called.
     */
    @Override
    public void destroy() {

    }

    public final boolean hasAppInfo(NativeResponse nr) {
        return !TextUtils.isEmpty(nr.getAppVersion())
                && !TextUtils.isEmpty(nr.getPublisher())
                && !TextUtils.isEmpty(nr.getAppPrivacyLink())
                && !TextUtils.isEmpty(nr.getAppPermissionLink());
    }
}
