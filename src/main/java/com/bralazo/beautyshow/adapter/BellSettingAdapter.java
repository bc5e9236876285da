/*
 * Lists setting entries from BellSettingBean, showing each one's icon and name in a plain row with
 * no click handling of its own.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.BellSettingBean;

import java.util.List;

public class BellSettingAdapter extends BaseQuickAdapter {

  public BellSettingAdapter(@Nullable List data) {
    super(R.layout.layout_bell_setting_item_view, data);
  }

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindSettingItem(helper, (BellSettingBean) item);
  }

  /**
   * getIconRes is passed straight to setImageResource, so it must be a drawable resource id, not a
   * URL or a path.
   */
  protected void bindSettingItem(BaseViewHolder holder, BellSettingBean settingBean) {
    ImageView iconView = holder.getView(R.id.icon_view);
    TextView tvName = holder.getView(R.id.tv_name);
    iconView.setImageResource(settingBean.getIconRes());
    tvName.setText(settingBean.getName());
  }
}
