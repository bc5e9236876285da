/*
 * Bootstraps the aid module on top of SdkInitializer, whose init drives the hooks below. Those
 * hooks decide whether stored data must be cleared, verify the bundled "aid" asset, load and apply
 * its configuration, and register an AidProvider under the name "aid". init succeeds only when the
 * base init returns 0 and the registry then yields an AidProvider; after that the AidManager
 * singleton is flagged as initialized.
 */
package com.sdk.engine.aid;

import android.content.Context;

import com.sdk.engine.core.ConfigLoader;
import com.sdk.engine.core.ConfigReader;
import com.sdk.engine.core.SdkInitializer;
import com.sdk.engine.module.Module;
import com.sdk.engine.module.ModuleRegistry;
import com.sdk.engine.module.SdkContext;
import com.sdk.engine.module.SdkEnvironment;
import com.sdk.engine.module.SdkPreferences;
import com.sdk.engine.module.storage.StorageCleaner;
import com.sdk.engine.util.IoUtil;
import com.sdk.engine.util.Logger;
import com.sdk.engine.util.VersionUtil;
import com.sdk.engine.util.security.verify.AssetVerifier;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AidInitializer extends SdkInitializer {

    @Override
    public final int init(Context context) {
        // Any non-zero base result is collapsed to -1.
        if (super.init(context) != 0) {
            return -1;
        }

        // The lookup confirms that an AidProvider is registered under "aid"; a missing or
        // differently typed module fails init.
        Module provider = ModuleRegistry.get("aid");
        AidProvider handler = provider instanceof AidProvider ? (AidProvider) provider : null;
        if (handler == null) {
            return -1;
        }

        AidManager.getInstance();
        AidManager.setInitialized();
        return 0;
    }

    @Override
    protected final SdkEnvironment createEnvironment(SdkContext handler) {
        return new AidSdkConfig(handler);
    }

    @Override
    public final void log(String page) {
        Logger.debug("AID-SDK-" + page);
    }

    @Override
    protected final boolean shouldReloadData(SdkEnvironment config) {
        SdkPreferences settings = config.getPreferences();
        String currentVersion = settings.getString("SEC_DATA_VERSION_AID", "");
        boolean lastInitState = settings.getBoolean("SEC_LAST_INIT_STATE", true);
        // Data is reloaded when the stored data version compares below 1.0.0 or the last init was
        // recorded as failed; a missing flag defaults to true, so it does not force a reload.
        return VersionUtil.compare(currentVersion, "1.0.0") < 0 ||
                !lastInitState;
    }

    @Override
    protected final void clearData(SdkEnvironment config) {
        StorageCleaner.clear(config.getStorageName());
    }

    @Override
    protected final boolean loadConfig(SdkEnvironment config) {
        // The bundled "aid" asset must exist and pass AssetVerifier before any config fetch is
        // attempted.
        if (!hasAssetAid(config)) {
            return false;
        }

        final List fetchers = new ArrayList<>();
        fetchers.add(new ConfigReader());

        // A negative code means loading failed; a non-negative code is handed to applyConf to
        // reload the local configuration.
        int code = ConfigLoader.load(config, "aid", fetchers);
        if (code < 0) {
            return false;
        }

        final AidSdkConfig aidConfig = (AidSdkConfig) config;
        if (!aidConfig.applyConf(code)) {
            Logger.info("AidSdkInitializer", "reload conf failed!");
            return false;
        }
        return true;
    }

    @Override
    protected final boolean registerModules(SdkEnvironment config) {
        AidProvider provider = new AidProvider(config);
        Map providers = new HashMap<>();
        providers.put("aid", provider);
        ModuleRegistry.register(providers);
        return true;
    }

    /**
     * Returns the verifier's verdict on the "aid" asset; a null context or an IOException yields
     * false, and the stream is closed in every case.
     */
    private static boolean hasAssetAid(SdkEnvironment handler) {
        boolean result = false;
        InputStream is = null;
        try {
            Context context = handler.getContext();
            if (context != null) {
                is = context.getAssets().open("aid");
                result = AssetVerifier.verify(is);
            }
        } catch (IOException e) {
            Logger.error("meet IOException!", e);
        } finally {
            IoUtil.closeQuietly(is);
        }
        return result;
    }
}
