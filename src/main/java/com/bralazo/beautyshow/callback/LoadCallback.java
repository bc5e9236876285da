/*
 * Reports the outcome of a load as success or failure, without details.
 */
package com.bralazo.beautyshow.callback;

public interface LoadCallback {
    void onLoaded();
    void onFailed();
}
