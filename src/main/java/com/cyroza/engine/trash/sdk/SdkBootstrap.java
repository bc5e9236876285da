/*
 * Runs the one-time native start of the trash SDK under a process-wide lock. It points the version
 * config at the trlib directory, loads the native library and reads the bundled trlib version from
 * assets. When the native library is at least as new, it passes every file under the trlib
 * directory to the native start as a base-relative path. On success it records the SDK version in
 * preferences and sets the static flag, so later calls return true at once. On failure the flag
 * stays clear and init can be tried again.
 */
package com.cyroza.engine.trash.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.cyroza.engine.trash.env.SdkVersion;
import com.cyroza.engine.trash.env.StoragePaths;
import com.cyroza.engine.trash.jni.NativeLoader;
import com.cyroza.engine.trash.jni.TrashNativeUtil;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.VersionUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class SdkBootstrap {

    private static Lock sharedLock;
    private static WeakReference<Lock> lockRef;

    private static boolean initialized;

    /**
     * Maps a found file to the string to collect; a null or empty result drops the file.
     */
    interface PathMapper {

        String mapPath(File file);

    }
    
    /**
     * Walks dir depth-first and adds each non-empty mapped file path to collector, returning that
     * same list; a directory that cannot be listed, where listFiles gives null, adds nothing.
     */
    private static List<String> collectPaths(File dir, List<String> collector, PathMapper mapper) {
        File[] files = dir.listFiles();
        if (files == null) {
            return collector;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                collectPaths(file, collector, mapper);
            } else {
                String filepath = mapper.mapPath(file);
                if (!TextUtils.isEmpty(filepath)) {
                    collector.add(filepath);
                }
            }
        }
        return collector;
    }

    /**
     * 拿到一个可在多线程中安全使用的 {@link ReentrantLock}
     */
    private static synchronized Lock getLock() {

        if (sharedLock != null) {
            return sharedLock;
        }

        // Hands out the lock held by lockRef and makes a new one whenever the weak reference is
        // unset or cleared; if three tries give no live lock, a strongly held sharedLock is made
        // and returned from then on.
        int retry = 3; // 重试3次
        for (int i = 0; i < retry; ++i) {
            if (lockRef == null || lockRef.get() == null) {
                lockRef = new WeakReference<>(new ReentrantLock());
            }
            Lock lock = lockRef.get();
            if (lock != null) {
                return lock;
            }
            (new Object[1])[0] = i;
        }
        sharedLock = new ReentrantLock();
        return sharedLock;

    }

    /**
     * SDK的初始化功能, 其中包含: 配置, native库, trlib数据
     */
    public static boolean init(Context context) {

        String sdkVersion = SdkVersion.getVersion();
        Logger.info("AVLTurbojetSDK-" + sdkVersion);
        Log.println(Log.DEBUG, "AVLTurbojetSDK", String.format("sdk version:%s", sdkVersion));

        Lock lock = getLock();
        lock.lock();
        // The lock is taken before the flag check, so a thread that arrives during another
        // thread's init waits and then sees its result; this early exit must unlock by hand
        // because the try block starts below.
        if (initialized) {
            lock.unlock();
            return true;
        }

        boolean isOk = false;
        try {
            StoragePaths paths = new StoragePaths(context);

            // 配置
            SdkVersion.setTrlibDir(paths.getTrlibDir().getAbsolutePath());

            // native
            NativeLoader.load();
            String nativeVer = NativeLoader.getLibPath();

            AssetManager assetManager = paths.getContext().getAssets();
            // trlib
            String trlibVer = TrashNativeUtil.jjs(assetManager, "avltrash", "tr/trlib/conf/trlib.conf");
            Object[] versions = {trlibVer, nativeVer};
            List<String> updates = null;
            // Files are gathered only when a native version is known and the asset trlib version
            // compares at or below it; otherwise null goes to the native start.
            if (!TextUtils.isEmpty(nativeVer) 
                    && VersionUtil.compareVersion(trlibVer, nativeVer) <= 0) {
                // native 版本不小于数据的版本, 收集数据文件
                File trlibDir = paths.getTrlibDir();
                // The +1 also drops the separator: with a base of /data/app/files (15 chars) the
                // prefix is 16, so /data/app/files/tr/a.dat maps to tr/a.dat.
                int basePathLen = paths.getBaseDir().getAbsolutePath().length() + 1;
                PathMapper relative = new RelativePathMapper(basePathLen);
                List<String> holder = new ArrayList<>();
                updates = collectPaths(trlibDir, holder, relative); 
            }

            // 启动加载
            int code = TrashNativeUtil.zzs(assetManager, "avltrash", paths.getBaseDir().getAbsolutePath(), updates);
            isOk = code >= 0;
            if (isOk) {
                SharedPreferences prefs = paths.getPrefs();
                String lastVersion = prefs.getString("last_sdk_ver", null);
                (new Object[1])[0] = lastVersion;

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("last_sdk_ver", sdkVersion);
                editor.apply();
                initialized = true;
            }
        } finally {
            lock.unlock();
        }

        return isOk;
    }

}
