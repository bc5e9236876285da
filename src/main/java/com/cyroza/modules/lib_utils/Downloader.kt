/*
 * Copies the contents of a URL into a local file on a new background thread and reports once
 * through DownloaderListener. An AtomicBoolean lets only one download per instance run at a time.
 */
package com.cyroza.modules.lib_utils

import com.cyroza.modules.log.AvlLog
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

/**
 *What is it:
 *  download file
 */
class Downloader(private var url: String, private var desFile: File) {
    private val TAG = Downloader::class.java.simpleName

    private val downloading = AtomicBoolean(false)

    fun download(downloaderListener: DownloaderListener) {
        // A call made while another download is running returns at once, and its listener is never
        // called.
        if (!downloading.compareAndSet(false, true)) { return }

        Thread {
            performDownload(downloaderListener)
        }.start()
    }

    private fun performDownload(downloaderListener: DownloaderListener) = try {
        val downloaded = downloadFile(url, desFile)
        if (downloaded) {
            // onResult runs on the worker thread; null means success, and a RuntimeException means
            // downloadFile returned false.
            downloaderListener.onResult(null)
        } else {
            downloaderListener.onResult(java.lang.RuntimeException("download failed"))
        }
        downloading.set(false)
    } catch (e: Throwable) {
        AvlLog.error(TAG, "load() e = $e")
    }

    private fun downloadFile(url: String, destFile: File): Boolean {
        try {
            val urlByteArray = URL(url).openStream()
            urlByteArray.use { inputStream ->
                FileOutputStream(destFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        } catch (e: Exception) {
            // Network and file errors become a false result instead of propagating to the thread.
            AvlLog.error(TAG, "download from $url failed:${e.message}")
            return false
        }
        return true
    }

    interface DownloaderListener {
        fun onResult(throwable: Throwable?)
    }
}
