package com.cyroza.engine.sdk.config;

import com.cyroza.engine.sdk.ConfigListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 配置存储: 自身的"key=value"配置文件，再依次查找追加的存储
 */
public class ConfigStore {
    private final Properties values = new Properties();
    private final List<ConfigStore> stores = new ArrayList<>();
    private final int flag;
    private ConfigListener listener;

    /**
     * @param flag 配置文件加载成功时提供的模块标志(ModuleFlags)
     */
    protected ConfigStore(int flag) {
        this.flag = flag;
    }

    /**
     * 读取配置文件，文件不存在时配置为空
     *
     * @return true:已读取
     */
    protected final synchronized boolean load(File file) {
        values.clear();
        if (!file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            values.load(in);
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        if (listener != null) {
            listener.onConfigChanged();
        }
        return true;
    }

    public final synchronized void addStore(ConfigStore store) {
        stores.add(store);
    }

    public final synchronized Object getValue(String key) {
        Object value = values.getProperty(key);
        for (int i = 0; value == null && i < stores.size(); i++) {
            value = stores.get(i).getValue(key);
        }
        return value;
    }

    public final synchronized boolean hasFlag(int value) {
        if ((flag & value) != 0 && !values.isEmpty()) {
            return true;
        }
        for (ConfigStore store : stores) {
            if (store.hasFlag(value)) {
                return true;
            }
        }
        return false;
    }

    public final synchronized void setListener(ConfigListener listener) {
        this.listener = listener;
    }
}
