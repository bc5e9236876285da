/*
 * Serializable holder for one ad's display data: text, image and video URLs, app details, button
 * text, bitmaps and a ready-made view. fromAdData builds one from a NativeAdData, and the other
 * fields are filled through setters.
 */
package com.kq.atad.template.model;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.kq.atad.ads.data.NativeAdData;
import com.kq.atad.common.utils.MkAdNeedKeep;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class AdContent implements MkAdNeedKeep, Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 700058997529947172L;

    /**
     * fromAdData never sets this, so contents built that way keep 0.
     */
    private int adType;
    private String adTitle;
    private String adDesc;
    /**
     * Null unless set. fromAdData stores at most one URL here.
     */
    private List<String> adPicUrls;
    /**
     * Only filled through setAdVideoUrls; fromAdData leaves it null.
     */
    private List<String> adVideoUrls;
    private String appName;
    private String appPackage;
    private String appIconUrl;
    private String appDownloadUrl;
    private String appScheme;
    private String appLandingUrl;
    private String adButtonText;
    private Bitmap imgBitmap;
    private Bitmap logo;
    private View adView;

    /**
     * Returns null for null input. It copies the title, description, logo, app name, icon URL,
     * button text and view. The package, download URL, scheme, landing URL, imgBitmap and video
     * URLs stay null.
     */
    public static AdContent fromAdData(NativeAdData data) {
        if (data == null) return null;
        AdContent content = new AdContent();
        content.setAdTitle(data.getTitle());
        content.setAdDesc(data.getDesc());
        content.setLogo(data.getLogo());
        content.setAppName(data.getAppName());
        content.setAppIconUrl(data.getIconUrl());
        content.setAdButtonText(data.getButtonText());
        content.setAdView(data.getAdView());

        // A null or empty image URL leaves adPicUrls null rather than an empty list, so readers
        // must check for null.
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            List<String> adPicUrls = new LinkedList<>();
            adPicUrls.add(data.getImageUrl());
            content.setAdPicUrls(adPicUrls);
        }
        return content;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    /**
     * Returns the stored list itself, so changes by a caller show up in this object.
     */
    public List<String> getAdPicUrls() {
        return adPicUrls;
    }

    public void setAdPicUrls(List<String> adPicUrls) {
        this.adPicUrls = adPicUrls;
    }

    public List<String> getAdVideoUrls() {
        return adVideoUrls;
    }

    public void setAdVideoUrls(List<String> adVideoUrls) {
        this.adVideoUrls = adVideoUrls;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppScheme() {
        return appScheme;
    }

    public void setAppScheme(String appScheme) {
        this.appScheme = appScheme;
    }

    public String getAppLandingUrl() {
        return appLandingUrl;
    }

    public void setAppLandingUrl(String appLandingUrl) {
        this.appLandingUrl = appLandingUrl;
    }

    public String getAdButtonText() {
        return adButtonText;
    }

    public void setAdButtonText(String adButtonText) {
        this.adButtonText = adButtonText;
    }

    public Bitmap getImgBitmap() {
        return imgBitmap;
    }

    public void setImgBitmap(Bitmap imgBitmap) {
        this.imgBitmap = imgBitmap;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }
}
