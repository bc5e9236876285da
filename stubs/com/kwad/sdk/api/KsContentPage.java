// Stand-in for the Kuaishou content SDK short-video page: no video feed can be had, so its fragment
// shows a plain placeholder view that says what it stands for.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.b.Placeholder;

public class KsContentPage {

    private final KsScene scene;
    private Fragment fragment;

    KsContentPage(KsScene scene) {
        this.scene = scene;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new PlaceholderFragment();
        }
        return fragment;
    }

    /** The content page's placeholder: a grey page with the words "快手短视频内容页". */
    public static class PlaceholderFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // the same grey placeholder as the ad stand-ins, with the page's own words
            TextView view = Placeholder.create(inflater.getContext());
            view.setText("快手短视频内容页");
            return view;
        }
    }
}
