package com.kq.atad.common.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a url into an ImageView with Glide. -1 leaves the placeholder, the error image or the
 * size unset.
 */
public class ImageLoader {

    public static void loadImage(ImageView view, String url, int placeholder, int error, int width, int height) {
        RequestOptions options = new RequestOptions();
        if (placeholder != -1) {
            options = options.placeholder(placeholder);
        }
        if (error != -1) {
            options = options.error(error);
        }
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(view.getContext()).load(url).apply(options).into(view);
    }
}
