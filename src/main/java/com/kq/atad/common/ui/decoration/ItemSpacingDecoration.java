/*
 * Gives every item of the RecyclerView the same right-hand offset in pixels, set once in the
 * constructor, and leaves the other sides of outRect unchanged.
 */
package com.kq.atad.common.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item右侧间距配置
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = spacing;
    }
}
