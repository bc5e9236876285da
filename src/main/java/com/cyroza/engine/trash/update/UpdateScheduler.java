/*
 * Starts updates on a background executor after checking the network and the Updater's running
 * flag; cancel only sets the Updater's cancel flag.
 */
package com.cyroza.engine.trash.update;

import com.cyroza.engine.trash.util.thread.NamedExecutor;

public final class UpdateScheduler {
	// 规则升级控制器
	final Updater updater;
	private final UpdateConfig config;
	// 升级任务的后台线程池
	private final NamedExecutor executor;

	public UpdateScheduler(UpdateConfig config) {
		this.config = config;
		this.updater = new Updater(this.config);
		this.executor = new NamedExecutor("um-thread");
	}

	/**
	 * Returns -1 without network, -2 while a run is in progress, and 0 once the task is queued.
	 */
	public final int startUpdate(ProgressHandler listener) {
		if (!this.config.isNetworkAvailable()) {
			return -1;
		}
		if (this.updater.isRunning()) {
			return -2;
		}
		this.executor.execute(new UpdateTask(this, listener));
		return 0;
	}

	public final void cancel() {
		this.updater.cancel();
	}
}
