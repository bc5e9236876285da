/*
 * Shows entries from FragmentMeBean, each with an icon, a title and a status text whose label and
 * color are the same for every row. Taps on that status text are forwarded to the listener with
 * the row's title and id. When the listener is null, taps do nothing.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.FragmentMeBean;

import java.util.List;

public class FragmentMeAdapter2 extends BaseQuickAdapter<FragmentMeBean, BaseViewHolder> {
    private OnTitleClickListener listener;

    /**
     * Receives the tapped row's title as typeName and its id as type.
     */
    public interface OnTitleClickListener {
        void onTitleClick(String typeName, int type);
    }

    @Override
    protected void convert(BaseViewHolder helper, FragmentMeBean item) {
        bindFragmentMe(helper, item);
    }

    public FragmentMeAdapter2(int layoutId, @Nullable List<FragmentMeBean> data, OnTitleClickListener listener) {
        super(layoutId, data);
        this.listener = listener;
    }

    protected void bindFragmentMe(BaseViewHolder helper, final FragmentMeBean bean) {
        ImageView icon = helper.getView(R.id.rv_item_icon);
        TextView title = helper.getView(R.id.rv_item_title);
        TextView checkTxt = helper.getView(R.id.check_txt);

        icon.setImageResource(bean.getImgResId());
        title.setText(bean.getTitle());
        // The label and color do not depend on the bean, so every row shows the same status text.
        checkTxt.setText("已开启");
        checkTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_161823));
        // A fresh listener is set on each bind, so a recycled view reports the bean it currently
        // shows.
        checkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onTitleClick(bean.getTitle(), bean.getId());
                }
            }
        });
    }
}
