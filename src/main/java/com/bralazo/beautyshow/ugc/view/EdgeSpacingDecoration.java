/*
 * Adds horizontal padding, in pixels, before the first RecyclerView item. It adds padding after
 * the last item only when more than eight items were given, and every other item gets zero
 * offsets.
 */
package com.bralazo.beautyshow.ugc.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 第一个条目和最后一个条目的间距处理。
 */
public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    private int edgeSpacing; //间距，单位：px
    private int itemCount;  //条目总数

    public EdgeSpacingDecoration(int edgeSpacing, int itemCount) {
        this.edgeSpacing = edgeSpacing;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == 0) {
            outRect.left = edgeSpacing;
            outRect.right = 0;
        } else if (itemPosition == itemCount - 1 && itemCount > 8) {
            outRect.left = 0;
            outRect.right = edgeSpacing;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
    }
}
