// Stand-in for ExoPlayer 2.9's DataSpec under its short name (a byte range of a uri; length -1 reads to the end): only the members this app calls.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public class i {

    public final Uri uri;
    public final long position;
    public final long length;
    /** Cache key; null means the uri. */
    public final String key;

    public i(Uri uri, long position, long length, String key) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.key = key;
    }
}
