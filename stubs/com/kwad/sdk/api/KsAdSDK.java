// Stand-in for the Kuaishou content SDK entry: no network; its load manager hands out empty
// content pages.
package com.kwad.sdk.api;

public class KsAdSDK {

    private static final KsLoadManager loadManager = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
