package com.bralazo.beautyshow.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads the downloaded call-button and avatar images. Both names decode the file at full size and
 * give null when it is missing or not an image.
 */
public class BitmapUtils {

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }
}
