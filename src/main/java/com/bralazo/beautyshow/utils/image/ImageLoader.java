package com.bralazo.beautyshow.utils.image;

/**
 * The call screens' name for ImageLoader2: the same static Glide helpers.
 */
public class ImageLoader extends ImageLoader2 {
}
