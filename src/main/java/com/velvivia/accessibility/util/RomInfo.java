/*
 * Reads the ROM's build property for the current manufacturer and splits it into a name, a version
 * and a major version number. getRomFullVersion picks the property key and reads it. getRomName
 * and getRomVersion parse that string, and getRomVersionMajor parses getRomVersion's result.
 */
package com.velvivia.accessibility.util;

import android.os.Build;
import android.text.TextUtils;

import com.velvivia.accessibility.util.system.SystemPropertyReader;

import java.util.HashMap;
import java.util.Map;

public class RomInfo {
    private static final Map<String, String> romPropertyKeys = new HashMap<>();

    static {
        romPropertyKeys.put("HUAWEI", "ro.build.version.emui");
        romPropertyKeys.put("OPPO", "ro.build.version.opporom");
        romPropertyKeys.put("vivo", "ro.vivo.os.build.display.id");
        romPropertyKeys.put("Xiaomi", "ro.miui.ui.version.name");
        romPropertyKeys.put("Meizu", "ro.build.display.id");
        romPropertyKeys.put("default", "ro.build.display.id");
    }

    /**
     * get product name and version
     *
     * @return the ROM system property for this manufacturer, or "unknown"
     */
    public static String getRomFullVersion() {
        // The lookup uses Build.MANUFACTURER exactly and is case-sensitive, so "Huawei" misses the
        // "HUAWEI" key and falls back to the default key.
        String name = romPropertyKeys.get(Build.MANUFACTURER);
        if (TextUtils.isEmpty(name)) {
            name = romPropertyKeys.get("default");
        }
        // "unknown" is passed as the fallback value for the property read.
        String romName = SystemPropertyReader.get(name, "unknown");

        return romName;
    }

    /**
     * Product name
     *
     * @return "Flyme", the manufacturer on OPPO, otherwise the part before the first '_'
     */
    public static String getRomName() {
        try {
            String romVersion = getRomFullVersion();
            if (romVersion.contains("Flyme")) {
                return "Flyme";
            }
            if (Build.MANUFACTURER.equals("OPPO")) {
                return Build.MANUFACTURER;
            }

            // For example, "ABC_9.0" gives the name "ABC". A string with no '_' is returned whole.
            String name = romVersion.split("_")[0];
            return name;
        } catch (Exception e) {
            return getRomFullVersion();
        }
    }

    /**
     * the version number of the rom
     *
     * @return like 6.0、8.0.0
     */
    public static String getRomVersion() {
        try {
            String romVersion = getRomFullVersion();
            if (romVersion.contains("Flyme")) {
                return romVersion.replace("Flyme", "").trim();
            }
            if (Build.MANUFACTURER.equals("OPPO")) {
                return getRomFullVersion();
            }
            // "ABC_9.0" gives "9.0". A string with no '_' has no second part, so the index throws
            // and the catch returns the full string instead.
            String version = getRomFullVersion().split("_")[1];
            return version;
        } catch (Exception e) {
            return getRomFullVersion();
        }
    }

    /**
     * get primary version code
     *
     * @return the version code, or 0 if it cannot be parsed
     */
    public static int getRomVersionMajor() {
        int major = 0;
        String version = getRomVersion();
        if (version != null && !version.isEmpty()) {
            try {
                if (version.contains(".")) {
                    // Only the digits before the first '.' are parsed: "8.0.0" gives 8 and "6"
                    // gives 6. A non-numeric value such as "unknown" throws and leaves 0.
                    major = Integer.parseInt(version.substring(0, version.indexOf(".")));
                } else {
                    major = Integer.parseInt(version);
                }
            } catch (Exception e) {
                // not a number, keep 0
            }
        }

        return major;
    }
}
