/*
 * Shows each PermiStepBean as a numbered step whose view is marked selected when the bean's status
 * is true.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.PermiStepBean;

import java.util.List;

public class PermiStepAdapter extends BaseQuickAdapter {

  public PermiStepAdapter(@Nullable List data) {
    super(R.layout.item_permi_step_num_view, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindItem(helper, (PermiStepBean) item);
  }

  protected void bindItem(BaseViewHolder helper, PermiStepBean permi) {
    TextView textView = helper.getView(R.id.num_txt);
    textView.setSelected(permi.isStatus());
    // The step number goes through String.valueOf because setText with an int would be taken as a
    // string resource id.
    textView.setText(String.valueOf(permi.getStep()));
  }
}
