// Stand-in for ExoPlayer 2.9's CacheDataSourceFactory under its short name (reads a complete cached copy from disk, otherwise the upstream source): only what this app and the other stand-ins call.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.g;
import com.google.android.exoplayer2.upstream.i;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class c implements g.a_2 {

    public final p cache;
    public final g.a_2 upstreamFactory;

    public c(p cache, g.a_2 upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public g createDataSource() {
        return new g() {
            private RandomAccessFile file;
            private g upstream;
            private long remaining;

            @Override
            public long open(i dataSpec) throws IOException {
                File cached = cache.getCompleteFile(dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString());
                if (cached == null) {
                    upstream = upstreamFactory.createDataSource();
                    return upstream.open(dataSpec);
                }
                file = new RandomAccessFile(cached, "r");
                file.seek(dataSpec.position);
                long left = Math.max(cached.length() - dataSpec.position, 0);
                remaining = dataSpec.length == -1 ? left : Math.min(dataSpec.length, left);
                return remaining;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                if (upstream != null) {
                    return upstream.read(buffer, offset, length);
                }
                if (remaining == 0) {
                    return -1;
                }
                int read = file.read(buffer, offset, (int) Math.min(length, remaining));
                if (read > 0) {
                    remaining -= read;
                }
                return read;
            }

            @Override
            public void close() throws IOException {
                if (upstream != null) {
                    upstream.close();
                    upstream = null;
                }
                if (file != null) {
                    file.close();
                    file = null;
                }
            }
        };
    }
}
