/*
 * Builds menu rows from FragmentMeBean items and picks each row's widgets from the bean's id. Ids
 * 0, 2 and 3 show the allrow_icon image with trailing text, id 1 shows a toggle with text above
 * the title that flips the DefaultUseLatelySim setting in AppSettings directly, and id 4 shows
 * only the allrow_icon image. The layout and the click listener come from the constructor, and
 * every row reports its bean id, not its list position.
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
import com.bralazo.beautyshow.cache.AppSettings;

import java.util.List;

public class MeMenuAdapter2 extends BaseQuickAdapter {
    private OnMeItemClickListener actionListener;
    private Activity activity;

    public MeMenuAdapter2(Activity activity, int layoutResId, @Nullable List<FragmentMeBean> data, MeMenuAdapter2.OnMeItemClickListener listener) {
        super(layoutResId, data);
        this.activity = activity;
        actionListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMenuItem(helper, (FragmentMeBean) item);
    }

    protected void bindMenuItem(BaseViewHolder holder, final FragmentMeBean menuBean) {
        ImageView iconView = holder.getView(R.id.rv_item_icon);
        TextView tvTitle = holder.getView(R.id.rv_item_title);
        View lineView = holder.getView(R.id.rv_item_line);
        ImageView allRowIcon = holder.getView(R.id.allrow_icon);
        TextView rightContent = holder.getView(R.id.right_content);
        TextView topContent = holder.getView(R.id.top_content);
        final ImageView switchBtn = holder.getView(R.id.switch_btn);
        // The divider and the leading icon are hidden before the switch for every id, so no row
        // shows them.
        lineView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        // Ids outside 0 to 4 match no case and keep the visibility a recycled view already had.
        switch (menuBean.getId()){
            case 0:
                switchBtn.setVisibility(View.GONE);
                allRowIcon.setVisibility(View.VISIBLE);
                rightContent.setVisibility(View.VISIBLE);
                topContent.setVisibility(View.GONE);
                rightContent.setText(menuBean.getCount());
                break;
            case 1:
                switchBtn.setVisibility(View.VISIBLE);
                allRowIcon.setVisibility(View.GONE);
                rightContent.setVisibility(View.GONE);
                topContent.setVisibility(View.VISIBLE);
                topContent.setText(menuBean.getCount());
                // The bound state comes from the bean, while each tap flips the stored AppSettings
                // value and then shows that stored result; e.g. stored false becomes true and the
                // image is selected.
                switchBtn.setSelected(menuBean.isState());
                switchBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppSettings.setDefaultUseLatelySim(!AppSettings.isDefaultUseLatelySim());
                        switchBtn.setSelected(AppSettings.isDefaultUseLatelySim());
                    }
                });
                break;
            case 2:
                switchBtn.setVisibility(View.GONE);
                allRowIcon.setVisibility(View.VISIBLE);
                rightContent.setVisibility(View.VISIBLE);
                topContent.setVisibility(View.GONE);
                rightContent.setText(menuBean.getCount());
                break;
            case 3:
                switchBtn.setVisibility(View.GONE);
                allRowIcon.setVisibility(View.VISIBLE);
                rightContent.setVisibility(View.VISIBLE);
                topContent.setVisibility(View.GONE);
                rightContent.setText(menuBean.getCount());
                break;
            case 4:
                switchBtn.setVisibility(View.GONE);
                allRowIcon.setVisibility(View.VISIBLE);
                rightContent.setVisibility(View.GONE);
                topContent.setVisibility(View.GONE);
                rightContent.setText(menuBean.getCount());
                break;
        }
        tvTitle.setText(menuBean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // The bean id is sent rather than the adapter position, so the listener gets
                    // the same value however the rows are ordered.
                    actionListener.onItemClick(menuBean.getId());
                }
            }
        });
    }

    /**
     * onItemClick receives a FragmentMeBean id rather than a list index, despite the parameter's
     * name.
     */
    public interface OnMeItemClickListener {
        void onItemClick(int position);
    }
}
