/*
 * Runs a one-time, lock-guarded SDK start-up whose concrete steps come from subclass hooks. init
 * takes a shared lock and returns early if an earlier call finished. Otherwise it builds an
 * environment from the application context, wipes data when asked, then runs checkEnvironment,
 * initSdk and initModules in that order. On success it records the data version and a true
 * last-init flag in the environment's prefs. The lock and the initialized flag are static, so
 * every subclass instance shares them, and once one init completes, later calls on any instance
 * return at once.
 */
package com.cyroza.engine.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyroza.engine.util.Logger;
import com.cyroza.engine.core.SdkContext;
import com.cyroza.engine.core.SdkEnv;
import com.cyroza.engine.core.SdkPrefs;
import com.cyroza.engine.core.SdkStatus;
import com.cyroza.engine.core.SdkVersion;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 初始化SDK
 */
public abstract class SdkInitializer {
    /**
     * 弱引用
     */
    private static WeakReference lockRef;
    /**
     * 安全锁
     */
    private static Lock sharedLock;
    /**
     * 判断是否完成初始化
     */
    private static boolean initialized;

    /**
     * If a lock has been pinned in sharedLock, that lock is returned. Otherwise it tries up to
     * three times to get a ReentrantLock through the weak reference, making a new one whenever the
     * referent is gone. Only when all three attempts see it collected does it create a lock and
     * pin it in sharedLock, so that lock can no longer be collected. The synchronized modifier
     * keeps two threads from building the weak reference at the same moment.
     */
    private static synchronized Lock getLock() {
        Lock lock;
        if (sharedLock != null) {
            return sharedLock;
        }
        lock = null;
        for (int i = 0; i < 3; i++) {
            if (lockRef == null || lockRef.get() == null) {
                lockRef = new WeakReference(new ReentrantLock());
            }

            lock = (Lock) lockRef.get();
            if (lock != null) {
                break;
            }
        }

        if (lock == null) {
            lock = new ReentrantLock();
            sharedLock = lock;
        }
        return lock;
    }

    /**
     * Returns 0 on success or when already initialized. Returns -1 when environment setup, the
     * environment check, initSdk or initModules fails. A failure leaves initialized false, so a
     * later call runs every step again. The finally block releases the lock on every return path,
     * including the early ones.
     */
    public int init(Context context) {
        int ret = 0;
        Lock lock;
        lock = getLock();
        try {
            lock.lock();
            if (initialized) {
                // Status 1 marks a repeat call after a completed init; status 0 is set only at the
                // very end of a full successful run.
                SdkStatus.setStatus(1);
                return 0;
            }

            String sdkVersion = SdkVersion.getVersion();
            if (!TextUtils.isEmpty(sdkVersion)) {
                logVersion(sdkVersion);
            }

            Log.println(Log.DEBUG, "AVLSDK", String.format("sdk version:%s", sdkVersion));

            SdkEnv env = null;
            try {
                Context appContext;
                // Falls back to the caller's context when getApplicationContext returns null.
                appContext = context.getApplicationContext();
                if (appContext == null) {
                    appContext = context;
                }

                SdkContext.init(appContext);
                SdkContext avlContext = SdkContext.getInstance();
                if (avlContext == null) {
                    throw new SdkException("avlAVLContext = null");
                }
                env = createEnv(avlContext);
                // clearData runs only when needsCleanData says so, and always before the last-init
                // flag is written and before any init step.
                if (needsCleanData(env)) {
                    Logger.d("SdkInitializer", "needCleanData");
                    clearData(env);
                }
                // Stores false for the last-init flag before the heavy steps and flips it to true
                // only at the end, so any failure or crash in between leaves false stored.
                env.getPrefs().put("AVLA_LAST_INIT_STATE", false, true);
            } catch (SdkException e) {
                Logger.error(e.getMessage());
                env = null;
            }
            if (env == null) {
                Logger.error("preInit failed!");
                ret = -1;
                return ret;
            }


            boolean isInitSuccess;

            isInitSuccess = false;
            try {
                // A failed environment check raises code 1003 and a false initSdk raises code
                // 1002; both are caught just below, logged, and leave isInitSuccess false.
                if (!checkEnvironment()) {
                    throw new SdkException(1003);
                }
                if (initSdk(env)) {
                    isInitSuccess = true;
                } else {
                    throw new SdkException(1002);
                }
            } catch (SdkException e) {
                Logger.error(e.getMessage());
            }

            if (!isInitSuccess) {
                Logger.error("doInitSdk failed!");
                ret = -1;
                return ret;
            }

            // initModules is reached only after initSdk succeeded.
            isInitSuccess = initModules(env);

            if (!isInitSuccess) {
                Logger.error("doInitModule failed!");
                ret = -1;
                return ret;
            }
            initialized = true;

            SdkPrefs sdkPrefs = env.getPrefs();
            String str = env.getName();
            String dataVersionKey = "AVLA_DATA_VERSION";
            // The key suffix is the name from its first underscore on, upper-cased; for example
            // "avlsdk_pay" gives "AVLA_DATA_VERSION_PAY", while "AVLSDK" in any case keeps the
            // plain key.
            if (!"avlsdk".equalsIgnoreCase(str)) {
                dataVersionKey += str.substring(str.indexOf("_")).toUpperCase(Locale.getDefault());
            }
            sdkPrefs.put(dataVersionKey, env.getVersion().value());
            sdkPrefs.put("AVLA_LAST_INIT_STATE", true, true);

            SdkStatus.setStatus(0);
        } finally {
            lock.unlock();
        }

        return 0;
    }

    public abstract SdkEnv createEnv(SdkContext sdkContext);

    public abstract void clearData(SdkEnv env);

    /**
     * Default hook called only for a non-empty version string; subclasses may override it.
     */
    public void logVersion(String ver) {
        Logger.info("AVLSDK-" + ver);
    }

    public abstract boolean checkEnvironment();

    public abstract boolean initSdk(SdkEnv env);

    public abstract boolean initModules(SdkEnv env);

    public abstract boolean needsCleanData(SdkEnv env);
}
