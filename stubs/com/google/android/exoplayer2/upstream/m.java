// Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory under its short name (http(s) through HttpURLConnection with the user agent, other uris through the ContentResolver): only the members this app calls.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class m implements g.a_2 {

    private final Context context;
    public final String userAgent;

    public m(Context context, String userAgent, k bandwidthMeter) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    @Override
    public g createDataSource() {
        return new UriDataSource();
    }

    private class UriDataSource implements g {

        private HttpURLConnection connection;
        private InputStream in;
        private long remaining;

        @Override
        public long open(i dataSpec) throws IOException {
            Uri uri = dataSpec.uri;
            String scheme = uri.getScheme();
            long length = dataSpec.length;
            if ("http".equals(scheme) || "https".equals(scheme)) {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                if (dataSpec.position > 0 || length != -1) {
                    connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-"
                            + (length == -1 ? "" : String.valueOf(dataSpec.position + length - 1)));
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    connection.disconnect();
                    throw new IOException("HTTP " + code + " for " + uri);
                }
                in = connection.getInputStream();
                if (code == HttpURLConnection.HTTP_OK && dataSpec.position > 0) {
                    skipFully(dataSpec.position);
                }
                long contentLength = connection.getContentLengthLong();
                if (length == -1 && contentLength != -1) {
                    length = code == HttpURLConnection.HTTP_OK ? contentLength - dataSpec.position : contentLength;
                }
            } else {
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                skipFully(dataSpec.position);
            }
            remaining = length;
            return length;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (remaining == 0) {
                return -1;
            }
            int max = remaining == -1 ? length : (int) Math.min(length, remaining);
            int read = in.read(buffer, offset, max);
            if (read > 0 && remaining != -1) {
                remaining -= read;
            }
            return read;
        }

        @Override
        public void close() throws IOException {
            try {
                if (in != null) {
                    in.close();
                }
            } finally {
                in = null;
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        }

        private void skipFully(long bytes) throws IOException {
            while (bytes > 0) {
                long skipped = in.skip(bytes);
                if (skipped <= 0) {
                    throw new IOException("position beyond the end");
                }
                bytes -= skipped;
            }
        }
    }
}
