/*
 * Binds a list of strings to picture tiles with rounded corners and a shared placeholder. The
 * marker value "photo" shows a camera icon, and any other entry is loaded as a file path from
 * disk. Taps on the image reach the host through the base adapter's child-click listener.
 */
package com.bralazo.beautyshow.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.io.File;
import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PhotoAdapter(@Nullable List<String> data) {
        super(R.layout.item_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // item is dereferenced here, so the data list must not contain null entries.
        if (item.equals("photo")) {
            ImageLoader2.loadResourceWithRadius(App.getAppContext(),R.drawable.drawable_camera,ivPhoto,R.drawable.common_default_bg_6,6);
        } else {
            ImageLoader2.loadUriWithRadius(App.getAppContext(),Uri.fromFile(new File(item)),ivPhoto,R.drawable.common_default_bg_6,6);
        }
        helper.addOnClickListener(R.id.iv_photo);
    }
}
