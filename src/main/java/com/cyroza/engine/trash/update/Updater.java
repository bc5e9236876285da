/*
 * Runs one rule-library update. update fetches the JSON description, and applyUpdate then
 * downloads the rule file to a temp path, checks its MD5, passes it to installRule and deletes the
 * temp file. The listener sees a rising scale: 1 at start, up to 31 while fetching, 32–95 while
 * writing, 97 after the checksum, 99 after install and 100 at finish. The flags are atomic because
 * cancel and isRunning are called from other threads during a run.
 */
package com.cyroza.engine.trash.update;

import android.text.TextUtils;

import com.cyroza.engine.trash.http.client.DefaultHttpClient;
import com.cyroza.engine.trash.http.client.HttpClient;
import com.cyroza.engine.trash.http.config.HttpConfig;
import com.cyroza.engine.trash.http.request.DownloadRequest;
import com.cyroza.engine.trash.http.request.HttpRequest;
import com.cyroza.engine.trash.upload.http.HttpResponse;
import com.cyroza.engine.trash.upload.http.ResponseBody;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.common.hash.DigestUtil;
import com.cyroza.engine.trash.util.FileUtils;
import com.cyroza.engine.util.StreamUtil;
import com.cyroza.engine.trash.update.error.CancelException;
import com.cyroza.engine.trash.update.error.InstallException;
import com.cyroza.engine.trash.update.error.UpdateException;
import com.cyroza.engine.trash.update.error.WriteException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class Updater {
	private final UpdateConfig config;
	// 升级监听对象
	private ProgressHandler listener;
	// 升级任务执行状态
	private final AtomicBoolean running = new AtomicBoolean(false);
	// 升级任务取消状态
	private final AtomicBoolean cancelled = new AtomicBoolean(false);

	public Updater(UpdateConfig config) {
		this.config = config;
	}

	/**
	 * Returns 0 without downloading when isUpToDate is false, -1 when there is no file URL, and
	 * the file size after a successful install. Both early exits still fill progress up to 99.
	 */
	private long applyUpdate(UpdateInfo info) throws InstallException,
			IOException {
		if (!info.isUpToDate()) {
			advanceProgress(32, 99);
			return 0;
		}
		String fileUrl = info.getFileUrl();
		Object[] args = new Object[]{fileUrl};
		if (TextUtils.isEmpty(fileUrl)) {
			advanceProgress(32, 99);
			return -1;
		}
		String fileName = info.getFileName();
		// Rejects names that are not a bare file name. For example, "../rules.dat" gives getName
		// "rules.dat", which differs from the name, so no directory part reaches getTempPath. A
		// null name skips this check.
		if (fileName != null && (!fileName.equals(new File(fileName).getName())
				|| ".".equals(fileName) || "..".equals(fileName))) {
			throw new InstallException("invalid rule file name.");
		}
		String tempPath = this.config.getTempPath(fileName);
		// The finally block deletes the temp file whether the download, checksum or install
		// succeeds or throws.
		try {

			File file = downloadRuleFile(info, tempPath);
			// 安装规则文件
			if (!this.config.installRule(file)) {
				throw new InstallException("native install rule failed.");
			}
		} finally {
			// 删除下载的临时文件
			FileUtils.delete(tempPath);
		}
		reportProgress(99);
		return info.getFileSize();
	}

	/**
	 * Throws UpdateException on any non-200 status. The body is gunzipped when Content-Encoding is
	 * gzip and decoded with the charset from Content-Type. The finally block closes the response
	 * and reports 31 even when parsing fails.
	 */
	private UpdateInfo fetchUpdateInfo(HttpClient client, String url)
			throws UpdateException, IOException {

		reportProgress(2);
		HttpRequest request = new HttpRequest(url);
		HttpResponse response = null;
		try {
			response = client.execute(request);
			advanceProgress(3, 20);
			checkResponseCode(response);

			ResponseBody body = response.getBody();
			InputStream in = body.openStream();
			String encoding = body.getContentEncoding().getValue();
			Object[] encodingArgs = new Object[]{encoding};
			if ("gzip".equals(encoding)) {
				in = new GZIPInputStream(in);
			}
			String charset = "utf-8";
			// For "application/json; charset=GBK", group 2 is "GBK". With no charset parameter, or
			// an empty one, utf-8 is used.
			Pattern pattern = Pattern.compile("^(.+?)charset=(.+?)$");
			Matcher matcher = pattern.matcher(body.getContentType().getValue());
			if (matcher.find()) {
				charset = matcher.group(2).trim();
				if (TextUtils.isEmpty(charset)) {
					charset = "utf-8";
				}
			}
			String jsonData = StreamUtil.readString(in, charset);
			Object[] dataArgs = new Object[]{jsonData};
			UpdateInfo info = UpdateInfo.parse(jsonData);
			advanceProgress(21, 30);
			return info;
		} finally {
			if (response != null) {
				response.close();
			}
			reportProgress(31);
		}
	}

	/**
	 * Downloads with a fresh client and accepts the file only if the MD5 of output matches the
	 * expected value, ignoring case. An empty expected or computed hash fails the check.
	 */
	private File downloadRuleFile(UpdateInfo info, String output)throws InstallException, IOException {

		String url = info.getFileUrl();
		DownloadRequest request = new DownloadRequest(url);
		HttpClient client = createHttpClient();
		HttpResponse response = null;
		try {
			response = client.execute(request);
			checkResponseCode(response);
			InputStream in = response.getBody().openStream();
			checkCancelled();
			if (!writeToFile(in, output, info.getFileSize())) {
				throw new WriteException("write rule file failed.");
			}
		} finally {
			if (response != null) {
				response.close();
			}
		}
		// 检查下载任务是否已经被中断
		checkCancelled();
		String expectedMd5 = info.getFileMd5();
		String actualMd5 = DigestUtil.md5(output);
		boolean isEqualed = !TextUtils.isEmpty(expectedMd5)
				&& !TextUtils.isEmpty(actualMd5)
				&& expectedMd5.equalsIgnoreCase(actualMd5);
		Object[] args = new Object[]{isEqualed};
		reportProgress(97);
		if (!isEqualed) {
			throw new InstallException("checksum rule failed.");
		}
		return new File(output);
	}

	private void reportProgress(int progress) {
		ProgressHandler listener = this.listener;
		if (listener != null) {
			listener.sendProgress(progress);
		}
	}

	/**
	 * Reports every value from from+1 up to and including to. For example, (3, 20) sends 4 through
	 * 20, so the bar moves in single steps.
	 */
	private void advanceProgress(int from, int to) {
		int progress = from;
		while (progress < to) {
			reportProgress(++progress);
		}
	}

	/**
	 * Clears running before the final messages are posted, so isRunning is already false when
	 * onFinish runs on the main thread.
	 */
	private void reportFinish(long fileSize) {
		this.running.set(false);
		reportProgress(100);
		ProgressHandler listener = this.listener;
		if (listener != null) {
			listener.sendFinish(fileSize);
		}
	}

	/**
	 * Checks for cancel before each write. Returns false on null input or an I/O error, and closes
	 * both streams in every case.
	 */
	private boolean writeToFile(InputStream in, String output, long fileSize)
			throws CancelException {
		if (in == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File file = new File(output);
			File parent = file.getParentFile();
			if ((parent != null) && (!parent.exists())) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[512];
			int readed = 0;
			// 约每1%进度汇报一次
			int reportGap = (int) (fileSize / (float) buffer.length / 63F) + 1;
			int rpted;
			while ((rpted = in.read(buffer)) != -1) {
				checkCancelled();
				out.write(buffer, 0, rpted);
				readed++;
				if (readed % reportGap == 0) {
					rpted = readed / reportGap + 32;
					if (rpted < 95) {
						reportProgress(rpted);
					}
				}
			}
			out.flush();
			if (readed < 94) {
				// 即使一直在写文件,这里也要修正一下进度
				advanceProgress(readed, 95);
			}
			reportProgress(95);
			return true;
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			StreamUtil.closeQuietly(out);
			StreamUtil.closeQuietly(in);
		}
		return false;
	}

	private static void checkResponseCode(HttpResponse response)
			throws UpdateException, IOException {
		int code = response.getResponseCode();
		if (code != 200) {
			throw new UpdateException(code);
		}
	}

	private HttpClient createHttpClient() {
		HttpConfig config = new HttpConfig();
		config.addHeader("Avlyun-Auth", this.config.getAuthToken());
		config.useDefaultTimeout();
		config.useDefaultRetry();
		config.useDefaultUserAgent();
		config.useDefaultAccept();
		config.useDefaultEncoding();
		return new DefaultHttpClient(config);
	}

	/**
	 * compareAndSet clears the flag as it throws, so one cancel aborts only one check.
	 */
	private void checkCancelled() throws CancelException {
		if (this.cancelled.compareAndSet(true, false)) {
			throw new CancelException();
		}
	}

	/**
	 * Runs synchronously on the caller's thread. Returns 0 or -1 from applyUpdate's early exits,
	 * the file size on success, -1 on I/O or install failure, and -2 when cancelled. Resetting
	 * cancelled first drops any cancel that came before this run, and the finally block always
	 * sends the finish with that value.
	 */
	public final long update(ProgressHandler listener) {
		this.listener = listener;
		this.cancelled.set(false);
		this.running.set(true);
		ProgressHandler current = this.listener;
		if (current != null) {
			current.sendStart();
		}
		reportProgress(1);
		long fileSize = -1;
		try {
			String updateUrl = this.config.getServerUrl();
			String url = this.config.resolveUrl(updateUrl);
			Object[] args = new Object[]{url};
			if (TextUtils.isEmpty(url)) {
				throw new InstallException("url cannot be empty.");
			}
			HttpClient client = createHttpClient();
			UpdateInfo info = fetchUpdateInfo(client, url);
			fileSize = applyUpdate(info);
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (InstallException ex) {
			Logger.log("Ur", "update failed: %s", ex.getMessage());
			fileSize = -1;
			if ((ex instanceof CancelException)) {
				fileSize = -2;
			}
		} finally {
			reportFinish(fileSize);
		}
		return fileSize;
	}

	public final void cancel() {
		this.cancelled.set(true);
	}

	public final boolean isRunning() {
		return this.running.get();
	}
}
