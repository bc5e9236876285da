/*
 * Downloads an APK whose URL and version arrive as intent extras, then hands the finished file to
 * AppUtils.installApk. onStartCommand drops the request when a download is already running or the
 * URL is empty, and shows a network-error toast instead of downloading when offline. startDownload
 * names the file from the version, checks that it resolves inside AppConstants.filesDir, and
 * starts a PRDownloader request. The request's callbacks set and clear isDownloading and post
 * PlaybackEvent progress over EventBus. The service stops itself after handing the file to the
 * installer, or after an error.
 */
package com.bralazo.beautyshow.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.event.PlaybackEvent;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.O)
public class DownloadService extends Service {

    /**
     * Last whole percentage that was posted, so an event is posted only when the value changes. It
     * is never reset, so a later download starts comparing against the previous run's final value.
     */
    private long lastProgress = 0;
    /**
     * Id returned by PRDownloader for the current request.
     */
    int downloadId = 0;
    private String appName;
    /**
     * Set by the downloader's start-or-resume callback and cleared on completion or error. While
     * it is true, new start commands are ignored.
     */
    private boolean isDownloading;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appName = getResources().getString(R.string.app_name);
        if (intent != null && intent.hasExtra("APKPath") && intent.getStringExtra("APKPath") != null) {
            String url = intent.getStringExtra("APKPath");
            String version = intent.getStringExtra("APKVersion");
            // Guards against duplicate requests and against an empty URL; the intent is still
            // passed to the superclass for the default return value.
            if (isDownloading || TextUtils.isEmpty(url)) {
                return super.onStartCommand(intent, flags, startId);
            }
            // When offline, only the toast is shown and isDownloading stays unchanged, so a later
            // start command can retry.
            if (AppUtils.isNetworkConnected(App.getAppContext())) {
                //start下载
                startDownload(url, version);
            } else {
                ToastUtils.showCustomToast(App.getAppContext(), getResources().getString(R.string.net_work_error));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * start下载
     */
    private void startDownload(String url, String version) {
        // Version "2.1" gives "callshow_2.1.apk". A null version gives "callshow_null.apk" through
        // string concatenation.
        final String fileName = "callshow" + "_" + version + ".apk";
        // A version containing path segments such as "../" would resolve outside the folder; then
        // nothing is downloaded.
        if (!isInsideFolder(AppConstants.filesDir, fileName)) {
            return;
        }

       downloadId = PRDownloader.download(url, AppConstants.filesDir, fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        isDownloading = true;
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        LogUtils.log("renhong", "currentBytes:" + progress.currentBytes);
                        LogUtils.log("renhong", "totalBytes:" + progress.totalBytes);
                        // Integer percentage: 512 of 2048 bytes gives 51200 / 2048 = 25.
                        long progressValue = progress.currentBytes * 100 / progress.totalBytes;
                        LogUtils.log("renhong", "--progress--" + progressValue);
                        if (lastProgress != progressValue) {
                            PlaybackEvent event = new PlaybackEvent(progressValue, false, false);
                            EventBus.getDefault().post(event);
                        }
                        lastProgress = progressValue;
                    }
                }).start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        LogUtils.log("renhong", "onDownloadComplete");
                        isDownloading =  false;

                        // Completion posts (100, true, false), while the error path below posts
                        // (100, true, true), so receivers can tell the two apart by the last
                        // argument.
                        PlaybackEvent event = new PlaybackEvent(100, true, false);
                        EventBus.getDefault().post(event);
                        // The path is built by plain concatenation, the same way isInsideFolder
                        // builds it, so filesDir is expected to end with a separator.
                        if (FileUtils.fileExists(AppConstants.filesDir + fileName)) {
                            installApk(AppConstants.filesDir + fileName);
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        LogUtils.log("renhong", "onError");
                        ToastUtils.showCustomToast(App.getAppContext(), "下载失败");
                        isDownloading = false;

                        PlaybackEvent event = new PlaybackEvent(100, true, true);
                        EventBus.getDefault().post(event);
                        // On error the service stops here; on success it stops inside installApk.
                        stopSelf();
                    }
                });
    }

    /**
     * Canonicalizes both paths, resolving ".." and links, then checks the prefix with a trailing
     * separator appended. Because of that separator, "/data/files2/x" does not count as inside
     * "/data/files". An IOException during resolution returns false, which blocks the download.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder + name).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Service安装下载好的apk
     */
    public void installApk(String filePath) {
        AppUtils.installApk(filePath);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
