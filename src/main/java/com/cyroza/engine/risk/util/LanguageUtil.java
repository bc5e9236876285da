package com.cyroza.engine.risk.util;

import android.content.Context;

import java.util.Locale;

/**
 * 当前界面语言，缓存的应用名与描述按语言区分
 */
public final class LanguageUtil {

    private LanguageUtil() {
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
