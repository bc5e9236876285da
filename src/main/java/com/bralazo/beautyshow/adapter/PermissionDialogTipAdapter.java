/*
 * Shows a numbered list of tip strings, rendering each tip's HTML markup as styled text and
 * numbering rows from 1.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;

import java.util.List;

public class PermissionDialogTipAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindTip(helper, item);
    }

    public PermissionDialogTipAdapter(@Nullable List data) {
        super(R.layout.item_permission_dialog_tips_view, data);
    }

    protected void bindTip(BaseViewHolder helper, String tip) {
        TextView item_count = (TextView) helper.getView(R.id.item_count);
        TextView tv_permission_text = (TextView) helper.getView(R.id.tv_permission_text);

        // Tips are parsed as HTML, so tags inside a string render as formatting instead of literal
        // text.
        tv_permission_text.setText(Html.fromHtml(tip));
        // The position is zero-based, so the first row shows 1 and the third shows 3.
        item_count.setText(String.valueOf(helper.getPosition() + 1));
    }
}
