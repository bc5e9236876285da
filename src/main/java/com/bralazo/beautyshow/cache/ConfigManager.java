/*
 * Lazily created singleton that sends typed config reads and writes to one of two stores, chosen
 * on each call by ProcessState.isUploading(): PrefsHelper's SharedPreferences when it is true,
 * ConfigProvider otherwise. Since the check runs per call, a value written under one state is read
 * back from the same store only while the flag is unchanged.
 */
package com.bralazo.beautyshow.cache;

import com.bralazo.beautyshow.provider.ConfigProvider;

public class ConfigManager {

    private static ConfigManager instance;

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * On the PrefsHelper branch, defValue is returned when the key is absent.
     */
    public int getInt(String key, int defValue) {
        if (ProcessState.isUploading()) {
            return PrefsHelper.getValue(key, defValue);
        } else {
            return ConfigProvider.getInt(key, defValue);
        }
    }

    public long getLong(String key, long defValue) {
        if (ProcessState.isUploading()) {
            return PrefsHelper.getValue(key, defValue);
        } else {
            return ConfigProvider.getLong(key, defValue);
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (ProcessState.isUploading()) {
            return PrefsHelper.getValue(key, defValue);
        } else {
            return ConfigProvider.getBoolean(key, defValue);
        }
    }

    public String getString(String key, String defValue) {
        if (ProcessState.isUploading()) {
            return PrefsHelper.getValue(key, defValue);
        } else {
            return ConfigProvider.getString(key, defValue);
        }
    }

    /**
     * The value goes to the same store the matching getter reads at that moment.
     */
    public void putInt(String key, int value) {
        if (ProcessState.isUploading()) {
            PrefsHelper.putValue(key, value);
        } else {
            ConfigProvider.putInt(key, value);
        }
    }

    public void putLong(String key, long value) {
        if (ProcessState.isUploading()) {
            PrefsHelper.putValue(key, value);
        } else {
            ConfigProvider.putLong(key, value);
        }
    }

    public void putBoolean(String key, boolean value) {
        if (ProcessState.isUploading()) {
            PrefsHelper.putValue(key, value);
        } else {
            ConfigProvider.putBoolean(key, value);
        }
    }

    public void putString(String key, String value) {
        if (ProcessState.isUploading()) {
            PrefsHelper.putValue(key, value);
        } else {
            ConfigProvider.putString(key, value);
        }
    }
}
