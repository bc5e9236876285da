/*
 * Sync adapter whose sync runs do no data work. Each run only sends the autostart action as a
 * local broadcast on the application context, where SyncService has registered a receiver for it.
 */
package com.bralazo.beautyshow.alive.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.bralazo.beautyshow.App;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }


    @Override
    public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(App.getAppContext());
        // Local broadcasts stay inside this process, so only receivers registered through
        // LocalBroadcastManager get this intent.
        broadcastManager.sendBroadcast(new Intent("com.bralazo.beautyshow.autostart_action"));
    }
}
