/*
 * Thin static wrappers that forward each ROM query to RomDetector, which caches its answer.
 */
package com.bralazo.beautyshow.permission.utils;

public class RomChecks {

    public static boolean isEmui() {
        return RomDetector.isEmui();
    }

    public static boolean isMiui() {
        return RomDetector.isMiui();
    }

    public static boolean isOppo() {
        return RomDetector.isOppo();
    }

}
