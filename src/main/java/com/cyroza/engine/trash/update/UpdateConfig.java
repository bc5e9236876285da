/*
 * Gives the updater its host-specific inputs: the update URLs, the auth token, the temp path and
 * the install step for a downloaded rule file, plus a network check that uses the stored Context.
 */
package com.cyroza.engine.trash.update;

import android.content.Context;

import com.cyroza.engine.common.NetworkState;

import java.io.File;

public abstract class UpdateConfig {

	private final Context context;

	public UpdateConfig(Context context) {
		this.context = context;
	}

	public abstract String getServerUrl();

	public abstract String resolveUrl(String url);

	public abstract boolean installRule(File file);

	public abstract String getAuthToken();

	public abstract String getTempPath(String filename);

	public final boolean isNetworkAvailable() {
		return NetworkState.isNetworkAvailable(this.context);
	}
}
