/*
 * Shows a toast whose background is tinted and whose message text is recolored, each only when its
 * color argument is non-zero. Passing 0 keeps the platform default, so fully transparent black
 * can't be chosen.
 */
package com.kq.atad.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
    public static void show(
            @NonNull Context context,
            String message,
            boolean isLong,
            @ColorInt int bgColor,
            @ColorInt int textColor) {
        Toast toast = Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        View toastView = toast.getView();
        TextView toastTextView = (TextView) toastView.findViewById(android.R.id.message);

        if (0 != bgColor) {
            Drawable drawable = toastView.getBackground();
            drawable = tint(drawable, ColorStateList.valueOf(bgColor));
            if (null != drawable) {
                toastView.setBackgroundDrawable(drawable);
            }
        }

        if (0 != textColor) {
            toastTextView.setTextColor(textColor);
        }

        toast.setView(toastView);
        // setText looks up the message view inside the toast's current view, so it runs after
        // setView.
        toast.setText(message);
        toast.show();
    }

    public static Drawable tint(Drawable drawable, ColorStateList colorStateList) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        if (wrappedDrawable != null) {
            // mutate() gives the wrapped drawable its own state, so the tint doesn't spread to
            // other users of the same background drawable.
            wrappedDrawable = wrappedDrawable.mutate();
            DrawableCompat.setTintList(wrappedDrawable, colorStateList);
        }
        return wrappedDrawable;
    }
}
