/*
 * Opens HTTP or HTTPS connections set up for gzip-compressed JSON, sends a body and returns the
 * parsed JSON reply. Callers first call openConnection with timeouts, a keep-alive choice and a
 * method, then call post. post gzips any body onto the request and hands off to readResponse.
 * Error statuses are logged and give null, while a successful reply with an empty body throws
 * ResponseException.
 */
package com.cyroza.engine.risk.net;

import android.text.TextUtils;

import com.cyroza.engine.risk.error.ResponseException;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpHelper {
    /**
     * Timeouts are in milliseconds, as HttpURLConnection expects, and finish true asks for the
     * connection to close after the reply. Only POST enables output, so post needs a connection
     * opened with POST whenever it sends a body.
     */
    public static HttpURLConnection openConnection(URL url, int readTimeout, int connectionTimeout, boolean finish, String method) throws IOException {
        HttpURLConnection connection;
        if (url.getProtocol().equalsIgnoreCase("https")) {
            // For https URLs the connection is an HttpsURLConnection; it is then set up the same
            // way as plain HTTP.
            HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
            connection = httpsConnection;
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        connection.setRequestMethod(method);
        connection.setRequestProperty("Connection", finish ? "Close" : "Keep-Alive");
        connection.setRequestProperty("Content-Type", "application/json");
        // Content-Encoding gzip is always declared, matching post, which gzips any non-empty body.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setConnectTimeout(connectionTimeout);
        connection.setReadTimeout(readTimeout);
        if ("POST".equalsIgnoreCase(method)) {
            connection.setDoInput(true);
            connection.setDoOutput(true);
        }
        return connection;
    }

    private static JSONObject readResponse(HttpURLConnection urlConnection) throws ResponseException, IOException, JSONException {
        JSONObject jsonObject;
        // Any status of 400 or above logs the error body and returns null instead of throwing, so
        // callers must check for null.
        if (urlConnection.getResponseCode() >= 400) {
            InputStream errorStream = urlConnection.getErrorStream();
            Logger.print("RNH", "error info:%s", StreamUtil.readString(errorStream, "UTF-8"));
            StreamUtil.closeQuietly(errorStream);
            return null;
        }
        InputStream stream = urlConnection.getInputStream();
        // The reply is unzipped only when the server marks it as gzip; otherwise it is read as
        // plain text.
        if ("gzip".equalsIgnoreCase(urlConnection.getHeaderField("Content-Encoding"))) {
            stream = new GZIPInputStream(stream);
        }
        String body = StreamUtil.readString(stream, "UTF-8");
        if (!TextUtils.isEmpty(body)) {
            jsonObject = new JSONObject(body);
        } else {
            throw new ResponseException("response body is empty");
        }
        return jsonObject;
    }

    public static JSONObject post(HttpURLConnection urlConnection, String body) throws ResponseException, IOException, JSONException {
        if (!TextUtils.isEmpty(body)) {
            // getBytes() uses the platform default charset. finish writes the gzip trailer before
            // the stream is closed. A null or empty body sends nothing, and the response is still
            // read.
            GZIPOutputStream stream = new GZIPOutputStream(urlConnection.getOutputStream());
            stream.write(body.getBytes());
            stream.finish();
            StreamUtil.closeQuietly(stream);
        }
        return readResponse(urlConnection);
    }
}
