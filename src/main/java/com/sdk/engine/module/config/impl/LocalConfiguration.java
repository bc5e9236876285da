package com.sdk.engine.module.config.impl;

import android.content.Context;

import com.sdk.engine.module.config.Configuration;
import com.sdk.engine.util.IoUtil;
import com.sdk.engine.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置目录中的JSON文件合并成的配置
 */
public final class LocalConfiguration extends Configuration {
    private final String configPath;
    private final Context context;
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public LocalConfiguration(String configPath, Context context) {
        this.configPath = configPath;
        this.context = context;
    }

    @Override
    public Object get(String key) {
        return values.get(key);
    }

    @Override
    public boolean reload(int code) {
        if (code < 0 || configPath == null) {
            return false;
        }
        File[] files = new File(configPath).listFiles();
        if (files == null) {
            return false;
        }
        values.clear();
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            try {
                JSONObject json = new JSONObject(read(file));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    values.put(key, json.get(key));
                }
            } catch (IOException | JSONException e) {
                Logger.error("read conf failed: " + file.getName(), e);
                return false;
            }
        }
        return true;
    }

    private static String read(File file) throws IOException {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            IoUtil.closeQuietly(in);
        }
    }
}
