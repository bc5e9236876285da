/*
 * Callback that receives the extracted cover bitmap, cropped when BitmapUtil.cropArea was set.
 */
package com.velvivia.zmvideoedit.listener;

import android.graphics.Bitmap;

/**
 * 封面监听
 */
public interface CoverListener
{
    void onCover(Bitmap bitmap);
}
