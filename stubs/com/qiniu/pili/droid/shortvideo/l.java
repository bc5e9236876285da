// Stand-in for the Qiniu short-video SDK's video filter listener under its short name: only the members this app calls. The stand-in editor draws no GL frames, so it never calls it.
package com.qiniu.pili.droid.shortvideo;

public interface l {

    void a(int width, int height);

    void a();

    int a(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix);

    void b();
}
