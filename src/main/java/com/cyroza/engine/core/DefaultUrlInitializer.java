/*
 * Template for initializing the URL module on top of SdkInitializer. It decides when stored data
 * must be wiped by comparing the saved data version and the last-init flag with getVersion. It
 * then loads the urldetectorsys native library, verifies the bundled avlsdk asset and passes a
 * file list to SdkDataManager.initData. Subclasses supply the version, the required files and the
 * reloadConf step that runs after data setup succeeds.
 */
package com.cyroza.engine.core;

import android.content.Context;

import com.cyroza.engine.sdk.SdkModule;
import com.cyroza.engine.sdk.SdkStore;
import com.cyroza.engine.sdk.init.InitInfo;
import com.cyroza.engine.sdk.init.SdkDataManager;
import com.cyroza.engine.util.IFileReader;
import com.cyroza.engine.util.StreamUtil;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.VersionUtil;
import com.cyroza.engine.util.security.verify.FileVerifier;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 进行 URL 模块初始化的 helper
 */
public abstract class DefaultUrlInitializer extends SdkInitializer {

    private static boolean loadNative(final String libName) {
        // Returns true only when System.loadLibrary completes. Exceptions and UnsatisfiedLinkError
        // are both logged and turned into false.
        boolean result = false;
        boolean err = false;
        try {
            System.loadLibrary(libName);
        } catch (Exception e) {
            Logger.warn("ADefaultUrlInitializer", "caught exception", e);
            err = true;
        } catch (UnsatisfiedLinkError e) {
            Logger.warn("ADefaultUrlInitializer", "caught exception", e);
            err = true;
        } finally {
            if (!err) {
                result = true;
            }
        }
        return result;
    }

    // 校验 asset 中的 avlsdk 资源文件
    private static boolean verifyAssetFile(final SdkModule sdkModule) {
        boolean result = false;
        InputStream is = null;
        try {
            // Without a context nothing is opened and the result stays false. An IOException from
            // opening or verifying also gives false, and the stream is closed in every case.
            final Context context = sdkModule.getContext();
            if (context != null) {
                is = context.getAssets().open("avlsdk");
                result = FileVerifier.verify(is);
            }
        } catch (IOException e) {
            Logger.warn("meet IOException!", e);
        } finally {
            StreamUtil.closeQuietly(is);
        }

        return result;
    }

    protected abstract String getVersion();

    protected abstract boolean reloadConf(final SdkModule sdkModule, final int initRet);

    @Override
    protected boolean needCleanData(final SdkModule sdkModule) {
        final SdkStore mainStore = sdkModule.getStore();
        final String moduleName = sdkModule.getName();
        final StringBuilder dataVersionKey = new StringBuilder();
        // Builds the same key that saveInitState writes. For a module named avlsdk the key is
        // AVLA_DATA_VERSION. Otherwise the part from the first underscore is upper-cased and
        // appended: avlsdk_url gives _url, then _URL, then AVLA_DATA_VERSION_URL.
        if (!"avlsdk".equalsIgnoreCase(moduleName)) {
            dataVersionKey.append("AVLA_DATA_VERSION");
            dataVersionKey.append(moduleName.substring(moduleName.indexOf('_')).toUpperCase(Locale.getDefault()));
        } else {
            dataVersionKey.append("AVLA_DATA_VERSION");
        }
        // A missing version entry is read as the empty string; a missing init-state entry counts
        // as true.
        final String str = mainStore.getString(dataVersionKey.toString(), "");
        final boolean lastInitState = mainStore.getBoolean("AVLA_LAST_INIT_STATE", true);
        // Wipes data when the stored version compares lower than getVersion, or when the last init
        // never reached saveInitState and so left AVLA_LAST_INIT_STATE false.
        return VersionUtil.compare(str, getVersion()) < 0 || !lastInitState;
    }

    @Override
    protected final void cleanData(final SdkModule sdkModule) {
        final String dataPath = sdkModule.getDataPath();
        SdkDataManager.clearData(dataPath);
    }

    @Override
    protected final boolean loadNativeLibrary() {
        return loadNative("urldetectorsys");
    }

    @Override
    protected final boolean initSdk(final SdkModule sdkModule) {
        boolean result;
        // Data setup is attempted only when the avlsdk asset passes FileVerifier.
        if (!verifyAssetFile(sdkModule)) {
            result = false;
        } else {
            final IFileReader fileReader = new AssetFileReader();
            final InitInfo initInfo;
            // For a null module the InitInfo gets no name, data path or flag files.
            if (sdkModule == null) {
                Logger.error("sdkModule == null");
                initInfo = new InitInfo();
            } else {
                initInfo = new InitInfo();
                initInfo.setName("avlsdk");
                initInfo.setDataPath(sdkModule.getDataPath());
                // Flag files come from every bit ModuleFlags holds at this moment, so the modules
                // already constructed decide which files are listed.
                initInfo.setFlagFiles(ModuleFlags.getFlagFiles());
            }
            final List<String> requiredFiles = getRequiredFiles();
            List<String> selectedFiles = initInfo.getFileList();
            if (selectedFiles == null) {
                selectedFiles = new ArrayList<String>();
            }
            // sdk_conf/version.conf is appended to whatever list InitInfo already carries, or to a
            // new list if it has none.
            selectedFiles.add("sdk_conf/version.conf");
            initInfo.setFileList(selectedFiles);
            final int initRet = SdkDataManager.initData(sdkModule, fileReader, initInfo, requiredFiles);
            Logger.verbose("ADUrlInit", "initAVLSDK result:%d", initRet);
            // A negative initRet fails. Zero or positive values go on to reloadConf, which decides
            // the final result.
            if (initRet < 0) {
                result = false;
            } else {
                final boolean reloadConf = reloadConf(sdkModule, initRet);
                if (!reloadConf) {
                    Logger.verbose("ADUrlInit", "reload conf failed!");
                    result = false;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }
}
