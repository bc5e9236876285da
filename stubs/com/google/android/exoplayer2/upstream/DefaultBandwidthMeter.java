// Stand-in for ExoPlayer 2.9's DefaultBandwidthMeter: a marker handed to the factories; MediaPlayer does its own buffering.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter extends k {
}
