/*
 * Binds FragmentMeBean rows to menu items with an icon, a title, a count in the FontUtils
 * typeface, a red badge and a right-hand arrow. bindItem shows the badge only on the item with id
 * 1, and only while AppSettings.isUploadVideoReadStatus is true. On the item titled "权限修复",
 * bindItem replaces the arrow with a warning icon when the bean's state is false.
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

public class MeArrowAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (FragmentMeBean) item);
    }

    public MeArrowAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder holder, final FragmentMeBean bean) {
        ImageView icon = (ImageView) holder.b(R.id.rv_item_icon);
        TextView title = (TextView) holder.b(R.id.rv_item_title);
        TextView count = (TextView) holder.b(R.id.rv_item_count);
        View redPoint = holder.b(R.id.red_point);
        ImageView rightArrow = (ImageView) holder.b(R.id.mIv_right);

        icon.setImageResource(bean.getImgResId());
        title.setText(bean.getTitle());
        count.setText(bean.getCount());
        // The typeface is fetched from FontUtils on every bind.
        count.setTypeface(FontUtils.getTypeface(App.getAppContext()));

        // Every other id hides the badge explicitly, so a recycled row never keeps it.
        if (bean.getId() == 1) {
            if (AppSettings.isUploadVideoReadStatus()) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        } else {
            redPoint.setVisibility(View.GONE);
        }

        // 权限修复
        if ("权限修复".equals(bean.getTitle())) {
            // A true state shows the normal arrow and a false state shows ic_warning.
            rightArrow.setImageResource(bean.isState() ? R.drawable.rv_item_arrow : R.drawable.ic_warning);
        } else {
            // Reset for every other title, so a recycled row that showed the warning goes back to
            // the arrow.
            rightArrow.setImageResource(R.drawable.rv_item_arrow);
        }
    }
}
