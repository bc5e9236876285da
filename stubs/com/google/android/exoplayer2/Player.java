// Stand-in for ExoPlayer 2.9's Player (the same as v under its real name): only the members this app calls.
package com.google.android.exoplayer2;

public interface Player extends v {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener extends v.a_2 {
    }
}
