package com.velvivia.accessibility.util.system;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties, which is not part of the public SDK, by reflection.
 */
public class SystemPropertyReader {

    public static String get(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
