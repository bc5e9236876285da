/*
 * Three overloads look up a view by id in a View, Dialog or Activity, with T taken from the
 * caller's assignment; a wrong type fails with ClassCastException where it is used.
 */
package com.bralazo.beautyshow.utils;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.IdRes;
import android.view.View;

public class ViewUtils {

    public static <T extends View> T findView(View contentView, @IdRes int id) {
        return contentView.findViewById(id);
    }

    public static <T extends View> T findView(Dialog contentDialog, @IdRes int id) {
        return contentDialog.findViewById(id);
    }

    public static <T extends View> T findView(Activity contentActivity, @IdRes int id) {
        return contentActivity.findViewById(id);
    }
}
