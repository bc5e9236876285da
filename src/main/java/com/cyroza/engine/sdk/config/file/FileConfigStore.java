package com.cyroza.engine.sdk.config.file;

import android.content.Context;

import com.cyroza.engine.sdk.config.ConfigStore;

import java.io.File;

/**
 * 目录中sdk.conf的通用配置
 */
public final class FileConfigStore extends ConfigStore {

    public FileConfigStore(String dir, Context context) {
        // ModuleFlags.FLAG_COMMON_CONF
        super(1);
        load(new File(dir, "sdk.conf"));
    }
}
