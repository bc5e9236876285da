// Stand-in for ExoPlayer 2.9's ExtractorMediaSource under its short name (one media file at a uri; a copy complete in the factory's cache is played from disk): only the members this app calls.
package com.google.android.exoplayer2.source;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.j;
import com.google.android.exoplayer2.upstream.cache.c;
import com.google.android.exoplayer2.upstream.g;
import com.google.android.exoplayer2.upstream.m;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * MediaPlayer finds the container's tracks itself, so the extractors factory, handler and event
 * listener are not used.
 */
public class k implements MediaSource {

    /** Event listener type of the constructor; nothing is reported to it. */
    public interface a_2 {
    }

    private final Uri uri;
    private final g.a_2 dataSourceFactory;

    public k(Uri uri, g.a_2 dataSourceFactory, j extractorsFactory, Handler eventHandler, a_2 eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void setDataSource(Context context, MediaPlayer player) throws IOException {
        g.a_2 upstream = dataSourceFactory;
        if (dataSourceFactory instanceof c) {
            c cacheFactory = (c) dataSourceFactory;
            File cached = cacheFactory.cache.getCompleteFile(uri.toString());
            if (cached != null) {
                player.setDataSource(cached.getPath());
                return;
            }
            upstream = cacheFactory.upstreamFactory;
        }
        Map<String, String> headers = new HashMap<>();
        if (upstream instanceof m) {
            headers.put("User-Agent", ((m) upstream).userAgent);
        }
        player.setDataSource(context, uri, headers);
    }
}
