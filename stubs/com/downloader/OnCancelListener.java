// Stand-in for PRDownloader (told when a download is cancelled): only the members this app calls.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
