package com.bralazo.beautyshow.utils;

/**
 * Count texts for the ringtone lists, the same as the ringtone items show (万 and 亿 units).
 */
public class FormatUtils {

    public static String formatCount(int count) {
        return AppUtils.formatCountCn(count);
    }
}
