/*
 * Completion callback taking no arguments; MediaEventListener does not reference it.
 */
package com.velvivia.zmvideoedit.listener;

public interface FinishListener {

    void onFinished();
}
