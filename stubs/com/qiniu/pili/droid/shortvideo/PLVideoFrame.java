// Stand-in for the Qiniu short-video SDK's video frame (one decoded picture): only the members this app calls.
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

public class PLVideoFrame {

    private final Bitmap bitmap;

    PLVideoFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** toBitmap */
    public Bitmap a() {
        return bitmap;
    }
}
