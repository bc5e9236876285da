// Stand-in for ExoPlayer 2.9's LeastRecentlyUsedCacheEvictor under its short name (deletes the least recently used cached files beyond a byte limit): only the members this app calls.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class n {

    private final long maxBytes;

    public n(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    /** Deletes the oldest files of dir until the rest fit in maxBytes. */
    void evict(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
