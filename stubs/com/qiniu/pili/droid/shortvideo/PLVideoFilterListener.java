// Stand-in for the Qiniu short-video SDK's video filter listener: only the members this app calls. The stand-in editor draws no GL frames, so it never calls it.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoFilterListener {

    void onSurfaceChanged(int width, int height);

    void a();

    int onDrawFrame(int texture, int texWidth, int texHeight, long tsInNanoTime, float[] transformMatrix);

    void b();
}
