/*
 * Encoding callbacks: percentage updates come from event 17, completion from event 13.
 */
package com.velvivia.zmvideoedit.listener;

public interface EncodeListener {
    void onProgress(int progress);
    void onFinished();
}
