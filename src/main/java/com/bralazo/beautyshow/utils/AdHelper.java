package com.bralazo.beautyshow.utils;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.anythink.nativead.api.i;
import com.bralazo.beautyshow.toponad.AdCloseListener;
import com.bralazo.beautyshow.toponad.AdDismissListener;

/**
 * Shows a list item's native ad in its container through AdManager; closing the ad tells the
 * list to drop the item.
 */
public class AdHelper {

    private static AdHelper instance;

    private AdHelper() {
    }

    public static synchronized AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    public void showAd(Activity activity, RelativeLayout container, i ad, final AdDismissListener listener) {
        AdManager.getInstance().renderNativeAd(activity, container, ad, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                listener.onDismiss();
            }
        });
    }
}
