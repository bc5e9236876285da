// Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory (the factory m under its real name): only the members this app calls.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory extends m implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent, k bandwidthMeter) {
        super(context, userAgent, bandwidthMeter);
    }
}
