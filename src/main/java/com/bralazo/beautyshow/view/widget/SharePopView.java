/*
 * Shows a share panel and passes its taps to a SharePopClickListener. Each share option is
 * forwarded only after a check that its app is installed. ButterKnife binds the close button, the
 * animated douyin_share view and the click handler. bindViews also starts the Lottie animation, so
 * the animation restarts on each rebind. The binding is dropped on detach and restored on the next
 * attach, which leaves mCloseBtn and mDouyinShare null in between.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.LottieHelper;

public class SharePopView extends RelativeLayout {

    private Context context;

    @BindView(R.id.iv_close)
    ImageView mCloseBtn;
    @BindView(R.id.douyin_share)
    LottieAnimationView mDouyinShare;

    private Unbinder unbinder;
    private SharePopClickListener listener;

    public SharePopView(Context context) {
        this(context, null);
    }

    public SharePopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dialog_share_popview, this, true);
        bindViews();
    }

    public void bindViews() {
        unbinder = ButterKnife.bind(this);
        // Lottie loads the image files referenced by the animation JSON from this assets folder,
        // so the folder is set before the animation is loaded.
        mDouyinShare.setImageAssetsFolder("images");
        // This needs mDouyinShare, so it must come after ButterKnife.bind. The asset file is
        // resolved by LottieHelper.
        LottieHelper.playAnimation(context, mDouyinShare, "share_douyin.json", true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinding here also restarts the animation, because bindViews does both.
        if (unbinder == null)
            bindViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding clears mCloseBtn and mDouyinShare and removes all six click listeners.
        // Resetting unbinder to null lets the next attach bind again and avoids a second unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_wx_share, R.id.tv_pyq_share, R.id.tv_qq_share, R.id.tv_zone_share, R.id.douyin_share})
    public void onViewClicked(View view) {
        // Close reaches the listener without any check. The four text options and douyin_share
        // first ask AppUtils whether the needed app is present. If it is not, a short toast is
        // shown and the listener is not called, even when one is set.
        switch (view.getId()) {
            case R.id.iv_close:
                if (null != listener) {
                    listener.onCloseClicked();
                }
                break;
            // tv_wx_share and tv_pyq_share use the same hasWeChat check and toast. They differ
            // only in the listener method they call.
            case R.id.tv_wx_share:
                if (AppUtils.hasWeChat(context)) {
                    if (null != listener) {
                        listener.onWeixinShareClicked();
                    }
                } else {
                    Toast.makeText(context, "请前往应用商城安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_pyq_share:
                if (AppUtils.hasWeChat(context)) {
                    if (null != listener) {
                        listener.onPyqShareClicked();
                    }
                } else {
                    Toast.makeText(context, "请前往应用商城安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            // tv_qq_share and tv_zone_share both depend on hasQQ.
            case R.id.tv_qq_share:
                if (AppUtils.hasQQ(context)) {
                    if (null != listener) {
                        listener.onQqShareClicked();
                    }
                } else {
                    Toast.makeText(context, "请前往应用商城安装QQ", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_zone_share:
                if (AppUtils.hasQQ(context)) {
                    if (null != listener) {
                        listener.onZoneShareClicked();
                    }
                } else {
                    Toast.makeText(context, "请前往应用商城安装QQ", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.douyin_share:
                if (AppUtils.hasDouyin(context)) {
                    if (null != listener) {
                        listener.onDouyinShareClicked();
                    }
                } else {
                    Toast.makeText(context, "请先安装抖音再分享哦", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * A null listener turns every callback into a no-op, while the install checks and toasts still
     * run.
     */
    public void setOnClickListener(SharePopClickListener listener) {
        this.listener = listener;
    }

    /**
     * onCloseClicked is the only method called without an AppUtils install check.
     */
    public interface SharePopClickListener {
        void onWeixinShareClicked();

        void onPyqShareClicked();

        void onQqShareClicked();

        void onZoneShareClicked();

        void onDouyinShareClicked();

        void onCloseClicked();

    }
}
