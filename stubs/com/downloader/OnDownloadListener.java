// Stand-in for PRDownloader (told when the file is complete or the download failed): only the members this app calls.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
