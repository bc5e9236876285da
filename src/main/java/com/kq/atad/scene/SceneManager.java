package com.kq.atad.scene;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.kq.atad.common.config.BaseConfig;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.config.RemoteConfig;
import com.kq.atad.common.constant.MkAdParams;
import com.kq.atad.common.core.AdSdkImpl;
import com.kq.atad.common.utils.Logger;

/**
 * Watches the system events that open a scene (app installed or removed, charger plugged, battery
 * low, Wi-Fi connected, signal strength, volume, brightness, copied text, home key) and opens the
 * scene page when the config has that scene switched on.
 */
public class SceneManager {

    private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";

    private RemoteConfig config;

    private static class InstanceHolder {
        private static SceneManager instance = new SceneManager();
    }

    public static SceneManager getInstance() {
        return InstanceHolder.instance;
    }

    private SceneManager() {
    }

    public synchronized void updateConfig(RemoteConfig config) {
        this.config = config;
    }

    public void init() {
        final Context context = AdSdkImpl.getContext();

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        context.registerReceiver(receiver, packageFilter);

        IntentFilter powerFilter = new IntentFilter();
        powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerFilter.addAction(Intent.ACTION_BATTERY_LOW);
        context.registerReceiver(receiver, powerFilter);

        IntentFilter eventFilter = new IntentFilter();
        eventFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        eventFilter.addAction(ACTION_VOLUME_CHANGED);
        eventFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(receiver, eventFilter);

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(new PhoneStateListener() {
            // listen hands over the current strength first: that is no change
            private boolean first = true;

            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                if (!first) {
                    startScene(context, MkAdParams.SCENE_TYPE_NAME.signal, null);
                }
                first = false;
            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                false, new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        startScene(context, MkAdParams.SCENE_TYPE_NAME.brightness, null);
                    }
                });

        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                ClipData clip = clipboard.getPrimaryClip();
                CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
                if (text != null) {
                    // MkAtScenceActivity reads the copied text from key_pkg_name
                    startScene(context, MkAdParams.SCENE_TYPE_NAME.clipboard, text.toString());
                }
            }
        });
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // 应用更新不算安装或卸载
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
                String pkgName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
                startScene(context, Intent.ACTION_PACKAGE_ADDED.equals(action)
                        ? MkAdParams.SCENE_TYPE_NAME.install : MkAdParams.SCENE_TYPE_NAME.uninstall, pkgName);
            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                startScene(context, MkAdParams.SCENE_TYPE_NAME.charge, null);
            } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
                startScene(context, MkAdParams.SCENE_TYPE_NAME.battery, null);
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // the sticky state handed over at registration is no connection
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (!isInitialStickyBroadcast() && info != null && info.isConnected()) {
                    startScene(context, MkAdParams.SCENE_TYPE_NAME.wifi, null);
                }
            } else if (ACTION_VOLUME_CHANGED.equals(action)) {
                startScene(context, MkAdParams.SCENE_TYPE_NAME.volume, null);
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    startScene(context, MkAdParams.SCENE_TYPE_NAME.home, null);
                }
            }
        }
    };

    private void startScene(Context context, MkAdParams.SCENE_TYPE_NAME scene, String pkgName) {
        if (!ConfigManager.getInstance().shouldShowAd() || !isSceneOpen(scene)) {
            return;
        }
        Logger.log("start scene " + scene.name());
        // Same extras as MkAtScenceActivity.startWithPkg.
        Intent intent = new Intent();
        intent.setClassName(context, "com.kq.atad.scene.MkAtScenceActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("key_pkg_name", pkgName);
        intent.putExtra("ad_scene_type", scene.name());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized boolean isSceneOpen(MkAdParams.SCENE_TYPE_NAME scene) {
        if (config == null) {
            return false;
        }
        BaseConfig sceneConfig = null;
        switch (scene) {
            case install:
                sceneConfig = config.getInstall();
                break;
            case uninstall:
                sceneConfig = config.getUninstall();
                break;
            case charge:
                sceneConfig = config.getCharge();
                break;
            case battery:
                sceneConfig = config.getBattery();
                break;
            case wifi:
                sceneConfig = config.getWifi();
                break;
            case signal:
                sceneConfig = config.getSignal();
                break;
            case volume:
                sceneConfig = config.getVolume();
                break;
            case brightness:
                sceneConfig = config.getBrightness();
                break;
            case clipboard:
                sceneConfig = config.getClipboard();
                break;
            case home:
                sceneConfig = config.getHome();
                break;
        }
        return sceneConfig != null && sceneConfig.isOpen();
    }
}
