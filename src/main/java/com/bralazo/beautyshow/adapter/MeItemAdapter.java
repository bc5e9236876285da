/*
 * Binds FragmentMeBean rows to menu items with an icon, a title, a count in the FontUtils typeface
 * and a red badge. convert hands each item to bindItem. The badge appears only on the item with id
 * 1, and only while AppSettings.isUploadVideoReadStatus is true. It is hidden on every other item,
 * so recycled rows don't carry it over.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.FontUtils;

import java.util.List;

public class MeItemAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (FragmentMeBean) item);
    }

    public MeItemAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder holder, final FragmentMeBean bean) {
        ImageView icon = (ImageView) holder.b(R.id.rv_item_icon);
        TextView title = (TextView) holder.b(R.id.rv_item_title);
        TextView count = (TextView) holder.b(R.id.rv_item_count);
        View redPoint = holder.b(R.id.red_point);

        icon.setImageResource(bean.getImgResId());
        title.setText(bean.getTitle());
        count.setText(bean.getCount());
        count.setTypeface(FontUtils.getTypeface(App.getAppContext()));

        // The flag is read at bind time, so a change shows only after the list rebinds.
        if (bean.getId() == 1) {
            if (AppSettings.isUploadVideoReadStatus()) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        } else {
            redPoint.setVisibility(View.GONE);
        }
    }
}
