package com.kq.atad.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.kq.atad.common.config.BaseConfig;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.config.RemoteConfig;
import com.kq.atad.common.constant.MkAdParams;
import com.kq.atad.common.core.AdSdkImpl;
import com.kq.atad.common.utils.Logger;

/**
 * Watches the system events that open a scene (app installed or removed, charger plugged, battery
 * low) and opens the scene page when the config has that scene switched on.
 */
public class SceneManager {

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
        Context context = AdSdkImpl.getContext();

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        context.registerReceiver(receiver, packageFilter);

        IntentFilter powerFilter = new IntentFilter();
        powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerFilter.addAction(Intent.ACTION_BATTERY_LOW);
        context.registerReceiver(receiver, powerFilter);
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
        }
        return sceneConfig != null && sceneConfig.isOpen();
    }
}
