package com.sdk.engine.core;

import com.sdk.engine.module.SdkEnvironment;
import com.sdk.engine.util.IoUtil;
import com.sdk.engine.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 把第一个能读到的配置写入环境的配置目录
 */
public final class ConfigLoader {

    private ConfigLoader() {
    }

    /**
     * @return 写入的字节数，没有可用配置时返回-1
     */
    public static int load(SdkEnvironment env, String name, List<ConfigReader> readers) {
        for (ConfigReader reader : readers) {
            byte[] data = reader.read(env.getContext(), name);
            if (data == null) {
                continue;
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(new File(env.getConfigPath(), name));
                out.write(data);
                return data.length;
            } catch (IOException e) {
                Logger.error("write conf failed!", e);
            } finally {
                IoUtil.closeQuietly(out);
            }
        }
        return -1;
    }
}
