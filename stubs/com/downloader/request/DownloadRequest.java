// Stand-in for PRDownloader (one download: OkHttp on a worker thread, file written under a temporary name, listeners called on the main thread): only the members this app calls.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest {

    private static final String TAG = "PRDownloader";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId = NEXT_ID.getAndIncrement();
    private OnStartOrResumeListener onStartOrResumeListener;
    // Kept for the callers' chain; nothing here pauses a download.
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private volatile boolean cancelled;
    private volatile Call call;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public static DownloadRequest find(int downloadId) {
        return RUNNING.get(downloadId);
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        RUNNING.put(downloadId, this);
        post(new Runnable() {
            @Override
            public void run() {
                if (onStartOrResumeListener != null) {
                    onStartOrResumeListener.onStartOrResume();
                }
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
        return downloadId;
    }

    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        RUNNING.remove(downloadId);
        Call running = call;
        if (running != null) {
            running.cancel();
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });
    }

    private File tempFile() {
        return new File(dirPath, fileName + ".temp");
    }

    private void download() {
        File temp = tempFile();
        try {
            new File(dirPath).mkdirs();
            // Identity encoding keeps Content-Length, which the progress listeners divide by.
            Request request = new Request.Builder().url(url).header("Accept-Encoding", "identity").build();
            call = CLIENT.newCall(request);
            if (cancelled) {
                call.cancel();
            }
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                ResponseBody body = response.body();
                final long total = body.contentLength();
                long written = 0;
                long lastReport = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        written += n;
                        long now = SystemClock.uptimeMillis();
                        if (now - lastReport >= 100 || written == total) {
                            lastReport = now;
                            reportProgress(written, total);
                        }
                    }
                }
            }
            File target = new File(dirPath, fileName);
            if (cancelled || (target.exists() && !target.delete()) || !temp.renameTo(target)) {
                throw new IOException("could not move " + temp + " to " + target);
            }
            RUNNING.remove(downloadId);
            post(new Runnable() {
                @Override
                public void run() {
                    onDownloadListener.onDownloadComplete();
                }
            });
        } catch (IOException | RuntimeException e) {
            temp.delete();
            RUNNING.remove(downloadId);
            if (!cancelled) {
                Log.w(TAG, "download failed: " + url, e);
                post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadListener.onError(new Error());
                    }
                });
            }
        }
    }

    private void reportProgress(final long written, final long total) {
        if (onProgressListener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                onProgressListener.onProgress(new Progress(written, total));
            }
        });
    }

    /** Runs the callback on the main thread unless the download was cancelled meanwhile. */
    private void post(final Runnable callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callback.run();
                }
            }
        });
    }
}
