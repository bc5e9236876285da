/*
 * Lists permission groups from PermissionTypeBean. Each row shows the icon of the group's first
 * item and a title looked up in KindType by the group's type. The constructor's permissionType
 * decides, for all rows, whether an action button or a fixed status text is shown. Taps on either
 * view report the group's type to the listener.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.AutoPermissionBean;
import com.bralazo.beautyshow.bean.PermissionTypeBean;
import com.velvivia.accessibility.KindType;

import java.util.List;

public class PermissionTypeAdapter2 extends BaseQuickAdapter<PermissionTypeBean, BaseViewHolder> {
    /**
     * Only 10 (button shown, text hidden) and 11 (text shown with a fixed label and color, button
     * hidden) change visibility. Other values keep the layout's defaults.
     */
    private int permissionType;
    private OnPermissionTypeClickListener listener;

    public interface OnPermissionTypeClickListener {
        void onTypeClick(int type);
    }

    @Override
    protected void convert(BaseViewHolder helper, PermissionTypeBean item) {
        bindPermissionType(helper, item);
    }

    public PermissionTypeAdapter2(int permissionType, @Nullable List<PermissionTypeBean> data, OnPermissionTypeClickListener listener) {
        super(R.layout.rv_item_permission, data);
        this.listener = listener;
        this.permissionType = permissionType;
    }

    protected void bindPermissionType(BaseViewHolder helper, final PermissionTypeBean bean) {
        ImageView icon = helper.getView(R.id.rv_item_icon);
        TextView title = helper.getView(R.id.rv_item_title);
        TextView checkTxt = helper.getView(R.id.check_txt);
        Button button = helper.getView(R.id.rv_item_button);

        if (permissionType == 10) {
            button.setVisibility(View.VISIBLE);
            checkTxt.setVisibility(View.GONE);
        } else if (permissionType == 11) {
            button.setVisibility(View.GONE);
            checkTxt.setVisibility(View.VISIBLE);
            checkTxt.setText("已开启");
            checkTxt.setTextColor(ContextCompat.getColor(mContext, R.color.alpha_white));
        }

        // The group's list must hold at least one item, since the icon is taken from index 0.
        icon.setImageResource(bean.getList().get(0).getIconRes());
        title.setText(KindType.valueOf(bean.getPermissionType()).getName());

        // Both listeners are attached whichever view is visible. A view set to GONE receives no
        // taps, so only the visible one reports.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onTypeClick(bean.getPermissionType());
                }
            }
        });

        checkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onTypeClick(bean.getPermissionType());
                }
            }
        });
    }
}
