// Stand-in for the Qiniu short-video SDK's edit setting under its short name (source and destination of an edit): only the members this app calls.
package com.qiniu.pili.droid.shortvideo;

public class k {

    String sourcePath;
    String destPath;
    boolean keepOriginFile;

    /** setSourceFilepath */
    public void a(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /** setDestFilepath */
    public void b(String destPath) {
        this.destPath = destPath;
    }

    /** setKeepOriginFile; the source is never changed by a save here. */
    public void a(boolean keepOriginFile) {
        this.keepOriginFile = keepOriginFile;
    }
}
