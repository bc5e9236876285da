// Stand-in for ExoPlayer 2.9's SimpleCache under its short name (one file per cache key in a folder, kept only when the whole media was fetched): only what this app and the other stand-ins call.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class p {

    private final File dir;
    private final n evictor;

    public p(File dir, n evictor) {
        this.dir = dir;
        this.evictor = evictor;
        dir.mkdirs();
    }

    /** The cached copy of the whole media for key, or null; a hit counts as a use. */
    public synchronized File getCompleteFile(String key) {
        File file = new File(dir, fileName(key));
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /** Where the bytes for key are written while they are fetched. */
    synchronized File startFile(String key) {
        dir.mkdirs();
        return new File(dir, fileName(key) + ".part");
    }

    /** Keeps a complete copy under key and drops an incomplete one; then trims the folder. */
    synchronized void commitFile(File partFile, String key, boolean complete) {
        if (complete) {
            partFile.renameTo(new File(dir, fileName(key)));
        } else {
            partFile.delete();
        }
        evictor.evict(dir);
    }

    private static String fileName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
