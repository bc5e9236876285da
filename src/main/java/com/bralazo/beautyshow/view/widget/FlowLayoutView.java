/*
 * Lays out text tags left to right, wrapping to a new row when the next tag would pass the
 * available width. onMeasure measures every child and groups them into FlowRow objects, and
 * onLayout places those rows top to bottom. Only the first two rows are measured and placed unless
 * setLoadMore(true) is set. addTags creates the tag TextViews from the current style fields, so
 * the setters must run before addTags to affect the new tags.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.Attrs;
import com.bralazo.beautyshow.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutView extends LinearLayout {
    private FlowRow currentRow;
    /**
     * rowWidth is the running width of the row being filled, including the spacing after each
     * placed child.
     */
    private int verticalSpacing, horizontalSpacing, rowWidth = 0;
    private List<FlowRow> rows = new ArrayList<>();
    private int textSize = spToPx(14);
    private int textColor = Color.parseColor("#99FFFFFF");
    private int textBackgroundRes = R.drawable.bg_flow_layout_shape;
    private int textPaddingH = dpToPx(8);
    private int textPaddingV = dpToPx(8);

    /**
     * Row cap while load-more is off; onMeasure and onLayout recompute it from the row count.
     */
    private int maxRows = 2;
    private boolean loadMore = false;

    public FlowLayoutView(Context context) {
        this(context, null);
    }

    public FlowLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        horizontalSpacing = dpToPx(8);
        verticalSpacing = dpToPx(16);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, Attrs.Styleable.FlowLayoutView, defStyle, 0);
        int nums = typedArray.getIndexCount();
        // Only attributes set in XML appear in the index list, so absent ones keep the field
        // defaults; each is matched by its position in the styleable array.
        for (int i = 0; i < nums; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 1) {
                horizontalSpacing = typedArray.getDimensionPixelSize(attr, dpToPx(8));
            } else if (attr == 6) {
                verticalSpacing = typedArray.getDimensionPixelSize(attr, dpToPx(16));
            } else if (attr == 3) {
                textSize = typedArray.getDimensionPixelSize(attr, spToPx(14));
            } else if (attr == 2) {
                textColor = typedArray.getColor(attr, Color.BLACK);
            } else if (attr == 0) {
                textBackgroundRes = typedArray.getResourceId(attr, R.drawable.bg_flow_layout_shape);
            } else if (attr == 4) {
                textPaddingH = typedArray.getDimensionPixelSize(attr, dpToPx(7));
            } else if (attr == 5) {
                textPaddingV = typedArray.getDimensionPixelSize(attr, dpToPx(4));
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 容器可用宽度和高度
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();
        // 容器模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Rows are rebuilt from scratch on every measure pass, so layout always reflects the
        // current children.
        reset();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An EXACTLY parent width or height becomes AT_MOST for children, so wrap-content tags
            // size to their text but never exceed the container.
            child.measure(
                    MeasureSpec.makeMeasureSpec(widthSize, widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode),
                    MeasureSpec.makeMeasureSpec(heightSize, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode)
            );
            if (currentRow == null) {
                currentRow = new FlowRow();
            }
            // A child joins the current row when the running width still fits. With a width of
            // 300, spacing 10 and tags 100, 120 and 90, the first two fit (110, then 240) and the
            // third starts a new row whose running width becomes 100.
            rowWidth += child.getMeasuredWidth();
            if (rowWidth <= widthSize) {
                currentRow.add(child);
                rowWidth += horizontalSpacing;
            } else {
                startNewRow();
                currentRow.add(child);
                rowWidth += child.getMeasuredWidth();
                rowWidth += horizontalSpacing;
            }
        }

        // Adds the final, still-open row; with no children this is an empty row of height 0.
        if (currentRow != null && !rows.contains(currentRow)) {
            rows.add(currentRow);
        }
        // Caps the visible rows at 2 when there are more, otherwise uses the actual count: 5 rows
        // give 2 and 1 row gives 1.
        maxRows = rows.size() > maxRows ? 2 : rows.size();
        int row = isLoadMore() ? rows.size() : maxRows;
        int height = 0;
        for (int i = 0; i < row; i++) {
            height += rows.get(i).getRowHeight();
        }
        // Spacing sits only between rows, so for 2 rows of 40 px each with spacing 16 the content
        // height is 96 plus vertical padding.
        height += verticalSpacing * (row - 1) + getPaddingBottom() + getPaddingTop();

        // The width takes the full spec size, and resolveSize reconciles the computed height with
        // the parent's limits.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }


    private void reset() {
        rows.clear();
        currentRow = new FlowRow();
        rowWidth = 0;
    }

    /**
     * Closes the current row into the list and starts an empty one at zero width.
     */
    private void startNewRow() {
        if (currentRow != null) {
            rows.add(currentRow);
        }
        currentRow = new FlowRow();
        rowWidth = 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // LinearLayout first places the children itself, then the rows below reposition the
        // visible ones; rows past the visible count are not moved here.
        super.onLayout(changed, l, t, r, b);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        // The same row cap as onMeasure, so layout places exactly the rows that were measured into
        // the height.
        maxRows = rows.size() > maxRows ? 2 : rows.size();
        int rows2 = isLoadMore() ? rows.size() : maxRows;
        for (int i = 0; i < rows2; i++) {
            FlowRow row = rows.get(i);
            row.layoutViews(left, top);
            top += row.getRowHeight() + verticalSpacing;

        }
    }

    /**
     * Appends one clickable TextView per string using the style fields as they are now; existing
     * tags are kept.
     */
    public void addTags(List<String> tags, final OnTagClickListener listener) {
        for (int i = 0; i < tags.size(); i++) {
            final TextView tagView = new TextView(getContext());
            tagView.setText(tags.get(i));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tagView.setTextColor(textColor);
            tagView.setGravity(Gravity.CENTER);
            tagView.setTypeface(Typeface.DEFAULT_BOLD);
            tagView.setPadding(textPaddingH, textPaddingV, textPaddingH, textPaddingV);
            // The first three tags of each call get the hot icon on their left.
            if (i < 3) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_hot);
                // Bounds are set by hand because setCompoundDrawables, unlike the intrinsic-bounds
                // variant, draws nothing without them; the top edge is shifted down 4 px.
                drawable.setBounds(0, 4, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tagView.setCompoundDrawables(drawable, null, null, null);
                tagView.setCompoundDrawablePadding(2);
            }
            tagView.setClickable(true);
            tagView.setBackgroundResource(textBackgroundRes);
            addView(tagView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (listener != null) {
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The text is read when the tag is clicked, so the listener receives what
                        // the tag currently shows.
                        String s = tagView.getText().toString();
                        listener.onTagClick(s);
                    }
                });
            }
        }

    }

    public boolean isLoadMore() {
        return loadMore;
    }
    /**
     * Requests a new layout so the row count switches between the cap and all rows.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        requestLayout();
    }

    /**
     * Takes dp and stores pixels; no layout is requested, so the change shows on the next measure.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = dpToPx(horizontalSpacing);
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = dpToPx(verticalSpacing);
    }

    public void setTextSize(int textSize) {
        this.textSize = spToPx(textSize);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Overrides the view's own method: it sets the background for tags created later by addTags,
     * not this container's background.
     */
    @Override
    public void setBackgroundResource(int textBackgroundRes) {
        this.textBackgroundRes = textBackgroundRes;
    }

    public void setTextPaddingH(int textPaddingH) {
        this.textPaddingH = dpToPx(textPaddingH);
    }

    public void setTextPaddingV(int textPaddingV) {
        this.textPaddingV = dpToPx(textPaddingV);
    }

    /**
     * One line of tags, keeping its children in insertion order.
     */
    class FlowRow {
        private List<View> rowViews = new ArrayList<>();
        int rowHeight;

        public void add(View child) {
            rowViews.add(child);
            // The row height is the tallest child measured so far.
            if (rowHeight < child.getMeasuredHeight()) {
                rowHeight = child.getMeasuredHeight();
            }
        }

        /**
         * Places children left to right from the given origin, each followed by horizontalSpacing,
         * with tops aligned at the row top.
         */
        public void layoutViews(int left, int top) {
            int usableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

            for (int i = 0; i < rowViews.size(); i++) {
                View view = rowViews.get(i);
                int right = left + view.getMeasuredWidth();
                int bottom = top + view.getMeasuredHeight();
                view.layout(left, top, right, bottom);
                left += view.getMeasuredWidth() + horizontalSpacing;
            }
        }

        public int getRowHeight() {
            return rowHeight;
        }
    }

    public interface OnTagClickListener {
        void onTagClick(String text);
    }

    /**
     * dp单位转换 dp to px
     * @param dp dp
     * @return pixel
     */
    private int dpToPx(float dp){
        // The cast truncates: 8 dp at density 2.75 is 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * sp单位转换 sp to px
     * @param sp sp
     * @return pixel
     */
    private int spToPx(float sp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
