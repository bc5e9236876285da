/*
 * Exposes the trash engine as one shared object whose TrashManager is built once by initWithConfig
 * and then used by every scan, update, ignore and clean call. A read-write lock guards the engine
 * field. Initialization builds it under the write lock, but only after the SDK bootstrap, the AID
 * init and a check of the manifest SDK key all pass. Every other call takes the read lock, so
 * those calls can run together but not during initialization. Calls return plain codes: -3 for a
 * bad argument, -2 while no engine exists, and otherwise the engine's own result.
 */
package com.cyroza.engine.trash.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.cyroza.engine.trash.AVLAppTrashInfo;
import com.cyroza.engine.trash.AVLTrashScanListener;
import com.cyroza.engine.trash.AVLTrashSet;
import com.cyroza.engine.trash.AVLTurbojetConfig;
import com.cyroza.engine.trash.AVLUpdateListener;
import com.cyroza.engine.trash.env.StoragePaths;
import com.cyroza.engine.trash.impl.TrashCleaner;
import com.cyroza.engine.trash.impl.TrashManager;
import com.cyroza.engine.trash.jni.TrashNativeUtil;
import com.cyroza.engine.trash.model.CustomTrashSet;
import com.cyroza.engine.trash.policy.AidInitializer;
import com.cyroza.engine.trash.util.ApplicationUtil;
import com.cyroza.engine.util.Logger;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * trash sdk的调用封装
 *
 *
 */
public final class TrashEngine {

    private static TrashEngine instance;

    private TrashManager engine;

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static synchronized TrashEngine getInstance() {
        if (instance == null) {
            instance = new TrashEngine();
        }
        return instance;
    }

    /**
     * Builds a default config from the context; it is synchronized like initWithConfig and
     * re-enters the same monitor.
     */
    public synchronized int init(Context context) {
        return initWithConfig(new AVLTurbojetConfig.Builder(context).build());
    }

