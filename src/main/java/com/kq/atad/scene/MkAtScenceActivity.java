/*
 * Hosts a full-screen scene that runs one kind of device check, chosen by an intent extra: an app
 * install risk scan, a Wi-Fi check, a clipboard URL scan, an uninstall leftover scan, a cache or
 * log trash scan, or a timed pass for the charge, battery, volume and brightness scenes. When the
 * check is done, an animated scanning card is swapped for a results view. Most scans pair the
 * engine work with a 3 second timer, so the results appear only after both have finished, either
 * through the shared DelayedMessageHandler or through the timer's own runnable. Taps on result
 * cards may first show a rewarded video, then run a follow-up job such as a full virus scan, a
 * rule update or a trash clean, and report clicks and views to analytics. readIntentExtras must
 * run before initViews and startScene, because the views and scans read the scene type, package
 * and display models it sets.
 */
package com.kq.atad.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.api.i;
import com.cyroza.engine.AVLEngine;
import com.cyroza.engine.AVLRiskAppInfo;
import com.cyroza.engine.AVLRiskEngine;
import com.cyroza.engine.AVLRiskScanListener;
import com.cyroza.engine.AVLScanWifiListener;
import com.cyroza.engine.AVLWifi;
import com.cyroza.engine.trash.AVLAppTrashInfo;
import com.cyroza.engine.trash.AVLTrashScanListener;
import com.cyroza.engine.trash.AVLTrashSet;
import com.cyroza.engine.trash.AVLTurbojetEngine;
import com.cyroza.engine.trash.AVLUpdateListener;
import com.kq.atad.R;
import com.kq.atad.ad.core.ResultEvent;
import com.kq.atad.ad.core.listener.SceneAdListener;
import com.kq.atad.ad.manager.RewardAdManager;
import com.kq.atad.ads.loader.FeedAdLoader;
import com.kq.atad.ads.loader.listener.FeedAdListener;
import com.kq.atad.ads.report.click.AdClickReporter;
import com.kq.atad.common.AdRules;
import com.kq.atad.common.config.BaseConfig;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.config.GlobalConfig;
import com.kq.atad.common.config.RemoteConfig;
import com.kq.atad.common.constant.MkAdParams;
import com.kq.atad.common.core.AnalyticsReporter;
import com.kq.atad.common.event.CountHolder;
import com.kq.atad.common.event.ErrorInfo;
import com.kq.atad.common.event.SceneEvent;
import com.kq.atad.common.ui.MkAtScannedResultView;
import com.kq.atad.common.ui.MkBaseActivity;
import com.kq.atad.common.ui.adapter.ScanResultAdapter;
import com.kq.atad.common.ui.dialog.ExitAppDialog;
import com.kq.atad.common.ui.dialog.ExitDialogListener;
import com.kq.atad.common.ui.template.ScanCallback;
import com.kq.atad.common.ui.template.ScanningCardView;
import com.kq.atad.common.ui.template.bottom.ScanningPageView;
import com.kq.atad.common.ui.template.model.AdInfo;
import com.kq.atad.common.ui.template.popup.SceneTemplate;
import com.kq.atad.common.utils.CommonUtils;
import com.kq.atad.common.utils.DelayedMessageHandler;
import com.kq.atad.common.utils.Logger;
import com.kq.atad.common.utils.RewardDateStore;
import com.kq.atad.common.utils.ScanStateChecker;
import com.kq.atad.common.utils.StringUtils;
import com.kq.atad.common.utils.SystemStateUtils;
import com.kq.atad.common.utils.TaskExecutor;
import com.kq.atad.template.model.AdEntry;
import com.kq.atad.template.model.AdSource;
import com.kq.atad.template.model.AdTemplate;
import com.kq.atad.template.toast.ToastQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the listener of its own DelayedMessageHandler, so finish messages posted from
 * background threads or with a delay are handled in handleMessage on the main thread.
 */
