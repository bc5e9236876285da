/*
 * Shows permission items as a plain list of icon, name and description, with no click handling of
 * its own.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.AutoPermissionBean;

import java.util.List;

public class PermissionOpenTipAdapter extends BaseQuickAdapter<AutoPermissionBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, AutoPermissionBean item) {
        bindOpenTip(helper, item);
    }

    public PermissionOpenTipAdapter(@Nullable List data) {
        super(R.layout.layout_permission_open_tipe_item, data);
    }

    protected void bindOpenTip(BaseViewHolder helper, AutoPermissionBean bean) {
        ImageView icon = helper.getView(R.id.rv_item_icon);
        TextView title = helper.getView(R.id.rv_item_title);
        TextView content = helper.getView(R.id.rv_item_content);

        // The icon is set as the view's background rather than its image, so it is stretched to
        // the view's bounds instead of following the scale type. The title comes from getName, not
        // from a lookup by type.
        icon.setBackgroundResource(bean.getIconRes());
        title.setText(bean.getName());
        content.setText(bean.getDesc());
    }
}
