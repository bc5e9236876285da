package com.kq.atad.ad.core.listener;

import com.anythink.nativead.api.ATNativeAdView;

/**
 * Gets the native ad view, rendered and ready to be added to a container.
 */
public interface NativeAdCallback {
    void onAdLoaded(ATNativeAdView atNativeAdView);
}
