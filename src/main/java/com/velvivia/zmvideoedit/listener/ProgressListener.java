/*
 * Single integer progress callback; MediaEventListener does not reference it.
 */
package com.velvivia.zmvideoedit.listener;

public interface ProgressListener
{
    void onProgress(int progress);
}
