// Stand-in for the AnyThink ad SDK interstitial (ATInterstitial): no network. A load is ready at
// once; showing covers the activity with a grey "广告" placeholder and a "关闭" button that reports
// the close. Callbacks run on the main thread.
package com.anythink.a.b;

import android.app.Activity;
import android.view.View;

import com.anythink.core.b.Placeholder;
import com.anythink.core.b.b_2;

public class a_2 {

    private final b_2 info;
    private c listener;
    private boolean ready;

    public a_2(Activity activity, String placementId) {
        info = new b_2(placementId);
    }

    /** setAdListener */
    public void a(c listener) {
        this.listener = listener;
    }

    /** load */
    public void a() {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.a();
            }
        });
    }

    /** isAdReady */
    public boolean b() {
        return ready;
    }

    /** show */
    public void a(Activity activity) {
        if (!ready) return;
        ready = false;
        Placeholder.showFullScreen(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.a(info);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.c(info);
            }
        });
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.b(info);
            }
        });
    }
}
