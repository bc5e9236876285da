/*
 * Carries update events from a worker thread to the main thread. The package-level send methods
 * post messages to a Handler bound to the main Looper, and handleMessage turns each message back
 * into the matching abstract callback, in the order the messages were sent. Progress travels in
 * arg1 and the file size travels as a boxed Long in obj.
 */
package com.cyroza.engine.trash.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class ProgressHandler implements Handler.Callback {
	private static final int CALLBACK01_START = 1;
	private static final int CALLBACK02_PROGRESS = 2;
	private static final int CALLBACK03_FINISH = 3;

	private final Handler handler = new Handler(Looper.getMainLooper(), this);

	public abstract void onStart();

	public abstract void onProgress(int progress);

	public abstract void onFinish(long fileSize);

	final void sendStart() {
		handler.sendEmptyMessage(CALLBACK01_START);
	}

	final void sendProgress(int progress) {
		Message msg = handler.obtainMessage(CALLBACK02_PROGRESS, progress, 0);
		handler.sendMessage(msg);
	}

	final void sendFinish(long fileSize) {
		Message msg = handler.obtainMessage(CALLBACK03_FINISH, fileSize);
		handler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case CALLBACK01_START:
			onStart();
			break;
		case CALLBACK02_PROGRESS:
			onProgress(msg.arg1);
			break;
		case CALLBACK03_FINISH:
			onFinish((Long) msg.obj);
			break;
		// Returning false for an unknown code lets the Handler fall back to its own handleMessage.
		default:
			return false;
		}
		return true;
	}
}
