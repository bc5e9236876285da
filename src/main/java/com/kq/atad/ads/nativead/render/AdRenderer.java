package com.kq.atad.ads.nativead.render;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.i;

/**
 * Renders a feed ad card of the scan result list: the ad network draws its material into the
 * view made here.
 */
public class AdRenderer implements ATNativeAdRenderer {

    private final Context context;

    public AdRenderer(Context context) {
        this.context = context;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        return new FrameLayout(this.context);
    }

    @Override
    public void renderAdView(View view, i ad) {
        // The ad fills its own material into the view; nothing is bound here.
    }
}
