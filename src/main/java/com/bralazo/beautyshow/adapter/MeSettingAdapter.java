/*
 * Renders settings rows from FragmentMeBean. Each row's id decides whether it shows a toggle
 * switch or an arrow with two text fields. The divider and leading icon are hidden on every row.
 * Tapping the row forwards its id to the listener, while tapping the switch of id 1 posts a
 * StopEvent on the default EventBus. The switch state is read from isState at bind time; nothing
 * here writes it back, so a row only changes after its data is updated and rebound.
 */
package com.bralazo.beautyshow.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.event.StopEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MeSettingAdapter extends BaseQuickAdapter<FragmentMeBean, BaseViewHolder> {
    /**
     * May be null, in which case row taps are ignored.
     */
    private OnItemClickListener listener;
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, FragmentMeBean item) {
        bindSetting(helper, item);
    }

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    public MeSettingAdapter(Activity activity, int layoutId, @Nullable List<FragmentMeBean> data, OnItemClickListener listener) {
        super(layoutId, data);
        this.activity = activity;
        this.listener = listener;
    }

    protected void bindSetting(BaseViewHolder helper, final FragmentMeBean bean) {
        ImageView icon = helper.getView(R.id.rv_item_icon);
        TextView title = helper.getView(R.id.rv_item_title);
        View line = helper.getView(R.id.rv_item_line);
        ImageView allrow_icon = helper.getView(R.id.allrow_icon);
        TextView right_content = helper.getView(R.id.right_content);
        TextView top_content = helper.getView(R.id.top_content);
        ImageView switch_btn = helper.getView(R.id.switch_btn);

        line.setVisibility(View.GONE);
        icon.setVisibility(View.GONE);

        // Ids other than 0 and 1 hide the switch and show the arrow and texts.
        switch (bean.getId()) {
            case 0:
                // The switch appears selected when isState is true.
                switch_btn.setVisibility(View.VISIBLE);
                allrow_icon.setVisibility(View.GONE);
                right_content.setVisibility(View.GONE);
                top_content.setVisibility(View.GONE);
                switch_btn.setSelected(bean.isState());
                switch_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            // The switch handles its own click, so tapping it posts the StopEvent without also
            // triggering the row listener.
            case 1:
                switch_btn.setVisibility(View.VISIBLE);
                allrow_icon.setVisibility(View.GONE);
                right_content.setVisibility(View.GONE);
                top_content.setVisibility(View.GONE);
                switch_btn.setSelected(bean.isState());
                switch_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new StopEvent());
                    }
                });
                break;
            default:
                switch_btn.setVisibility(View.GONE);
                // Clearing the handler keeps a recycled view from carrying over a previous row's
                // switch behaviour.
                switch_btn.setOnClickListener(null);
                allrow_icon.setVisibility(View.VISIBLE);
                right_content.setVisibility(View.VISIBLE);
                top_content.setVisibility(View.VISIBLE);
                break;
        }

        title.setText(bean.getTitle());
        // Set on each bind so a recycled row reports the id of the bean it now shows. For example,
        // a row rebound from id 0 to id 3 calls onItemClick(3).
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(bean.getId());
                }
            }
        });

    }
}
