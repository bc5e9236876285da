// Stand-in for the AnyThink ad SDK loaded native ad (NativeAd): no network, no material. Prepared,
// its view is a grey area marked "广告" with a "×" close button; it reports its impression, a click
// on the click view and a close through "×", on the main thread.
package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.b.Placeholder;
import com.anythink.core.b.b_2;

public class i {

    private final b_2 info;
    private f eventListener;
    private d dislikeListener;

    public i(String placementId) {
        info = new b_2(placementId);
    }

    /** setNativeEventListener */
    public void a(f listener) {
        eventListener = listener;
    }

    /** setDislikeCallbackListener */
    public void a(d listener) {
        dislikeListener = listener;
    }

    /** renderAdView: puts the renderer's view, filled by it, in the ad view. */
    public void a(ATNativeAdView view, ATNativeAdRenderer renderer) {
        View content = renderer.createView(view.getContext(), 0);
        renderer.renderAdView(content, this);
        view.removeAllViews();
        view.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** prepare(view, clickView, layoutParams of the close button) */
    public void a(final ATNativeAdView view, View clickView, FrameLayout.LayoutParams closeParams) {
        view.setBackgroundColor(Color.GRAY);
        view.addView(Placeholder.create(view.getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        (clickView != null ? clickView : view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) eventListener.b(view, info);
            }
        });

        TextView close = new TextView(view.getContext());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(16, 4, 16, 4);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeListener != null) dislikeListener.a(view, info);
            }
        });
        if (closeParams == null) {
            closeParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        }
        view.addView(close, closeParams);

        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) eventListener.a(view, info);
            }
        });
    }

    /** prepare(view) */
    public void a(ATNativeAdView view) {
        a(view, null, null);
    }
}
