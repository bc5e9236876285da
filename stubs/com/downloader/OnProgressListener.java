// Stand-in for PRDownloader (told of the bytes written so far): only the members this app calls.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
