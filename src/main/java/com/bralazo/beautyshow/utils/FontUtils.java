package com.bralazo.beautyshow.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontUtils {
    private static String fontName = "Oswald-Medium.otf";
    private static Typeface typeface;
    /**
     * Loads the font once and caches it for the process. Only the first caller's context is used
     * to load it.
     */
    public static Typeface getTypeface(Context context){
        if(typeface==null){
            AssetManager assetManager = context.getAssets();
            typeface = Typeface.createFromAsset(assetManager, fontName);
        }
        return typeface;
    }
}
