/*
 * Binds ChannelBean items into rows of one layout and marks one row as selected by giving its name
 * a different text color; setSelectPosition moves that mark and redraws the list.
 */
package com.bralazo.beautyshow.bean;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;

import java.util.List;

public class SedVagrationAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {
    private int selectPosition;

    public SedVagrationAdapter(@Nullable List<ChannelBean> data, int selectPosition) {
        super(R.layout.lauout_sed_vagration_view, data);
        this.selectPosition = selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Rebinding every row is what clears the color on the previously marked row; without it
        // only rows bound later would change.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        TextView textView = (TextView) helper.getView(R.id.channel_name);
        textView.setText(item.getChannelName());
        // Example: with selectPosition 2, row 2 gets color_161823 and rows 0, 1 and 3 get
        // color_40161823; a value such as -1 matches no row.
        if (selectPosition == helper.getPosition()) {
            textView.setTextColor(App.getAppContext().getResources().getColor(R.color.color_161823));
        } else {
            textView.setTextColor(App.getAppContext().getResources().getColor(R.color.color_40161823));
        }
    }
}
