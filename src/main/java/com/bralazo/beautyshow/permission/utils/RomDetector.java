/*
 * Identifies the device ROM by reading the system build.prop and looking for vendor-specific keys,
 * trying MIUI, then EMUI, OPPO and VIVO in that order. The answer is cached in the static romName,
 * and isEmui, isMiui and isOppo compare against it. If build.prop gives no match,
 * RomInfo.getRomName() is used; if that is also empty, the literal string "null" is stored so the
 * file is not read again.
 */
package com.bralazo.beautyshow.permission.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.velvivia.accessibility.util.RomInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class RomDetector {

    /**
     * Public and static; once it holds a non-empty value, detectRom returns it without reading
     * build.prop.
     */
    public static String romName;
    private static String miuiVersionName;

    /**
     * Example: a build.prop with no MIUI keys but with ro.build.version.emui sets romName to
     * "EMUI", so this returns true.
     */
    public static boolean isEmui() {
        return TextUtils.equals(detectRom(), "EMUI");
    }

    public static boolean isMiui() {
        return TextUtils.equals(detectRom(), "MIUI");
    }


    public static boolean isOppo() {
        return TextUtils.equals(detectRom(), "OPPO");
    }


    public static String detectRom() {
        // The first non-empty result is reused, so only the first call reads the file.
        if (!TextUtils.isEmpty(romName)) {
            return romName;
        }
        try {
            Properties properties = new Properties();
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            // The MIUI version name is stored as a side effect, whether or not other MIUI keys
            // decide the result.
            miuiVersionName = properties.getProperty("ro.miui.ui.version.name", null);
            if (miuiVersionName != null ||
                    properties.getProperty("ro.miui.ui.version.code", null) != null ||
                    properties.getProperty("ro.miui.internal.storage", null) != null) {
                romName = "MIUI";
            } else if (properties.getProperty("ro.build.hw_emui_api_level", null) != null ||
                    properties.getProperty("ro.build.version.emui", null) != null ||
                    properties.getProperty("ro.confg.hw_systemversion", null) != null) {
                romName = "EMUI";
            } else if (properties.getProperty("ro.build.version.opporom", null) != null) {
                romName = "OPPO";
            } else if (properties.getProperty("ro.vivo.os.version", null) != null) {
                romName = "VIVO";
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(romName)) {
            romName = RomInfo.getRomName();
        }
        // Storing "null" as text keeps romName non-empty, so later calls skip detection and every
        // is*() check returns false.
        if (TextUtils.isEmpty(romName)) {
            romName = "null";
        }
        return romName;
    }
}
