/*
 * Runs one-time SDK initialization as a template. init takes a class-wide lock, creates the module
 * through the subclass, wipes its data if needed, loads the native library, sets up SDK data and
 * then initializes the module, returning -1 at the first stage that fails. On success it marks the
 * class initialized, stores the data version and a completed-init flag through saveInitState, and
 * sets SdkState to 0. Later calls return 0 at once and set the state code to 1.
 */
package com.cyroza.engine.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyroza.engine.sdk.AVLContext;
import com.cyroza.engine.sdk.SdkInfo;
import com.cyroza.engine.sdk.SdkModule;
import com.cyroza.engine.sdk.SdkState;
import com.cyroza.engine.sdk.SdkStore;
import com.cyroza.engine.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 进行模块初始化的 helper
 */
public abstract class SdkInitializer {
    /**
     * Strong fallback, set only when the weak reference yields no lock. Once set, getLock returns
     * it on every later call.
     */
    private static Lock sdkLock = null;
    /**
     * Static, so a single successful init is shared by every SdkInitializer subclass in the
     * process.
     */
    private static boolean initialized = false;
    private static WeakReference<Lock> lockRef = null;


    // 获取对象锁
    private static synchronized Lock getLock() {
        if (sdkLock != null) {
            return sdkLock;
        }

        // Makes up to three attempts to get a lock from the weak reference, creating a new
        // ReentrantLock whenever the earlier one has been collected.
        Lock lock = null;
        for (int i = 0; i < 3; i++) {
            if (lockRef == null || lockRef.get() == null) {
                lockRef = new WeakReference<Lock>(new ReentrantLock());
            }
            lock = lockRef.get();
            if (lock != null) {
                break;
            }
        }

        if (lock == null) {
            sdkLock = new ReentrantLock();
            return sdkLock;
        }
        return lock;
    }

    public final int init(final Context baseContext) {
        Lock lock = getLock();
        lock.lock();
        try {
            if (initialized) {
                SdkState.setCode(1);
                return 0;
            }

            final String version = SdkInfo.getVersion();
            if (!TextUtils.isEmpty(version)) {
                final String tag = "AVLSDK" + "-" + version;
                Logger.setTag(tag);
            }

            Log.println(Log.DEBUG, "AVLSDK", String.format("sdk version:%s", version));

            SdkModule sdkModule = null;
            try {
                // The application context is preferred; the given context is used only when that
                // returns null.
                Context context = baseContext.getApplicationContext();
                if (context == null) {
                    context = baseContext;
                }

                AVLContext.init(context);

                final AVLContext avlContext = AVLContext.getInstance();
                if (avlContext == null) {
                    throw new InitException("avlAVLContext = null");
                }

                sdkModule = createModule(avlContext);
                if (needCleanData(sdkModule)) {
                    Logger.verbose("SdkInitializer", "needCleanData");
                    cleanData(sdkModule);
                }
                // Written false before native loading and data setup, and set back to true only by
                // saveInitState. An init that fails or stops partway leaves it false, and
                // needCleanData then requests a wipe.
                sdkModule.getStore().putBoolean("AVLA_LAST_INIT_STATE", false, true);
            } catch (InitException e) {
                Logger.error(e.getMessage());
            }

            // sdkModule is still null here when AVLContext could not be obtained, because that
            // InitException is caught and only logged.
            if (sdkModule == null) {
                Logger.error("preInit failed!");
                return -1;
            }

            boolean doInitSdk = false;
            try {
                // Codes 1003 and 1002 appear only in the logged message; the caller gets -1 in
                // either case.
                if (!loadNativeLibrary()) {
                    throw new InitException(1003);
                }
                if (!initSdk(sdkModule)) {
                    throw new InitException(1002);
                }
                doInitSdk = true;
            } catch (InitException e) {
                Logger.error(e.getMessage());
            }
            if (!doInitSdk) {
                Logger.error("doInitSdk failed!");
                return -1;
            }

            boolean doInitModule = false;
            try {
                doInitModule = initModule(sdkModule);
            } catch (InitException e) {
                Logger.error(e.getMessage());
            }
            if (!doInitModule) {
                Logger.error("doInitModule failed!");
                return -1;
            }

            // Set only after every stage has succeeded, so a failed init is attempted again on the
            // next call.
            initialized = true;
            saveInitState(sdkModule);
            SdkState.setCode(0);
            return 0;
        } finally {
            lock.unlock();
        }
    }

    //创建了SDKModule, SDKModule内初始化ConfigStore, 返回
    protected abstract SdkModule createModule(AVLContext avlContext);

    protected abstract boolean needCleanData(final SdkModule sdkModule);

    protected abstract void cleanData(final SdkModule sdkModule);

    protected abstract boolean loadNativeLibrary();

    protected abstract List<String> getRequiredFiles();

    protected abstract boolean initSdk(SdkModule sdkModule);

    protected abstract boolean initModule(SdkModule sdkModule) throws InitException;

    protected void saveInitState(final SdkModule sdkModule) {
        final SdkStore mainStore = sdkModule.getStore();
        final String moduleName = sdkModule.getName();
        final StringBuilder dataVersionKey = new StringBuilder();
        // Builds the key exactly as DefaultUrlInitializer.needCleanData reads it, for example
        // AVLA_DATA_VERSION_URL for avlsdk_url; the two must stay in step.
        if (!"avlsdk".equalsIgnoreCase(moduleName)) {
            dataVersionKey.append("AVLA_DATA_VERSION");
            dataVersionKey.append(moduleName.substring(moduleName.indexOf('_')).toUpperCase(Locale.getDefault()));
        } else {
            dataVersionKey.append("AVLA_DATA_VERSION");
        }
        // Records the SDK version taken from SdkInfo through the module info.
        mainStore.putString(dataVersionKey.toString(), sdkModule.getInfo().getVersion(), true);
        mainStore.putBoolean("AVLA_LAST_INIT_STATE", true, true);
    }
}
