/*
 * Bottom-template scan page that picks and runs one scan animation for a target package. The
 * constructor loads the layout, reads the global settings from ConfigManager and binds views, and
 * a positive close delay is scheduled through a DelayedMessageHandler at that point. initAll then
 * stores the activity and package and renders the page: spinning loading icons, one visible scan
 * view chosen by ScanStateChecker, a started scan on scanView, and the host app's logo. Afterwards
 * callers swap in the finished icons, fill in the texts and pass sizes to the cache view. Delayed
 * messages return through handleMessage, where what 0 shows the close button and what 1 reports
 * that the scan has finished.
 */
package com.kq.atad.common.ui.template.bottom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kq.atad.ResourceIds;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.ui.callback.CardActionListener;
import com.kq.atad.common.ui.template.ScanCallback;
import com.kq.atad.common.ui.template.ScanningCardView;
import com.kq.atad.common.ui.template.model.AdInfo;
import com.kq.atad.common.utils.CommonUtils;
import com.kq.atad.common.utils.DelayedMessageHandler;
import com.kq.atad.common.utils.Logger;
import com.kq.atad.common.utils.ScanStateChecker;

/**
 * 底部模版：扫描页
 */
public class ScanningPageView extends ScanningCardView implements DelayedMessageHandler.MessageListener{

    /**
     * Null until initAll runs, and it is only handed to cacheScanView.
     */
    private Activity activity;
    /**
     * May be null; every use checks it first, and the click handler reads it at click time, so it
     * can be set before or after the click listener is attached.
     */
    private ScanCallback closeClickListener;
    // 应用名称和图标,开关控制
    private TextView appLogo;
    // 关闭图标
    private ImageView closeButton;
    // 扫描页动画容器
    private FrameLayout scanAnimContainer;
    // 扫描状态文本
    private TextView scanStatusText;
    private TextView statusDesc1Text;
    private TextView statusDesc2Text;
    // 加载状态，第一行
    private ImageView loadingStatus1Icon;
    // 加载状态，第二行
    private ImageView loadingStatus2Icon;
    // 引擎支持提示
    private TextView engineSupportText;
    private String sourceTag;
    /**
     * Null until initAll runs; ScanStateChecker uses it to choose which scan animation to show.
     */
    private String targetPackage;
    // 全局配置
    private boolean showAppIcon = true;
    // 关闭按钮跳转
    private boolean closeIconJump = false;
    // 是否跳转至结果页
    private boolean jumpToResultPage = false;
    // 引擎是否支持
    private boolean engineSupported = true;
    // 扫描页关闭按钮显示延时
    private int closeButtonDelay = 0;
    // 消息处理器
    private DelayedMessageHandler messageHandler = new DelayedMessageHandler(this);

    // 扫描动画容器
    private MkAtScanView scanView;
    /**
     * The rendering logic makes exactly one of these views, or scanView, VISIBLE for a given
     * target package.
     */
    private MkAtWifiScanView wifiScanView;
    private MkAtCacheScanView cacheScanView;
    private MkAtLogFileScanView logFileScanView;
    private MkAtChargeScanView chargeScanView;
    private MkAtBatteryScanView batteryScanView;
    private MkAtVolumeScanView volumeScanView;
    private MkAtBrightnessScanView brightnessScanView;

    public ScanningPageView(@NonNull Context context) {
        super(context);
        initLayout();
    }

