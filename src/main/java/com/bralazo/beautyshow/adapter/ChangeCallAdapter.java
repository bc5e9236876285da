/*
 * Shows ChangeCallBean rows with a title, a count line and an animated GIF loaded through
 * ImageLoader2 into the photo view, with common_default_bg as the fallback drawable.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.ChangeCallBean;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.util.List;

public class ChangeCallAdapter extends BaseQuickAdapter {

  public ChangeCallAdapter(@Nullable List data) {
    super(R.layout.item_change_call_view, data);
  }

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindItem(helper, (ChangeCallBean) item);
  }

  protected void bindItem(BaseViewHolder holder, ChangeCallBean changeCallBean) {
    ImageView ivPhoto = holder.getView(R.id.iv_photo);
    TextView tvTitle = holder.getView(R.id.item_title);
    TextView tvNum = holder.getView(R.id.tv_num);
    tvTitle.setText(changeCallBean.getTitle());
    tvNum.setText(String.format("", changeCallBean.getSetCount()));
    // Loads with the application context from App rather than the context of a view or screen.
    ImageLoader2.loadGifImage(App.getAppContext(), changeCallBean.getImgGif(), ivPhoto, R.drawable.common_default_bg);
  }
}
