// Stand-in for the Kuaishou content SDK short-video page: its fragment is empty, as no video
// feed can be had.
package com.kwad.sdk.api;

import android.support.v4.app.Fragment;

public class KsContentPage {

    private final KsScene scene;
    private Fragment fragment;

    KsContentPage(KsScene scene) {
        this.scene = scene;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new Fragment();
        }
        return fragment;
    }
}
