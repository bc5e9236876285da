// Stand-in for the AnyThink ad SDK rewarded video (ATRewardVideoAd): no network. A load is ready
// at once; showing covers the activity with a grey "广告" placeholder and a "关闭" button; closing
// it ends play, grants the reward and reports the close. Callbacks run on the main thread.
package com.anythink.b.b;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.anythink.core.b.Placeholder;
import com.anythink.core.b.b_2;

public class a_2 {

    private final b_2 info;
    private c listener;
    private com.anythink.china.b.a_2 downloadListener;
    private boolean ready;

    public a_2(Context context, String placementId) {
        info = new b_2(placementId);
    }

    /** setAdListener */
    public void a(c listener) {
        this.listener = listener;
    }

    /** setAdDownloadListener */
    public void a(com.anythink.china.b.a_2 listener) {
        downloadListener = listener;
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
                if (listener != null) listener.d(info);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.e(info);
                    listener.b(info);
                    listener.c(info);
                }
            }
        });
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a(info);
            }
        });
    }
}
