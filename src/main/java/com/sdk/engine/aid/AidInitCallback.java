/*
 * Runs once the update scheduler signals readiness. It compares a freshly computed hash of the
 * current identifiers with the value stored under "aid_hash". When they differ, or the new hash is
 * 0, it marks the shared state as a request in flight, installs the selected ID source, saves the
 * caller's ID list and enqueues a request built from the registered provider. An AidResultListener
 * then handles the reply.
 */
package com.sdk.engine.aid;

import com.sdk.engine.module.Module;
import com.sdk.engine.request.RequestBuilder;
import com.sdk.engine.request.RequestDispatcher;
import com.sdk.engine.request.ScheduleCallback;
import com.sdk.engine.request.id.IdProvider;
import com.sdk.engine.request.id.IdSource;
import com.sdk.engine.request.id.IdSourceHolder;
import com.sdk.engine.util.IdListStore;

import java.util.ArrayList;
import java.util.List;

final class AidInitCallback implements ScheduleCallback {

    final AidManager manager;

    AidInitCallback(AidManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReady() {
        // An update is only needed when the hash differs from the stored one
        final long newHash = manager.computeAidHash();
        // A hash of 0 means there was no provider, params or context, yet it still counts as
        // different, so the request path runs; with a null config the stored hash is read as 0.
        final boolean different = newHash == 0L || newHash != (AidManager.getConfig() == null
                ? 0L
                : AidManager.getConfig().getLong("aid_hash"));

        String.valueOf(different);
        if (!different) {
            AidManager.state.set(0);
            return;
        }
        if (AidManager.getProvider() == null) {
            AidManager.state.set(0);
            return;
        }
        // State 2 marks a request in flight; getAid schedules nothing new while state is non-zero.
        AidManager.state.set(2);

        IdSource source = manager.selectSource(AidManager.getProvider().getContext());
        IdSourceHolder.set(source);
        List list = manager.params == null ? null : manager.params.getIDList();

        // A missing ID list is stored as an empty list.
        IdListStore.save(list == null ? new ArrayList<String>() : list);

        RequestDispatcher.enqueue(RequestBuilder.of((Module) AidManager.getProvider())
                .setIdProvider((IdProvider) AidManager.getProvider())
                .build()
                .toTask());
        RequestDispatcher.addListener(new AidResultListener(manager));
    }


}
