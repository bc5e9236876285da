/*
 * Wraps Glide requests for the app's image views, the call notification's large icon and one
 * Lottie animation asset. Each method builds a fresh RequestOptions, calls Glide.with on the given
 * context and loads a path or URL string, a Uri, a resource id, a Bitmap or a Drawable. The result
 * goes either straight into an ImageView or into a SimpleTarget callback that decides where the
 * image goes. Several overloads only forward to another method here. The rounded variants use
 * RoundedCornersTransform, which center-crops before rounding. In the methods that test for it, a
 * placeholder of -1 sends a bare request with no options.
 */
package com.bralazo.beautyshow.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.service.CallShowService;
import com.bralazo.beautyshow.service.PhoneCallService;

import java.io.IOException;

import jp.wasabeef.glide.transformations.b_2;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Static Glide helpers. Most repeat one options chain and differ in the drawable passed to
 * placeholder and error, the transformation, and the DiskCacheStrategy constant.
 */
public class ImageLoader2 {
    /**
     * Placeholder and error both show common_default_bg. DiskCacheStrategy.RESOURCE writes only
     * the decoded and transformed result to disk, not the original data.
     */
    public static void loadImage(Context context,String path,ImageView imageView){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.common_default_bg)
                .error(R.drawable.common_default_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context).load(path).apply(requestOptions).into(imageView);
    }

    /**
     * The 8 given to RoundedCornersTransform is in dp, so on a density-3 screen the corners get a
     * 24 px radius. The transform center-crops to the view size before it rounds.
     */
    public static void loadRoundedImage(Context context,String path,ImageView imageView){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.common_default_bg)
                .error(R.drawable.common_default_bg)
                .transform(new RoundedCornersTransform(App.getAppContext(), 8))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context).load(path).apply(requestOptions).into(imageView);
    }

    /**
     * rawId is an Android resource id, which Glide resolves through the given context's resources.
     */
    public static void loadResourceImage(Context context,int rawId,ImageView imageView){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.common_default_bg)
                .error(R.drawable.common_default_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context).load(rawId).apply(requestOptions).into(imageView);
    }

    /**
     * The loaded resource is decoded as a Bitmap, so an animated image supplies only its first
     * frame.
     */
    public static void loadDrawableIntoView(final Context context,String path,final View view){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.common_default_bg)
                .error(R.drawable.common_default_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context).asBitmap().load(path).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
            @Override public void onResourceReady(@NonNull Bitmap resource,
                @Nullable Transition<? super Bitmap> transition) {
                Bitmap bitmap = resource;
                // LottieAnimationView is itself an ImageView, so it must be tested first or it
                // would fall into the last branch. A Lottie view swaps its asset named image_0, a
                // Button takes the bitmap as its background, and a plain ImageView takes it as its
                // content; any other View is left untouched.
                if (view instanceof LottieAnimationView) {
                    final LottieAnimationView lottieAnimationView = (LottieAnimationView) view;
                    lottieAnimationView.updateBitmap("image_0", bitmap);

                } else if (view instanceof Button) {
                    // Passing the context's resources makes the BitmapDrawable use the screen
                    // density for its size.
                    view.setBackground(new BitmapDrawable(context.getResources(),
                        bitmap));
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
            }
        });
    }

    public static void loadImageWithPlaceholder(Context context,String path,ImageView imageView,int placeholder){
        // -1 means no options at all: the request goes out without a placeholder, a DiskCacheStrategy or any
        // transformation.
        if (placeholder == -1){
            Glide.with(context).load(path).into(imageView);
        }else {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(placeholder);
            Glide.with(context).load(path).apply(requestOptions).into(imageView);
        }
    }

    /**
     * Forwards to loadImageWithRadius, so the same -1 rule and dp radius apply.
     */
    public static void loadImage(Context context,String path,ImageView imageView,int placeholder,int radius){
        loadImageWithRadius(context, path, imageView, placeholder, radius);
    }

    /**
     * This overload takes a resource id and forwards to loadResourceImage.
     */
    public static void loadImage(Context context,int rawId,ImageView imageView){
        loadResourceImage(context, rawId, imageView);
    }

    /**
     * Forwards to loadBitmapWithPlaceholder, which center-crops and has no -1 branch.
     */
    public static void loadImageWithPlaceholder(Context context,Bitmap bitmap,ImageView imageView,int placeholder){
        loadBitmapWithPlaceholder(context, bitmap, imageView, placeholder);
    }

    /**
     * The placeholder id doubles as the error drawable. radius is in dp: radius 4 on a density-2
     * screen rounds by 8 px.
     */
    public static void loadImageWithRadius(Context context,String path,ImageView imageView,int placeholder,int radius){
        if (placeholder == -1){
            Glide.with(context).load(path).into(imageView);
        }else {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(placeholder)
                    .error(placeholder)
                    .transform(new RoundedCornersTransform(App.getAppContext(), radius))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            Glide.with(context).load(path).apply(requestOptions).into(imageView);
        }

    }

    /**
     * Same as loadImageWithRadius but for a Uri. No DiskCacheStrategy is set, so Glide's default
     * strategy applies.
     */
    public static void loadUriWithRadius(Context context,Uri uri,ImageView imageView,int placeholder,int radius){
        if (placeholder == -1){
            Glide.with(context).load(uri).into(imageView);
        }else {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(placeholder)
                    .error(placeholder)
                    .transform(new RoundedCornersTransform(App.getAppContext(), radius));

            Glide.with(context).load(uri).apply(requestOptions).into(imageView);
        }

    }

    /**
     * Resource-id counterpart of loadUriWithRadius, also on Glide's default disk strategy.
     */
    public static void loadResourceWithRadius(Context context,int rawId,ImageView imageView,int placeholder,int radius){
        if (placeholder == -1){
            Glide.with(context).load(rawId).into(imageView);
        }else {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(placeholder)
                    .error(placeholder)
                    .transform(new RoundedCornersTransform(App.getAppContext(), radius));

            Glide.with(context).load(rawId).apply(requestOptions).into(imageView);
        }

    }

    public static void loadGifImage(Context context, String url, ImageView imageView, int placeholder){
        // Only the branch with a real placeholder calls asGif() and applies the fixed 8 dp rounding.
        if (placeholder == -1){
            Glide.with(context).load(url).into(imageView);
        }else {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(placeholder)
                    .error(placeholder)
                    .transform(new RoundedCornersTransform(App.getAppContext(), 8));

            Glide.with(context).asGif().load(url).apply(requestOptions).into(imageView);
        }
    }

    /**
     * Decodes the resource with the pl.droidsonroids GifDrawable outside Glide, using the
     * application context's resources. An IOException is only printed, and the view keeps whatever
     * it showed before.
     */
    public static void loadGif(Context context, int rawId, GifImageView imageView){
        try {
            GifDrawable gifDrawable = new GifDrawable(App.getAppContext().getResources(), rawId);
            imageView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * centerCrop fills the view and trims the overflow. dontAnimate drops Glide's transition, so
     * the image replaces the placeholder at once. No error drawable is set, so a failed load
     * leaves the placeholder showing.
     */
    public static void loadImageNoAnimation(Context context,String path,ImageView imageView, int placeholder){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(placeholder)
                .centerCrop()
                .dontAnimate();

        Glide.with(context).load(path).apply(requestOptions).into(imageView);
    }

    /**
     * Adds skipMemoryCache(true) and DiskCacheStrategy.NONE on top of the loadImageNoAnimation chain.
     */
    public static void loadImageDiskCache(Context context,String path,ImageView imageView, int placeholder){
        RequestOptions requestOptions = new RequestOptions();
        // With neither cache read nor written, each call fetches and decodes the path again.
        requestOptions.placeholder(placeholder)
                .centerCrop()
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(context).load(path).apply(requestOptions).into(imageView);
    }

    /**
     * Both caches are bypassed for the in-memory Bitmap, so every call runs the request afresh.
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.common_default_bg)
                .error(R.drawable.common_default_bg)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        Glide.with(context).load(bitmap).apply(requestOptions).into(imageView);
    }

    /**
     * Bitmap loads use DiskCacheStrategy.NONE and skipMemoryCache(true). The radius here is 5 dp, versus 8 dp in
     * loadBitmapCornered.
     */
    public static void loadBitmapRounded(Context context, Bitmap bitmap, ImageView imageView){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.common_default_bg)
                .error(R.drawable.common_default_bg)
                .transform(new RoundedCornersTransform(App.getAppContext(), 5))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        Glide.with(context).load(bitmap).apply(requestOptions).into(imageView);
    }

    public static void loadBitmapCornered(Context context, Bitmap bitmap, ImageView imageView){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.common_default_bg)
                .error(R.drawable.common_default_bg)
                .transform(new RoundedCornersTransform(App.getAppContext(), 8))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        Glide.with(context).load(bitmap).apply(requestOptions).into(imageView);
    }

    /**
     * Unlike the other Bitmap loads, this one keeps DiskCacheStrategy.RESOURCE and leaves the
     * memory cache on, adding centerCrop and dontAnimate.
     */
    public static void loadBitmapWithPlaceholder(Context context, Bitmap bitmap, ImageView imageView,int placeholder){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(placeholder)
                .error(placeholder)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context).load(bitmap).apply(requestOptions).into(imageView);
    }

    /**
     * Glide here only decodes and center-crops the bitmap. The result becomes the large icon of
     * the call notifications held in static fields of CallShowService, and no view is involved.
     */
    public static void updateCallNotification(Context context, Bitmap bitmap, final PhoneCallService.CallType callType, int placeholder){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(placeholder)
                .error(placeholder)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context).load(bitmap).apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override public void onResourceReady(@NonNull Drawable resource,
                @Nullable Transition<? super Drawable> transition) {
                // The cast relies on Glide delivering a BitmapDrawable for a Bitmap source.
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                // Nothing is posted until CallShowService has set up both the call builder and the
                // notification manager.
                if (CallShowService.callNotificationBuilder != null && CallShowService.notificationManager != null) {
                    // The call builder always gets the icon, so a later repost of it, such as the
                    // one in CallFloatBallManager, carries the image.
                    CallShowService.callNotificationBuilder.setLargeIcon(bitmap);
                    // For an incoming call that has an action notification, that one is reposted
                    // with the new icon. Otherwise the plain call notification is posted. Both use
                    // id 10001, so whichever is posted replaces the one shown.
                    if (CallShowService.actionNotificationBuilder != null && callType == PhoneCallService.CallType.CALL_IN){
                        CallShowService.actionNotificationBuilder.setLargeIcon(bitmap);
                        // Cancelling first makes the system drop the old notification and post a
                        // new one, rather than update it in place.
                        CallShowService.notificationManager.cancel(10001);
                        CallShowService.notificationManager.notify(10001,CallShowService.actionNotificationBuilder.build());
                    }else {
                        CallShowService.notificationManager.notify(10001,CallShowService.callNotificationBuilder.build());
                    }

                }
            }
        });
    }


    /**
     * Applies the b_2 transformation with arguments 20 and 3 to a path or URL. Placeholder, error
     * and disk caching are kept as in loadImage.
     */
    public static void loadBlurredImage(Context context, String path, ImageView imageView){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.common_default_bg)
                .error(R.drawable.common_default_bg)
                .transform(new b_2(20, 3))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context).load(path).apply(requestOptions).into(imageView);
    }

    public static void loadDrawableBlurred(Context context, int rawId, ImageView imageView){
        // Resolves the id to a Drawable through the given context's resources and hands it to the
        // Drawable overload.
        loadDrawableBlurred(context, context.getResources().getDrawable(rawId), imageView);
    }

    public static void loadDrawableBlurred(Context context, Drawable drawable, ImageView imageView){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.common_default_bg)
                .error(R.drawable.common_default_bg)
                .transform(new b_2(20, 3))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context).load(drawable).apply(requestOptions).into(imageView);
    }

    /**
     * Bitmap counterpart of loadBlurredImage: the same b_2 arguments, but both caches are skipped.
     */
    public static void loadBitmapBlurred(Context context, Bitmap bitmap, ImageView imageView){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.common_default_bg)
                .error(R.drawable.common_default_bg)
                .transform(new b_2(20, 3))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        Glide.with(context).load(bitmap).apply(requestOptions).into(imageView);
    }

}
