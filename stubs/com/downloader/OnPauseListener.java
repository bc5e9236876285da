// Stand-in for PRDownloader (told when a download is paused): only the members this app calls.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
