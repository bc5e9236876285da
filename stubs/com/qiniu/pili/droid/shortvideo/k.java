// Stand-in for the Qiniu short-video SDK's edit setting under its short name (source and destination of an edit): only the members this app calls.
package com.qiniu.pili.droid.shortvideo;

public class k {

    String sourcePath;
    String destPath;

    /** setSourceFilepath */
    public void a(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /** setDestFilepath */
    public void b(String destPath) {
        this.destPath = destPath;
    }

    /** A save option; the plain copy made by a save here has no options. */
    public void a(boolean flag) {
    }
}
