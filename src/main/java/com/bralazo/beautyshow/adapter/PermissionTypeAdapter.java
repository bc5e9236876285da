/*
 * Lists permission kinds by display name, one row per PermissionTypeBean.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.PermissionTypeBean;
import com.velvivia.accessibility.KindType;

import java.util.List;

public class PermissionTypeAdapter extends BaseQuickAdapter {

  public PermissionTypeAdapter(@Nullable List data) {
    super(R.layout.item_permission_tips_view, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindItem(helper, (PermissionTypeBean) item);
  }

  protected void bindItem(BaseViewHolder helper, PermissionTypeBean permi) {
    TextView textView = helper.getView(R.id.permission_name);
    // The row text comes from the getName of the KindType constant that valueOf returns for the
    // bean's permission type, not from the bean itself. The lookup runs again on every bind.
    textView.setText(KindType.valueOf(permi.getPermissionType()).getName());
  }
}
