/*
 * Shows FragmentMeBean items as image-only cells; a tap reports the bean's count text to the
 * listener given at construction. convert hands each item to bindIcon, which sets the image
 * resource and attaches the click handler to the whole item view.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.FragmentMeBean;

import java.util.List;

public class IconAdapter extends BaseQuickAdapter {
    private OnItemClickListener listener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindIcon(helper, (FragmentMeBean) item);
    }

    public interface OnItemClickListener {
        /**
         * Receives the bean's getCount value as keypadText.
         */
        void onItemClick(final String keypadText);
    }

    public IconAdapter(int layoutResId, @Nullable List<FragmentMeBean> data, OnItemClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    protected void bindIcon(BaseViewHolder holder, final FragmentMeBean bean) {
        ImageView icon = (ImageView) holder.b(R.id.rv_item_icon);
        icon.setImageResource(bean.getImgResId());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (listener != null)
                    listener.onItemClick(bean.getCount());
            }
        });
    }
}
