// Stand-in for the AnyThink ad SDK native event listener (ATNativeEventListener): impression,
// click, video start, video end, video progress.
package com.anythink.nativead.api;

import com.anythink.core.b.b_2;

public interface f {

    void a(ATNativeAdView view, b_2 info);

    void b(ATNativeAdView view, b_2 info);

    void a(ATNativeAdView view);

    void b(ATNativeAdView view);

    void a(ATNativeAdView view, int progress);
}
