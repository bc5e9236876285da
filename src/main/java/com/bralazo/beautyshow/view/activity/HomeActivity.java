/*
 * Hosts the app's main screen, a tab bar over one FrameLayout in which the home, dyd, bell and me
 * fragments and an optional KsAdSDK content-page fragment are added once and then shown or hidden
 * by switchTab. Launch and push extras such as fromType, tab_type, video_tab, linkVid and
 * push_type are read both at creation and in onNewIntent, and are turned into tab switches, web
 * pages, video playback or other screens. A permission flow runs either from initWithContext or,
 * on the first run, from onWindowFocusChanged, and it ends in fetchRomInfo and
 * startBackgroundServices. fetchRomInfo and fetchPermissionRuleForRom compare server versions with
 * stored ones and download two JSON files into AppConstants.accsDir. Back presses lead through a
 * double-press toast or an exit dialog to exitApp.
 */
package com.bralazo.beautyshow.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.gyf.immersionbar.ImmersionBar;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.alive.service.MyJobService;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.AccsibilityFileBean;
import com.bralazo.beautyshow.bean.AppVersionBean;
import com.bralazo.beautyshow.bean.BlackListBean;
import com.bralazo.beautyshow.bean.ChannelBean;
import com.bralazo.beautyshow.bean.SearchTagBean;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.callback.LoadCallback;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.config.StatsReporter;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.event.ColorEvent;
import com.bralazo.beautyshow.event.CloseEvent;
import com.bralazo.beautyshow.event.RefreshEvent;
import com.bralazo.beautyshow.jgpush.JPushReceiver;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.player.VideoPlayerManager2;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.service.PhoneNotificationService;
import com.bralazo.beautyshow.service.TimeAlarmService;
import com.bralazo.beautyshow.toponad.AdSwitches;
import com.bralazo.beautyshow.toponad.ScreenOffMonitor;
import com.bralazo.beautyshow.utils.ActionCounter;
import com.bralazo.beautyshow.utils.AdManager;
import com.bralazo.beautyshow.utils.AppComponentInitializer;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ContactsSyncManager;
import com.bralazo.beautyshow.utils.CryptoFileUtils;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.PhoneAttributionImporter;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.fragment.BellFragment;
import com.bralazo.beautyshow.view.fragment.DydFragment;
import com.bralazo.beautyshow.view.fragment.HomeFragment;
import com.bralazo.beautyshow.view.fragment.MeFragment;
import com.bralazo.beautyshow.view.widget.TabBarView;
import com.bralazo.beautyshow.view.widget.dialog.ExitAdDialog;
import com.bralazo.beautyshow.view.widget.dialog.ExitDialog;
import com.bralazo.beautyshow.view.widget.dialog.GuideDialog;
import com.bralazo.beautyshow.view.widget.dialog.PermissionOpenDialog;
import com.bralazo.beautyshow.view.widget.dialog.PermissionsTipDialog;
import com.bralazo.beautyshow.view.widget.dialog.UpdateDialog;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.context.RuleParser;
import com.velvivia.accessibility.context.SystemPropUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.lzx.musiclibrary.manager.MusicManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class HomeActivity extends BaseActivity implements TabBarView.OnTabSelectedListener {

    /**
     * Static flag that is true between onResume and onPause. Other code can ask whether the home
     * screen is in the foreground without holding a reference to it, and because it is static,
     * every instance writes the same flag.
     */
    public static boolean resumed;

    @BindView(R.id.container_view)
    FrameLayout mContainerView;
    @BindView(R.id.tab_bar)
    TabBarView mTabBar;

    private HomeFragment homeFragment;
    private MeFragment meFragment;
    private BellFragment bellFragment;
    private DydFragment dydFragment;
    private Fragment videoAdFragment;

    private KsContentPage contentPage;
    /**
     * Position last passed to switchTab. It starts at 0, so the very first switchTab(0) in
     * initView already counts as reselecting home and calls refreshCurrentTab on the newly created
     * fragment.
     */
    private int currentTab = 0;
    /**
     * Video sub-tab taken from a type-1 push: 101 selects home's sub-tab 1 and 100 selects sub-tab
     * 0. The value persists, so a later switchTab(0) that creates homeFragment applies a stored
     * 101 again. Both exit dialogs' onFailed also set it to 101.
     */
    private int pushVideoTab;
    /**
     * Every switchTab call clears this flag. onResume and the loginSuccess event act only while it
     * is true.
     */
    private boolean pendingTabSwitch = false;

    /**
     * Plain launch with no extras, so fromType reads as -1 and tab_type as 0 in the handlers.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * initWithContext acts only on a fromType of 0. onNewIntent acts on 0, 135, 136 and 150.
     */
    public static void startFrom(Context context, int intentSource) {
        Intent mainIntent = new Intent(context, HomeActivity.class);
        mainIntent.putExtra("fromType", intentSource);
        context.startActivity(mainIntent);
    }

    private int fromType;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent() below and in later code reads this intent's
        // extras rather than the launch intent's.
        setIntent(intent);

        fromType = intent.getIntExtra("fromType", -1);
        // 界面跳转
        int intentTab = intent.getIntExtra("video_tab", -1);
        // The default-dialer prompt appears only on API 24 and above (greater than M) and only
        // when the app is not already the default dialer. Each call to showCallPermissionDialog
        // raises the stored shown count by one.
        if (fromType == 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                boolean isDefaultCallPhone = DefaultDialerHelper.isDefaultDialer(HomeActivity.this);
                if (!isDefaultCallPhone) {
                    showCallPermissionDialog();
                }
            }
        }

        // tab_type defaults to 0, so a new intent without it switches back to the home tab, even
        // when a push then opens another screen on top.
        int tabIndex = intent.getIntExtra("tab_type", 0);
        onTabSelected(tabIndex);
        // onTabSelected only swaps fragments, so the bar's highlight has to be moved separately.
        if (mTabBar != null) {
            mTabBar.setCurrentSelected(tabIndex);
        }

        if (intentTab != -1) {
            if (homeFragment != null) {
                homeFragment.setCurrentTab(0);
            }
        }
        if (fromType == 135 || fromType == 136) {
            if (homeFragment != null) {
                homeFragment.setCurrentTab(0);
            }
        }
        // For 150 only the bar highlight moves to item 1. The fragment on screen stays the one
        // chosen from tab_type. dydFragment handles the callTheme item only if tab 1 has been
        // opened before.
        if (fromType == 150) {
            if (mTabBar != null) {
                mTabBar.setCurrentSelected(1);
            }
            if (dydFragment != null) {
                dydFragment.handleItemClick("callTheme");
            }
        }
        // 链接跳转
        if (!TextUtils.isEmpty(getIntent().getStringExtra("linkVid"))) {
            openLinkVideo(getIntent().getStringExtra("linkVid"));
        }

        // 处理推送跳转
        handlePushIntent(intent, true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Finish when the activity was only brought to the front of an existing task
        Intent currentIntent = getIntent();
        if ((currentIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Registration happens only for an instance that stays, because the brought-to-front case
        // has already returned. onDestroy unregisters it.
        registerEvent(this);
        initDailyStats();
        startScreenOffMonitor();
    }

    /**
     * Static, so the null check in startScreenOffMonitor keeps one monitor per process. It is
     * built on the application context, so the static reference does not keep a finished activity
     * alive.
     */
    private static ScreenOffMonitor screenOffMonitor;

    /**
     * The lock-screen junk scan (MkLockActivity) watches the screen going off, once per process,
     * when ads are on and AppConstants.stateOne is above 0. Nothing in the app sets it (declared 0),
     * so the scan stays off.
     */
    private void startScreenOffMonitor() {
        if (screenOffMonitor == null && AdSwitches.getInstance().hasStateOne()) {
            screenOffMonitor = new ScreenOffMonitor(App.getAppContext());
        }
    }

    /**
     * Nothing is written to outState. After recreation the fragment manager therefore has no saved
     * fragments to restore, and initView's switchTab(0) builds the tabs anew with all fields back
     * at their defaults.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        // empty implementation
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView(View view) {
        // switchTab(0) must run before handlePushIntent so that homeFragment exists when a type-1
        // push calls setCurrentTab on it.
        mTabBar.setOnTabSelectedListener(this);
        switchTab(0);
        handlePushIntent(getIntent(), false);
        // With isCold false, handlePushIntent only stores pushVid and pushUrl, and they are opened
        // here instead. A launch can carry both a push vid and a linkVid, and each one opens a
        // video.
        if (!TextUtils.isEmpty(pushVid)) {
            openLinkVideo(pushVid);
        }
        if (!TextUtils.isEmpty(pushUrl)) {
            CustomWebViewActivity.start(this, pushUrl + "", pushTitle);
        }
        // 链接跳转
        if (!TextUtils.isEmpty(getIntent().getStringExtra("linkVid"))) {
            openLinkVideo(getIntent().getStringExtra("linkVid"));
        }
        LogUtils.debug("trace", pushVid + " link");
        initLinks();
    }

    private void initLinks() {
    }

    /**
     * Called from onDestroy. When no ad is held the field is null and nothing is released.
     */
    private void releaseExpressAd() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    /**
     * Last values read from a type-5 or type-4 push. They stay set across later intents until
     * another push of the same type overwrites them.
     */
    private String pushVid;
    private String pushUrl;
    private String pushTitle;
    private TTNativeExpressAd expressAd;

    /**
     * push_type arrives as a string and is parsed with Integer.valueOf. A missing or empty value
     * leaves -1, which matches no case. A non-numeric value throws NumberFormatException out of
     * this method, whereas push_tab_index in case 7 is parsed inside a catch.
     */
    private void handlePushIntent(Intent intent, boolean isCold) {
        if (intent != null) {
            int pushType = -1;
            String value = intent.getStringExtra("push_type");
            if (!TextUtils.isEmpty(value)) {
                pushType = Integer.valueOf(value);
            }
            switch (pushType) {
                case 1:
                    // push_video_tab is optional. When it is absent the previous pushVideoTab is
                    // kept, so an earlier 100 or 101 still applies.
                    if (intent.getStringExtra("push_video_tab") != null) {
                        pushVideoTab = Integer.valueOf(intent.getStringExtra("push_video_tab"));
                    }
                    if (pushVideoTab == 101) {
                        // Nothing happens if the home fragment or the bar is missing. Otherwise
                        // the sub-tab is set before the home tab is switched to and highlighted.
                        if (homeFragment != null && mTabBar != null) {
                            homeFragment.setCurrentTab(1);
                            onTabSelected(0);
                            mTabBar.setCurrentSelected(0);
                        }
                    } else if (pushVideoTab == 100) {
                        if (homeFragment != null && mTabBar != null) {
                            homeFragment.setCurrentTab(0);
                            onTabSelected(0);
                            mTabBar.setCurrentSelected(0);
                        }
                    }
                    break;
                case 4:
                    // 网页浏览
                    pushUrl = intent.getStringExtra("push_url");
                    pushTitle = intent.getStringExtra("push_title");
                    if (isCold) {
                        if (!TextUtils.isEmpty(pushUrl)) {
                            if (!TextUtils.isEmpty(pushUrl)) {
                                CustomWebViewActivity.start(this, pushUrl + "", pushTitle);
                            }
                        }
                    }
                    break;
                case 5:
                    // 视频播放
                    pushVid = intent.getStringExtra("push_vid");
                    if (isCold) {
                        if (!TextUtils.isEmpty(pushVid)) {
                            openLinkVideo(pushVid);
                        }
                    }
                    break;
                case 2:
                case 3:
                    // A channelId below 3000 becomes a ChannelBean, and 3000 or above becomes a
                    // SearchTagBean. For example, 2999 opens ChannelDetailActivity with a channel
                    // and source 122 for type 2 or 123 for type 3, while 3000 opens it with a tag
                    // and source 138 for either type. A missing channel extra leaves -1, which
                    // takes the channel branch.
                    int channelId = -1;
                    SearchTagBean tag = null;
                    ChannelBean channelBean = null;
                    if (intent.getStringExtra("push_video_channel") != null) {
                        channelId = Integer.valueOf(intent.getStringExtra("push_video_channel"));
                    }
                    String name = intent.getStringExtra("push_channel_name");
                    if (channelId < 3000) {
                        channelBean = new ChannelBean();
                        channelBean.setChannel(channelId);
                        channelBean.setChannelName(name);
                    } else {
                        tag = new SearchTagBean();
                        tag.setTagId(channelId);
                        tag.setTagName(name);
                    }
                    if (channelBean != null) {
                        if (pushType == 2) {
                            ChannelDetailActivity.start(this, channelBean, 122);
                        } else if (pushType == 3) {
                            ChannelDetailActivity.start(this, channelBean, 123);
                        }
                    } else if (tag != null) {
                        ChannelDetailActivity.start(this, tag, 138);
                    }
                    break;
                case 6:
                    SettingActivity.launchFromType(this, 1);
                    break;
                case 7:
                    // Unlike push_type, a bad index string here is caught and logged, and the tab
                    // stays as it was. A number that switchTab has no case for still hides every
                    // fragment and becomes currentTab.
                    String tabIndex = intent.getStringExtra("push_tab_index");
                    LogUtils.debug("trace", tabIndex + " str");
                    if (!TextUtils.isEmpty(tabIndex)) {
                        try {
                            int index = Integer.valueOf(tabIndex);
                            LogUtils.debug("trace", index + " int");
                            onTabSelected(index);
                            if (mTabBar != null) {
                                mTabBar.setCurrentSelected(index);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 8:
                    // Types 8, 9 and 10 follow one pattern: open the feature's screen, zero its
                    // unread count, clear its read flag and post a ColorEvent carrying the same
                    // number as the push type.
                    IdentityThemeActivity.start(this);
                    AppSettings.setAppThemeUpdateUnreadCount(0);
                    AppSettings.setAppThemeUpdateReadStatus(false);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ColorEvent(8));
                    break;
                case 9:
                    MarginalFlashActivity.start(this);
                    AppSettings.setMarginalFlashUpdateUnreadCount(0);
                    AppSettings.setMarginalFlashUpdateReadStatus(false);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ColorEvent(9));
                    break;
                case 10:
                    // 视频彩铃
                    CustomWebViewActivity.start(App.getAppContext(), "", "视频彩铃");
                    AppSettings.setVideoRingtoneUpdateUnreadCount(0);
                    AppSettings.setVideoRingtoneUpdateReadStatus(false);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ColorEvent(10));
                    break;
            }
        }
    }

    private ExitAdDialog exitConfirmDialog;
    private ExitDialog exitDialog;

    // 请求权限
    private String[] permissions;
    /**
     * Filled from the result of PermissionMustDialogActivity when it closes with closeType 3 and a
     * denied list.
     */
    private String[] deniedPermissions;
    /**
     * Holds the outcome for whichever permission launchPermissionDialog examined last, not for the
     * whole list.
     */
    private boolean hasForbiddenPermission;
    /**
     * Set when the user goes to the default dialer settings. The next onResume clears it and sends
     * one report.
     */
    private boolean awaitingPermissionReturn = false;

    @Override
    public void initWithContext(Context context) {
        getWindow().setBackgroundDrawable(null);
        // The returned instance is not kept here. onDestroy later calls stopMusicService on the
        // same singleton.
        AppComponentInitializer.getInstance();

        fromType = getIntent().getIntExtra("fromType", -1);
        if (fromType == 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                boolean isDefaultCallPhone = DefaultDialerHelper.isDefaultDialer(HomeActivity.this);
                if (!isDefaultCallPhone) {
                    showCallPermissionDialog();
                }
            }
        }

        // A second prompt, independent of fromType, appears on API 24 and above when notifyOn is
        // off, the dialog has been shown fewer than 2 times and the app is not the default dialer.
        // Both prompts feed one count. For example, with a count of 0, fromType 0 and a
        // non-default app, both checks pass, two dialogs open and the count ends at 2, which stops
        // this check on later starts.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            if (!AppConstants.notifyOn && AppSettings.getHomeShowDefaultCallPhoneCount() < 2
                    && !DefaultDialerHelper.isDefaultDialer(HomeActivity.this)) {
                showCallPermissionDialog();
            }
        }

        AppUtils.setupSyncAccount(this);

        // 安卓21以上作业调度
        if (Build.VERSION.SDK_INT >= 21) {
            // JobScheduler exists only from API 21 onward, hence the version guard.
            MyJobService.scheduleJob(this); // 启动作业调度
        }

        // After the first run, the permission flow starts here. On the first run,
        // onWindowFocusChanged runs the same dialog and clears the flag, so the flow runs in only
        // one of the two places.
        if (!UserManager.getInstance().isFirstRun()) {
            // 权限
            List<String> deniedPermissions = getUngrantedPermissions();
            // When a permission is missing, an explanatory dialog comes first, and only its open
            // button starts the system requests. Closing it still fetches rom info if storage is
            // granted and starts the background services. When nothing is missing,
            // checkAndRequestPermissions runs at once, and its callback does the same follow-up
            // work.
            if (deniedPermissions.size() > 0) {
                PermissionOpenDialog dialog = new PermissionOpenDialog(this);
                dialog.setListener(new PermissionOpenDialog.PermissionOpenListener() {
                    @Override
                    public void onOpen() {
                        checkAndRequestPermissions();
                    }

                    @Override
                    public void onClose() {
                        if (PermissionUtils.hasPermissions(App.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            fetchRomInfo();
                        }
                        startBackgroundServices();
                    }
                });
                dialog.show();
            } else {
                checkAndRequestPermissions();
            }
        }
        // Contact sync and then the area-file import run in that order on a new thread, away from
        // the main thread, each time initWithContext runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContactsSyncManager.getInstance().syncContacts();
                // 导入归属地数据文件
                clearAreaInfoFiles();
            }
        }).start();
        // RuleParser.parse() runs here on the main thread, only so the rom id can be logged.
        com.elvishew.xlog.XLog.d("手机romid:" + SystemPropUtils.getRomId(RuleParser.parse()));
        // 校验并写入当前账号黑名单
        if (AppSettings.getUnconnectBlackList() != null) {
            List<BlackListBean> blackListBeans = AppSettings.getUnconnectBlackList();
            if (blackListBeans.size() > 0) {
                for (BlackListBean bean : blackListBeans) {
                    handleBlackList(bean);
                }
            }
        }
        com.elvishew.xlog.XLog.d("jpushid:" + JPushInterface.getRegistrationID(context));

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Every resume clears the push receiver's flag and the stored JPush message extras.
        JPushReceiver.pushResumed = false;
        AppSettings.setJpushMessageExtras("");
        if (awaitingPermissionReturn) {
            awaitingPermissionReturn = false;
            // Sent once per return from the dialer settings that showCallPermissionDialog opened,
            // whether or not the user changed the default.
            StatReporter.reportCallApp();
        }

        // Restores the remembered tab only when the user is logged out and the per-process version
        // check has not been marked done.
        if (pendingTabSwitch) {
            if (!UserManager.getInstance().hasLogin() && !AppConstants.updateChecked) {
                switchTab(currentTab);
                mTabBar.setCurrentSelected(currentTab);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onTabSelected(int position) {
        switchTab(position);
    }

    /**
     * Builds one transaction that hides every existing fragment and then adds or shows the one for
     * the position, so at most one fragment is visible after commit. Fragments are created on
     * first selection and reused afterwards. Only positions 0, 1, 2, 3 and 5 have cases, and any
     * other position leaves everything hidden.
     */
    private void switchTab(int position) {
        pendingTabSwitch = false;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideAllFragments(transaction);

        switch (position) {
            case 0: // 首页
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.container_view, homeFragment);
                    // A newly created home fragment picks up a stored 101, so a push that arrived
                    // before the fragment existed still selects sub-tab 1.
                    if (pushVideoTab != 0) {
                        if (pushVideoTab == 101) {
                            if (homeFragment != null) {
                                homeFragment.setCurrentTab(1);
                            }
                        }
                    }
                } else {
                    transaction.show(homeFragment);
                }
                StatReporter.reportEvent5("click", "tab", "", "", "home");
                // currentTab still holds the previous position at this point, so selecting home
                // while on home refreshes its current sub-tab.
                if (position == currentTab) {
                    if (homeFragment != null) {
                        homeFragment.refreshCurrentTab();
                    }
                }
                if (mTabBar != null) {
                    // Home clears the tab-bar background and the me tab sets tab_bg. The other
                    // tabs keep whatever background was set last.
                    mTabBar.setBackground(null);
                }
                break;
            case 1:
                if (dydFragment == null) {
                    dydFragment = new DydFragment();
                    // The title is read from the bar only when the fragment is created, so mTabBar
                    // must already be bound.
                    dydFragment.setTitle(mTabBar.getTabTitle(1));
                    transaction.add(R.id.container_view, dydFragment);
                } else {
                    transaction.show(dydFragment);
                }
                StatReporter.reportEvent5("click", "tab", "", "", "dyd");
                break;
            case 5: // 快手内容页
                if (videoAdFragment == null) {
                    // 快手内容页的 posId
                    KsScene scene = new KsScene.Builder(0L).build();
                    if (KsAdSDK.getLoadManager() != null) {
                        contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
                        if (contentPage != null) {
                            videoAdFragment = contentPage.getFragment();
                            transaction.add(R.id.container_view, videoAdFragment);
                        }
                    }
                } else {
                    transaction.show(videoAdFragment);
                }
                onVideoTabShown();
                StatReporter.reportEvent5("click", "tab", "", "", "video_ad");
                break;
            case 2:
                if (bellFragment == null) {
                    bellFragment = new BellFragment();
                    transaction.add(R.id.container_view, bellFragment);
                } else {
                    transaction.show(bellFragment);
                }
                // Opening the bell tab clears its read flag and posts ColorEvent(6) every time it
                // is selected.
                AppSettings.setBellUpdateReadStatus(false);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ColorEvent(6));
                StatReporter.reportEvent5("click", "tab", "", "", "bell");
                break;
            case 3: // 我的
                mTabBar.setBackgroundResource(R.drawable.tab_bg);
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    // The listener is an anonymous MeListener with no overridden methods.
                    meFragment.setListener(new MeFragment.MeListener() {
                    });
                    transaction.add(R.id.container_view, meFragment);
                } else {
                    transaction.show(meFragment);
                }
                StatReporter.reportEvent5("click", "tab", "", "", "me");
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after onStop, for example for a
        // push handled in onNewIntent. No fragment state would be kept anyway, because
        // onSaveInstanceState saves nothing.
        currentTab = position;
        transaction.commitAllowingStateLoss();
    }

    /**
     * 切换到视频tab时调用
     */
    public void onVideoTabShown() {
        // Only calls isImmersionEnabled, and its return value is discarded.
        isImmersionEnabled();
    }

    /**
     * Fragments that were never created are skipped by the null checks. Hiding an already hidden
     * fragment is part of the same transaction and simply leaves it hidden.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (bellFragment != null) {
            transaction.hide(bellFragment);
        }
        if (dydFragment != null) {
            transaction.hide(dydFragment);
        }
        if (videoAdFragment != null) {
            transaction.hide(videoAdFragment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(RefreshEvent event) {
        // Any RefreshEvent re-runs the version check for the rom info file on the main thread.
        fetchRomInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(CloseEvent event) {
        // The guide dialog rebinds its video info only if the guide has been created.
        if (tipDialog != null) {
            tipDialog.bindVideoInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(String e) {
        // Any string other than loginSuccess is ignored. loginSuccess acts only while
        // pendingTabSwitch is set, and it asks for position 4.
        if (e.equals("loginSuccess") && pendingTabSwitch) {
            switchTab(4);
            mTabBar.setCurrentSelected(4);
        }
    }

    /**
     * Closing the dialog and pressing the left button both show the same toast saying setup
     * failed. The right button opens the default dialer settings and sets awaitingPermissionReturn
     * for onResume. The count rises as soon as the dialog is requested, before the user answers.
     */
    private void showCallPermissionDialog() {
        PermissionsTipDialog dialog = new PermissionsTipDialog(this);
        dialog.showDialog(R.drawable.permission_change_call, "建议开启来电页面替换权限\n防止来电秀失效哦", "", "下次再说", "立即开启", new PermissionsTipDialog.PermissionsTipListener() {
            @Override
            public void onClose() {
                ToastUtils.showLongToast(App.getAppContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
            }

            @Override
            public void onLeft() {
                ToastUtils.showLongToast(App.getAppContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
            }

            @Override
            public void onRight() {
                DefaultDialerHelper.startDefaultDialerSettings(HomeActivity.this);
                awaitingPermissionReturn = true;
            }
        });
        AppSettings.setHomeShowDefaultCallPhoneCount(AppSettings.getHomeShowDefaultCallPhoneCount() + 1);
    }

    private void checkDailyReset() {
        // 判断是否归属地更新
        long checkPhoneAreaVersionTime = AppSettings.getCheckPhoneAreaVersionTime();
        long timeInterval = System.currentTimeMillis() - checkPhoneAreaVersionTime;
        // Whole days are the elapsed milliseconds divided by 86,400,000, truncated; for example,
        // 36 hours gives 1. At one day or more, or on every call when debugEnabled lowers the
        // threshold to 0, the stored time is reset to now. A stored time of 0 gives a very large
        // interval and resets on the first start.
        int dayInterval = (int) (timeInterval / (1000 * 60 * 60 * 24L));
        if (dayInterval >= (AppConstants.debugEnabled ? 0 : 1)) {
            AppSettings.setCheckPhoneAreaVersionTime(System.currentTimeMillis());
        }
    }

    /**
     * Runs on the background thread started in initWithContext and does nothing while showLike is
     * set. Each file in the zip output folder whose name starts with phone-areainfo- goes to
     * PhoneAttributionImporter.importFile. listFiles can return null, which the check covers.
     */
    private void clearAreaInfoFiles() {
        File zipFileDir = new File(PhoneAttributionImporter.zipOutDir);
        if (zipFileDir.exists() && !AppConstants.showLike) {
            File[] files = zipFileDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!file.getName().startsWith("finish") && file.getName().startsWith("phone-areainfo-")) {
                        PhoneAttributionImporter.importFile(file);
                    }

                }
            }
        }
    }

    /**
     * Asks the server for the rom info file's URL and version. A download happens when
     * rom_info_data.json is missing, no version is stored, or the stored version sorts before the
     * server's as a string, for example "1.2" before "1.3"; downloadRomInfo then fetches the rule
     * file itself. Otherwise the rom id is computed and the rule file is checked directly. The
     * server version is saved right after this decision, before any download finishes.
     */
    private void fetchRomInfo() {
        Call call = ApiClient.getApiService().getRomInfoFile();
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<AccsibilityFileBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<AccsibilityFileBean>> call, ResponseDate<AccsibilityFileBean> bean) {
                if (bean != null && 200 == bean.getCode()) {
                    final String url = bean.getData().getUrl();
                    final String versionCode = bean.getData().getVersion();
                    final String currentVersionCode = AppSettings.getAccessibilityIndexVersion();

                    if (!FileUtils.fileExists(AppConstants.accsDir + "rom_info_data.json")) {
                        downloadRomInfo(url);
                    } else {
                        if (!TextUtils.isEmpty(currentVersionCode)) {
                            if (currentVersionCode.compareTo(versionCode) < 0) {
                                downloadRomInfo(url);
                            } else {
                                int romId = SystemPropUtils.getRomId(RuleParser.parse());
                                com.elvishew.xlog.XLog.d("手机romid:" + romId);
                                fetchPermissionRuleForRom(romId);
                            }
                        } else {
                            downloadRomInfo(url);
                        }
                    }
                    AppSettings.setAccessibilityIndexVersion(versionCode);
                }
            }

            @Override
            public void onError(Call call, Object code) {
            }
        });
    }

    /**
     * Follows the same rule as fetchRomInfo for permission_rule.json: download when the file is
     * missing, no version is stored, or the stored version sorts before the server's. An
     * up-to-date file leads to nothing further, and the server version is saved either way on a
     * 200 response.
     */
    private void fetchPermissionRuleForRom(int romId) {
        Call call = ApiClient.getApiService().getPermissionRuleFile(romId);
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<AccsibilityFileBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<AccsibilityFileBean>> call, ResponseDate<AccsibilityFileBean> bean) {
                if (bean != null && 200 == bean.getCode()) {
                    final String url = bean.getData().getUrl();
                    final String versionCode = bean.getData().getVersion();
                    final String currentVersionCode = AppSettings.getAccessibilityRuleVersion();

                    if (!FileUtils.fileExists(AppConstants.accsDir + "permission_rule.json")) {
                        downloadPermissionRule(url);
                    } else {
                        if (!TextUtils.isEmpty(currentVersionCode)) {
                            if (currentVersionCode.compareTo(versionCode) < 0) {
                                downloadPermissionRule(url);
                            }
                        } else {
                            downloadPermissionRule(url);
                        }
                    }
                    AppSettings.setAccessibilityRuleVersion(versionCode);
                }
            }

            @Override
            public void onError(Call call, Object code) {
            }
        });
    }

    private void downloadRomInfo(String url) {
        // Request code 10 matches the branch in onRequestPermissionsResult that calls fetchRomInfo
        // again once storage access is granted.
        PermissionUtils.requestPermissions(this, 10, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Network and file work run on a new thread. The result is written as
                        // rom_info_data.json under accsDir, which is the file fetchRomInfo checks
                        // for.
                        CryptoFileUtils.downloadAndSaveConfig(url, "KEY_PLACEHOLDER_", "IV_PLACEHOLDER__", AppConstants.accsDir, "rom_info_data.json");
                    }
                }).start();
                // The rule fetch is posted to the main handler 1000 ms after the download thread
                // starts. Nothing waits for the download itself to finish.
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int romId = SystemPropUtils.getRomId(RuleParser.parse());
                        fetchPermissionRuleForRom(romId);
                    }
                }, 1000);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    private void downloadPermissionRule(String url) {
        // Uses request code 0, so granting permission here does not reach the code-10 branch of
        // onRequestPermissionsResult.
        PermissionUtils.requestPermissions(this, 0, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Writes permission_rule.json under accsDir on its own thread, and that is
                        // the file fetchPermissionRuleForRom checks.
                        CryptoFileUtils.downloadAndSaveConfig(url, "KEY_PLACEHOLDER_", "IV_PLACEHOLDER__", AppConstants.accsDir, "permission_rule.json");
                    }
                }).start();
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Set when PermissionMustDialogActivity returns closeType 3 together with a denied list.
     */
    private boolean forbidPermissionDenied = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10 is handled. Every entry must be granted, and an empty grantResults
        // array counts as all granted, after which hasPermissions checks storage again before
        // fetching.
        if (requestCode == 10) {
            boolean allGranted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                if ((PermissionUtils.hasPermissions(App.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    fetchRomInfo();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the PermissionMustDialogActivity started by launchPermissionDialog,
        // and it must return RESULT_OK with data. Request code 100 is checked on its own, whatever
        // the result code.
        if (resultCode == RESULT_OK && requestCode == 10 && data != null) {
            int closeType = data.getIntExtra("closeType", -1);
            if (closeType == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                forbidPermissionDenied = true;
                deniedPermissions = data.getStringArrayExtra("deniedPermissions");
            }
        }
        if (requestCode == 100) {
            // The paused flag is cleared before resume() is called on the shared player.
            VideoPlayerManager2.getInstance().paused = false;
            VideoPlayerManager2.getInstance().resume();
        }
    }

    /**
     * A permission that is not granted counts as forbidden when
     * shouldShowRequestPermissionRationale returns false, and as rejected otherwise. Only
     * forbidden ones open PermissionMustDialogActivity, with the list passed under two keys.
     * isForbid carries the last one examined: for [A forbidden, B rejected] it is false even
     * though A is sent.
     */
    private void launchPermissionDialog() {
        List<String> forbiddenPermissions = new ArrayList<>();
        List<String> rejectPermissions = new ArrayList<>();
        final List<String> deniedPermissions = getUngrantedPermissions();
        if (deniedPermissions.size() > 0) {
            final String[] deniedArray = new String[deniedPermissions.size()];
            deniedPermissions.toArray(deniedArray);
            for (int i = 0; i < deniedArray.length; i++) {
                boolean shouldRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, deniedArray[i]);
                if (!shouldRationale) {
                    forbiddenPermissions.add(deniedArray[i]);
                    hasForbiddenPermission = true;
                } else {
                    rejectPermissions.add(deniedArray[i]);
                    hasForbiddenPermission = false;
                }
            }
            if (forbiddenPermissions.size() > 0) {
                // 被禁止
                Intent intent = new Intent(HomeActivity.this, PermissionMustDialogActivity.class);
                Bundle b = new Bundle();
                b.putStringArray("deniedPermissions", forbiddenPermissions.toArray(new String[forbiddenPermissions.size()]));
                b.putStringArrayList("forbidList", (ArrayList<String>)forbiddenPermissions);
                b.putBoolean("isForbid", hasForbiddenPermission);
                intent.putExtras(b);
                startActivityForResult(intent, 10);
            }
        }
    }

    /**
     * Keeps the order of the chosen array and returns an empty list when everything is granted.
     */
    private List<String> getUngrantedPermissions() {
        List<String> notGrantedPermissions = new ArrayList<>();
        if (permissions == null) {
            chooseRequiredPermissions();
        }
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermissions(this, permission)) {
                notGrantedPermissions.add(permission);
            }
        }
        return notGrantedPermissions;
    }

    /**
     * API 26 and above always get permissionsAll, whatever the brand. Below that, Xiaomi devices
     * get permissionsCall and all others get permissionsBasic.
     */
    private void chooseRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= 26) {
            permissions = AppConstants.permissionsAll;
        } else if (AccessibilityUtils.isXiaomiBrand()) {
            permissions = AppConstants.permissionsCall;
        } else {
            permissions = AppConstants.permissionsBasic;
        }
    }

    // 针对部分 vivo、oppo 系统版本先做预处理，再申请权限
    private void checkAndRequestPermissions() {
        // Chooses the list again on every call, replacing any earlier choice.
        chooseRequiredPermissions();
        // Below API 23 the code reads a contact name for an empty number. On vivo it also starts
        // an ACTION_CALL intent with no number, inside a try that ignores any exception.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppUtils.getContactName(App.getAppContext(), "");
            if (AccessibilityUtils.isVivoBrand()) {
                try {
                    Intent callIntent = new Intent();
                    callIntent.setAction(Intent.ACTION_CALL);
                    startActivity(callIntent);
                } catch (Exception e) {
                }
            }
        } else {
            if (AccessibilityUtils.isOppoBrand()) {
                // On OPPO devices this applies only when the ROM property equals exactly V3.0.
                String opROMVersion = SystemPropUtils.get("ro.build.version.opporom");
                if (TextUtils.equals("V3.0", opROMVersion)) {
                    try {
                        AppUtils.getContactName(App.getAppContext(), "");
                    } catch (Exception e) {
                    }
                }
            }

            if (AccessibilityUtils.isVivoBrand()) {
                String osVersion = SystemPropUtils.get("ro.vivo.os.version");
                if (!TextUtils.isEmpty(osVersion)) {
                    try {
                        // The vivo OS version has its dots removed before parsing: "3.2" becomes
                        // 32 and qualifies, while "4.0" becomes 40 and does not. A non-numeric
                        // value throws and is ignored.
                        int version = Integer.parseInt(osVersion.replace(".", ""));
                        if (version <= 32) {
                            AppUtils.getContactName(App.getAppContext(), "");
                            Intent callIntent = new Intent();
                            callIntent.setAction(Intent.ACTION_CALL);
                            startActivity(callIntent);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Both outcomes call launchPermissionDialog and then start the background services. Rom
        // info is fetched every time on grant, but on denial only when storage access is held.
        PermissionUtils.requestPermissions(HomeActivity.this, 0, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                launchPermissionDialog();
                fetchRomInfo();
                startBackgroundServices();
            }

            @Override
            public void onDenied() {
                launchPermissionDialog();
                if ((PermissionUtils.hasPermissions(App.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    fetchRomInfo();
                }
                startBackgroundServices();
            }
        });
    }

    /**
     * Each part depends on its own permission: the phone notification service needs READ_CALL_LOG
     * and the call-log setting turned on, and AdManager needs READ_PHONE_STATE. Several permission
     * paths call this, so it can run more than once.
     */
    public void startBackgroundServices() {
        if (PermissionUtils.hasPermissions(App.getAppContext(), Manifest.permission.READ_CALL_LOG)) {
            if (AppSettings.isCallLogShow()) {
                Intent phoneServer = new Intent(this, PhoneNotificationService.class);
                startService(phoneServer);
            }
        }
        if (PermissionUtils.hasPermissions(App.getAppContext(), Manifest.permission.READ_PHONE_STATE)) {
            AdManager.init(App.getAppContext());
        }
    }

    private void initDailyStats() {
        // The time service starts and the show time is stored on every start.
        startService(new Intent(this, TimeAlarmService.class));
        AppSettings.setAppShowTime(System.currentTimeMillis());
        // 初始化改变首次启动当日弹窗时间
        if (AppSettings.isFirstOpenApp()) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int day = c.get(Calendar.DAY_OF_YEAR);
            String date = String.valueOf(year) + day;
            AppSettings.setFirstOpenAppDate(date);
            AppSettings.setPopupShowDefaultTime(System.currentTimeMillis());
            AppSettings.setPopupShowSteadyTime(System.currentTimeMillis());
            AppSettings.setFirstOpenApp(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start. The version check inside happens only once per process, while
        // checkDailyReset runs every time.
        initAfterStart();
        checkDailyReset();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window gains focus, including after dialogs close, so the guide can
        // appear again until showGuide1 is set. The first-run permission dialog appears only once
        // because the flag is cleared before it is shown.
        if (hasFocus) {
            handleGuideAndAds();
            if (UserManager.getInstance().isFirstRun()) {
                UserManager.getInstance().setFirstRun(false);
                PermissionOpenDialog dialog = new PermissionOpenDialog(this);
                dialog.setListener(new PermissionOpenDialog.PermissionOpenListener() {
                    @Override
                    public void onOpen() {
                        checkAndRequestPermissions();
                    }

                    @Override
                    public void onClose() {
                        if (PermissionUtils.hasPermissions(App.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            fetchRomInfo();
                        }
                        startBackgroundServices();
                    }
                });
                dialog.show();
            }
        }
    }

    private GuideDialog tipDialog;

    private void handleGuideAndAds() {
        // Runs only while the first guide is not finished and the network is connected. The dialog
        // is created once and reused, and the status bar styling is skipped on API 22.
        if (!AppSettings.isShowGuide1() && AppUtils.isNetworkConnected(this)) {
            if (tipDialog == null) {
                tipDialog = new GuideDialog(activityContext);
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ImmersionBar.with(this, tipDialog).fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(false).init();
                }
            }

            // The callback is replaced on each call, so only the latest one is active.
            tipDialog.setCallback(new GuideDialog.GuideCallback() {
                @Override
                public void onGuideAction(int opt) {
                }

                @Override
                public void onLightAction(int opt, int position) {
                    // Only opt 108 acts: it opens the follow-list entry at the given position in
                    // ShortVideoPlayActivityAB with form type 100 and page 1, and marks the guide
                    // done. The position must be a valid index into ShortVideoCache's follow list.
                    if (108 == opt) {
                        Intent intent = new Intent(HomeActivity.this, ShortVideoPlayActivityAB.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("POSITION", position);
                        bundle.putInt("FORMTYPPE", 100);
                        bundle.putInt("PAGENO", 1);
                        bundle.putString("VID", ShortVideoCache.getInstance().getFollowList().get(position).getVid());
                        LogUtils.debug("trace", "add vid");
                        ActionCounter.getInstance().registerKey(ShortVideoCache.getInstance().getFollowList().get(position).getVid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        AppSettings.setShowGuide1(true);
                    }
                }
            });
            if (!isFinishing()) {
                tipDialog.showGuideOne();
            }
            // 渠道引导上报
            if (AppSettings.isFirstFeed()) {
                if (AppSettings.getUserGuideType() == 2) {
                    StatReporter.reportEvent6("click", "guide_b", "", "", "", "b2");
                    StatsReporter.uploadFeedback("cp_dld_click", "guide_b", "b2");
                    AppSettings.appendMdaPointMiss("b2");
                } else {
                    StatReporter.reportEvent6("click", "guide", "", "", "", "a2");
                    StatsReporter.uploadFeedback("cp_dld_click", "guide", "a2");
                    AppSettings.appendMdaPointMiss("a2");
                }
                AppSettings.setFirstFeed(false);
            }
            // 下载并更新权限规则
            if ((PermissionUtils.hasPermissions(App.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                fetchRomInfo();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes what start-up set: event registration, PermissionUtils state, the showLike flag,
        // music playback and its service, and any express ad.
        unregisterEvent(this);
        PermissionUtils.clearState();
        AppConstants.showLike = false;
        MusicManager.get().stopMusic();
        MusicManager.get().reset();
        AppComponentInitializer.getInstance().stopMusicService();
        releaseExpressAd();
    }

    @Override
    public void onBackPressed() {
        // With ads and ai both on, a press more than 2000 ms after lastBackPressTime opens the ad
        // exit dialog. With ads on and ai off, the first press shows a toast and stores the time,
        // and a second press within 2000 ms exits. With ads off, the plain exit dialog opens.
        // super is never called, so back never just finishes the activity.
        if (AdSwitches.getInstance().isAdEnabled()) {
            if (AdSwitches.getInstance().isAiEnabled()) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    showExitDialog(true);
                }
            } else {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils.showLongToast(this, "再按一次返回键退出嗨炫来电秀");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    exitApp();
                }
            }
        } else {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showExitDialog(false);
            }
        }

    }

    /**
     * A dialog of the same kind that is still showing is dismissed and replaced. onLoaded exits
     * the app. onFailed while offline shows a toast and closes the dialog; when online it closes
     * the dialog, moves the bar highlight to 0 without switching fragments, and selects home's
     * sub-tab 1, storing 101 for a home fragment created later.
     */
    private void showExitDialog(boolean isAd) {
        if (isAd) {
            if (exitConfirmDialog != null && exitConfirmDialog.isShowing()) {
                exitConfirmDialog.dismiss();
                exitConfirmDialog = null;
            }
            exitConfirmDialog = new ExitAdDialog(HomeActivity.this, new LoadCallback() {
                @Override
                public void onLoaded() {
                    exitConfirmDialog.dismiss();
                    exitConfirmDialog = null;
                    exitApp();
                }

                @Override
                public void onFailed() {
                    if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                        ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                        exitConfirmDialog.dismiss();
                        return;
                    }
                    exitConfirmDialog.dismiss();
                    mTabBar.setCurrentSelected(0);
                    pushVideoTab = 101;
                    if (homeFragment != null) {
                        homeFragment.setCurrentTab(1);
                    }
                }
            });
            exitConfirmDialog.show();

        } else {
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismiss();
                exitDialog = null;
            }
            exitDialog = new ExitDialog(HomeActivity.this, new LoadCallback() {
                @Override
                public void onLoaded() {
                    exitDialog.dismiss();
                    exitDialog = null;
                    exitApp();
                }

                @Override
                public void onFailed() {
                    if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                        ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                        exitDialog.dismiss();
                        return;
                    }
                    exitDialog.dismiss();
                    mTabBar.setCurrentSelected(0);
                    pushVideoTab = 101;
                    if (homeFragment != null) {
                        homeFragment.setCurrentTab(1);
                    }
                }
            });
            exitDialog.show();
        }
    }

    private void handleBlackList(BlackListBean bean) {
        AddBlackListActvity.sendBlackList(bean, null);
    }

    /**
     * Listeners are called for every touch in dispatchTouchEvent, and their return values are
     * ignored.
     */
    private ArrayList<TouchListener> touchListeners = new ArrayList<>();

    public interface TouchListener {
        boolean onTouch(MotionEvent ev);
    }

    /**
     * Fetches the video of a link or push and plays it on the single-video screen.
     */
    private void openLinkVideo(String vid) {
        // Checked before the request, so an offline device gets the network error toast right
        // away.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showLongToast(App.getAppContext(), getResources().getString(R.string.net_work_error));
            return;
        }
        Call<ResponseDate<ShortVideoInfoBean>> call = ApiClient.getApiService().getVideoDetail(vid);
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<ShortVideoInfoBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<ShortVideoInfoBean>> call, ResponseDate<ShortVideoInfoBean> response) {
                // A 200 response with data opens PlaySingleVideoActivityAB with source 124. Any
                // other response shows the server's message as a toast.
                if (response.getCode() == 200 && response.getData() != null) {
                    PlaySingleVideoActivityAB.startWithVideo(HomeActivity.this, response.getData(), 124);
                } else {
                    ToastUtils.showLongToast(App.getAppContext(), response.getMsg());
                }
            }

            @Override
            public void onError(Call<ResponseDate<ShortVideoInfoBean>> call, Object error) {
                ToastUtils.showLongToast(App.getAppContext(), getResources().getString(R.string.net_work_error));
            }
        });
    }

    /**
     * Checks once per process for a newer version; one above this build opens UpdateDialog.
     */
    private void initAfterStart() {
        if (AppConstants.updateChecked) {
            return;
        }
        // The flag is set before the request, so a failed request is not retried in this process.
        AppConstants.updateChecked = true;
        Call call = ApiClient.getApiService().getAppVersion();
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<AppVersionBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<AppVersionBean>> call, ResponseDate<AppVersionBean> bean) {
                // Compares integer version codes. An equal or lower server version does nothing.
                if (200 == bean.getCode() && bean.getData() != null
                        && bean.getData().getVerCode() > DeviceInfo.getAppVersionCode()) {
                    Intent intent = new Intent(HomeActivity.this, UpdateDialog.class);
                    intent.putExtra("AppVersionBean", bean.getData());
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Call call, Object code) {
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each non-null listener sees the event first, and the event then always continues through
        // the normal dispatch, whatever the listeners return.
        for (TouchListener listener : touchListeners) {
            if (listener != null) {
                listener.onTouch(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
