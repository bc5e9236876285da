// Stand-in for the Kuaishou content SDK load manager: only the members this app calls.
package com.kwad.sdk.api;

public class KsLoadManager {

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(scene);
    }
}
