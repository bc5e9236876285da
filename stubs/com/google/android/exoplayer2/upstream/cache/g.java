// Stand-in for ExoPlayer 2.9's CacheUtil under its short name (fetches a uri range into the cache): only the members this app calls.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.i;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class g {

    /** CachingCounters */
    public static class a_2 {
        public volatile long alreadyCachedBytes;
        public volatile long newlyCachedBytes;
    }

    /**
     * cache: reads the range of dataSpec from dataSource into the cache and blocks until done. The
     * bytes are kept only when they are the whole media (the range starts at 0 and the source
     * ended inside it), since a player can play only a whole file from disk.
     */
    public static void a(i dataSpec, p cache, com.google.android.exoplayer2.upstream.g dataSource, a_2 counters,
                         AtomicBoolean isCanceled) throws IOException, InterruptedException {
        String key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
        File cached = cache.getCompleteFile(key);
        if (cached != null) {
            counters.alreadyCachedBytes = cached.length();
            return;
        }
        File partFile = cache.startFile(key);
        boolean complete = false;
        try {
            dataSource.open(dataSpec);
            long total = 0;
            byte[] buffer = new byte[16 * 1024];
            try (OutputStream out = new FileOutputStream(partFile)) {
                int read;
                while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                    if (isCanceled != null && isCanceled.get()) {
                        throw new InterruptedException();
                    }
                    out.write(buffer, 0, read);
                    total += read;
                    counters.newlyCachedBytes = total;
                }
            }
            complete = dataSpec.position == 0 && (dataSpec.length == -1 || total < dataSpec.length);
        } finally {
            dataSource.close();
            cache.commitFile(partFile, key, complete);
        }
    }
}
