/*
 * A Runnable queued by UpdateScheduler that runs Updater.update on the executor thread; the result
 * reaches the listener through the Updater's finish message.
 */
package com.cyroza.engine.trash.update;

final class UpdateTask implements Runnable {

	final UpdateScheduler scheduler;

	final ProgressHandler listener;

	UpdateTask(UpdateScheduler scheduler, ProgressHandler listener) {
		this.scheduler = scheduler;
		this.listener = listener;
	}

	@Override
	public final void run() {
		long fileSize = this.scheduler.updater.update(this.listener);
		Object[] args = new Object[]{fileSize};

	}
}
