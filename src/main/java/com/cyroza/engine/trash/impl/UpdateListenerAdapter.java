/*
 * Relays update events to the public listener one to one, mapping onFinish to onCompleted with the
 * same result value. Each event calls the listener directly, so it must be non-null.
 */
package com.cyroza.engine.trash.impl;

import com.cyroza.engine.trash.AVLUpdateListener;
import com.cyroza.engine.trash.update.ProgressHandler;

/**
 * 升级监听器适配程序
 *
 */
final class UpdateListenerAdapter extends ProgressHandler {
    private final AVLUpdateListener listener;

    public UpdateListenerAdapter(AVLUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onStart() {
        listener.onStart();
    }

    @Override
    public final void onProgress(int progress) {
        listener.onProgress(progress);
    }

    @Override
    public final void onFinish(long result) {
        listener.onCompleted(result);
    }
}
