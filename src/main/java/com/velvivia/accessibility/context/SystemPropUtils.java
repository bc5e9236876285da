package com.velvivia.accessibility.context;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Reads system properties and finds which ROM of the rom info file this device runs.
 */
public class SystemPropUtils {

    /**
     * The property's value, or "" when it is unset or cannot be read.
     */
    public static String get(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProperty(String key) {
        return get(key);
    }

    /**
     * The id of the first ROM whose features all match this device, or 0 when none does.
     */
    public static int getRomId(RomFeatureInfo info) {
        if (info == null || info.getRomMap() == null) {
            return 0;
        }
        for (Map.Entry<Integer, RomItem> entry : info.getRomMap().entrySet()) {
            FeatureInfo featureInfo = entry.getValue().getFeatureInfo();
            if (featureInfo != null && matches(featureInfo.getFeatureItems())) {
                return entry.getKey();
            }
        }
        return 0;
    }

    private static boolean matches(List<FeatureItem> items) {
        if (items.isEmpty()) {
            return false;
        }
        for (FeatureItem item : items) {
            String actual = get(item.getKey());
            String expected = item.getValue() == null ? "" : item.getValue();
            boolean match;
            if ("exists".equals(item.getCondition())) {
                match = !TextUtils.isEmpty(actual);
            } else if ("contains".equals(item.getCondition())) {
                match = actual.contains(expected);
            } else if ("startsWith".equals(item.getCondition())) {
                match = actual.startsWith(expected);
            } else {
                match = actual.equals(expected);
            }
            if (!match) {
                return false;
            }
        }
        return true;
    }
}
