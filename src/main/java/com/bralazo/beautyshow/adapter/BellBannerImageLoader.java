/*
 * Supplies banner images for BellBannerlBean items. Each call loads the bean's image into the
 * banner's ImageView and attaches a click handler. That handler opens BellListActivity for the
 * bean and reports a carousel click carrying the bean's id.
 */
package com.bralazo.beautyshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bralazo.beautyshow.bean.BellBannerlBean;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.activity.BellListActivity;
import com.youth.banner.loader.ImageLoader;

public class BellBannerImageLoader extends ImageLoader {
    private static final long serialVersionUID = -8906496792487900348L;

    @Override
    public void displayImage(final Context context, final Object item, ImageView imageView) {
        ImageLoader2.loadImageWithRadius(context, ((BellBannerlBean) item).getSimg(), imageView, 0, 4);

        // The listener is set anew on every call so a reused ImageView acts on the item it now
        // shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BellListActivity.start(context, ((BellBannerlBean) item));

                // 上报轮播图点击
                StatReporter.reportEvent6("click",
                        "carousel",
                        "",
                        "",
                        "",((BellBannerlBean) item).getId());

            }
        });
    }
}
