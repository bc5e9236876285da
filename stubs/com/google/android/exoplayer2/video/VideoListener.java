// Stand-in for ExoPlayer 2.9's VideoListener: only the members this app calls.
package com.google.android.exoplayer2.video;

public interface VideoListener {

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onSurfaceSizeChanged(int width, int height);

    void onRenderedFirstFrame();
}
