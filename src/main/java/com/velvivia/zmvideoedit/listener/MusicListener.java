/*
 * Callback fired after music transcoding ends, once stopMusicDec has been called.
 */
package com.velvivia.zmvideoedit.listener;

public interface MusicListener {

    void onFinished();
}
