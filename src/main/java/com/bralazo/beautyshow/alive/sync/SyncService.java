/*
 * Bound service that hands the system the binder of a single process-wide SyncAdapter, created
 * under a lock on the first onCreate.
 */
package com.bralazo.beautyshow.alive.sync;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.bralazo.beautyshow.broadcast.AutoStartReceiver;

public class SyncService extends Service {
    private static SyncAdapter syncAdapter = null;
    private static final Object syncLock = new Object();

    @Override
    public void onCreate() {
        // Within one process, the static adapter and the local receiver registration happen once;
        // later onCreate calls skip both, so the receiver is never registered twice.
        synchronized (syncLock) { //加锁，保证线程安全
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true); //自动初始化
                // The adapter's syncs send the autostart action as a local broadcast.
                LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(new AutoStartReceiver(),
                        new IntentFilter("com.bralazo.beautyshow.autostart_action"));
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Relies on onCreate having already set syncAdapter, which the service lifecycle ensures
        // before any bind.
        return syncAdapter.getSyncAdapterBinder();
    }
}
