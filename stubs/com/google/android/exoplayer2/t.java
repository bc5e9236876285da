// Stand-in for ExoPlayer 2.9's PlaybackParameters under its short name: a type in a listener signature only.
package com.google.android.exoplayer2;

public class t {
}
