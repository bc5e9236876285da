// Stand-in for ExoPlayer 2.9's VideoListener under its short name: only the members this app calls.
package com.google.android.exoplayer2.video;

public interface f {

    /** onVideoSizeChanged */
    void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    /** onSurfaceSizeChanged */
    void a(int width, int height);

    /** onRenderedFirstFrame */
    void c();
}
