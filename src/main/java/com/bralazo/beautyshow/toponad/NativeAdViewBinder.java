package com.bralazo.beautyshow.toponad;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.i;

/**
 * Renderer for the native ads that AdManager shows. The ad view is a labelled box; it is also the
 * view that takes the ad's clicks.
 */
public class NativeAdViewBinder implements ATNativeAdRenderer {

    private final TextView adView;

    public NativeAdViewBinder(Activity activity) {
        adView = new TextView(activity);
        adView.setText("广告");
        adView.setGravity(Gravity.CENTER);
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        return adView;
    }

    @Override
    public void renderAdView(View view, i ad) {
    }

    public View getClickView() {
        return adView;
    }
}
