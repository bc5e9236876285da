// Stand-in for the AnyThink ad SDK native dislike listener: called when the ad's close button is
// tapped.
package com.anythink.nativead.api;

import com.anythink.core.b.b_2;

public interface d {

    void a(ATNativeAdView view, b_2 info);
}
