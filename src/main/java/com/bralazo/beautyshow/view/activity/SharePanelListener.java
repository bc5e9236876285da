package com.bralazo.beautyshow.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.SharePopView;

/**
 * The share panel's buttons on a screen: 微信 / 朋友圈 / QQ send the title and link through
 * that app, QQ空间 through QQ (the app the panel checks for it), 抖音 goes through the Douyin
 * open SDK with the screen's state, by which TikTokEntryActivity brings the answer back. Each
 * button hides the panel.
 */
abstract class SharePanelListener implements SharePopView.SharePopClickListener {

    private final Activity activity;
    private final SharePopView panel;
    private final String state;

    SharePanelListener(Activity activity, SharePopView panel, String state) {
        this.activity = activity;
        this.panel = panel;
        this.state = state;
    }

    /** The title shared with the link, or null where nothing is shown to share. */
    abstract String title();

    /** The video or picture shared, or null where nothing is shown to share. */
    abstract String link();

    @Override
    public void onWeixinShareClicked() {
        share("com.tencent.mm");
    }

    @Override
    public void onPyqShareClicked() {
        share("com.tencent.mm");
    }

    @Override
    public void onQqShareClicked() {
        share("com.tencent.mobileqq");
    }

    @Override
    public void onZoneShareClicked() {
        share("com.tencent.mobileqq");
    }

    @Override
    public void onDouyinShareClicked() {
        panel.setVisibility(View.GONE);
        if (link() != null && !com.bytedance.sdk.open.douyin.a_2.a(activity).a(link(), state)) {
            ToastUtils.showCustomToast(App.getAppContext(), "分享失败");
        }
    }

    @Override
    public void onCloseClicked() {
        panel.setVisibility(View.GONE);
    }

    private void share(String packageName) {
        panel.setVisibility(View.GONE);
        if (link() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, title() + " " + link());
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showCustomToast(App.getAppContext(), "分享失败");
        }
    }
}
