/*
 * Shows FragmentMeBean rows with a check mark. One chosen position can override each bean's own
 * state, and all checks can be dimmed as disabled. setSelectedPosition records the position,
 * resets selectedStates to hold just that position and rebinds. bindItem then ticks the chosen row
 * and shows each bean's isState for the other rows.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.FragmentMeBean;

import java.util.List;

public class SelectableAdapter extends BaseQuickAdapter {

    /**
     * -1 means no position has been chosen, so every row shows its bean state.
     */
    private int selectedPosition = -1;  // 选中的位置
    private boolean enabled = true;
    private SparseBooleanArray selectedStates = new SparseBooleanArray();

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (FragmentMeBean) item);
    }


    public SelectableAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder holder, FragmentMeBean bean) {
        ImageView check = (ImageView) holder.b(R.id.rv_item_check);
        holder.a(R.id.rv_item_title, bean.getTitle());
        holder.a(R.id.rv_item_check);

        // 对比position判断选中状态
        if (-1 != selectedPosition && holder.getAdapterPosition() == selectedPosition) {
            check.setSelected(true);
        } else {
            check.setSelected(bean.isState());
        }

        // 设置可用状态
        if (!enabled) {
            // A disabled check is drawn at half opacity; this method only changes its appearance.
            check.setAlpha(0.5f);
        } else {
            check.setAlpha(1.0f);
        }
    }

    /**
     * Clears earlier entries so getSelectedStates holds exactly one true key; this does not
     * rebind.
     */
    public void selectOnly(int position) {
        selectedStates.clear();
        selectedStates.put(position, true);
    }

    /**
     * Returns the field itself, so changes made by the caller affect this adapter's state.
     */
    public SparseBooleanArray getSelectedStates() {
        return selectedStates;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        selectOnly(selectedPosition);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so all checks switch between 1.0 and 0.5 alpha together.
     */
    public void setCheckEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

}
