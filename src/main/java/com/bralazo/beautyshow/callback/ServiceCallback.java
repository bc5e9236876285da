/*
 * Callback for start, stop and reset notifications, none carrying any data.
 */
package com.bralazo.beautyshow.callback;

public interface ServiceCallback {
    void onStart();
    void onStop();
    void onReset();
}
