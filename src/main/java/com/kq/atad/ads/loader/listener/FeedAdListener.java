package com.kq.atad.ads.loader.listener;

import com.anythink.nativead.api.i;

import java.util.List;

/**
 * Gets the loaded feed ads, still to be rendered by the list that shows them.
 */
public interface FeedAdListener {
    void onAdsLoaded(List<i> nativeAdInfos);
}
