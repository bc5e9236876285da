// Stand-in for ExoPlayer 2.9's SimpleCache (the cache p under its real name): only the members this app calls.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public class SimpleCache extends p {

    public SimpleCache(File dir, LeastRecentlyUsedCacheEvictor evictor) {
        super(dir, evictor);
    }
}
