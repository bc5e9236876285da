// Stand-in for ExoPlayer 2.9's DataSource (the same as g under its real name): only the members this app calls.
package com.google.android.exoplayer2.upstream;

public interface DataSource extends g {

    interface Factory extends g.a_2 {
    }
}
