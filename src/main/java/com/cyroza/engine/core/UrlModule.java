/*
 * URL module for the config layer. Its ConfigStore, built from the BaseModule constructor, is a
 * native store under the url directory chained with a file store over sdk_conf. It reports its
 * name as avlsdk_url, reads its channel from url.channel and hands SDK key checks to the detector
 * registered as url.
 */
package com.cyroza.engine.core;

import com.cyroza.engine.sdk.AVLContext;
import com.cyroza.engine.sdk.ModuleRegistry;
import com.cyroza.engine.sdk.config.ConfigStore;
import com.cyroza.engine.sdk.config.file.FileConfigStore;
import com.cyroza.engine.sdk.config.jni.NativeConfigStore;
import com.cyroza.engine.urldetector.UrlDetector;

/**
 * URL 模块实现
 */
public class UrlModule extends BaseModule {
    public UrlModule(AVLContext context) {
        super(context);
    }

    @Override
    public final String getChannel() {
        return (String) super.getConfig().getValue("url.channel");
    }

    @Override
    protected final ConfigStore createConfig() {
        ConfigStore store = new NativeConfigStore(getDirectory("url") + "/url", new UrlDetectorCallbacks(this.getContext()));
        store.addStore(new FileConfigStore(getDirectory("sdk_conf"), this.getContext()));
        return store;
    }

    public final String getName() {
        return "avlsdk_url";
    }

    @Override
    public final int checkSdkKey() {
        // Returns 0 when no url detector is registered, which UrlAdHelper.scan treats as a failed
        // key check.
        int result = 0;
        final UrlDetector imp = (UrlDetector) ModuleRegistry.get("url");
        if (imp != null) {
            result = imp.verifyKey();
        }
        return result;
    }
}
