// Stand-in for PRDownloader (told when a download starts): only the members this app calls.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