    /**
     * The order matters: children must be inflated before bindViews looks them up, and
     * loadGlobalConfig must run before bindViews because bindViews reads engineSupported and
     * closeButtonDelay.
     */
    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.mk_ad_at_scanning_layout,
                this);
        // 初始化全局配置
        loadGlobalConfig();
        // 绑定视图
        bindViews();
    }

    /**
     * Each construction reads the settings fresh from the ConfigManager singleton; the log line
     * joins them with commas, for example "true,false,false,true,3".
     */
    private void loadGlobalConfig() {
        showAppIcon = ConfigManager.getInstance().getConfig().getGlobal().isApp_icon_name();
        closeIconJump = ConfigManager.getInstance().getConfig().getGlobal().getClosed_icon_jump();
        jumpToResultPage = ConfigManager.getInstance().getConfig().getGlobal().getJump_result_page();
        engineSupported = ConfigManager.getInstance().isAvlShow();
        closeButtonDelay = ConfigManager.getInstance().getConfig().getGlobal().getClose_btn();
        Logger.log(showAppIcon + "," + closeIconJump + "," + jumpToResultPage + "," + engineSupported + "," + closeButtonDelay);
    }


    @Override
    public void initAll(Activity activity, String targetPackage, String sourceTag) {
        this.activity = activity;
        this.targetPackage = targetPackage;
        this.sourceTag = sourceTag;
        rendarScanningViews();
    }

    @Override
    public void setCloseClickListener(ScanCallback closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    private void bindViews() {
        appLogo = findViewById(ResourceIds.ViewIds.tvAppLogo);
        closeButton = findViewById(ResourceIds.ViewIds.close_btn);
        scanAnimContainer = findViewById(ResourceIds.ViewIds.flScanningAnimContainer);
        scanStatusText = findViewById(ResourceIds.ViewIds.tvScanStatus);
        statusDesc1Text = findViewById(ResourceIds.ViewIds.tvStatusDesc1);
        statusDesc2Text = findViewById(ResourceIds.ViewIds.tvStatusDesc2);
        loadingStatus1Icon = findViewById(ResourceIds.ViewIds.ivLoadingStatus1);
        loadingStatus2Icon = findViewById(ResourceIds.ViewIds.ivLoadingStatus2);

        // 扫描动画容器中的各个扫描视图
        scanView = findViewById(ResourceIds.ViewIds.mkAtScanningView);
        wifiScanView = findViewById(ResourceIds.ViewIds.mkAtWiFiScanningView);
        cacheScanView = findViewById(ResourceIds.ViewIds.mkAtCacheScanningView);
        logFileScanView = findViewById(ResourceIds.ViewIds.mkAtLogFileScanningView);
        chargeScanView = findViewById(ResourceIds.ViewIds.mkAtChargeScanningView);
        batteryScanView = findViewById(ResourceIds.ViewIds.mkAtBatteryScanningView);
        volumeScanView = findViewById(ResourceIds.ViewIds.mkAtVolumeScanningView);
        brightnessScanView = findViewById(ResourceIds.ViewIds.mkAtBrightnessScanningView);

        engineSupportText = findViewById(ResourceIds.ViewIds.tvEngineSupport);
        // 设置引擎支持状态
        engineSupportText.setVisibility(engineSupported ? View.VISIBLE : View.INVISIBLE);

        // closeButtonDelay is in seconds. For example, 3 hides the button and sends what 0 after
        // 3000 ms, and handleMessage then shows it. Zero or a negative value leaves the button's
        // visibility as it is.
        if (closeButtonDelay > 0) {
            // 初始隐藏关闭按钮
            closeButton.setVisibility(View.INVISIBLE);
            // 发送延迟消息，延迟后显示关闭按钮
            Message msg = new Message();
            msg.what = 0;
            // The 1000L multiplier makes the product a long, so a large delay in seconds cannot
            // overflow an int.
            messageHandler.sendMessageDelayed(msg, closeButtonDelay * 1000L);
        }
        // 关闭按钮点击事件
        closeButton.setOnClickListener(v -> {
            if (closeClickListener != null) {
                closeClickListener.onScanResult(closeIconJump);
            }
        });
    }

    @Override
    public void rendarScanningViews() {
        // 设置加载状态图标
        loadingStatus1Icon.setImageResource(ResourceIds.DrawableIds.mk_scanning);
        // Each icon loads its own Animation instance, so the two rotations run independently.
        loadingStatus1Icon.startAnimation(AnimationUtils.loadAnimation(
                getContext(), ResourceIds.AnimIds.mk_scan_rotate));
        loadingStatus2Icon.setImageResource(ResourceIds.DrawableIds.mk_scanning);
        loadingStatus2Icon.startAnimation(AnimationUtils.loadAnimation(
                getContext(), ResourceIds.AnimIds.mk_scan_rotate));
        // 设置扫描回调
        scanView.setAtScanningCallback(new CardActionListener() {
            @Override
            public void onCardClose() {

            }

            @Override
            public void onCardAction() {

            }
        });

        // A skipped or completed state takes priority over every scan-type check and always shows
        // the generic scanView.
        if (ScanStateChecker.isSkipped(targetPackage) || (ScanStateChecker.isCompleted(targetPackage))) {
            scanView.setVisibility(View.VISIBLE);
        } else {
            // The checks run in order and the first match wins; for example, a package that
            // matches both the wifi and cache checks gets the wifi view. If no type matches,
            // scanView is used.
            if (ScanStateChecker.isWifiScan(targetPackage)) {
                wifiScanView.setVisibility(View.VISIBLE);
            } else if (ScanStateChecker.isCacheScan(targetPackage)) {
                // The cache view gets the activity before it becomes visible.
                cacheScanView.setActivity(activity);
                cacheScanView.setVisibility(View.VISIBLE);
            } else if (ScanStateChecker.isLogFileScan(targetPackage)) {
                logFileScanView.setVisibility(View.VISIBLE);
            } else if (ScanStateChecker.isChargeScan(targetPackage)) {
                chargeScanView.setVisibility(View.VISIBLE);
            } else if (ScanStateChecker.isBatteryScan(targetPackage)) {
                batteryScanView.setVisibility(View.VISIBLE);
            } else if (ScanStateChecker.isVolumeScan(targetPackage)) {
                volumeScanView.setVisibility(View.VISIBLE);
            } else if (ScanStateChecker.isBrightnessScan(targetPackage)) {
                brightnessScanView.setVisibility(View.VISIBLE);
            }else {
                scanView.setVisibility(View.VISIBLE);
            }
        }

        // 启动扫描动画
        scanView.setTarget(targetPackage);
        // scanView is given the target and started in every branch, even when a different scan
        // view is the visible one.
        scanView.startScan();

        // 显示应用logo
        showAppLogo();
    }

    /**
     * 显示应用logo
     */
    private void showAppLogo() {
        // The label and icon come from the host app's own package name, not from targetPackage.
        if (showAppIcon) {
            String appName = CommonUtils.getAppLabel(getContext(), getContext().getPackageName());
            Bitmap appIcon = CommonUtils.getAppIconBitmap(getContext(), getContext().getPackageName());
            try {
                // A null scaled icon and an exception during scaling both lead to hideAppLogo, so
                // the logo is never left showing text without an icon.
                appIcon = CommonUtils.scaleIcon(getContext(), appIcon);
                if (appIcon != null) {
                    BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), appIcon);
                    appLogo.setVisibility(View.VISIBLE);
                    appLogo.setText(appName);
                    appLogo.setCompoundDrawablesWithIntrinsicBounds(iconDrawable,
                            null,
                            null,
                            null);
                    // setCompoundDrawablePadding takes pixels, so the gap between icon and name is
                    // 10 px at every screen density.
                    appLogo.setCompoundDrawablePadding(10);
                } else {
                    hideAppLogo();
                }
            } catch (Exception e) {
                hideAppLogo();
            }
        } else {
            hideAppLogo();
        }
    }

    private void hideAppLogo() {
        // GONE rather than INVISIBLE, so the hidden logo takes up no layout space.
        appLogo.setVisibility(View.GONE);
    }

    @Override
    public void handleLoadingFinished() {
        // 加载动画结束，显示加载完成图标
        loadingStatus1Icon.setImageResource(ResourceIds.DrawableIds.mk_scanning_finished);
        loadingStatus2Icon.setImageResource(ResourceIds.DrawableIds.mk_scanning_finished);
    }

    @Override
    public void rendarScanningText(AdInfo adInfo) {
        // 设置扫描文本
        scanStatusText.setText(adInfo.getPackageName());
        statusDesc1Text.setText(adInfo.getClickUrl());
        statusDesc2Text.setText(adInfo.getDesc());
    }

    @Override
    public void setScanSizeText(String[] scanSizeText) {
        cacheScanView.setScanSizeText(scanSizeText);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // msg.what == 0 时，表示关闭按钮延迟显示
            closeButton.setVisibility(View.VISIBLE);
        } else if (msg.what == 1) {
            // 回调扫描完成
            if (closeClickListener != null) {
                closeClickListener.onScanFinished();
            }
        }
    }
}
