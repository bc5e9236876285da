package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The app's linear list for the search results.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
