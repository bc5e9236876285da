package com.kq.atad.ad.feed.loader;

import android.content.Context;

import com.anythink.core.b.o;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.api.g;
import com.kq.atad.ad.core.listener.NativeAdCallback;
import com.kq.atad.common.core.AdSdkImpl;
import com.kq.atad.common.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one native (feed) ad and hands it on already placed in an ATNativeAdView.
 */
public class NativeAdLoader {

    private com.anythink.nativead.api.a_2 atNative;

    public void load(String placementId, NativeAdCallback callback) {
        load(placementId, 0, callback);
    }

    /**
     * @param widthDp ad width in dp; 0 leaves the width to the network
     */
    public void load(String placementId, int widthDp, final NativeAdCallback callback) {
        final Context context = AdSdkImpl.getContext();
        atNative = new com.anythink.nativead.api.a_2(context, placementId, new g() {
            @Override
            public void a() {
                NativeAd nativeAd = atNative.getNativeAd();
                if (nativeAd == null) {
                    return;
                }
                ATNativeAdView adView = new ATNativeAdView(context);
                nativeAd.a(adView);
                callback.onAdLoaded(adView);
            }

            @Override
            public void a(o error) {
                Logger.log("native ad load failed: " + error.f());
            }
        });
        if (widthDp > 0) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("key_width", (int) (widthDp * context.getResources().getDisplayMetrics().density));
            atNative.a(extra);
        }
        atNative.a();
    }
}
