/*
 * Binds locally stored short videos into a grid. Each cell shows a rounded thumbnail loaded from
 * the video's file path and its duration as minutes and seconds.
 */
package com.bralazo.beautyshow.ugc.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.utils.FontUtils;
import com.bralazo.beautyshow.utils.TimeUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.io.File;
import java.util.List;

public class LocalVideoAdapter extends BaseQuickAdapter{
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Data items must be ShortVideoInfoBean, or the cast throws.
        bindVideoItem(helper, (ShortVideoInfoBean) item);
    }

    public LocalVideoAdapter(@Nullable List data) {
        super(R.layout.item_local_vieo_view, data);
    }

    protected void bindVideoItem(BaseViewHolder helper, ShortVideoInfoBean item) {
        ImageView coverView = helper.getView(R.id.iv_photo);
        TextView durationView = helper.getView(R.id.video_durtion);
        // Turns the bean's path into a file Uri. It uses a 6 radius and the default background
        // while loading.
        ImageLoader2.loadUriWithRadius(App.getAppContext(), Uri.fromFile(new File(item.getUrl())), coverView, R.drawable.common_default_bg_6, 6);
        // Formats the duration with the "mm:ss" pattern and applies the app's custom typeface.
        durationView.setText(TimeUtils.formatWithPattern(item.getDura(), "mm:ss"));
        durationView.setTypeface(FontUtils.getTypeface(App.getAppContext()));
    }

}
