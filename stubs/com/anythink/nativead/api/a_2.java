// Stand-in for the AnyThink ad SDK native ad loader (ATNative): no network. Each request loads
// one placeholder ad into the loader's queue and reports it loaded on the main thread.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.b.Placeholder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class a_2 extends ATNative {

    private final String placementId;
    private final g listener;
    private final LinkedList<NativeAd> loaded = new LinkedList<>();
    private Map<String, Object> localExtra = new HashMap<>();

    public a_2(Context context, String placementId, g listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** setLocalExtra (key_width, key_height) */
    public void a(Map<String, Object> extra) {
        localExtra = extra;
    }

    /** makeAdRequest */
    public void a() {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                synchronized (a_2.this) {
                    loaded.add(new NativeAd(placementId));
                }
                if (listener != null) listener.a();
            }
        });
    }

    /** Takes the next loaded ad, or null when none is left. */
    public synchronized NativeAd b() {
        return loaded.poll();
    }

    @Override
    public NativeAd getNativeAd() {
        return b();
    }
}
