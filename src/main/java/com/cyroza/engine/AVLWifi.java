/*
 * Static entry points for the Wifi feature. init hands the context to the WifiSdkInitializer
 * singleton, and scanWifi and stopWifiScan forward to WifiScanner after checking their inputs. A
 * shared enabled switch in NetworkSettings, set through setNetworkEnabled, gates scanning. The
 * static block records the SDK version in WifiSdkInfo when the class loads.
 */
package com.cyroza.engine;

import android.content.Context;

import com.cyroza.engine.scanner.WifiScanner;
import com.cyroza.engine.settings.NetworkSettings;
import com.cyroza.engine.settings.WifiSdkInfo;
import com.cyroza.engine.wifi.WifiScanCallback;
import com.cyroza.engine.wifi.WifiSdkInitializer;

public final class AVLWifi {
	static {
		WifiSdkInfo.setVersion("1.1.0");
	}

	private AVLWifi() {
	}

	public static boolean getNetworkEnabled() {
		return NetworkSettings.isEnabled();
	}

	public static String getSDKVersion() {
		return WifiSdkInfo.getVersion();
	}

	public static int init(Context context) {
		return WifiSdkInitializer.getInstance().init(context);
	}

	public static int scanWifi(Context context, AVLScanWifiListener listener) {
		WifiSdkInitializer.getInstance();
		if (listener == null) {
			return -3;
		}
		if (!NetworkSettings.isEnabled()) {
			return -5;
		}
		int i = WifiScanner.startScan(new WifiScanCallback(listener));
		if (i == -5) {
			return -4;
		}
		return i;
	}

	public static void setNetworkEnabled(boolean enabled) {
		NetworkSettings.setEnabled(enabled);
	}

	public static int stopWifiScan() {
		WifiSdkInitializer.getInstance();
		int i = WifiScanner.stopScan();
		// Applies the same -5 to -4 remapping as scanWifi, so both calls report scanner codes
		// alike.
		if (i == -5) {
			return -4;
		}
		return i;
	}
}
