/*
 * Binds FragmentMeBean rows into a list where each row's button toggles a checked flag and reports
 * the change to the OnCheckChangeListener given at construction. The flag is kept by layout
 * position in a SparseBooleanArray rather than on the bean. convert casts each item and hands it
 * to bindItem, which reads the flag to set the button's selected state and wires the click toggle.
 * Rows titled "添加通话" or "保持" ignore clicks and get a dimmed title colour.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.FragmentMeBean;

import java.util.ArrayList;
import java.util.List;

public class CheckableAdapter extends BaseQuickAdapter {

    /**
     * Keyed by layout position; a position that was never set reads as false.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    List<FragmentMeBean> items = new ArrayList<>();

    private OnCheckChangeListener listener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (FragmentMeBean) item);
    }

    public CheckableAdapter(int layoutResId, @Nullable List<FragmentMeBean> data, OnCheckChangeListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    /**
     * Stores the flag and triggers a full rebind so every visible button reflects it; the click
     * handler goes through this method as well.
     */
    public void setChecked(int position, boolean value) {
        checkedStates.put(position, value);
        notifyDataSetChanged();
    }

    public boolean isChecked(int position) {
        return checkedStates.get(position);
    }

    protected void bindItem(final BaseViewHolder holder, final FragmentMeBean bean) {
        final Button btnCheck = (Button) holder.b(R.id.rv_item_button);

        // 选中状态
        if (isChecked(holder.getLayoutPosition())) {
            btnCheck.setSelected(true);
        } else {
            btnCheck.setSelected(false);
        }

        TextView title = (TextView) holder.b(R.id.rv_item_title);
        title.setText(bean.getTitle());
        btnCheck.setBackgroundResource(bean.getImgResId());
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two titles are fixed entries: a click on them changes no state and fires
                // no callback.
                if ("添加通话".equals(bean.getTitle()) || "保持".equals(bean.getTitle())) {
                    return;
                }
                if (isChecked(holder.getLayoutPosition())) {
                    setChecked(holder.getLayoutPosition(), false);
                    btnCheck.setSelected(false);
                } else {
                    setChecked(holder.getLayoutPosition(), true);
                    btnCheck.setSelected(true);
                }

                // The listener gets the title and the new state, read back from the button after
                // the toggle, so unchecked becomes true and checked becomes false.
                if (listener != null) {
                    listener.onCheckChanged(bean.getTitle(), btnCheck.isSelected());
                }
            }
        });

        // Only these two titles receive the color_66FFFFFF text colour; no other branch here sets
        // a colour.
        if ("添加通话".equals(bean.getTitle()) || "保持".equals(bean.getTitle())) {
            title.setTextColor(App.getAppContext().getResources().getColor(R.color.color_66FFFFFF));
        }
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(String title, boolean checked);
    }
}
