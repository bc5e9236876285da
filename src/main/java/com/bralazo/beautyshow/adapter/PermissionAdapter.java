/*
 * Lists permission items, each with an icon, a title, a description and an action button. The
 * button's look is chosen once for the whole list by the permissionType passed to the constructor.
 * Titles come from KindType for the default-call type and from PermissionType for every other
 * type. Taps on either the button or the check text report the item's type to the listener.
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
import com.velvivia.accessibility.KindType;
import com.velvivia.accessibility.PermissionType;

import java.util.List;

public class PermissionAdapter extends BaseQuickAdapter<AutoPermissionBean, BaseViewHolder> {
    /**
     * Only 10 and 11 restyle the button; any other value leaves the layout's own background, text
     * and color.
     */
    private int permissionType;
    private OnTypeClickListener listener;

    public interface OnTypeClickListener {
        void onTypeClick(int type);
    }

    @Override
    protected void convert(BaseViewHolder helper, AutoPermissionBean item) {
        bindPermission(helper, item);
    }

    public PermissionAdapter(int permissionType, @Nullable List<AutoPermissionBean> data, OnTypeClickListener listener) {
        super(R.layout.rv_item_permission, data);
        this.listener = listener;
        this.permissionType = permissionType;
    }

    protected void bindPermission(BaseViewHolder helper, final AutoPermissionBean bean) {
        ImageView icon = helper.getView(R.id.rv_item_icon);
        TextView title = helper.getView(R.id.rv_item_title);
        TextView content = helper.getView(R.id.rv_item_content);
        TextView checkTxt = helper.getView(R.id.check_txt);
        Button button = helper.getView(R.id.rv_item_button);

        // Value 10 gives the closed background with white text and 11 the opened background with
        // color_AEAFB2 text. The same style applies to every row.
        if (permissionType == 10) {
            button.setBackgroundResource(R.drawable.bg_pm_closed);
            button.setText("开启");
            button.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (permissionType == 11) {
            button.setBackgroundResource(R.drawable.bg_pm_opened);
            button.setText("已开启");
            button.setTextColor(ContextCompat.getColor(mContext, R.color.color_AEAFB2));
        }

        icon.setImageResource(bean.getIconRes());
        // The default-call kind is matched first by its KindType value; all other types go through
        // PermissionType.valueOf.
        if (KindType.TYPE_DEFAULT_CALL.getValue() == bean.getType()) {
            title.setText(KindType.TYPE_DEFAULT_CALL.getName());
        } else {
            title.setText(PermissionType.valueOf(bean.getType()).getName());
        }
        content.setText(bean.getDesc());

        // The button and the check text report the same type, so either view triggers the same
        // handling. Nothing happens when the listener is null.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onTypeClick(bean.getType());
                }
            }
        });

        checkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onTypeClick(bean.getType());
                }
            }
        });
    }
}
