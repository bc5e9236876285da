// Stand-in for ExoPlayer 2.9's MediaSource (what the player ac opens): only the members this app calls.
package com.google.android.exoplayer2.source;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public interface MediaSource {

    /** Hands the media to the MediaPlayer that plays it. */
    void setDataSource(Context context, MediaPlayer player) throws IOException;
}
