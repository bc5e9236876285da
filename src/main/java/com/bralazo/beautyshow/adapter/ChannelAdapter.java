/*
 * Shows ChannelBean rows as a rounded cover image together with the channel name.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.ChannelBean;
import com.bralazo.beautyshow.utils.StringUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.util.List;

public class ChannelAdapter extends BaseQuickAdapter {
  public ChannelAdapter(@Nullable List data) {
    super(R.layout.item_channel_view, data);
  }

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindChannelItem(helper, (ChannelBean) item);
  }

  protected void bindChannelItem(BaseViewHolder holder, ChannelBean channelBean) {
    ImageView ivCoverBg = holder.getView(R.id.img_cover_bg);
    TextView tvChannelName = holder.getView(R.id.name);
    // The image load is skipped when StringUtils judges the URL to be null or a null-like string.
    if (!StringUtils.isNullOrNullString(channelBean.getImageUrl())) {
      ImageLoader2.loadRoundedImage(App.getAppContext(), channelBean.getImageUrl(), ivCoverBg);
    }
    tvChannelName.setText(channelBean.getChannelName());
  }
}
