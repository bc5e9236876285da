package com.velvivia.zmvideoedit.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BitmapUtil {

    /**
     * The part of the next cover to keep; cleared once used.
     */
    public static Rect cropArea;

    /**
     * The part of the bitmap inside area, clipped to the bitmap.
     */
    public static Bitmap crop(Bitmap bitmap, Rect area) {
        if (bitmap == null || area == null) {
            return bitmap;
        }
        Rect clipped = new Rect(area);
        if (!clipped.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, clipped.left, clipped.top, clipped.width(), clipped.height());
    }
}
