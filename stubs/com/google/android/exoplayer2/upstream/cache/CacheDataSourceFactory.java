// Stand-in for ExoPlayer 2.9's CacheDataSourceFactory (the factory c under its real name): only the members this app calls.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public class CacheDataSourceFactory extends c implements DataSource.Factory {

    public CacheDataSourceFactory(SimpleCache cache, DataSource.Factory upstreamFactory) {
        super(cache, upstreamFactory);
    }
}
