// Stand-in for ExoPlayer 2.9's TrackGroupArray: a type in a listener signature only; MediaPlayer picks the tracks.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
