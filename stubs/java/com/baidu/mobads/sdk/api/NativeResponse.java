// Stand-in for a Baidu feed ad (not served by any registry): a plain ad with title, description and a placeholder image.
package com.baidu.mobads.sdk.api;

import android.view.View;

public class NativeResponse {

    private final String title;
    private final String desc;
    private final String imageUrl;
    private AdInteractionListener listener;

    NativeResponse(String title, String desc, String imageUrl) {
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
    }

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Both logo getters return the placeholder ad image in this stub, whereas the Baidu SDK
     * returns separate logo image URLs.
     */
    public String getAdLogoUrl() {
        return imageUrl;
    }

    public String getBaiduLogoUrl() {
        return imageUrl;
    }

    public String getBrandName() {
        return "百青藤";
    }

    public String getAppVersion() {
        return "";
    }

    public String getPublisher() {
        return "";
    }

    public String getAppPrivacyLink() {
        return "";
    }

    public String getAppPermissionLink() {
        return "";
    }

    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The view is on screen: reported as an exposure.
     */
    public void recordImpression(View view) {
        if (listener != null) {
            listener.onADExposed();
        }
    }

    public void handleClick(View view) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void unionLogoClick() {
        if (listener != null) {
            listener.onAdUnionClick();
        }
    }
}
