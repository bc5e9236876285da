package com.cyroza.engine.sdk;

import android.content.Context;

import java.io.File;

/**
 * 模块基类: 上下文、数据目录与偏好存储
 */
public abstract class SdkModule implements IModule {
    private final AVLContext context;
    private SdkStore store;

    public SdkModule(AVLContext context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * 模块数据目录: 应用私有目录下以模块名命名
     */
    @Override
    public String getDataPath() {
        return context.getDir(getName(), 0).getAbsolutePath();
    }

    /**
     * @return 数据目录下的子目录路径，不存在时创建
     */
    public String getDirectory(String name) {
        File dir = new File(getDataPath(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public synchronized SdkStore getStore() {
        if (store == null) {
            store = new SdkStore(context.getSharedPreferences(getName() + "_store", 0));
        }
        return store;
    }

    public abstract String getChannel();

    public abstract void setConfigListener(ConfigListener listener);

    /**
     * @return 大于0表示key有效
     */
    public abstract int checkSdkKey();
}
