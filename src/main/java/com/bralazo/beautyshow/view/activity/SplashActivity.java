/*
 * Runs the launch screen: it either skips straight to HomeActivity or waits on a countdown,
 * sometimes alongside a splash ad, before handing off. initData reads an optional callshow deep
 * link and skips the splash when the task is only being brought back. initWithContext does
 * first-launch and daily bookkeeping, gets startup settings (cached or fetched) and schedules
 * countdownRunnable on App's main handler. applySettings copies server switches into AppConstants
 * and AppSettings, then either starts showSplashAd or just delays the countdown. Navigation ends
 * in goToNextPage, which merges push extras into a HomeActivity intent and finishes; onDestroy
 * removes countdownRunnable from App's handler.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.anythink.c.b.a_2;
import com.anythink.c.b.b_2;
import com.anythink.c.b.h;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.AdSwitch;
import com.bralazo.beautyshow.bean.NotificationBean;
import com.bralazo.beautyshow.bean.SettingBean;
import com.bralazo.beautyshow.bean.ThirdPushBean;
import com.bralazo.beautyshow.bean.UserInfo;
import com.bralazo.beautyshow.config.StatsReporter;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.toponad.AdSwitches;
import com.bralazo.beautyshow.utils.ActionCounter;
import com.bralazo.beautyshow.utils.ActivityStackUtils;
import com.bralazo.beautyshow.utils.AdManager;
import com.bralazo.beautyshow.utils.AppInitializer;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.MessageHandler;
import com.bralazo.beautyshow.view.widget.dialog.PrivacyDialog;
import com.velvivia.accessibility.AccessibilityUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SplashActivity extends BaseActivity implements MessageHandler.MessageListener {

    /**
     * Set to true when the activity is opened by a callshow link; this class never clears it.
     */
    public static boolean fromCallShowLink = false;

    private FrameLayout adContainer;
    /**
     * Seconds left on the skip label. It stays 0 until an ad callback sets it to 4, so a
     * countdownRunnable post before then goes straight to the exit branch.
     */
    private int countdown = 0;
    private TextView countdownView;//跳过
    /**
     * Delivers the 5 s ad timeout message (what == 1) back to onMessage.
     */
    private final MessageHandler handler = new MessageHandler(this);
    private a_2 splashAd;
    /**
     * Set true in the ad's first no-argument callback and false on error or dismiss; onMessage
     * reads it when the timeout fires.
     */
    private boolean adLoaded;
    /**
     * Set after the ad's b callback navigates, so a later onResume navigates again.
     */
    private Boolean adClosed = false;
    private Boolean delayEnabled = false;

    private long lastTime = 0;


    /**
     * Ticks the skip countdown and leaves the splash once it reaches zero. With countdown = 4 the
     * label shows 3, 2 and 1 one second apart, then 0, and 300 ms later the next run takes the
     * exit branch. It is posted on App's main handler, so every cancel must go through that same
     * handler.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                countdown -= 1;
                // The label is only rewritten while it is visible; the error and dismiss callbacks
                // hide it before posting.
                if (countdownView.getVisibility() == View.VISIBLE) {
                    countdownView.setText("点击跳过 " + countdown);
                }
                if (countdown == 0) {
                    App.getMainHandler().postDelayed(this, 300);
                } else {
                    App.getMainHandler().postDelayed(this, 1000);
                }
                //计时结束后跳转
            } else if (AppConstants.showPopup && UserManager.getInstance().isNewUser()) {
                showGuideDialog();
            } else {
                goToNextPage();
            }
        }
    };
    /**
     * Video id from a callshow link; when it is set, goToNextPage opens HomeActivity with only
     * this id.
     */
    private String linkVid;
    /**
     * Copied from the launch intent in initData; it decides which scheduling path runs and whether
     * goToNextPage starts HomeActivity.
     */
    public static boolean formRestart = false;

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    /**
     * Relaunch entry point. The extra makes initData set formRestart, which bypasses the
     * brought-to-front shortcut and selects scheduleCountdown's restart branch.
     */
    public static void startFromRestart(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("formRestart", true);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Read on every launch, so a normal launch clears the static flag left by an earlier
        // restart.
        formRestart = getIntent().getBooleanExtra("formRestart", false);

        if (getIntent().getData() != null) {

            Uri data = getIntent().getData();

            LogUtils.logWithTag("hys", data.getScheme());

            // Only the "callshow" scheme is handled; other URIs are logged and ignored.
            if (TextUtils.equals("callshow", data.getScheme())) {
                String type = data.getQueryParameter("type");
                linkVid = data.getQueryParameter("vid");

                SplashActivity.fromCallShowLink = true;


                // A link without a type still sets linkVid and the flag but reports nothing.
                if (!TextUtils.isEmpty(type)) {
                    reportLinkOpened(type);
                }
            }
        }

        // When the task is only brought to front, or another activity is already running, the
        // splash is skipped. A restart launch always shows it.
        if (!formRestart) {
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 || ActivityStackUtils.hasRunningActivity()) {
                goToNextPage();
                return;
            }
        }

        //vivo刘海屏处理
        if (AccessibilityUtils.isVivoBrand() && AppUtils.hasVivoNotch(App.getContext())) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void initView(View view) {
        adContainer = (FrameLayout) view.findViewById(R.id.fl_ad_container);
        countdownView = (TextView) view.findViewById(R.id.tv_countdown);
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        try {
            immersionBar.fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(false).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).init();
        } catch (Exception e) {
            e.printStackTrace();
            com.elvishew.xlog.XLog.d("initImmersionBar出错");
        }
    }

    @Override
    public void initWithContext(Context context) {
        // Runs on the first launch only. It records the launch and guide times and reports guide
        // step a1 once, because the flag is cleared right away.
        if (AppSettings.isFirstLaunch()) {
            AppSettings.setFirstLaunch(false);
            AppSettings.setFirstLaunchTime(System.currentTimeMillis());
            AppSettings.setGuideTime(System.currentTimeMillis());

            StatReporter.reportEvent6("click", "guide", "", "", "", "a1");
            StatsReporter.uploadFeedback("cp_dld_click", "guide", "a1");

            AppSettings.setGuideStep("a1");
        }

        if (System.currentTimeMillis() == AppSettings.getActivationTime()) {
            AppSettings.setDelaySplash(true);
        } else {
            AppSettings.setDelaySplash(false);
        }

        // Delayed splash is enabled only when the stored switch is exactly the string "1".
        delayEnabled = TextUtils.equals(AppSettings.getDelaySwitch(), "1");

        if (AppSettings.isDelaySplash()) {

            // A delayed-splash flag is cleared once one day has passed since activation.
            if (AppUtils.isDaysElapsed(AppSettings.getActivationTime(), 1)) {
                AppSettings.setDelaySplash(false);
            }

        }

        // Returning users on a normal launch load settings here. Restart launches reload them only
        // when the day changes below, and new users load them only from the guide dialog's accept
        // listener.
        if (!formRestart && !UserManager.getInstance().isNewUser()) {
            loadSettings();
        }
        ActionCounter.getInstance().start();

        // When the stored last report date falls outside a 0-day window, the date is stored again,
        // and the daily report flag and action counter are reset.
        if (!AppUtils.isDateWithinDays(AppSettings.getLastReportDate(), 0)) {
            //本地时间跟上报最后时间不同  天数改变
            AppSettings.setLastReportDate(AppUtils.formatDate(System.currentTimeMillis()));
            AppSettings.setReportedToday(false);
            ActionCounter.getInstance().resetDailyCount();
            if (formRestart && !UserManager.getInstance().isNewUser()) {
                loadSettings();//天数发生变化时，更新配置内容
            }
        }


        // The skip label also acts as a button: tapping it leaves at once and reports events 5-1
        // and 6-1.
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPage();
                reportAdEvent("5-1");
                reportAdEvent("6-1");
            }
        });

        Intent intent = getIntent();
        LogUtils.logWithTag("hys", "isDelay" + AppSettings.isDelaySplash());
        if (AppSettings.hasDelayedSplashAd() && !AppSettings.isDelaySplash() && delayEnabled) {
            //延迟开屏

        } else {

            // Covers new-user and restart launches; a returning user's normal launch is scheduled
            // through loadSettings instead.
            scheduleCountdown();
        }


    }

    /**
     * Uses the settings cached in AppSettings first; only when none are stored does it fetch the
     * startup config, save it and apply it. A non-200 response or a network error still posts
     * countdownRunnable after 3 s, which with countdown at 0 exits or shows the guide dialog.
     */
    private void loadSettings() {
        SettingBean settingBean = AppSettings.getSettings();
        if (settingBean != null) {
            applySettings(settingBean);
            return;
        }
        ApiClient.getApiService().getStartupConfig().enqueue(new ResultCallback<ResponseDate<SettingBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<SettingBean>> call, ResponseDate<SettingBean> response) {
                // A null response is handled like any code other than 200.
                if (response != null && 200 == response.getCode()) {
                    LogUtils.logInfo("启动配置加载成功");
                    SettingBean body = response.getData();
                    //存本地
                    AppSettings.saveSettings(body);
                    applySettings(body);
                } else {
                    //继续流程
                    App.getMainHandler().postDelayed(countdownRunnable, 3000);
                }
            }

            @Override
            public void onError(Call<ResponseDate<SettingBean>> call, Object error) {
                //继续流程
                App.getMainHandler().postDelayed(countdownRunnable, 3000);
            }
        });
    }

    /**
     * Copies the server switches into static AppConstants fields and persisted AppSettings, then
     * picks the splash path. With the splash ad enabled, it calls showSplashAd and posts
     * countdownRunnable as a 5 s fallback; otherwise the countdown runs after 3 s.
     */
    private void applySettings(SettingBean body) {

        AdSwitch adSwitch = body.getAdSwitch();
        // Screen ads are enabled only when the switch equals 1.
        AppSettings.setScreenAdEnabled(adSwitch.getScreenSwitch() == 1);
        AppConstants.videoFlowSwitch = adSwitch.getVideoFlowSwitch();
        AppConstants.videoLockSwitch = adSwitch.getVideoLockSwitch();
        AppConstants.videoDownloadSwitch = adSwitch.getVideoDownloadSwitch();
        AppConstants.goldSwitch = adSwitch.getGoldSwitch();
        AppConstants.loginSwitch = adSwitch.getLoginSwitch();

        AppConstants.adAllControl = adSwitch.getAd_all_control();//全局开关
        AppConstants.homepageChapingFeed = adSwitch.getHomepage_chaping_feed();
        AppConstants.homepageBackFullvideo = adSwitch.getHomepage_back_fullvideo();
        AppConstants.homepageSlideFullvideo = adSwitch.getHomepage_slide_fullvideo();
        AppConstants.homepageSlideDraw = adSwitch.getHomepage_slide_draw();
        AppConstants.setLockReward = adSwitch.getSet_lock_reward();
        AppConstants.bellListenReward = adSwitch.getBell_listen_reward();
        AppConstants.bellOnlyReward = adSwitch.getBell_only_reward();
        AppConstants.bellChapingFeed = adSwitch.getBell_chaping_feed();
        AppConstants.openscreenAd = adSwitch.getOpenscreen_ad();//开屏广告开关
        AppConstants.changescreenAd = adSwitch.getChangescreen_ad();
        AppConstants.iconSource = adSwitch.getIcon_source();
        AppConstants.iconPicUrl = adSwitch.getIcon_pic_url();
        AppConstants.unlockCleanFullvideo = adSwitch.getUnlock_clean_fullvideo();
        AppConstants.backOutApp = adSwitch.getBack_out_app();
        AppConstants.popAgainReward = adSwitch.getPop_again_reward();

        UserInfo userInfo = body.getUserInfo();
        // This can only turn popups off; a value of 1 leaves showPopup as it already was.
        if (body.getPopUP() != 1) {
            AppConstants.showPopup = false;
        }
        AppSettings.setUserGuideType(body.getUserGuideType());//引导类型
        AppSettings.setAdvertAppstartControl(body.getAdvertAppstartControl());
        AppSettings.setAdMinPlayTime(body.getAdMinPlayTime());//最小播放的时长

        //更换按钮图标
        if (!TextUtils.isEmpty(body.getButtonIconVersion())) {
            // The changed flag is raised only when the server's non-empty version differs from the
            // stored one, for example stored "3" and server "4". An equal version or an empty
            // server version changes nothing.
            if (TextUtils.isEmpty(AppSettings.getButtonIconVersion()) || !AppSettings.getButtonIconVersion().equals(body.getButtonIconVersion())) {
                AppSettings.setButtonIconVersion(body.getButtonIconVersion());

                AppConstants.buttonIconChanged = true;
            }
        }

        //更换热搜内容
        if (!TextUtils.isEmpty(body.getHotWordsVersion())) {
            // Same version check, applied to the hot search words.
            if (TextUtils.isEmpty(AppSettings.getHotWordsVersion()) || !AppSettings.getHotWordsVersion().equals(body.getHotWordsVersion())) {
                AppSettings.setHotWordsVersion(body.getHotWordsVersion());
                AppConstants.hotWordsChanged = true;
            }
        }

        // A missing or empty ad control array keeps AdManager's current progress steps.
        if (body.getAdvertControl() != null && body.getAdvertControl().length != 0) {
            AdManager.getInstance().setProgressSteps(body.getAdvertControl());
        }

        if (body.getMainPageBottomTabs() != null) {
            // The tab list is stored as a Gson JSON string.
            String json = new Gson().toJson(body.getMainPageBottomTabs());

            AppSettings.setMainPageBottomTabs(json);
        }

        ActionCounter.getInstance().setConfig(body.getAdvertVideoNumber(), body.getAdvertChannel(), body.getAdvertVideoControl());
        // Registration time is stored only while activating and only when user info is present.
        if (AppSettings.isActivating()) {
            if (userInfo != null) {
                AppSettings.setRegTime(body.getUserInfo().getRegTime());
            }
        }

        // New-user reward values are overwritten only when the server sends them.
        if (body.getNewUserScore() != null) {
            int coins = body.getNewUserScore().getScore();
            float money = body.getNewUserScore().getMoney();
            AppConstants.newUserScore = coins;
            AppConstants.newUserMoney = money;
        }
        AppConstants.showDoTaskButton = body.getShowDoTaskButton();
        AppConstants.showNewYearTheme = body.getShowNewYearTheme();
        AppConstants.showNewYearGift = body.getShowNewYearGift();
        AppConstants.keepAliveOn = body.getKeepAliveOn();
        AppConstants.channelVideoBellSwitch = body.getChannelVideoBellSwitch();
        AppConstants.ballVideoBellUrl = body.getBallVideoBellUrl();

        AppSettings.setAdChannelSource(body.getAdChannelSource());

        if (AdSwitches.getInstance().isAdDEnabled()) {
            this.showSplashAd();
            App.getMainHandler().postDelayed(countdownRunnable, 5000);
        } else {
            App.getMainHandler().postDelayed(countdownRunnable, 3000);
        }
    }


    /**
     * New users get every in-app ad flag switched off and ads paused, then the exit is posted
     * after 1 s. Restart launches show the splash ad with a 5 s fallback or wait 3 s. The two
     * checks are independent, so a new user on a restart launch posts countdownRunnable from both.
     */
    private void scheduleCountdown() {
        if (UserManager.getInstance().isNewUser()) {

            AppConstants.homeAdClosed = true;
            AppConstants.insertAdClosed = true;
            AppConstants.videoAdClosed = true;
            AppConstants.rewardAdClosed = true;

            AppSettings.setInsertAdEnabled(false);
            AppSettings.setRewardAdEnabled(false);
            AppSettings.setAdsPaused(true);

            App.getMainHandler().postDelayed(countdownRunnable, 1000);

        }
        if (formRestart) {
            if (AdSwitches.getInstance().isAdDEnabled()) {
                this.showSplashAd();
                App.getMainHandler().postDelayed(countdownRunnable, 5000);
            } else {
                App.getMainHandler().postDelayed(countdownRunnable, 3000);
            }
        }
    }

    /**
     * Shows the privacy dialog; accepting it loads settings and runs AppInitializer. A pending
     * guide step is reported once (b3 for guide type 2, a3 otherwise), and then the pending flag
     * is cleared.
     */
    private void showGuideDialog() {
        PrivacyDialog allStudyDialog = new PrivacyDialog(this);
        allStudyDialog.setListener(new PrivacyDialog.OnAcceptListener() {
            @Override
            public void onAccept() {
                //加载配置信息
                loadSettings();
                AppInitializer.init();
            }
        });
        allStudyDialog.show();
        allStudyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        if (AppSettings.isGuideReportPending()) {
            if (AppSettings.getUserGuideType() == 2) {
                StatReporter.reportEvent6("click", "guide_b", "", "", "", "b3");
                AppSettings.setGuideStep("b3");
                StatsReporter.uploadFeedback("cp_dld_click", "guide_b", "b3");
            } else {
                StatReporter.reportEvent6("click", "guide", "", "", "", "a3");
                AppSettings.setGuideStep("a3");
                StatsReporter.uploadFeedback("cp_dld_click", "guide", "a3");
            }
            AppSettings.setGuideReportPending(false);
        }
    }

    private void goToNextPage() {

        // Cancels any pending countdownRunnable so it cannot run again after navigation.
        App.getMainHandler().removeCallbacks(countdownRunnable);
        splashShown = false;
        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("push_type");
            String url = intent.getStringExtra("push_url");
            String title = intent.getStringExtra("push_title");
            String vid = intent.getStringExtra("push_vid");
            String tab = intent.getStringExtra("push_video_tab");
            String channel = intent.getStringExtra("push_video_channel");
            String channelName = intent.getStringExtra("push_channel_name");
            String barVideoTab = intent.getStringExtra("push_tab_index");


            // When a JPush JMessageExtra payload parses, a present n_extras replaces every push
            // field, and the open is reported to JPush with the payload's message id and ROM type.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().getString("JMessageExtra") != null) {
                    String message = getIntent().getExtras().getString("JMessageExtra");
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        ThirdPushBean thirdPushBean = gson.fromJson(message, new TypeToken<ThirdPushBean>() {
                        }.getType());

                        if (thirdPushBean != null) {
                            NotificationBean extras = thirdPushBean.getN_extras();
                            if (extras != null) {
                                type = extras.getType();
                                url = extras.getUrl();
                                title = extras.getTitle();
                                vid = extras.getVid();
                                tab = extras.getVideo_tab();
                                channel = extras.getVideo_channel();
                                channelName = extras.getChannel_name();
                                barVideoTab = extras.getTab_index();
                            }
                            JPushInterface.reportNotificationOpened(this, thirdPushBean.getMsg_id(), (byte) thirdPushBean.getRom_type());
                        }
                    }

                }
            }

            String form_type = "";
            if (intent.getStringExtra("form_type") != null) {
                form_type = intent.getStringExtra("form_type");
            }
            boolean from_backwindow = "backwindow".equals(form_type);

            Intent home = new Intent(this, HomeActivity.class);
            home.putExtra("push_type", type);
            home.putExtra("push_url", url);
            home.putExtra("push_title", title);
            home.putExtra("push_vid", vid);
            home.putExtra("push_video_tab", tab);
            home.putExtra("push_video_channel", channel);
            home.putExtra("push_channel_name", channelName);
            home.putExtra("push_tab_index", barVideoTab);

            // Destination rule: a link vid opens HomeActivity with only that id and drops the push
            // extras. A restart launch opens HomeActivity only if a push type is set. Otherwise
            // HomeActivity always opens with the push extras.
            if (!TextUtils.isEmpty(linkVid)) {
                Intent home1 = new Intent(this, HomeActivity.class);
                home1.putExtra("linkVid", linkVid);
                startActivity(home1);
            } else if (formRestart) {
                if (!TextUtils.isEmpty(type)) {
                    startActivity(home);
                }
            } else {
                startActivity(home);
            }
        } else {
            // Without an intent, a restart launch starts nothing and only finishes.
            if (!formRestart) {
                HomeActivity.start(this);
            }
        }
        finish();
    }

    /**
     * Sizes the ad container for the current orientation and creates the splash ad with callbacks
     * that drive the countdown. It then passes the container size to the ad, arms a 5 s timeout on
     * handler and reports event 1.
     */
    private void showSplashAd() {
        AdManager.init(App.getContext());

        ViewGroup.LayoutParams params = adContainer.getLayoutParams();

        int orientation = getResources().getConfiguration().orientation;
        // Landscape uses 90% of the screen width and the full height. Portrait and undefined
        // orientations use the full width and 85% of the height; for example, a 1080×2400 portrait
        // screen gives 1080×2040.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            params.height = getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        } else {
            // 强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        }

        splashAd = new a_2(getApplicationContext(), "YOUR_SPLASH_PLACEMENT_ID", new b_2() {
            @Override
            public void a() {
                // Reports 2-1, sets adLoaded and clears the pending timeout message, so onMessage
                // will not move on early.
                reportAdEvent("2-1");
                //加载成功，开始显示
                adLoaded = true;
                handler.removeCallbacksAndMessages(null);
                if (splashAd.b()) {
                    //如果已缓存则直接展示
                    adContainer.setVisibility(View.VISIBLE);
                    splashAd.a(SplashActivity.this, adContainer);
                } else {
                    return;
                }
            }

            @Override
            public void a(com.anythink.core.b.o adError) {
                // Hides the skip label and posts countdownRunnable at once; with countdown still
                // 0, that exits or shows the guide dialog.
                adLoaded = false;
                countdownView.setVisibility(View.GONE);
                App.getMainHandler().post(countdownRunnable);
            }

            @Override
            public void a(com.anythink.core.b.b_2 entity) {
                // Sets countdown to 4 and starts ticking right away: runs at 0, 1, 2 and 3 s bring
                // it to 0, and the run at 3.3 s leaves unless the splash was skipped first.
                reportAdEvent("3-1");
                //开始计时
                countdown = 4;
                App.getMainHandler().post(countdownRunnable);
            }

            @Override
            public void b(com.anythink.core.b.b_2 entity) {
                //进入下一页
                reportAdEvent("4-1");
                // Stops the countdown before navigating; adClosed makes a later onResume navigate
                // again.
                App.getMainHandler().removeCallbacks(countdownRunnable);
                goToNextPage();
                adClosed = true;
            }

            @Override
            public void a(com.anythink.core.b.b_2 entity, h cb) {
                LogUtils.logDebug("onAdDismiss");
                // Hides the label and posts countdownRunnable at once. If countdown is still above
                // 0, the ticks go on with the label hidden; otherwise the splash exits.
                adLoaded = false;
                countdownView.setVisibility(View.GONE);
                reportAdEvent("5");
                App.getMainHandler().post(countdownRunnable);
            }
        });

        Map<String, Object> localMap = new HashMap<>();
        //传入广告容器的尺寸
        localMap.put("key_width", params.width);
        localMap.put("key_height", params.height);
        splashAd.a(localMap);

        //5秒后检查广告是否已加载
        handler.sendEmptyMessageDelayed(1, 5000);

        if (splashAd.b()) {
            //如果已缓存则直接展示
            splashAd.a(SplashActivity.this, adContainer);
        } else {
            //加载广告
            splashAd.a();
        }
        reportAdEvent("1");
    }


    @Override
    public void finish() {
        // Only delegates to Activity.finish.
        super.finish();
    }


    @Override
    protected void onDestroy() {
        // countdownRunnable is posted to App's handler, not to this activity's own handler, so it
        // is removed here as well as the pending timeout on handler; splashAd.c() is called only
        // if an ad was created.
        App.getMainHandler().removeCallbacks(countdownRunnable);
        handler.removeCallbacksAndMessages(null);
        if (splashAd != null) {
            splashAd.c();
        }
        super.onDestroy();
    }

    @Override
    public void onMessage(Message msg) {
        // Only message 1 is handled; if adLoaded is still false, the countdown is posted so the
        // splash moves on.
        if (msg.what == 1) {
            //超过5s广告未加载完成，结束等待
            if (!adLoaded) {
                App.getMainHandler().post(countdownRunnable);
            }
        }

    }

    private void reportLinkOpened(String type) {
        // Link opens are reported under appStart/link, using the link's type.
        StatReporter.reportEvent6("appStart", "link", "", "", "", type);
    }

    private void reportAdEvent(String event) {
        // Each ad event code goes to both StatsReporter (cp_ad) and StatReporter (ad), both tagged
        // a3.
        StatsReporter.uploadFeedback("cp_ad", "a3", event);
        StatReporter.reportEvent6("ad", "a3", "", "", "", event);
    }

    /**
     * Cleared in every onPause and set at the end of every onResume, so it is true at the start of
     * onResume only after two resumes with no pause between them.
     */
    public boolean resumedOnce = false;

    @Override
    protected void onPause() {
        super.onPause();
        this.resumedOnce = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after the ad's close callback navigates again.
        if (adClosed) {
            goToNextPage();
        }
        if (resumedOnce) {
            continueOnResume();
        }
        resumedOnce = true;
    }

    private void continueOnResume() {
        // onResume calls this only when resumedOnce is already true, which leads to goToNextPage.
        if (this.resumedOnce) {
            goToNextPage();
        } else {
            this.resumedOnce = true;
        }
    }
}
