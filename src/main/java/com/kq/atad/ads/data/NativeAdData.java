package com.kq.atad.ads.data;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Material of one loaded native ad, as the ad network hands it over.
 */
public class NativeAdData {
    private String title;
    private String desc;
    private Bitmap logo;
    private String appName;
    private String iconUrl;
    private String imageUrl;
    private String buttonText;
    private View adView;

    public NativeAdData(String title, String desc, Bitmap logo, String appName, String iconUrl,
                        String imageUrl, String buttonText, View adView) {
        this.title = title;
        this.desc = desc;
        this.logo = logo;
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.buttonText = buttonText;
        this.adView = adView;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public View getAdView() {
        return adView;
    }
}
