/*
 * Writes a path into one system settings key, chosen by an exact, case-sensitive match on
 * Build.BRAND. Two brand strings map to ringtone_sim2, and any other brand writes nothing.
 */
package com.bralazo.beautyshow.utils;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class SimRingtoneSetter {

    public static void putRingtoneSetting(ContentResolver resolver, String path) {
        if(isNullOrEmpty(getRingtoneKey())){
            return;
        }
        try {
            // getRingtoneKey is evaluated again here. Any exception from the write is ignored.
            Settings.System.putString(resolver, getRingtoneKey(), path);
        } catch (Exception e) {
        }
    }

    private static String getRingtoneKey() {
        switch (Build.BRAND) {
            case "vivo":
            case "OPPO":
                return "ringtone_sim2";
            default:
                return "";
        }
    }

    private static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
