/*
 * Glide bitmap transformation that center-crops an image to the requested size and redraws it with
 * rounded corners. The constructor converts the dp radius to pixels once. transform crops through
 * Glide's TransformationUtils, then roundBitmap paints the crop as a shader into a rounded
 * rectangle on a pooled or new ARGB_8888 bitmap, so the pixels beyond the corners stay
 * transparent.
 */
package com.bralazo.beautyshow.utils.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation {
    private float cornerRadius;

    public RoundedCornersTransform(Context context, int dp) {
        // The system display density is used, not the passed context: 8 dp at density 2.75 gives
        // 22 px.
        cornerRadius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
        int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, source);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // Reuses a same-sized bitmap from Glide's pool when one is available and creates one only
        // when the pool returns null.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rectangle matches the bitmap exactly, so the shader is sampled only inside the
        // source image.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        return result;
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
