// Stand-in for ExoPlayer 2.9's SimpleExoPlayer (the player ac under the real names this app also calls): only the members this app calls.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.f;

public class SimpleExoPlayer extends ac implements Player {

    SimpleExoPlayer(Context context) {
        super(context);
    }

    public void addListener(Player.EventListener listener) {
        a(listener);
    }

    public void removeListener(Player.EventListener listener) {
        b(listener);
    }

    public void prepare(MediaSource mediaSource) {
        a(mediaSource);
    }

    public void addVideoListener(final VideoListener listener) {
        a(new f() {
            @Override
            public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }

            @Override
            public void a(int width, int height) {
                listener.onSurfaceSizeChanged(width, height);
            }

            @Override
            public void c() {
                listener.onRenderedFirstFrame();
            }
        });
    }
}
