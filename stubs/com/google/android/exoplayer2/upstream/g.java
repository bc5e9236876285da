// Stand-in for ExoPlayer 2.9's DataSource under its short name (reads the bytes of a uri range): only what this app and the other stand-ins call.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface g {

    /** Opens the range of the spec; returns the number of bytes it will give, or -1 when unknown. */
    long open(i dataSpec) throws IOException;

    /** Returns the number of bytes read, or -1 at the end of the range. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    /** DataSource.Factory */
    interface a_2 {
        g createDataSource();
    }
}
