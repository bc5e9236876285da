package com.kq.atad.ads.loader;

import com.anythink.core.b.o;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.api.g;
import com.anythink.nativead.api.i;
import com.kq.atad.ads.loader.listener.FeedAdListener;
import com.kq.atad.common.core.AdSdkImpl;
import com.kq.atad.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the feed ads for the scan result list: two requests, for the two ad slots in the list,
 * handed on together once both are in.
 */
public class FeedAdLoader {

    /** 结果页最多插入两条信息流 */
    private static final int AD_COUNT = 2;

    private com.anythink.nativead.api.a_2 atNative;
    private final List<i> nativeAds = new ArrayList<>();

    public void loadAd(String placementId, final FeedAdListener listener) {
        atNative = new com.anythink.nativead.api.a_2(AdSdkImpl.getContext(), placementId, new g() {
            @Override
            public void a() {
                NativeAd nativeAd = atNative.getNativeAd();
                if (nativeAd != null) {
                    nativeAds.add(nativeAd);
                }
                if (nativeAds.size() == AD_COUNT) {
                    listener.onAdsLoaded(nativeAds);
                }
            }

            @Override
            public void a(o error) {
                Logger.log("feed ad load failed: " + error.f());
            }
        });
        for (int n = 0; n < AD_COUNT; n++) {
            atNative.a();
        }
    }
}
