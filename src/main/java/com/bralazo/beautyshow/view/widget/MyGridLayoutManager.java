package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The app's grid for its video and picture lists.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
