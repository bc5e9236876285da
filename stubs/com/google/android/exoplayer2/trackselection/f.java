// Stand-in for ExoPlayer 2.9's TrackSelectionArray under its short name: a type in a listener signature only; MediaPlayer picks the tracks.
package com.google.android.exoplayer2.trackselection;

public class f {
}
