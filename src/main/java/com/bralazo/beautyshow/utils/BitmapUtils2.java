package com.bralazo.beautyshow.utils;

import android.graphics.Bitmap;

/**
 * Shrinks a video cover before it is sent as bytes.
 */
public class BitmapUtils2 {

    private static final int MAX_SIDE = 720;

    /**
     * Scales the bitmap down so its longer side is at most 720 px, keeping the aspect ratio.
     * Smaller bitmaps and null are returned as they are.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }
}
