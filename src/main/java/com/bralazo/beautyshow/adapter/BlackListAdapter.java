/*
 * Shows blacklist entries from BlackListBean as a name line and a phone line, and hands the row's
 * tv_delete view to the holder's a method.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.BlackListBean;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter {

  public BlackListAdapter(@Nullable List data) {
    super(R.layout.rv_item_black_list, data);
  }

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindBlackItem(helper, (BlackListBean) item);
  }

  /**
   * Each bind overwrites both texts, so a recycled row never keeps an earlier entry's name or
   * number.
   */
  protected void bindBlackItem(BaseViewHolder helper, BlackListBean blackListBean) {
    TextView titleView = helper.getView(R.id.tv_title);
    TextView contentView = helper.getView(R.id.tv_content);
    titleView.setText(blackListBean.getName());
    contentView.setText(blackListBean.getPhone());
    helper.a(R.id.tv_delete);
  }
}
