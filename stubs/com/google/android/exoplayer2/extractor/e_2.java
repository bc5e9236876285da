// Stand-in for ExoPlayer 2.9's DefaultExtractorsFactory under its short name: a marker; MediaPlayer reads the containers itself.
package com.google.android.exoplayer2.extractor;

public class e_2 implements j {
}
