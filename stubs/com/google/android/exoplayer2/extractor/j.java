// Stand-in for ExoPlayer 2.9's ExtractorsFactory under its short name: a marker type; MediaPlayer reads the containers itself.
package com.google.android.exoplayer2.extractor;

public interface j {
}
