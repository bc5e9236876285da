package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.MarginalFlashBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.util.List;
import java.util.Locale;

public class MarginalFlashAdapter extends BaseQuickAdapter {

  public MarginalFlashAdapter(@Nullable List data) {
    super(R.layout.item_marginal_flash, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindItem(helper, (MarginalFlashBean) item);
  }

  protected void bindItem(BaseViewHolder helper, MarginalFlashBean item) {
    ImageView icon = helper.getView(R.id.iv_image);
    ImageView tip = helper.getView(R.id.status_lock);
    TextView useBtn = helper.getView(R.id.btn_ensure);

    ImageLoader2.loadImageWithRadius(App.getAppContext(), item.getImg(), icon, 0, 8);
    // Reset on every bind because a recycled row may still carry the in-use background.
    useBtn.setBackgroundResource(R.drawable.bg_button2);

    // Locked items always show the coin price and the lock tip, even when their id equals usingId.
    if (item.getLock() == 1) {
      useBtn.setText(String.format(Locale.getDefault(), "%d金币解锁", item.getScore()));
      tip.setVisibility(View.VISIBLE);
    } else {
      if (TextUtils.equals(usingId, item.getId())) {
        useBtn.setText("应用中");
        useBtn.setBackgroundResource(R.drawable.bg_using_marginal_flash);

      } else {
        useBtn.setText("应用");
      }
      tip.setVisibility(View.GONE);
    }
    helper.a(R.id.btn_ensure);
    helper.a(R.id.iv_image);
  }

  public void setUsingId(String usingId) {
    this.usingId = usingId;
    notifyDataSetChanged();
  }

  /**
   * Read once from AppSettings when the adapter is created. setUsingId replaces it and rebinds all
   * rows.
   */
  private String usingId = AppSettings.getCurrentMarginalFlash();
}
