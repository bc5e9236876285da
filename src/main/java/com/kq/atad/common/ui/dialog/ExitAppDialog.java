/*
 * Builds an exit prompt that holds a native ad and cannot be cancelled by back press or outside
 * touch. onCreate inflates the layout, wires the views, then sizes the window. initViews makes the
 * close icon visible 3000 ms later, starts an ad load for the feed placement read from
 * ConfigManager, and sends close-icon clicks to onExitCancel and OK clicks to onExitConfirm. The
 * dialog never dismisses itself; the listener decides what follows either choice.
 */
package com.kq.atad.common.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.kq.atad.ResourceIds;
import com.kq.atad.ad.core.listener.NativeAdCallback;
import com.kq.atad.ad.feed.loader.NativeAdLoader;
import com.kq.atad.common.config.ConfigManager;

/**
 * 退出应用对话框（内置信息流广告）。
 * <p>
 * 显示原生广告形式的信息流，
 * 延迟 3 秒后显示关闭按钮。
 * </p>
 */
public class ExitAppDialog extends BaseDialog {

    /** 宿主 Activity。 */
    private Activity activity;

    /** 确认/取消结果监听器。 */
    ExitDialogListener listener;

    /** ✕ 关闭按钮。 */
    private ImageView closeButton;

    /** 确认按钮。 */
    private TextView okButton;

    /** 原生广告容器。 */
    private FrameLayout adContainer;

    /**
     * 创建 ExitAppDialog 实例。
     *
     * @param activity 宿主 Activity
     * @param callback 取消/确认回调
     */
    public ExitAppDialog(Activity activity, ExitDialogListener callback) {
        super(activity);
        this.activity = activity;
        listener = callback;
    }

    /**
     * 初始化对话框内容和布局。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs, because findViewById returns null for
        // views that have not been inflated yet.
        setContentView(ResourceIds.layout.mk_dialog_exit_app_ad);
        initViews();
        // With outside touches and back press both disabled, the close icon and the OK button are
        // the only ways out of the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setupWindow();
    }

    /**
     * 配置对话框窗口参数：包裹内容尺寸，居中显示。
     */
    private void setupWindow() {
        Window window = getWindow();
        // Window.getDecorView creates the decor view if it does not exist yet, so the layout and
        // gravity below are applied to a window that already has its decor.
        window.getDecorView();

        window.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 初始化视图组件、加载广告、延迟显示关闭按钮。
     */
    private void initViews() {
        okButton = (TextView) findViewById(ResourceIds.id.btn_ok);
        closeButton = (ImageView) findViewById(ResourceIds.id.iv_close);
        adContainer = (FrameLayout) findViewById(ResourceIds.id.adContainer);

        // 延迟 3 秒后显示关闭按钮
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, 3000);

        // 使用 NativeAdLoader 加载广告
        String placementId = ConfigManager.getInstance().getConfig().getGlobal().getFeedad_id();
        NativeAdLoader adLoader = new NativeAdLoader();
        adLoader.load(placementId, new NativeAdCallback() {
            @Override
            public void onAdLoaded(ATNativeAdView nativeAdView) {
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                // addView throws for a child that already has a parent, so such an ad view is
                // skipped; the container is then visible but empty.
                if (nativeAdView.getParent() == null) {
                    adContainer.addView(nativeAdView);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, so each click checks it first; neither click closes
                // the dialog itself.
                if (listener != null) {
                    listener.onExitCancel();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExitConfirm();
                }
            }
        });
    }
}
