// Stand-in for the Qiniu short-video SDK's save listener under its short name: only the members this app calls. Called on a worker thread.
package com.qiniu.pili.droid.shortvideo;

public interface n {

    /** onSaveVideoSuccess, with the path of the saved file. */
    void a(String path);

    /** onSaveVideoFailed, with an error code (-1 here). */
    void a(int errorCode);

    /** onProgressUpdate, from 0 to 1. */
    void a(float progress);

    /** onSaveVideoCanceled */
    void j();
}
