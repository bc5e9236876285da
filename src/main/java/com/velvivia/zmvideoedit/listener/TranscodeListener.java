/*
 * Transcode callbacks: event 203 reports finish, 205 progress and 210 failure.
 */
package com.velvivia.zmvideoedit.listener;

public interface TranscodeListener {

    void onFinished();

    void onProgress(int progress);

    void onFailed();
}
