// Stand-in helper for the AnyThink ad SDK stand-ins: the plain placeholder every ad shows instead
// of ad material (a grey view with the word "广告"), and the main-thread handler for callbacks.
package com.anythink.core.b;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Placeholder {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A grey view with the word "广告". */
    public static TextView create(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }

    /**
     * Covers the activity with a placeholder and a "关闭" button. onClick runs on a tap on the
     * placeholder, onClose once when the button removes it.
     */
    public static void showFullScreen(Activity activity, View.OnClickListener onClick, final Runnable onClose) {
        final FrameLayout layer = new FrameLayout(activity);
        TextView ad = create(activity);
        ad.setOnClickListener(onClick);
        layer.addView(ad, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) layer.getParent();
                if (parent != null) {
                    parent.removeView(layer);
                    onClose.run();
                }
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.topMargin = 48;
        lp.rightMargin = 24;
        layer.addView(close, lp);

        activity.addContentView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