public class MkAtScenceActivity extends MkBaseActivity
        implements DelayedMessageHandler.MessageListener {

    /**
     * Holds the SCENE_TYPE_NAME enum name passed in the "ad_scene_type" extra; every
     * ScanStateChecker branch in the class tests this value.
     */
    private String sceneType;
    /**
     * Package under scan. It is set only for the install and uninstall scenes, because
     * readIntentExtras assigns it only in those two branches; for other scenes it keeps its
     * earlier value, which is null on first launch.
     */
    private String pkgName;
    /**
     * URL text for the clipboard scene. It arrives in the same "key_pkg_name" extra that carries
     * the package name for the other scenes.
     */
    private String urlText;

    /**
     * Holds the scanning card; showResultView hides this container and reveals resultView in its
     * place.
     */
    private FrameLayout scanContainer;
    private ScanningCardView sceneView;
    private MkAtScannedResultView resultView;

    /**
     * Global section of the remote config, giving the reward and feed ad source and id; when it
     * lacks either value, the matching ad loader is never loaded.
     */
    private GlobalConfig adConfig;

    /**
     * Ad sources for this scene, built by buildSceneModel and passed to every analytics report as
     * context.
     */
    private SceneInfo sceneModel = null;
    /**
     * Texts and animation asset folder for the scanning card: resource defaults overridden by the
     * remote config in applyConfig.
     */
    private AdInfo templateModel;

    /**
     * Routes the delayed and cross-thread finish messages to handleMessage on this activity.
     */
    private DelayedMessageHandler handler = new DelayedMessageHandler(this);

    /**
     * At most one exit dialog is kept; showExitDialog dismisses any open one before building a new
     * one.
     */
    private ExitAppDialog exitDialog;

    /**
     * Launches a scene that has no package or URL attached.
     */
    public static void start(Context context, MkAdParams.SCENE_TYPE_NAME sceneName) {
        startWithPkg(context, sceneName, null);
    }

    /**
     * For the clipboard scene, the pkgName argument carries the URL text, because readIntentExtras
     * reads the same "key_pkg_name" extra into urlText. NEW_TASK lets a non-activity context start
     * the screen, and CLEAR_TASK together with NEW_TASK clears any existing task of this activity
     * first. EXCLUDE_FROM_RECENTS keeps it out of the recents list. If the start fails, the
     * exception is only printed.
     */
    public static void startWithPkg(Context context, MkAdParams.SCENE_TYPE_NAME sceneName, String pkgName) {
        Intent intent = new Intent();
        intent.setClass(context, MkAtScenceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("key_pkg_name", pkgName);
        intent.putExtra("ad_scene_type", sceneName.name());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_CACHE_SCAN_FINISH:
                finishCacheScan();
                break;
            case MESSAGE_BRIGHTNESS_FINISH:
            case MESSAGE_VOLUME_FINISH:
            case MESSAGE_BATTERY_FINISH:
            case MESSAGE_CHARGE_FINISH:
                showResultView();
                resultView.reloadCards();
                break;
            // The scan thread sends this as soon as the risk scan ends; it acts only once the 3 s
            // timer has passed, otherwise the timer's runnable in startRiskScan shows the results
            // when it fires.
            case MESSAGE_VIRUS_SCAN_FINISH:
                if (riskDelayPassed) {
                    showResultView();
                    resultView.startLoad();
                }
                break;
            // Sent only when scanWifi returns a negative state; the cards load with wifiSafe as it
            // stands at that moment.
            case MESSAGE_WIFI_SCAN_FINISH:
                showResultView();
                resultView.loadCardsWithFlag(wifiSafe);
                break;
            case MESSAGE_LOGFILE_SCAN_FINISH:
                finishLogScan();
                break;
            case MESSAGE_APPTRASH_SCAN_FINISH:
                finishUninstallScan();
                break;
        }
    }

    /**
     * Watches app removals so the install scene can update its danger card when the scanned app is
     * uninstalled, for example after the user acts on the uninstall advice.
     */
    private class ScanStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // EXTRA_REPLACING is true when the removal is part of an app update; such removals are
            // logged and ignored.
            boolean isUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                if (isUpdate) {
                    // 应用更新
                    Logger.logInfo("found app update");
                    return;
                }
                // The data string has the form "package:<name>", and "package:" is 8 characters
                // long, so substring(8) leaves the bare package name; for example
                // "package:com.example.app" becomes "com.example.app".
                String pkgName = intent.getDataString().substring(8);
                // Only the install scene reacts. A match means the app that was just scanned is
                // gone, so the APP_DANGER card is marked as acted on and the results view is
                // refreshed.
                if (sceneType.equals(MkAdParams.SCENE_TYPE_NAME.install.name())) {
                    if (pkgName.equals(MkAtScenceActivity.this.pkgName)) {
                        resultView.onScanAction(SceneEvent.FeatureType.APP_DANGER);
                        resultView.onResume();
                    }
                }
            }
        }
    }

    /**
     * Stays null until registerPackageReceiver runs, which onCreate skips when the config is not
     * ready.
     */
    private ScanStateReceiver scanReceiver;

    /**
     * The "package" data scheme is needed because package broadcasts carry a package: URI, and a
     * filter without a scheme would not match them.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        scanReceiver = new ScanStateReceiver();
        this.registerReceiver(scanReceiver, filter);
    }

    /**
     * onCreate can finish before the receiver is registered, and unregisterReceiver throws for a
     * receiver that is not registered, so any exception here is swallowed.
     */
    private void unregisterPackageReceiver() {
        try {
            this.unregisterReceiver(scanReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: the config check comes first, because readIntentExtras reads the
        // config. initViews reads sceneModel and templateModel, which readIntentExtras builds, and
        // startScene needs the views that initViews creates.
        super.onCreate(savedInstanceState);
        if (!ConfigManager.getInstance().isConfigReady()) {
            finish();
            return;
        }
        readIntentExtras();
        registerPackageReceiver();
        initViews();
        startScene();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Reloads the reward ad each time the screen returns to the front, for example after the
        // reward video closes, so the next card action has a fresh ad; loadRewardAd does nothing
        // when the ad config lacks a source or an id.
        super.onResume();
        loadRewardAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the package receiver; this runs even when onCreate finished early, which is
        // why unregisterPackageReceiver tolerates a receiver that was never registered.
        unregisterPackageReceiver();
    }

    /**
     * Builds the scanning card and wires all callbacks of the results view. An outpop_show_type of
     * 1 picks ScanningPageView, and any other value picks SceneTemplate.
     */
    private void initViews() {
        setContentView(R.layout.mk_ad_at_activity_layout);
        sceneType = getIntent().getStringExtra("ad_scene_type");
        scanContainer = (FrameLayout) findViewById(R.id.scanningContainer);
        resultView = (MkAtScannedResultView) findViewById(R.id.atScannedResultView);
        if (ConfigManager.getInstance().getConfig().getGlobal().getOutpop_show_type() == 1) {
            sceneView = new ScanningPageView(this);
        } else {
            sceneView = new SceneTemplate(this);
        }
        scanContainer.addView(sceneView);
        sceneView.initAll(this, sceneType, pkgName);
        resultView.setup(this, sceneType, pkgName);
        resultView.setTriggerType(templateModel);
        // The results view receives the feed ad source, which is the ad_outer entry that
        // buildSceneModel fills from the feed config.
        resultView.setSceneModel(sceneModel.getTemplate().getAd_outer().getSrc());
        sceneView.setCloseClickListener(new ScanCallback() {
            // When jumpToResult is true, the scene's running engine job is stopped and the results
            // view reloads; when it is false, the screen closes. The analytics report tells the
            // two apart as "jump_result" or "closed_pop".
            @Override
            public void onScanResult(boolean jumpToResult) {
                AnalyticsReporter.reportPopShowExt(sceneModel, MkAdParams.AdClickEvent.close.name(),
                        jumpToResult ? "jump_result" : "closed_pop");
                if (jumpToResult) {
                    showResultView();
                    // Each scan-backed scene stops the engine job that startScan began for it: the
                    // risk scan for install, the update for clipboard, the Wi-Fi scan for wifi,
                    // and the trash scan for home, signal and uninstall. The four timed scenes
                    // have nothing to stop, and their pending 3 s messages stay queued.
                    if (ScanStateChecker.isInstall(sceneType)) {
                        AVLRiskEngine.stopScan();
                        resultView.reload();
                    } else if (ScanStateChecker.isClipboard(sceneType)) {
                        AVLEngine.stopUpdate();
                        resultView.reload();
                    } else if (ScanStateChecker.isWifi(sceneType)) {
                        AVLWifi.stopWifiScan();
                        resultView.reload();
                    } else if (ScanStateChecker.isHome(sceneType)) {
                        AVLTurbojetEngine.stopTrashScan();
                        resultView.reload();
                    } else if (ScanStateChecker.isSignal(sceneType)) {
                        AVLTurbojetEngine.stopTrashScan();
                        resultView.reload();
                    } else if (ScanStateChecker.isUninstall(sceneType)) {
                        AVLTurbojetEngine.stopTrashScan();
                        resultView.reload();
                    } else if (ScanStateChecker.isCharge(sceneType)) {
                        resultView.reload();
                    } else if (ScanStateChecker.isVolume(sceneType)) {
                        resultView.reload();
                    } else if (ScanStateChecker.isBattery(sceneType)) {
                        resultView.reload();
                    } else if (ScanStateChecker.isBrightness(sceneType)) {
                        resultView.reload();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onScanFinished() {
            }
        });
        // The clean button opens the exit dialog and the close button ends the screen.
        resultView.setCloseClickListener(new MkAtScannedResultView.ActionListener() {
            @Override
            public void onCleanClick() {
                showExitDialog();
            }

            @Override
            public void onCloseClick() {
                finish();
            }
        });
        // Card actions follow one pattern. Each reports the click; if reward ads are off, it runs
        // the job directly and refreshes the view. If they are on, showAdFor marks the card and
        // shows the video, then the job runs and two toasts are queued when toasts are enabled.
        // Without a loaded reward loader, a network-unavailable toast is shown and no job runs.
        resultView.setListItemClickListener(new ScanResultAdapter.ScanResultListener() {
            @Override
            public void onFullScanClick(SceneEvent.FeatureType featureType) {
                AnalyticsReporter.reportResults(sceneType, MkAdParams.AdClickEvent.click.name(), MkAdParams.ScanType.scan.name());
                // The status text is set before the branching, so it appears whether or not an ad
                // is shown.
                resultView.setScanStatusText(getString(R.string.mk_at_full_scan_status_safe));
                if (!isRewardAdOpen()) {
                    startFullScan();
                    resultView.onResume();
                } else {
                    // The full scan starts right after show() returns; it does not wait for the
                    // reward to be verified.
                    if (showAdFor(featureType)) {
                        AnalyticsReporter.reportVideo(MkAdParams.ScanType.scan.name(), sceneModel, MkAdParams.AdClickEvent.show.name());
                        startFullScan();
                        if (ConfigManager.getInstance().isToastOpen()) {
                            // Two toasts are queued in order; they are shown only when the config
                            // enables toasts.
                            ToastQueue.getInstance().showToasts(new ErrorInfo[]{new ErrorInfo(1, getString(R.string.mk_at_full_scan_toast_0)),
                                    new ErrorInfo(7, getString(R.string.mk_at_full_scan_toast_1))});
                        }
                    } else {
                        ToastQueue.getInstance().showToast(getString(R.string.mk_at_network_unavailable));
                    }
                }
            }

            @Override
            public void onWifiCheckClick(SceneEvent.FeatureType featureType) {
                AnalyticsReporter.reportResults(sceneType, MkAdParams.AdClickEvent.click.name(), MkAdParams.ScanType.wifi.name());
                if (!isRewardAdOpen()) {
                    // Passing false calls scanWifi without a listener, so this path reports back
                    // to the results view only when scanWifi returns a negative state.
                    startWifiScan(false);
                    resultView.onResume();
                } else {
                    if (showAdFor(featureType)) {
                        AnalyticsReporter.reportVideo(MkAdParams.ScanType.wifi.name(), sceneModel, MkAdParams.AdClickEvent.show.name());
                        startWifiScan(false);
                        if (ConfigManager.getInstance().isToastOpen()) {
                            ToastQueue.getInstance().showToasts(new ErrorInfo[]{new ErrorInfo(1, getString(R.string.mk_at_wifi_scan_toast_0)),
                                    new ErrorInfo(7, getString(R.string.mk_at_wifi_scan_toast_1))});
                        }
                    } else {
                        ToastQueue.getInstance().showToast(getString(R.string.mk_at_network_unavailable));
                    }
                }
            }

            @Override
            public void onVirusUpdateClick(SceneEvent.FeatureType featureType) {
                AnalyticsReporter.reportResults(sceneType, MkAdParams.AdClickEvent.click.name(), MkAdParams.ScanType.update_virus.name());
                resultView.setScanStatusText(getString(R.string.mk_at_virus_update_status_safe));
                if (!isRewardAdOpen()) {
                    updateVirusRule();
                    resultView.onResume();
                } else {
                    if (showAdFor(featureType)) {
                        AnalyticsReporter.reportVideo(MkAdParams.ScanType.update_virus.name(), sceneModel, MkAdParams.AdClickEvent.show.name());
                        updateVirusRule();
                        if (ConfigManager.getInstance().isToastOpen()) {
                            ToastQueue.getInstance().showToasts(new ErrorInfo[]{new ErrorInfo(1, getString(R.string.mk_at_virus_update_toast_0)),
                                    new ErrorInfo(7, getString(R.string.mk_at_virus_update_toast_1))});
                        }
                    } else {
                        ToastQueue.getInstance().showToast(getString(R.string.mk_at_network_unavailable));
                    }
                }
            }

            @Override
            public void onAppAdviceClick(SceneEvent.FeatureType featureType, List<String> dangerList) {
                for (String pkg : dangerList) {
                    CommonUtils.uninstallApp(getApplicationContext(), pkg);
                }
                resultView.onResume();
            }

            @Override
            public void onWifiDangerClick(SceneEvent.FeatureType featureType) {
                // Opens the system Wi-Fi settings; if no activity can handle the intent, the error
                // is printed and the view is still refreshed.
                try {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resultView.onResume();
            }

            @Override
            public void onCacheClean(SceneEvent.FeatureType featureType) {
                AnalyticsReporter.reportResults(sceneType, MkAdParams.AdClickEvent.click.name(), MkAdParams.ScanType.cache.name());
                if (!isRewardAdOpen()) {
                    if (cacheTrashSet == null) {
                        scanTrashForCache();
                    } else if (cacheTrashSet != null) {
                        cleanTrashSet(cacheTrashSet);
                    }
                    resultView.onResume();
                } else if (showAdFor(featureType)) {
                    AnalyticsReporter.reportVideo(MkAdParams.ScanType.cache.name(), sceneModel, MkAdParams.AdClickEvent.show.name());
                    if (cacheTrashSet == null) {
                        scanTrashForCache();
                    } else if (cacheTrashSet != null) {
                        cleanTrashSet(cacheTrashSet);
                    }
                    if (ConfigManager.getInstance().isToastOpen()) {
                        ToastQueue.getInstance().showToasts(new ErrorInfo[]{new ErrorInfo(1, getString(R.string.mk_at_sr_cache_toast_0)),
                                new ErrorInfo(7, getString(R.string.mk_at_sr_cache_toast_1))});
                    }
                } else {
                    ToastQueue.getInstance().showToast(getString(R.string.mk_at_network_unavailable));
                }
            }

            @Override
            public void onLogFileClean(SceneEvent.FeatureType featureType) {
                AnalyticsReporter.reportResults(sceneType, MkAdParams.AdClickEvent.click.name(), MkAdParams.ScanType.log_file.name());
                if (!isRewardAdOpen()) {
                    if (logTrashSet == null) {
                        scanTrashForCache();
                    } else {
                        cleanTrashSet(logTrashSet);
                    }
                    resultView.onResume();
                } else if (showAdFor(featureType)) {
                    AnalyticsReporter.reportVideo(MkAdParams.ScanType.log_file.name(), sceneModel, MkAdParams.AdClickEvent.show.name());
                    if (logTrashSet == null) {
                        scanTrashForCache();
                    } else {
                        cleanTrashSet(logTrashSet);
                    }
                    if (ConfigManager.getInstance().isToastOpen()) {
                        ToastQueue.getInstance().showToasts(new ErrorInfo[]{new ErrorInfo(1, getString(R.string.mk_at_sr_logfile_toast_0)),
                                new ErrorInfo(7, getString(R.string.mk_at_sr_logfile_toast_1))});
                    }
                } else {
                    ToastQueue.getInstance().showToast(getString(R.string.mk_at_network_unavailable));
                }
            }

            @Override
            public void onUninstallClick(SceneEvent.FeatureType featureType) {
                AnalyticsReporter.reportResults(sceneType, MkAdParams.AdClickEvent.click.name(), MkAdParams.ScanType.uninstall_app.name());
                if (!isRewardAdOpen()) {
                    if (uninstallInfo == null) {
                        scanTrashForCache();
                    } else {
                        cleanAppTrash(uninstallInfo);
                    }
                    resultView.onResume();
                } else if (showAdFor(featureType)) {
                    AnalyticsReporter.reportVideo(MkAdParams.ScanType.uninstall_app.name(), sceneModel, MkAdParams.AdClickEvent.show.name());
                    if (uninstallInfo == null) {
                        scanTrashForCache();
                    } else {
                        cleanAppTrash(uninstallInfo);
                    }
                    if (ConfigManager.getInstance().isToastOpen()) {
                        ToastQueue.getInstance().showToasts(new ErrorInfo[]{new ErrorInfo(1, getString(R.string.mk_at_sr_uninstall_toast_0)),
                                new ErrorInfo(7, getString(R.string.mk_at_sr_uninstall_toast_1))});
                    }
                } else {
                    ToastQueue.getInstance().showToast(getString(R.string.mk_at_network_unavailable));
                }
            }

            @Override
            public void onSafeClick(SceneEvent.FeatureType featureType) {
                AnalyticsReporter.reportResults(sceneType, MkAdParams.AdClickEvent.click.name(), MkAdParams.ScanType.kill_back_app.name());
                if (!isRewardAdOpen()) {
                    resultView.onResume();
                } else if (showAdFor(featureType)) {
                    AnalyticsReporter.reportVideo(MkAdParams.ScanType.kill_back_app.name(), sceneModel, MkAdParams.AdClickEvent.show.name());
                    if (ConfigManager.getInstance().isToastOpen()) {
                        ToastQueue.getInstance().showToasts(new ErrorInfo[]{new ErrorInfo(1, getString(R.string.mk_at_sr_kill_app_toast_0)),
                                new ErrorInfo(7, getString(R.string.mk_at_sr_kill_app_toast_1))});
                    }
                } else {
                    ToastQueue.getInstance().showToast(getString(R.string.mk_at_network_unavailable));
                }
            }

            @Override
            public void onRemoveClick(SceneEvent.FeatureType featureType) {
                AnalyticsReporter.reportResults(sceneType, MkAdParams.AdClickEvent.click.name(), MkAdParams.ScanType.brightness.name());
                SystemStateUtils.openDisplaySettings(MkAtScenceActivity.this);
                if (!isRewardAdOpen()) {
                    resultView.onResume();
                } else if (showAdFor(featureType)) {
                    AnalyticsReporter.reportVideo(MkAdParams.ScanType.brightness.name(), sceneModel, MkAdParams.AdClickEvent.show.name());
                    if (ConfigManager.getInstance().isToastOpen()) {
                        ToastQueue.getInstance().showToasts(new ErrorInfo[]{new ErrorInfo(1, getString(R.string.mk_at_sr_brightness_toast_0)),
                                new ErrorInfo(7, getString(R.string.mk_at_sr_brightness_toast_1))});
                    }
                } else {
                    ToastQueue.getInstance().showToast(getString(R.string.mk_at_network_unavailable));
                }
            }

            @Override
            public void onRescanClick(SceneEvent.FeatureType featureType) {
                AnalyticsReporter.reportResults(sceneType, MkAdParams.AdClickEvent.click.name(), MkAdParams.ScanType.volume.name());
                SystemStateUtils.openSoundSettings(MkAtScenceActivity.this);
                if (!isRewardAdOpen()) {
                    resultView.onResume();
                } else if (showAdFor(featureType)) {
                    AnalyticsReporter.reportVideo(MkAdParams.ScanType.volume.name(), sceneModel, MkAdParams.AdClickEvent.show.name());
                    if (ConfigManager.getInstance().isToastOpen()) {
                        ToastQueue.getInstance().showToasts(new ErrorInfo[]{new ErrorInfo(1, getString(R.string.mk_at_sr_volume_toast_0)),
                                new ErrorInfo(7, getString(R.string.mk_at_sr_volume_toast_1))});
                    }
                } else {
                    ToastQueue.getInstance().showToast(getString(R.string.mk_at_network_unavailable));
                }
            }

            @Override
            public void onScanClick(SceneEvent.FeatureType featureType) {
                AnalyticsReporter.reportResults(sceneType, MkAdParams.AdClickEvent.click.name(), MkAdParams.ScanType.clipboard.name());
                if (!isRewardAdOpen()) {
                    resultView.onResume();
                } else if (showAdFor(featureType)) {
                    AnalyticsReporter.reportVideo(MkAdParams.ScanType.clipboard.name(), sceneModel, MkAdParams.AdClickEvent.show.name());
                    if (ConfigManager.getInstance().isToastOpen()) {
                        ToastQueue.getInstance().showToasts(new ErrorInfo[]{new ErrorInfo(1, getString(R.string.mk_at_sr_clipboard_clear_toast_0)),
                                new ErrorInfo(7, getString(R.string.mk_at_sr_clipboard_clear_toast_1))});
                    }
                } else {
                    ToastQueue.getInstance().showToast(getString(R.string.mk_at_network_unavailable));
                }
            }

            @Override
            public void onDescriptionClick() {
                sceneView.rendarScanningViews();
                startScan();
            }
        });

    }

    /**
     * Both buttons dismiss the dialog and close the screen. Confirm also reports an ad click when
     * reward ads are on and queues the kill-app toasts.
     */
    private void showExitDialog() {
        // Any dialog still showing is dismissed first, so two dialogs never stack.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        exitDialog = new ExitAppDialog(this, new ExitDialogListener() {
            @Override
            public void onExitCancel() {
                exitDialog.dismiss();
                exitDialog = null;
                finish();
            }

            @Override
            public void onExitConfirm() {
                if (isRewardAdOpen()) {
                    // Reports the click through AdClickReporter under the given placement id
                    // string, passing null as the third argument.
                    AdClickReporter.getInstance().reportClick(MkAtScenceActivity.this, "YOUR_PLACEMENT_ID", null);
                }
                if (ConfigManager.getInstance().isToastOpen()) {
                    ToastQueue.getInstance().showToasts(new ErrorInfo[]{new ErrorInfo(1, getString(R.string.mk_at_sr_kill_app_toast_0)),
                            new ErrorInfo(7, getString(R.string.mk_at_sr_kill_app_toast_1))});
                }
                exitDialog.dismiss();
                exitDialog = null;
                finish();
            }
        });
        exitDialog.show();
    }

    /**
     * Returns false while the config is not ready, so getConfig is read only after the config is
     * ready.
     */
    private boolean isRewardAdOpen() {
        if (!ConfigManager.getInstance().isConfigReady()) {
            return false;
        }
        return ConfigManager.getInstance().getConfig().getGlobal().isRewardad_open();
    }

    /************************
     * ***************************病毒扫描
     * ********************************/
    boolean riskScanDone = false;
    /**
     * State of the install risk scan. The two flags are combined so that the results appear only
     * after both the scan and the 3 s timer are done; riskAppInfo keeps the latest engine result.
     */
    boolean riskDelayPassed = false;
    AVLRiskAppInfo riskAppInfo = null;

    /**
     * The timer posts to the main thread through a new Handler, while the scan runs on
     * TaskExecutor and reports back through MESSAGE_VIRUS_SCAN_FINISH. If the scan takes 1 s, the
     * message is ignored and the timer shows the results at 3 s. If it takes 5 s, the timer finds
     * riskScanDone false at 3 s and the message shows the results at 5 s.
     */
    private void startRiskScan(final Context context, final String pkg) {
        // The result is shown only after both the scan and a 3 second delay have finished
        riskDelayPassed = false;
        riskScanDone = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                riskDelayPassed = true;
                if (riskScanDone) {
                    showResultView();
                    resultView.startLoad();
                }
            }
        }, 3000);
        Runnable task = new Runnable() {
            public void run() {
                riskAppInfo = AVLRiskEngine.scan(getApplicationContext(), pkg);
                // The results view receives the info before the done flag is set, so whichever
                // path reveals the results finds it already in place.
                resultView.setRiskAppInfo(riskAppInfo);
                riskScanDone = true;
                Message.obtain(handler, MESSAGE_VIRUS_SCAN_FINISH).sendToTarget();
            }
        };
        TaskExecutor.getInstance().execute(task);
    }

    /************************
     * ***************************病毒扫描
     * ********************************/

    ResultEvent rewardAdLoader;

    /**
     * Needs both a reward source and a reward id; otherwise rewardAdLoader stays null and
     * showAdFor returns false. The loader is created once and reused, and each call loads the same
     * id again and hands the loader to the results view.
     */
    private void loadRewardAd() {
        if (adConfig == null || StringUtils.isBlank(adConfig.getRewardad_source()) || StringUtils.isBlank(adConfig.getRewardad_id())) {
            return;
        }
        if (rewardAdLoader == null) {
            rewardAdLoader = RewardAdManager.getInstance().createAd();
        }
        resultView.setRewardAdLoader(rewardAdLoader);
        rewardAdLoader.load(adConfig.getRewardad_id(), rewardListener);
    }

    /**
     * Only the click, close and reward-verify callbacks have effects; the other callbacks are left
     * empty.
     */
    SceneAdListener rewardListener = new SceneAdListener() {
        @Override
        public void onAdReady() {

        }

        @Override
        public void onAdClicked() {
            AnalyticsReporter.reportVideoWithoutSource(sceneModel, MkAdParams.AdPageEvent.click.name());
        }

        @Override
        public void onAdClose() {
            AnalyticsReporter.reportVideoWithoutSource(sceneModel, MkAdParams.AdPageEvent.close.name());
            // Flags the results view as coming back from the video, then refreshes it.
            resultView.setAwaitingReturn(true);
            resultView.onResume();
        }

        @Override
        public void onRewardVerify() {
            // Records which card earned a reward. SCAN, AVL and SYSTEM_RUBBISH each get a date
            // mark in RewardDateStore; a missing results view, no last click, or any other card
            // type records nothing.
            if (resultView==null || resultView.getLastCardClickType()==null) return;
            switch (resultView.getLastCardClickType()) {
                case SCAN:
                    RewardDateStore.getInstance().markFullScanRewardShown();
                    break;
                case AVL:
                    RewardDateStore.getInstance().markVirusUpdateRewardShown();
                    break;
                case SYSTEM_RUBBISH:
                    RewardDateStore.getInstance().markSystemCacheRewardShown();
                    break;
            }
        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdError(int code, String msg) {

        }

        @Override
        public void onVideoComplete() {

        }
    };

    /**
     * Marks the card as acted on even when no ad can be shown. A true result means only that a
     * loader existed and show() was called, not that the video was actually displayed.
     */
    private boolean showAdFor(SceneEvent.FeatureType featuretype) {
        if (featuretype != null) {
            resultView.onScanAction(featuretype);
        }
        if (rewardAdLoader != null) {
            rewardAdLoader.show(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Feed ad loader; a new instance is created on every loadFeedAd call.
     */
    FeedAdLoader feedAdLoader;

    /**
     * Needs both a feed source and a feed id; otherwise no feed ads are requested and the results
     * view gets none.
     */
    private void loadFeedAd() {
        if (adConfig == null || StringUtils.isBlank(adConfig.getFeedad_source()) || StringUtils.isBlank(adConfig.getFeedad_id())) {
            return;
        }
        feedAdLoader = new FeedAdLoader();
        feedAdLoader.loadAd(adConfig.getFeedad_id(), feedListener);
    }

    FeedAdListener feedListener = new FeedAdListener() {
        @Override
        public void onAdsLoaded(List<i> nativeAdInfos) {
            // Hands the loaded ads to the results view, then reports a fill event for this scene.
            resultView.setFeedAds(nativeAdInfos);
            AnalyticsReporter.reportFeed(sceneModel, MkAdParams.AdEventType.fill.name());
        }
    };

    /**
     * State of the clipboard URL scan. urlScanResult stays at -1 until the engine returns; the two
     * flags follow the same scan-plus-timer pattern as the risk scan.
     */
    boolean urlScanDone = false;
    boolean urlDelayPassed = false;
    int urlScanResult = -1;

    /**
     * scanURL runs on the calling thread. Since startScan is called on the main thread and the
     * timer posts to that same looper, the timer cannot fire before this method returns; the check
     * after the scan then finds the delay not yet passed, and the timer shows the result at 3 s.
     * If an exception is thrown, urlScanDone stays false and the timer shows nothing.
     */
    private void startUrlScan(final String url) {
        try {
            urlScanDone = false;
            urlDelayPassed = false;
            urlScanResult = -1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    urlDelayPassed = true;
                    if (urlScanDone) {
                        showResultView();
                        resultView.setScanResult(urlScanResult);
                    }
                }
            }, 3000);
            urlScanResult = AVLEngine.scanURL(url);
            Logger.logDetail(url + "---" + urlScanResult);
            urlScanDone = true;
            if (urlDelayPassed) {
                showResultView();
                resultView.setScanResult(urlScanResult);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Packages flagged by the full scan that resultView.handleCommand did not handle; the list is
     * cleared at the start of each full scan.
     */
    private List<String> riskPkgList = new ArrayList<String>();

    /**
     * Runs on TaskExecutor. The loop runs only for i = 1, so it makes exactly one pass: it sleeps
     * 1 s, then calls scanWifi. With isNew true, a fresh WifiScanListener is passed, and its
     * onScanFinished shows the results; with false, null is passed.
     */
    private void startWifiScan(final boolean isNew) {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                for (int i = 1; i < 2; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    int state = AVLWifi.scanWifi(getApplicationContext(), isNew ? new WifiScanListener() : null);

                    // A negative state means the scan did not run. Each known code is logged with
                    // its own message, then the finish message is sent so the results still
                    // appear.
                    if (state < 0) {
                        switch (state) {
                            case -1:
                                Logger.log("扫描失败！" + state);
                                break;
                            case -4:
                                Logger.log("SDK不允许访问网络！！！" + state);
                                break;
                            case -5:
                                Logger.log("没有初始化或初始化失败！！！" + state);
                                break;
                            case -2:
                                Logger.log("key验证失败！！！" + state);
                                break;
                            case -3:
                                Logger.log("AVLScanWifiListener为null！！！" + state);
                                break;
                            default:
                                Logger.log("扫描失败！！！" + state);
                        }
                        Message.obtain(handler, MESSAGE_WIFI_SCAN_FINISH).sendToTarget();
                    }
                }
            }
        };
        TaskExecutor.getInstance().execute(task);

    }

    /**
     * Starts as true; the listener callbacks only ever set it to false, and nothing in this class
     * sets it back, so once a risk is seen, later Wi-Fi results in the same activity also show as
     * unsafe.
     */
    private boolean wifiSafe = true;

    /**
     * Any of the ARP, MITM or evil-device callbacks that report a state of 1 or 2 marks the
     * network unsafe; onWifiStateResult uses its own rule.
     */
    class WifiScanListener implements AVLScanWifiListener {

        @Override
        public void onScanStart() {
            Logger.logInfo("onScanStart");
        }

        @Override
        public void onWifiStateResult(boolean isOpen, boolean isConnected, int state) {
            Logger.logInfo("onWifiStateResult");
            // For example, onWifiStateResult(true, true, 0) marks the network unsafe, while (true,
            // false, 0) leaves the flag unchanged.
            if (isOpen && isConnected && state == 0) {
                wifiSafe = false;
            }
        }

        @Override
        public void onARPResult(int state) {
            if (state == 1 || state == 2) {
                wifiSafe = false;
            }
            Logger.logInfo("onARPResult");
        }

        @Override
        public void onMITMAttackpResult(int state) {
            Logger.logInfo("onMITMAttackpResult");
            if (state == 1 || state == 2) {
                wifiSafe = false;
            }
        }

        @Override
        public void onEvilDeviceResult(int state) {
            Logger.logInfo("onEvilDeviceResult");
            if (state == 1 || state == 2) {
                wifiSafe = false;
            }
        }

        @Override
        public void onScanFinished() {
            Logger.logInfo("onScanFinished");
            // Shows the results with the flag as accumulated from all earlier callbacks of this
            // scan.
            showResultView();
            resultView.loadCardsWithFlag(wifiSafe);
        }

        @Override
        public void onScanStop() {
            Logger.logInfo("onScanStop");
        }

        @Override
        public void onARPResultEx(String arg0, int arg1) {
            Logger.logInfo("onEvilDeviceResult");
            // Applies the same 1-or-2 rule to its integer argument; the string argument is
            // ignored.
            if (arg1 == 1 || arg1 == 2) {
                wifiSafe = false;
            }
        }
    }

    /* 杀毒全盘扫描 */
    private void startFullScan() {
        // Scans every installed app through AVLRiskEngine.scanAll, collecting risky packages into
        // riskPkgList as each app's result arrives; the final argument 1 is passed to the engine
        // as it is.
        riskPkgList.clear();
        AVLRiskEngine.scanAll(getApplicationContext(),
                new AVLRiskScanListener() {

                    /**
                     * 扫描开始前回调函数 该回调函数最先执行，并且只执行一次
                     */
                    @Override
                    public void scanStart() {
                        Logger.logInfo("scanStart");
                    }

                    /**
                     * 返回要扫描的应用总数，该回调函数最多执行一次
                     *
                     * @param count 扫描的应用总数
                     */
                    @Override
                    public void scanCount(int count) {
                        Logger.logInfo("scanCount===========" + count);
                    }

                    /**
                     * 返回单个应用扫描时的相关信息，每一个应用的扫描开始前均会回调该函数
                     *
                     * @param name     应用名称
                     * @param pkg      应用包名
                     * @param filePath 应用路径
                     */
                    @Override
                    public void scanSingleIng(String name, String pkg,
                                              String filePath) {
                        Logger.logInfo("scanSingleIng===========" + name + "-" + pkg + "-" + filePath);
                    }

                    /**
                     * 返回单个应用扫描结果，每一个应用的扫描结束后均会回调
                     *
                     * @param singleApp 单个应用的扫描结果
                     */
                    @Override
                    public void scanSingleEnd(AVLRiskAppInfo singleApp) {
                        // A non-null risk name set marks the app as risky. When handleCommand
                        // returns true, the view has dealt with the package itself and it is not
                        // added. The whole list is passed on each risky result, so with three
                        // risky, unhandled apps the view sees lists of size 1, 2 and then 3.
                        if (singleApp.getRiskNameSet() != null) {
                            if (!resultView.handleCommand(singleApp.getPackageName())) {
                                riskPkgList.add(singleApp.getPackageName());
                            }
                            resultView.onItemsChanged(riskPkgList);
                        }
                        Logger.logInfo("scanSingleEnd===========" + singleApp.getAppName());
                    }

                    /**
                     * 扫描停止时的回调函数
                     */
                    @Override
                    public void scanStop() {
                        Logger.logInfo("scanStop");
                    }

                    /**
                     * 扫描结束后的回调函数
                     */
                    @Override
                    public void scanFinished() {
                        Logger.logInfo("scanFinished");
                        // Closes the scan's progress display on the results view.
                        resultView.onDismiss();
                    }

                    /**
                     * 出现异常时的回调函数
                     */
                    @Override
                    public void onCrash() {
                        Logger.logInfo("onCrash");
                    }
                }, 1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that readIntentExtras reads the new extras. The views are not
        // rebuilt; startScene reruns the scan on the existing ones.
        super.onNewIntent(intent);
        setIntent(intent);
        if (!ConfigManager.getInstance().isConfigReady()) {
            finish();
            return;
        }
        readIntentExtras();
        startScene();
    }

    /**
     * The install or uninstall package and the clipboard URL both come from the "key_pkg_name"
     * extra. adConfig must be set before buildSceneModel, which reads its ad ids, and the resource
     * template is built before the remote overrides are applied to it.
     */
    private void readIntentExtras() {
        sceneType = getIntent().getStringExtra("ad_scene_type");
        if (ScanStateChecker.isInstall(sceneType) || ScanStateChecker.isUninstall(sceneType)) {
            pkgName = getIntent().getStringExtra("key_pkg_name");
        } else if (ScanStateChecker.isClipboard(sceneType)) {
            urlText = getIntent().getStringExtra("key_pkg_name");
        }
        adConfig = ConfigManager.getInstance().getConfig().getGlobal();
        this.templateModel = this.applyConfig(buildSceneTemplate());
        this.sceneModel = buildSceneModel();
    }

    /**
     * Picks the default texts from string resources and the animation asset folder and json name
     * for the scene; the description is always null here. The install title has the app label
     * formatted into it, and the Wi-Fi title uses the network name, or the _p variant when the
     * name is blank. An unmatched scene leaves every field null.
     */
    private AdInfo buildSceneTemplate() {
        String title = null;
        String sub_top = null;
        String sub_bottom = null;
        String folder = null;
        String jsonName = null;
        if (ScanStateChecker.isBattery(sceneType)) {
            title = getString(R.string.mk_at_sc_battery_scanning_status);
            sub_top = getString(R.string.mk_at_sc_battery_desc_1);
            sub_bottom = getString(R.string.mk_at_sc_battery_desc_2);
            folder = "battery/";
            jsonName = "battery.json";
        } else if (ScanStateChecker.isBrightness(sceneType)) {
            title = getString(R.string.mk_at_sc_brightness_scanning_status);
            sub_top = getString(R.string.mk_at_sc_brightness_desc_1);
            sub_bottom = getString(R.string.mk_at_sc_brightness_desc_2);
            folder = "brightness/";
            jsonName = "brightness.json";
        } else if (ScanStateChecker.isHome(sceneType)) {
            title = getString(R.string.mk_at_sc_cache_scanning_status);
            sub_top = getString(R.string.mk_at_sc_cache_desc_1);
            sub_bottom = getString(R.string.mk_at_sc_cache_desc_2);
            folder = "home/";
            jsonName = "home.json";
        } else if (ScanStateChecker.isCharge(sceneType)) {
            title = getString(R.string.mk_at_sc_charge_scanning_status);
            sub_top = getString(R.string.mk_at_sc_charge_desc_1);
            sub_bottom = getString(R.string.mk_at_sc_charge_desc_2);
            folder = "charge/";
            jsonName = "charge.json";
        } else if (ScanStateChecker.isInstall(sceneType)) {
            title = getString(R.string.mk_at_sc_install_app_scanning_status);
            sub_top = getString(R.string.mk_at_sc_install_desc_1);
            sub_bottom = getString(R.string.mk_at_sc_install_desc_2);
            title = String.format(title, CommonUtils.getAppLabel(getApplicationContext(), pkgName));
            folder = "install/";
            jsonName = "install.json";
        } else if (ScanStateChecker.isSignal(sceneType)) {
            title = getString(R.string.mk_at_sc_logfile_scanning_status);
            sub_top = getString(R.string.mk_at_sc_logfile_desc_1);
            sub_bottom = getString(R.string.mk_at_sc_logfile_desc_2);
            folder = "signal/";
            jsonName = "signal.json";
        } else if (ScanStateChecker.isUninstall(sceneType)) {
            title = getString(R.string.mk_at_sc_uninstall_app_scanning_status);
            sub_top = getString(R.string.mk_at_sc_uninstall_desc_1);
            sub_bottom = getString(R.string.mk_at_sc_uninstall_desc_2);
            folder = "uninstall/";
            jsonName = "uninstall.json";
        } else if (ScanStateChecker.isClipboard(sceneType)) {
            title = getString(R.string.mk_at_sc_url_scanning_status);
            sub_top = getString(R.string.mk_at_sc_url_desc_1);
            sub_bottom = getString(R.string.mk_at_sc_url_desc_2);
            folder = "clipboard/";
            jsonName = "clipboard.json";
        } else if (ScanStateChecker.isVolume(sceneType)) {
            title = getString(R.string.mk_at_sc_volume_scanning_status);
            sub_top = getString(R.string.mk_at_sc_volume_desc_1);
            sub_bottom = getString(R.string.mk_at_sc_volume_desc_2);
            folder = "volume/";
            jsonName = "volume.json";
        } else if (ScanStateChecker.isWifi(sceneType)) {
            String networkName = CommonUtils.getNetworkName(getApplicationContext());
            if (StringUtils.isBlank(networkName)) title = getString(R.string.mk_at_sc_wifi_scanning_status_p);
            else title = String.format(getString(R.string.mk_at_sc_wifi_scanning_status), networkName);
            sub_top = getString(R.string.mk_at_sc_wifi_desc_1);
            sub_bottom = getString(R.string.mk_at_sc_wifi_desc_2);
            folder = "wifi/";
            jsonName = "wifi.json";
        }
        return new AdInfo(null, folder, jsonName, title, sub_top, sub_bottom);
    }

    /**
     * Each text from the remote scene section replaces the default only when it is not blank. The
     * folder and json name are recomputed from sceneType rather than taken from the model. This
     * relies on sceneType matching one of the ten branches, since sceneConfig is read without a
     * check.
     */
    private AdInfo applyConfig(AdInfo model) {
        RemoteConfig config = ConfigManager.getInstance().getConfig();

        String desc = model.getDescript();
        String title = model.getTitle();
        String sub_top = model.getSubtitle1();
        String sub_bottom = model.getSubtitle2();
        String folder = null;
        String jsonName = null;
        BaseConfig sceneConfig = null;
        if (ScanStateChecker.isBattery(sceneType)) {
            sceneConfig = config.getBattery();
            folder = "battery/";
            jsonName = "battery.json";
        } else if (ScanStateChecker.isBrightness(sceneType)) {
            sceneConfig = config.getBrightness();
            folder = "brightness/";
            jsonName = "brightness.json";
        } else if (ScanStateChecker.isHome(sceneType)) {
            sceneConfig = config.getHome();
            folder = "home/";
            jsonName = "home.json";
        } else if (ScanStateChecker.isCharge(sceneType)) {
            sceneConfig = config.getCharge();
            folder = "charge/";
            jsonName = "charge.json";
        } else if (ScanStateChecker.isInstall(sceneType)) {
            sceneConfig = config.getInstall();
            folder = "install/";
            jsonName = "install.json";
        } else if (ScanStateChecker.isSignal(sceneType)) {
            sceneConfig = config.getSignal();
            folder = "signal/";
            jsonName = "signal.json";
        } else if (ScanStateChecker.isUninstall(sceneType)) {
            sceneConfig = config.getUninstall();
            folder = "uninstall/";
            jsonName = "uninstall.json";
        } else if (ScanStateChecker.isClipboard(sceneType)) {
            sceneConfig = config.getClipboard();
            folder = "clipboard/";
            jsonName = "clipboard.json";
        } else if (ScanStateChecker.isVolume(sceneType)) {
            sceneConfig = config.getVolume();
            folder = "volume/";
            jsonName = "volume.json";
        } else if (ScanStateChecker.isWifi(sceneType)) {
            sceneConfig = config.getWifi();
            folder = "wifi/";
            jsonName = "wifi.json";
        }
        // With a configured title, the install scene formats the app label into it: "Scanning %s"
        // with the label "Notes" gives "Scanning Notes". For Wi-Fi, a blank network name falls
        // back to the resource string, ignoring the configured title.
        if (!StringUtils.isBlank(sceneConfig.getTitle())) {
            if (ScanStateChecker.isInstall(sceneType)) {
                title = String.format(sceneConfig.getTitle(), CommonUtils.getAppLabel(getApplicationContext(), pkgName));
            } else if (ScanStateChecker.isWifi(sceneType)) {
                String name = CommonUtils.getNetworkName(getApplicationContext());
                if (StringUtils.isBlank(name))
                    title = getString(R.string.mk_at_sc_wifi_scanning_status_p);
                else title = String.format(sceneConfig.getTitle(), name);
            } else {
                title = sceneConfig.getTitle();
            }
        }
        // The description has no resource default, so it stays null unless the config provides
        // one.
        if (!StringUtils.isBlank(sceneConfig.getDescript())) {
            desc = sceneConfig.getDescript();
        }
        if (!StringUtils.isBlank(sceneConfig.getSubtitle_1())) {
            sub_top = sceneConfig.getSubtitle_1();
        }
        if (!StringUtils.isBlank(sceneConfig.getSubtitle_2())) {
            sub_bottom = sceneConfig.getSubtitle_2();
        }
        return new AdInfo(desc, folder, jsonName, title, sub_top, sub_bottom);
    }

    private void startScene() {
        // The scan starts before validation, so if validateAndStart closes the screen, the scan
        // has already been started.
        startScan();
        validateAndStart();
    }

    /**
     * Ends the screen if the config or intent is missing; otherwise it loads the reward and feed
     * ads and the ad rules, then reports the pop-up as shown.
     */
    private void validateAndStart() {
        if (!isSceneValid()) {
            Logger.log("sceneInitAndValidate fail");
            finish();
            return;
        }
        loadRewardAd();
        loadFeedAd();
        AdRules.load();
        AnalyticsReporter.reportPopShow(sceneModel, MkAdParams.AdClickEvent.show.name());
    }

    private void startScan() {
        // Renders the scanning texts first, then starts the one job that matches the scene; each
        // job ends in showResultView. An unmatched scene only renders the texts.
        sceneView.rendarScanningText(templateModel);
        if (ScanStateChecker.isInstall(sceneType)) {
            startRiskScan(getApplicationContext(), pkgName);
        } else if (ScanStateChecker.isWifi(sceneType)) {
            startWifiScan(true);
        } else if (ScanStateChecker.isClipboard(sceneType)) {
            startUrlScan(urlText);
        } else if (ScanStateChecker.isUninstall(sceneType)) {
            scanUninstallApp(getApplicationContext(), pkgName);
        } else if (ScanStateChecker.isHome(sceneType)) {
            scanCacheTrash();
        } else if (ScanStateChecker.isSignal(sceneType)) {
            scanLogTrash();
        } else if (ScanStateChecker.isCharge(sceneType)) {
            scheduleCharge();
        } else if (ScanStateChecker.isBattery(sceneType)) {
            scheduleBattery();
        } else if (ScanStateChecker.isVolume(sceneType)) {
            scheduleVolume();
        } else if (ScanStateChecker.isBrightness(sceneType)) {
            scheduleBrightness();
        }
    }

    // handler messages
    private static final int MESSAGE_CACHE_SCAN_FINISH = 0x1001;
    /**
     * Each message code names the scene whose finish step handleMessage runs.
     */
    private static final int MESSAGE_BRIGHTNESS_FINISH = 0x1002;
    private static final int MESSAGE_VOLUME_FINISH = 0x1003;
    private static final int MESSAGE_BATTERY_FINISH = 0x1004;
    private static final int MESSAGE_CHARGE_FINISH = 0x1005;

    private static final int MESSAGE_VIRUS_SCAN_FINISH = 0x1006;
    private static final int MESSAGE_WIFI_SCAN_FINISH = 0x1007;
    private static final int MESSAGE_LOGFILE_SCAN_FINISH = 0x1008;
    private static final int MESSAGE_APPTRASH_SCAN_FINISH = 0x1009;

    /**
     * The timed scenes do no engine work; they only post their finish message after 3000 ms.
     */
    private void scheduleBrightness() {
        handler.sendEmptyMessageDelayed(MESSAGE_BRIGHTNESS_FINISH, 3000);
    }

    private void scheduleVolume() {
        handler.sendEmptyMessageDelayed(MESSAGE_VOLUME_FINISH, 3000);
    }

    private void scheduleBattery() {
        handler.sendEmptyMessageDelayed(MESSAGE_BATTERY_FINISH, 3000);
    }

    private void scheduleCharge() {
        handler.sendEmptyMessageDelayed(MESSAGE_CHARGE_FINISH, 3000);
    }

    /* 系统垃圾扫描 */

    boolean cacheScanDone = false;
    /**
     * State of the home cache scan. The done and delay flags pair the scan with the 3 s timer;
     * cacheTrashSet holds the last result, which onCacheClean reuses, and cacheFinished lets
     * finishCacheScan run once.
     */
    boolean cacheDelayPassed = false;
    AVLTrashSet cacheTrashSet = null;
    boolean cacheFinished = false;

    /**
     * Whichever side finishes second reveals the results: the timer calls finishCacheScan directly
     * if the scan is already done, and the scan callback posts a message only if the timer has
     * passed.
     */
    private void scanCacheTrash() {
        cacheDelayPassed = false;
        cacheScanDone = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cacheDelayPassed = true;
                if (cacheScanDone) finishCacheScan();
            }
        }, 3000);
        AVLTurbojetEngine.scanTrash(new AVLTrashScanListener() {

            @Override
            public void onScanStart() {
                Logger.log("onScanStart");
            }

            @Override
            public void onProcess(long filesize) {
                Logger.log("onProcess = " + filesize);
                // Updates the size shown on the scanning card as the engine reports progress.
                sceneView.setScanSizeText(CommonUtils.formatSizeParts(filesize));
            }

            @Override
            public void onScanFinish(int result, Object data) {
                // The data is cast to AVLTrashSet, stored and handed to the results view before
                // the done flag is set, so the card load finds it in place.
                cacheTrashSet = (AVLTrashSet) data;
                resultView.setCacheTrashSet(cacheTrashSet);
                Logger.log("onScanFinish = " + result);
                cacheScanDone = true;
                if (cacheDelayPassed) {
                    Message.obtain(handler, MESSAGE_CACHE_SCAN_FINISH).sendToTarget();
                }
            }
        });
    }

    /**
     * Once cacheFinished is set, later calls return at once; nothing in this class clears the
     * flag, so the cache cards load once per activity.
     */
    private void finishCacheScan() {
        if (cacheFinished) return;
        showResultView();
        cacheFinished = true;
        resultView.loadCacheCards();
    }

    /* 系统垃圾清理 */

    private void scanTrashForCache() {
        // A fresh trash scan used by the clean actions when no stored result exists; it cleans
        // whatever set it receives and does not update the UI.
        AVLTurbojetEngine.scanTrash(new AVLTrashScanListener() {

            @Override
            public void onScanFinish(int result, Object data) {
                Logger.log("onScanFinish = " + result);
                cleanTrashSet((AVLTrashSet) data);
            }

            @Override
            public void onScanStart() {
                Logger.log("onScanStart");
            }

            @Override
            public void onProcess(long filesize) {
                Logger.log("onProcess = " + filesize);
            }
        });
    }

    /**
     * A null set is ignored; the engine's result code is only logged.
     */
    private void cleanTrashSet(AVLTrashSet trashSet) {
        if (trashSet == null) return;
        int cleanResult = AVLTurbojetEngine.cleanTrash(trashSet);
        Logger.log("cleanResult = " + cleanResult);
    }

    /**
     * Cleans the leftovers of one app; a null input is ignored and the result code is only logged.
     */
    private void cleanAppTrash(AVLAppTrashInfo uninstallInfo) {
        if (uninstallInfo == null) return;
        int cleanResult = AVLTurbojetEngine.cleanTrash(uninstallInfo);
        Logger.log("cleanResult = " + cleanResult);
    }

    /* 病毒库更新 */

    private void updateVirusRule() {
        // Starts the engine's rule update; the listener callbacks are empty, so only the state
        // returned at once is logged.
        int checkState = AVLTurbojetEngine.updateRule(new AVLUpdateListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onCompleted(long flag) {
            }

        });
        Logger.logInfo("checkState = " + checkState);
    }

    /* 日志文件扫描 */

    boolean logScanDone = false;
    /**
     * State of the signal scene's log scan, which follows the cache scan's pattern; logTrashSet is
     * reused by onLogFileClean, and logFinished lets finishLogScan run once.
     */
    boolean logDelayPassed = false;
    AVLTrashSet logTrashSet = null;
    boolean logFinished = false;

    /**
     * The timer calls finishLogScan directly if the scan is already done, and the scan callback
     * posts MESSAGE_LOGFILE_SCAN_FINISH only if the timer has passed.
     */
    private void scanLogTrash() {
        cacheDelayPassed = false;
        logScanDone = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                logDelayPassed = true;
                if (logScanDone) finishLogScan();
            }
        }, 3000);
        AVLTurbojetEngine.scanTrash(new AVLTrashScanListener() {

            @Override
            public void onScanStart() {
                Logger.log("onScanStart");
            }

            @Override
            public void onProcess(long filesize) {
                Logger.log("onProcess = " + filesize);
            }

            @Override
            public void onScanFinish(int result, Object data) {
                // The set is stored and handed to the results view before the done flag is set.
                logTrashSet = (AVLTrashSet) data;
                resultView.setTrashSet(logTrashSet);
                Logger.log("onScanFinish = " + result);
                logScanDone = true;
                if (logDelayPassed) {
                    Message.obtain(handler, MESSAGE_LOGFILE_SCAN_FINISH).sendToTarget();
                }
            }
        });
    }

    /**
     * Runs once: it reveals the results and loads the trash cards, and later calls return at once.
     */
    private void finishLogScan() {
        if (logFinished) return;
        showResultView();
        logFinished = true;
        resultView.loadTrashCards();
    }

    /* 卸载残余扫描 */

    boolean uninstallScanDone = false;
    /**
     * State of the leftover scan for a removed app; uninstallInfo is reused by onUninstallClick,
     * and uninstallFinished lets the finish step run once.
     */
    boolean uninstallDelayPassed = false;
    AVLAppTrashInfo uninstallInfo = null;
    boolean uninstallFinished = false;

    /**
     * Scans the leftover files of the named package, pairing the scan with the same 3 s timer as
     * the other trash scans.
     */
    private void scanUninstallApp(final Context context, final String packageName) {
        uninstallDelayPassed = false;
        uninstallScanDone = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uninstallDelayPassed = true;
                if (uninstallScanDone) finishUninstallScan();
            }
        }, 3000);
        AVLTurbojetEngine.scanAppTrash(packageName, new AVLTrashScanListener() {

            @Override
            public void onScanStart() {
                Logger.log("scanUninstallApp===onScanStart");
            }

            @Override
            public void onProcess(long filesize) {
                Logger.log("scanUninstallApp===onProcess = " + filesize);
            }

            @Override
            public void onScanFinish(int result, Object data) {
                // The data is cast to AVLAppTrashInfo and handed to the results view before the
                // done flag is set.
                uninstallInfo = (AVLAppTrashInfo) data;
                resultView.setAppTrashInfo(uninstallInfo);
                Logger.log("scanUninstallApp===onScanFinish = " + result);
                uninstallScanDone = true;
                if (uninstallDelayPassed) {
                    Message.obtain(handler, MESSAGE_APPTRASH_SCAN_FINISH).sendToTarget();
                }
            }
        });
    }

    /**
     * Runs once: it reveals the results and loads the leftover cards.
     */
    private void finishUninstallScan() {
        if (uninstallFinished) return;
        showResultView();
        uninstallFinished = true;
        resultView.loadAppTrashCards();
    }

    /**
     * Checks only that a config object and an intent exist.
     */
    private boolean isSceneValid() {
        if (ConfigManager.getInstance().getConfig() == null) return false;
        if (getIntent() == null) return false;
        return true;
    }

    /**
     * The inner ad entry takes the reward source and id, and the outer entry takes the feed source
     * and id; all values come from adConfig, so it must already be set.
     */
    private SceneInfo buildSceneModel() {
        SceneInfo model = new SceneInfo();
        model.setName(sceneType);
        AdTemplate template = new AdTemplate();
        AdEntry inner = new AdEntry();
        AdEntry outer = new AdEntry();
        AdSource rewardAdSource = new AdSource();
        rewardAdSource.setSource(adConfig.getRewardad_source());
        rewardAdSource.setCode_id(adConfig.getRewardad_id());
        inner.setSrc(rewardAdSource);
        template.setAd_inner(inner);
        AdSource feedAdSource = new AdSource();
        feedAdSource.setSource(adConfig.getFeedad_source());
        feedAdSource.setCode_id(adConfig.getFeedad_id());
        outer.setSrc(feedAdSource);
        template.setAd_outer(outer);
        model.setTemplate(template);
        return model;
    }

    @Override
    public void finish() {
        // Reports a close with whatever sceneType holds at that point; this runs on every finish
        // path, including the early exits in onCreate and onNewIntent.
        super.finish();
        AnalyticsReporter.reportResults(sceneType, MkAdParams.AdClickEvent.close.name(), null);
        Logger.log("activity finish");
    }

    @Override
    public void onEvent(CountHolder holder) {
        Logger.log("onEvent " + holder.getValue());
        if (holder.getValue() == 1)
            finish();
    }

    /**
     * Tells the scanning card that loading is done, then swaps the container for the results view;
     * it is called from every scan path, and repeated calls just set the same visibility again.
     */
    private void showResultView() {
        sceneView.handleLoadingFinished();
        scanContainer.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
    }
}
