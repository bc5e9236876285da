// Stand-in for the AnyThink ad SDK native renderer contract: the app inflates its ad layout in
// createView and fills it in renderAdView; the stand-in ad has no material, so there is nothing
// but the placeholder to show.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer {

    View createView(Context context, int networkFirmId);

    void renderAdView(View view, i ad);
}
