// Stand-in for ExoPlayer 2.9's DefaultExtractorsFactory: a marker; MediaPlayer reads the containers itself.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory extends e_2 implements ExtractorsFactory {
}
