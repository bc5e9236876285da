// Stand-in for ExoPlayer 2.9's LeastRecentlyUsedCacheEvictor (the evictor n under its real name): only the members this app calls.
package com.google.android.exoplayer2.upstream.cache;

public class LeastRecentlyUsedCacheEvictor extends n {

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        super(maxBytes);
    }
}
