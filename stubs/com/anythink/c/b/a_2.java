// Stand-in for the AnyThink ad SDK splash ad (ATSplashAd): no network. A load is ready at once;
// showing puts a grey "广告" placeholder in the container, reports it shown and closes by itself
// 5 s later, as a real splash does. Callbacks run on the main thread.
package com.anythink.c.b;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.b.Placeholder;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    private static final long SHOW_TIME_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final com.anythink.core.b.b_2 info;
    private final b_2 listener;
    private Map<String, Object> localExtra = new HashMap<>();
    private boolean ready;
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            listener.a(info, null);
        }
    };

    public a_2(Context context, String placementId, b_2 listener) {
        info = new com.anythink.core.b.b_2(placementId);
        this.listener = listener;
    }

    /** setLocalExtra (key_width, key_height) */
    public void a(Map<String, Object> extra) {
        localExtra = extra;
    }

    /** load */
    public void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.a();
            }
        });
    }

    /** isAdReady */
    public boolean b() {
        return ready;
    }

    /** show */
    public void a(Activity activity, ViewGroup container) {
        ready = false;
        View ad = Placeholder.create(activity);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.b(info);
            }
        });
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(info);
            }
        });
        handler.postDelayed(dismiss, SHOW_TIME_MS);
    }

    /** onDestroy: nothing is reported after it. */
    public void c() {
        handler.removeCallbacksAndMessages(null);
    }
}