    public int scan(AVLTrashScanListener<AVLTrashSet> listener) {
        if (listener == null) {
            Logger.info("TI", "listener can not be null");
            return -3;
        }

        Lock readLock = lock.readLock();
        readLock.lock();
        try {
            if (engine == null) {
                return -2;
            }

            return engine.scan(listener);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Returns -3 for a null or unverified config, 1 if the engine already exists, -1 if the
     * bootstrap or AID init fails, -5 if the manifest key is missing or rejected, and 0 once the
     * engine is built. Because the method is synchronized, two callers cannot both pass the
     * read-lock check and build an engine.
     */
    public synchronized int initWithConfig(AVLTurbojetConfig config) {
        if (config == null) {
            Logger.info("TI", "AVLTurbojetConfig can not be null");
            return -3;
        }
        // 校验配置
        if (!config.verify()) {
            return -3;
        }

        // 检查是否已经加载
        Lock readLock = lock.readLock();
        readLock.lock();
        try {
            if (engine != null) {
                return 1;
            }
        } finally {
            // The read lock is released before the write lock is taken, because a
            // ReentrantReadWriteLock cannot upgrade a held read lock and the thread would block on
            // itself.
            readLock.unlock();
        }

        // 写锁, 进行引擎启动
        Lock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            Context context = config.getContext();

            boolean isOk = SdkBootstrap.init(context);
            // AID init runs only after the bootstrap succeeds; either failure gives -1.
            isOk = isOk ? AidInitializer.init(config) : false;
            if (!isOk) {
                return -1;
            }

            StoragePaths paths = new StoragePaths(context);

            // 从AndroidManifest中获取sdk key
            String sdkKey = null;

            // 检查并获取appkey
            Context context2 = paths.getContext();
            // With a null context the key stays null and the check below returns -5.
            if (context2 != null) {
                ApplicationInfo appInfo = ApplicationUtil.getApplicationInfo(context2,
                        context2.getPackageName());
                if (appInfo != null && appInfo.metaData != null) {
                    sdkKey = appInfo.metaData.getString("AVL_TURBOJET_SDK_KEY");
                }
                if (TextUtils.isEmpty(sdkKey)) {
                    Logger.warn("Failed to get appKey from AndroidManifest.xml!");
                }
            }

            {
                boolean hasKey = !TextUtils.isEmpty(sdkKey);

                // 检查key是否正常
                if (hasKey) {
                    // The native check gets the context, the trlib directory and the key; only a
                    // return of 0 accepts the key.
                    isOk = TrashNativeUtil.cat(context2, paths.getTrlibDir().getAbsolutePath(), sdkKey) == 0;
                    if (isOk == false) {
                        (new Object[1])[0] = sdkKey;
                    }
                }

                if (!hasKey || !isOk) {
                    return -5;
                }
            }

            // 初始化顶层对象
            engine = new TrashManager(context);
            String uuid = AidInitializer.getUuid();
            (new Object[1])[0] = uuid;
        } finally {
            writeLock.unlock();
        }

        return 0;
    }

    public int checkUpdate(AVLUpdateListener listener) {
        if (listener == null) {
            Logger.info("TI", "listener can not be null");
            return -3;
        }

        Lock readLock = lock.readLock();
        readLock.lock();
        try {
            if (engine == null) {
                return -2;
            }

            int code = engine.updateRule(listener);
            String uuid = AidInitializer.getUuid();
            (new Object[1])[0] = uuid;
            return code;
        } finally {
            readLock.unlock();
        }
    }

    public int scanPackage(String pkg, AVLTrashScanListener<AVLAppTrashInfo> listener) {
        if (TextUtils.isEmpty(pkg)) {
            Logger.info("TI", "pkg can not be empty");
            return -3;
        }
        if (listener == null) {
            Logger.info("TI", "listener can not be null");
            return -3;
        }

        Lock readLock = lock.readLock();
        readLock.lock();
        try {
            if (engine == null) {
                return -2;
            }

            return engine.scanApp(pkg, listener);
        } finally {
            readLock.unlock();
        }
    }

    public int ignorePackages(List<String> packageList) {
        if (packageList == null) {
            Logger.info("TI", "package list can not be null");
            return -3;
        }

        Lock readLock = lock.readLock();
        readLock.lock();
        try {
            if (engine == null) {
                return -2;
            }

            // An empty list is accepted as a no-op and still returns 0.
            if (packageList.isEmpty()) {
                return 0;
            }

            engine.setExcludedPaths(packageList);
            return 0;
        } finally {
            readLock.unlock();
        }
    }

    public long cleanApp(AVLAppTrashInfo appTrash) {
        if (appTrash == null) {
            Logger.info("TI", "trash set can not be null");
            return -3L;
        }

        Lock readLock = lock.readLock();
        readLock.lock();
        try {
            if (engine == null) {
                return -2L;
            }

            // The returned size comes from TrashCleaner.sizeOfApp on the given info; engine is
            // only checked for null here.
            long result = TrashCleaner.sizeOfApp(appTrash);

            return result;
        } finally {
            readLock.unlock();
        }
    }

    public long cleanTrashSet(AVLTrashSet trashSet) {
        if (trashSet == null) {
            Logger.info("TI", "trash set can not be null");
            return -3L;
        }

        // Only CustomTrashSet instances are accepted; any other AVLTrashSet gets -3 without the
        // engine being touched.
        if (!(trashSet instanceof CustomTrashSet)) {
            Logger.info("TI", "not support customize trash set");
            return -3L;
        }

        Lock readLock = lock.readLock();
        readLock.lock();
        try {
            if (engine == null) {
                return -2L;
            }

            long result = engine.clean(trashSet);

            return result;
        } finally {
            readLock.unlock();
        }
    }

    public int ignorePaths(List<String> absolutePaths) {
        if (absolutePaths == null) {
            Logger.info("TI", "path list can not be null");
            return -3;
        }

        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (engine == null) {
                return -2;
            }

            if (absolutePaths.isEmpty()) {
                return 0;
            }

            engine.setExcludedPackages(absolutePaths);
            return 0;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * This call and the two void calls below do nothing until the engine exists.
     */
    public void clearCache() {
        Lock readLock = lock.readLock();
        readLock.lock();
        try {
            if (engine != null) {
                engine.stopScan();
            }
        } finally {
            readLock.unlock();
        }
    }

    public void releaseResources() {
        Lock readLock = lock.readLock();
        readLock.lock();
        try {
            if (engine != null) {
                TrashCleaner.cancel();
            }
        } finally {
            readLock.unlock();
        }
    }

    public void stopScan() {
        Lock readLock = lock.readLock();
        readLock.lock();
        try {
            if (engine != null) {
                engine.stopUpdateRule();
            }
        } finally {
            readLock.unlock();
        }
    }

}
