// Stand-in for ExoPlayer 2.9's Timeline under its short name: a type in a listener signature only; nothing reports timelines here.
package com.google.android.exoplayer2;

public class ad {
}
