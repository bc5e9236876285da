/*
 * Lists FragmentMeBean titles as single-choice options and highlights the row at selectedPosition
 * when mode isn't 1. In mode 1 the indicator image is hidden and no row is highlighted.
 * setSelectedPosition stores the index and rebinds every row, so only that row shows as selected.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.FragmentMeBean;

import java.util.List;

public class InterceptionSelectAdapter extends BaseQuickAdapter {

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    private int mode;

    public InterceptionSelectAdapter(@Nullable List<FragmentMeBean> data, int type) {
        super(R.layout.rv_item_interception_select, data);
        this.mode = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (FragmentMeBean) item);
    }

    protected void bindItem(BaseViewHolder holder, final FragmentMeBean bean) {
        TextView content = (TextView) holder.b(R.id.tv_content);
        ImageView iv = (ImageView) holder.b(R.id.iv);

        content.setText(bean.getTitle());

        // Mode 1 clears the title's selected state on every bind, so recycled rows never stay
        // highlighted.
        if (mode == 1) {
            iv.setVisibility(View.GONE);
            content.setSelected(false);
        } else {
            iv.setVisibility(View.VISIBLE);
            // Compared against the holder's adapter position; both the title and the indicator
            // take the same selected state.
            if (selectedPosition == holder.getAdapterPosition()) {
                content.setSelected(true);
                iv.setSelected(true);
            } else {
                content.setSelected(false);
                iv.setSelected(false);
            }
        }
        holder.a(R.id.ll_container);

    }

    /**
     * A full rebind is needed because both the old row and the new row must change.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

}
