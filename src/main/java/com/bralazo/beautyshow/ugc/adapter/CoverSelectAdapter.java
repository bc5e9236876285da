/*
 * Shows a row of cover bitmaps where only one item is highlighted at a time, tracked by position
 * in a sparse boolean map. The first bind marks position 0 as chosen, and each later bind reads
 * the map to pick the highlighted or plain look. Tapping an item first tells the registered
 * listener, then moves the highlight by clearing the map and marking the tapped position.
 */
package com.bralazo.beautyshow.ugc.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择封面适配器
 */
public class CoverSelectAdapter extends BaseQuickAdapter {
    private List<Bitmap> covers = new ArrayList<>();
    private SparseArray cache = new SparseArray();
    private boolean initialized = false;
    private int selectedPosition = -1;

    /**
     * Position-to-selected map. Positions that were never stored read as false, so only stored
     * positions count as chosen.
     */
    private SparseBooleanArray selectedMap = new SparseBooleanArray();
    private boolean enabled = false;

    private int mode;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Each data item must be a Bitmap, or this cast throws.
        bindCover(helper, (Bitmap) item);
    }

    public CoverSelectAdapter(@Nullable List<Bitmap> data, int i) {
        super(R.layout.item_selected_cover, data);
        covers.addAll(data);
        mode = i;
    }

    /**
     * 设置是否选择
     */
    private void setSelected(int position, boolean value) {
        selectedMap.put(position, value);
    }

    /**
     * 是否选择
     */
    private boolean isSelected(int position) {
        return selectedMap.get(position);
    }

    /**
     * Only refreshes the list when something was marked, so calling it with nothing selected costs
     * no redraw.
     */
    public void clearSelection() {
        if (selectedMap != null && selectedMap.size() > 0){
            selectedMap.clear();
            notifyDataSetChanged();
        }

    }

    protected void bindCover(final BaseViewHolder helper, Bitmap item) {
        final ImageView thumb = helper.getView(R.id.thumb);
        final RelativeLayout coverLayout = helper.getView(R.id.rl_cover);
        RelativeLayout containerLayout = helper.getView(R.id.rl_container);
        ImageLoader2.loadBitmapRounded(mContext ,item, thumb);
        // Runs once for the adapter's life, so position 0 starts chosen. A later clearSelection
        // does not bring it back.
        if (!initialized){
            setSelected(0, true);
            initialized = true;
        }
        // An item counts as chosen only if its position is stored as true. The look is set in both
        // branches because views are recycled and may still show another item's state.
        if (!isSelected(helper.getLayoutPosition())){
            setSelected(helper.getLayoutPosition(), false);
            thumb.setSelected(false);
            thumb.setBackground(ContextCompat.getDrawable(mContext ,R.drawable.bg_cover));
            coverLayout.setVisibility(View.GONE);
        }
        else{
            setSelected(helper.getLayoutPosition(), true);
            thumb.setSelected(true);
            coverLayout.setVisibility(View.VISIBLE);
            coverLayout.bringToFront();
            thumb.setBackground(ContextCompat.getDrawable(mContext ,R.drawable.bg_cover_seleted));
        }

        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears every tap, including one on the item that is already chosen.
                if (listener != null)
                    listener.onCoverClick(v, helper.getLayoutPosition());
                // Tapping the chosen item changes nothing. Otherwise the map is cleared and
                // refreshed before this position is marked, so the redraw leaves only the tapped
                // item highlighted.
                if (!isSelected(helper.getLayoutPosition())) {
                    clearSelection();
                    setSelected(helper.getLayoutPosition(), true);
                    thumb.setSelected(true);
                    coverLayout.setVisibility(View.VISIBLE);
                    coverLayout.bringToFront();
                    thumb.setBackground(ContextCompat.getDrawable(mContext ,R.drawable.bg_cover_seleted));
                }

            }
        });


    }

    OnCoverClickListener listener;

    public void setOnCoverClickListener(OnCoverClickListener listener) {
        this.listener = listener;
    }

    public interface OnCoverClickListener {
        void onCoverClick(View view, int pos);
    }
}
