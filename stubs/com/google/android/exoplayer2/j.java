// Stand-in for ExoPlayer 2.9's ExoPlayerFactory under its short name: only the members this app calls.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class j {

    public static ac a(Context context, DefaultTrackSelector trackSelector) {
        return new ac(context);
    }
}
