/*
 * Wraps a Banner inflated from view_bell_banner. setData hands it a new BellBannerImageLoader and
 * the BellBannerlBean list, then makes a third no-argument call. The attach and detach callbacks
 * call its b and c methods.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.BellBannerImageLoader;
import com.bralazo.beautyshow.bean.BellBannerlBean;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.youth.banner.Banner;

import java.util.List;

public class BellBannerView extends RelativeLayout {
    private Context context;
    private Banner banner;

    public BellBannerView(Context context) {
        this(context, null);
    }

    public BellBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BellBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly to this view, so
        // findViews can search it right away.
        LayoutInflater.from(context).inflate(R.layout.view_bell_banner, this);
        findViews();
    }

    private void findViews() {
        banner = (Banner)ViewUtils.findView(this, R.id.banner);
    }

    /**
     * Each call builds a fresh loader, and the list goes to the banner without any null or empty
     * check here.
     */
    public void setData(List<BellBannerlBean> list) {
        BellBannerImageLoader bellBannerImageLoader = new BellBannerImageLoader();
        banner.a(bellBannerImageLoader);
        banner.a(list);
        banner.a();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView runs in every constructor, so this guard only covers findView having returned
        // null.
        if (banner != null){
            banner.b();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (banner != null){
            banner.c();
        }
    }
}
