/*
 * Shows the ringtone browsing screen: a tab strip of categories over a pager of channel pages, a
 * banner, and a bottom play bar for the selected ringtone. Categories load from a JSON cache first
 * and then from the network, which rewrites the cache. EventBus ResSelectEvent and BackEvent
 * messages drive the play bar, a rotating cover animation and a 500 ms progress ticker. Clicks on
 * the bar pause, resume, skip, open the play list or open ringtone-setting options, and those
 * options are handed to the current channel page. When the ad switches allow, resuming can pass
 * through a chain of unlock, rewarded-video and VIP dialogs, and a floating icon offers a rewarded
 * video that ends in a random ringtone suggestion.
 */
package com.bralazo.beautyshow.view.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.BellChannelFragmentAdapter;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.bean.BellBannerlBean;
import com.bralazo.beautyshow.bean.BellCateEntity;
import com.bralazo.beautyshow.bean.ColsRes;
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.callback.LoadCallback;
import com.bralazo.beautyshow.callback.ServiceCallback;
import com.bralazo.beautyshow.callback.StateCallback;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.PlayQueueManager;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.event.BackEvent;
import com.bralazo.beautyshow.event.HideEvent;
import com.bralazo.beautyshow.event.ResSelectEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.toponad.AdSwitches;
import com.bralazo.beautyshow.toponad.Placement;
import com.bralazo.beautyshow.utils.AdManager;
import com.bralazo.beautyshow.utils.AppComponentInitializer;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.activity.CustomWebViewActivity;
import com.bralazo.beautyshow.view.activity.SearchActivity;
import com.bralazo.beautyshow.view.widget.BellBannerView;
import com.bralazo.beautyshow.view.widget.BellItemView;
import com.bralazo.beautyshow.view.widget.DownloadProgressView;
import com.bralazo.beautyshow.view.widget.MyViewPager;
import com.bralazo.beautyshow.view.widget.dialog.BellSettingDialog;
import com.bralazo.beautyshow.view.widget.dialog.PlayListDialog;
import com.bralazo.beautyshow.view.widget.dialog.RandomBellDialog;
import com.bralazo.beautyshow.view.widget.dialog.RewardAdAgainDialog;
import com.bralazo.beautyshow.view.widget.dialog.UnlockVipDialog;
import com.bralazo.beautyshow.view.widget.dialog.VipDialog;
import com.kq.atad.sdk.AdSdkHolder;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Uses the base-class members userVisible, pendingCalls and hostActivity and the registerEvent and
 * unregisterEvent methods; the butterknife fields below are bound to views of the layout returned
 * by getLayoutId.
 */
public class BellFragment extends BaseFragment {

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    MyViewPager mViewPager;
    @BindView(R.id.music_progress)
    DownloadProgressView mMusicProgress;
    @BindView(R.id.bell_play_status)
    ImageView mBellPlayStatus;
    @BindView(R.id.iv_polyphonic)
    ImageView mIvPolyPhonic;
    @BindView(R.id.music_list_btn)
    ImageView mMusicListBtn;
    @BindView(R.id.play_menu_view)
    RelativeLayout mPlayMenuView;
    @BindView(R.id.music_icon)
    ImageView mMusicIcon;
    @BindView(R.id.music_name)
    TextView mMusicName;
    @BindView(R.id.bell_set)
    ImageView mBellSet;
    @BindView(R.id.progress_view)
    RelativeLayout progressView;
    @BindView(R.id.mIv_ad)
    ImageView mIv_ad;
    @BindView(R.id.banner_bell_view)
    BellBannerView bannerBellView;
    @BindView(R.id.ImmersionBarView)
    View ImmersionBarView;
    @BindView(R.id.music_next)
    ImageView mMusicNext;

    /**
     * TabTitleAdapter reads this field on each call, so replacing or clearing it must be followed
     * by notifyDataSetChanged and channelAdapter.setCategories to keep tabs and pages in step.
     */
    private List<BellCateEntity> categories;
    private TabTitleAdapter tabTitleAdapter = new TabTitleAdapter();
    private BellChannelFragmentAdapter channelAdapter;
    /**
     * Set while the random-ringtone suggestion from the floating ad is shown, and set back to null
     * by each of its three actions.
     */
    RandomBellDialog rewardDialog;           // 正在弹出的弹窗
    /**
     * Created in initViews only when all ad switches are on, then passed to showFloatingAd.
     */
    com.anythink.b.b.a_2 rewardedAd;
    /**
     * Recreated for each VIP rewarded video in showRewardVideoAd.
     */
    com.anythink.b.b.a_2 vipRewardedAd;
    /**
     * Kept between calls: showUnlockDialog reuses it while it is non-null, and only its onLoaded
     * path sets it back to null.
     */
    RewardAdAgainDialog unlockDialog;
    /**
     * Written on every pause and read by resumePlayback, which seeks the restarted song back to
     * this point.
     */
    private long savedProgress; // ms
    /* ---------- 内部 ---------- */
    // 浮窗广告"显示后 1h 恢复"
    private long adIntervalMillis = 60 * 60 * 1000L;   // 1h
    /**
     * Message 0 restores the floating ad icon. It is posted with an adIntervalMillis delay after
     * each suggestion-dialog action and removed in onDestroy.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) mIv_ad.setVisibility(View.VISIBLE);
        }
    };
    private UnlockVipDialog adDialog;      // 正在展示的弹窗
    private VipDialog vipDialog;           // 激励视频返回后展示的VIP弹窗
    /**
     * Guards the once-per-song play report in progressTicker; playMusic resets it to false.
     */
    private boolean progressReported;
    /**
     * Id of the ringtone shown in the play bar, sent with that play report.
     */
    private String currentSongId;
    /**
     * List index taken from the last selecting ResSelectEvent; the bell_set button applies its
     * setting actions to this index.
     */
    private int playingPosition;
    @Override
    public void initData() {
        // Starts the player service that onDestroyView later stops, so the two calls bracket the
        // fragment's lifetime.
        AppComponentInitializer.getInstance().startMusicService();
        registerEvent(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Copies the hidden state into the base-class userVisible flag, where shown means visible.
        if (!hidden) {
            userVisible = true;
        } else {
            userVisible = false;
        }
    }

    @Override
    public void initViews(View view) {
        // The list must exist before the indicator adapter is attached, because getCount reads its
        // size.
        categories = new ArrayList<>();
        initViewPager();
        initMagicIndicator();
        // The animator is built only on API 19 and up, where Animator pause and resume exist;
        // below that rotateAnimator stays null and each later use sits behind the same version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initRotateAnimator();
        }
        // The floating ad needs the global ad switch, the A/B switch and the ad SDK all enabled;
        // otherwise the icon is hidden and rewardedAd stays null.
        if (AdSwitches.getInstance().isAdEnabled() && AdSwitches.getInstance().isAbEnabled() && AdSdkHolder.getInstance(getActivity().getApplication()).isEnabled()) {
            rewardedAd = AdManager.getInstance().createRewardedVideoAd( getActivity(), Placement.BELL_FLOATING_REWARDED_AD.getId());
            ImageLoader2.loadImageWithPlaceholder(getContext(), "https://cdn.example/laidian/ring_icon.gif", mIv_ad, -1);
            mIv_ad.setVisibility(AdSwitches.getInstance().isAbEnabled() ? View.VISIBLE : View.GONE);
        } else {
            mIv_ad.setVisibility(View.GONE);
        }

        // Runs after the views are bound because it resizes ImmersionBarView.
        initImmersionBar();
    }

    @Override
    public void initEvents() {

        // The cache fills the tabs right away and the network calls then replace them; without a
        // connection only the cached tabs appear and no banner is requested.
        loadCachedCategories();
        if (AppUtils.isNetworkConnected(App.getAppContext())) {
            loadCategories();
            loadBanner();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initRotateAnimator() {
        // Spins the cover image a full turn per cycle; it is started on selection and paused or
        // resumed together with playback.
        rotateAnimator = ObjectAnimator.ofFloat(mMusicIcon, "rotation", 0f, 360f);
        rotateAnimator.setDuration(10000); // 10秒转一圈
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator()); // 线性匀速旋转
    }

    private void initImmersionBar() {
        // Skipped when immersion is off, the fragment is detached or the spacer view is missing.
        if (isImmersionEnabled() && getActivity() != null && ImmersionBarView != null) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f).init(); // 设置状态栏字体为深色（黑色）


            // The spacer is set to the status bar height so content starts below the bar; the cast
            // requires the spacer's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ImmersionBarView.getLayoutParams();
            layoutParams.height = ImmersionBar.getStatusBarHeight(this);
            ImmersionBarView.setLayoutParams(layoutParams);
        }
    }

    private void initViewPager() {
        // Uses the child fragment manager so the channel pages belong to this fragment.
        channelAdapter = new BellChannelFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(channelAdapter);
        mViewPager.setOffscreenPageLimit(0);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(App.getAppContext());
        // With adjust mode off, tabs keep their natural widths and scroll instead of being
        // stretched across the strip.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(tabTitleAdapter);
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding keeps tab selection and page scrolling in sync in both directions.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Requests the banner list once; errors are ignored.
     */
    private void loadBanner() {
        ApiClient.getApiService()
                .getBellBanners()
                .enqueue(new ResultCallback<ResponseDate<List<BellBannerlBean>>>() {
                    @Override
                    public void onSuccess(Call<ResponseDate<List<BellBannerlBean>>> call, ResponseDate<List<BellBannerlBean>> response) {
                        // The banner is made visible only for a non-empty list; errors and empty
                        // results leave it as the layout set it.
                        if (response != null && response.getData() != null) {
                            List<BellBannerlBean> list = response.getData();
                            if (list != null && list.size() > 0) {
                                bannerBellView.setVisibility(View.VISIBLE);
                                bannerBellView.setData(list);
                            }
                        }
                    }

                    @Override
                    public void onError(Call<ResponseDate<List<BellBannerlBean>>> call, Object errorMsg) {

                    }
                });
    }

    /**
     * 加载本地缓存的分类列表
     */
    public void loadCachedCategories() {
        // Nothing is cached until the first successful loadCategories, so an empty setting means
        // there are no tabs yet.
        if (TextUtils.isEmpty(AppSettings.getBellChannel()))
            return;
        List<BellCateEntity> cateList = new Gson()
                .fromJson(AppSettings.getBellChannel(), new TypeToken<List<BellCateEntity>>() {
                }.getType());

        // An empty list, such as a cached "[]" saved from an empty server response, leaves the
        // current categories untouched.
        if (cateList != null && cateList.size() > 0) {
            categories = cateList;
            tabTitleAdapter.notifyDataSetChanged();
            channelAdapter.setCategories(categories);
        }
    }

    /**
     * 加载网络分类列表，并更新缓存
     */
    private void loadCategories() {
        Call<ResponseDate<List<ColsRes>>> call = ApiClient
                .getApiService()
                .getBellColumns();
        // Tracked in the base class's pendingCalls together with the fragment's other calls.
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<List<ColsRes>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<ColsRes>>> call, ResponseDate<List<ColsRes>> bellCatesRes) {
                // Any code other than 200, or a null body, keeps the tabs as they are.
                if (bellCatesRes == null || bellCatesRes.getCode() != 200)
                    return;
                if (bellCatesRes.getData() == null) return;
                // Clears the same list instance in place, then refills it in server order, copying
                // only name and id.
                categories.clear();
                for (int i = 0; i < bellCatesRes.getData().size(); i++) {
                    BellCateEntity cate = new BellCateEntity();
                    cate.setName(bellCatesRes.getData().get(i).getName());
                    cate.setId(bellCatesRes.getData().get(i).getId());
                    categories.add(cate);
                    // The first category's id is published to AppConstants.firstBellCateId; an
                    // empty data list clears the tabs and leaves that id unchanged.
                    if (i == 0) {
                        AppConstants.firstBellCateId = cate.getId();
                    }
                }
                tabTitleAdapter.notifyDataSetChanged();
                channelAdapter.setCategories(categories);
                // Saves the new list as JSON, which loadCachedCategories reads on the next start.
                AppSettings.setBellChannel(new Gson().toJson(categories));
            }

            @Override
            public void onError(Call<ResponseDate<List<ColsRes>>> call, Object errorMsg) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bell;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.music_list_btn, R.id.mIv_ad, R.id.progress_view, R.id.bell_set, R.id.search_btn, R.id.iv_polyphonic, R.id.bell_play_status,R.id.music_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Skipping needs a connection. In these audiocontrol reports the last argument names
            // the control: "1" setting, "2" pause, "3" resume, "4" next and "5" play list.
            case R.id.music_next:
                if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                    ToastUtils.showCustomToast(App.getAppContext(), getResources().getString(R.string.net_work_error));
                    return;
                }
                MusicManager.get().playNext();
                StatReporter.reportEvent6("click", "audiocontrol", "", "", "", "4");

                break;
            case R.id.music_list_btn:
                // The dialog lists PlayQueueManager's queue, which playSongAt also writes; like
                // and unlike are passed to the current channel page with the dialog's position.
                PlayListDialog playListDialog = new PlayListDialog(getActivity());
                playListDialog.addItems(PlayQueueManager.getInstance().getPlayList());
                playListDialog.setListener(new PlayListDialog.PlayListCallback() {
                    @Override
                    public void onLike(int position) {
                        if (channelAdapter != null) {
                            channelAdapter.getCurrentFragment().likeItem(position);
                        }
                    }

                    @Override
                    public void onUnlike(int position) {
                        if (channelAdapter != null) {
                            channelAdapter.getCurrentFragment().unlikeItem(position);
                        }
                    }

                    @Override
                    public void onSetBell(int barLevel, int position) {
                        // barLevel is the BellSettingDialog id, and the first report code is
                        // barLevel + 1. For example, 4 requests storage for the ringtone with click
                        // "4" and reports "5". Level 5 goes through the contacts picker. The second
                        // report argument "3" marks the play-list dialog as the source.
                        if (barLevel == 1) {
                            channelAdapter.getCurrentFragment().showBellWebPage(position);
                            channelAdapter.getCurrentFragment().reportSetBellClick("1");
                            channelAdapter.getCurrentFragment().reportSetBellResult("2", "3");
                        } else if (barLevel == 2) {
                            channelAdapter.getCurrentFragment().requestRingtonePermission(position);
                            channelAdapter.getCurrentFragment().reportSetBellClick("2");
                            channelAdapter.getCurrentFragment().reportSetBellResult("3", "3");
                        } else if (barLevel == 3) {
                            channelAdapter.getCurrentFragment().requestStorageAccess(position);
                            channelAdapter.getCurrentFragment().reportSetBellClick("3");
                            channelAdapter.getCurrentFragment().reportSetBellResult("4", "3");
                        } else if (barLevel == 4) {
                            channelAdapter.getCurrentFragment().requestStorageForCall(position);
                            channelAdapter.getCurrentFragment().reportSetBellClick("4");
                            channelAdapter.getCurrentFragment().reportSetBellResult("5", "3");
                        } else if (barLevel == 5) {
                            channelAdapter.getCurrentFragment().requestContactsPermission(position);
                            channelAdapter.getCurrentFragment().reportSetBellClick("5");
                            channelAdapter.getCurrentFragment().reportSetBellResult("6", "3");
                        }
                    }
                });
                StatReporter.reportEvent6("click", "audiocontrol", "", "", "", "5");
                break;

            // This case has no body or break, so a tap on the progress area falls through to the
            // same play/pause toggle.
            case R.id.progress_view:
                // 一键播放/暂停
            case R.id.bell_play_status:
                // Status 3 is the only state this toggle pauses from; any other status starts
                // playback, through the unlock-ad check when ads are enabled.
                if (MusicManager.get().getStatus() == 3) {
                    pausePlayback();
                } else {
                    if (AdSwitches.getInstance().isAdEnabled()) {
                        playWithAdCheck();
                    } else {
                        resumePlayback();
                    }
                }
                break;

            case R.id.bell_set:
                // 一键设置铃声
                StatReporter.reportEvent6("click", "audiocontrol", "", "", "", "1");
                // Captured at tap time, so a later selection event does not change which item the
                // chosen action applies to.
                final int position = playingPosition;
                final BellSettingDialog bellSettingDialog = new BellSettingDialog(getActivity());
                bellSettingDialog.loadAndShow();
                bellSettingDialog.setListener(new BellSettingDialog.BellSettingListener() {
                    @Override
                    public void onBellSelected(int alarmType) {
                        if (alarmType == 1) {
                            channelAdapter.getCurrentFragment().showBellWebPage(position);
                            channelAdapter.getCurrentFragment().reportSetBellClick("1");
                            channelAdapter.getCurrentFragment().reportSetBellResult("2", "2");
                        } else if (alarmType == 2) {
                            channelAdapter.getCurrentFragment().requestRingtonePermission(position);
                            channelAdapter.getCurrentFragment().reportSetBellClick("2");
                            channelAdapter.getCurrentFragment().reportSetBellResult("3", "2");
                        } else if (alarmType == 3) {
                            channelAdapter.getCurrentFragment().requestStorageAccess(position);
                            channelAdapter.getCurrentFragment().reportSetBellClick("3");
                            channelAdapter.getCurrentFragment().reportSetBellResult("4", "2");
                        } else if (alarmType == 4) {
                            channelAdapter.getCurrentFragment().requestStorageForCall(position);
                            channelAdapter.getCurrentFragment().reportSetBellClick("4");
                            channelAdapter.getCurrentFragment().reportSetBellResult("5", "2");
                        } else if (alarmType == 5) {
                            channelAdapter.getCurrentFragment().requestContactsPermission(position);
                            channelAdapter.getCurrentFragment().reportSetBellClick("5");
                            channelAdapter.getCurrentFragment().reportSetBellResult("6", "2");
                        }
                    }

                });
                break;
            case R.id.search_btn:
                // 点击搜索
                if (AppUtils.isFastDoubleClick()) return;
                SearchActivity.start(getActivity(), 2);
                StatReporter.reportEvent6("click", "search", "", "", "", "2");
                break;
            case R.id.iv_polyphonic:
                CustomWebViewActivity.start(getContext(), "", "彩铃专区");
                break;
            case R.id.mIv_ad:
                showFloatingAd();
                break;
        }
    }

    /**
     * Decides between playing at once and starting the unlock-ad chain, using the count of
     * completed listens and the configured trigger counts. With idList [3, 6, 9], 6 listens is at
     * most 9 and equals the entry at index 1, so vipLevelIcons[1] is chosen and showAdDialog runs
     * with no playback. 4 listens matches nothing and plays, and 10 listens is above 9 and plays.
     */
    private void playWithAdCheck() {
        // 试听次数命中配置的档位时弹出解锁广告
        List<Integer> idList = AdSwitches.getInstance().getIdList();
        // The listen count is the size of the stored completed-listen collection.
        int listenComplete = AppSettings.getBellListenComplete().size();
        if (!idList.isEmpty()) {
            // The last entry is taken as the largest count, so the list is expected in ascending
            // order.
            int maxIndex = idList.get(idList.size() - 1);
            // 如果触发广告的次数  < = 列表最大次数 走广告  否则 直接播放
            if (listenComplete <= maxIndex) {
                boolean hit = false;
                for (int i = 0; i < idList.size(); i++) {
                    int target = idList.get(i);
                    // The matching position also picks the VIP icon, so entry i pairs with
                    // vipLevelIcons[i].
                    if (listenComplete == target) {
                        hit = true;
                        Log.e("ttt", "BellFragment 触发广告");
                        // 超出图标数组范围时保留原图标
                        try {
                            currentVipIcon = vipLevelIcons[i];
                        } catch (Exception ignored) {
                        }
                        // 触发广告
                        showAdDialog();
                    }
                }
                // Playback resumes here only when no trigger matched; on a match the ad chain
                // decides what happens.
                if (!hit) {
                    resumePlayback();
                }
            } else {
                resumePlayback();
            }
        } else {
            resumePlayback();
        }
    }

    /**
     * Saves the position right after pausing so resumePlayback can return to it.
     */
    public void pausePlayback() {
        MusicManager.get().pauseMusic();
        savedProgress = MusicManager.get().getProgress();
        mBellPlayStatus.setImageResource(R.drawable.control_play_icon);
        // 暂停旋转
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // isRunning avoids pausing an animator that was never started.
            if (rotateAnimator != null && rotateAnimator.isRunning()) {
                rotateAnimator.pause();
            }
        }
        StatReporter.reportEvent6("click", "audiocontrol", "", "", "", "2");
    }

    public void resumePlayback() {
        // Restarts the current song from its info and then seeks to savedProgress; for example, a
        // pause at 12,345 ms resumes at 12,345 ms. savedProgress is 0 if nothing has been paused
        // yet in this fragment.
        SongInfo playingMusic = MusicManager.get().getCurrPlayingMusic();
        MusicManager.get().playMusicByInfo(playingMusic);
        MusicManager.get().seekTo((int) savedProgress);
        mBellPlayStatus.setImageResource(R.drawable.control_stop_icon);
        // 恢复旋转
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only a paused animator is resumed; one that was never started stays still until a
            // selection event starts it.
            if (rotateAnimator != null && rotateAnimator.isPaused()) {
                rotateAnimator.resume();
            }
        }
        StatReporter.reportEvent6("click", "audiocontrol", "", "", "", "3");
    }

    // --------------------- UI 工具 ---------------------
    private void showAdDialog() {
        // First step of the unlock chain. onLoaded only closes the dialog. onFailed closes it and
        // continues to the unlock dialog when interstitials are enabled, otherwise straight to the
        // VIP rewarded video.
        adDialog = new UnlockVipDialog(getContext(), new LoadCallback() {
            @Override
            public void onLoaded() {
                if (adDialog != null) {
                    adDialog.dismiss();
                }
                adDialog = null;
            }

            @Override
            public void onFailed() {
                if (adDialog != null) {
                    adDialog.dismiss();
                }
                adDialog = null;
                if (AdSwitches.getInstance().isInterstitialEnabled()) {
                    showUnlockDialog();
                } else {
                    showRewardVideoAd();
                }
            }
        });
        adDialog.show();
    }

    private void showUnlockDialog() {
        if (unlockDialog == null) {
            // onLoaded ends the chain with a failure toast; onFailed continues to the rewarded
            // video when a connection is available.
            unlockDialog = new RewardAdAgainDialog(getContext(), new LoadCallback() {
                @Override
                public void onLoaded() {
                    unlockDialog.dismiss();
                    unlockDialog = null;
                    ToastUtils.showCustomToast(App.getAppContext(), "解锁失败");

                }

                @Override
                public void onFailed() {
                    // 失败后去播放激励视频
                    // 判断网络是否可用
                    if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                        ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                        // Without a connection the dialog closes with an error toast and the chain
                        // stops without playback.
                        unlockDialog.dismiss();
                        return;
                    }
                    // The video is requested before the dialog is dismissed; unlockDialog stays
                    // non-null on this path, so the next call shows this same instance.
                    showRewardVideoAd();
                    unlockDialog.dismiss();
                }
            });
        }

        unlockDialog.show();
    }

    private void showRewardVideoAd() {
        // A new ad object is created for each showing, using the audition VIP placement.
        vipRewardedAd = AdManager.getInstance().createRewardedVideoAd( hostActivity, Placement.BELL_AUDITION_VIP_REWARDED_AD.getId());
        AdManager.getInstance()
                .showRewardedVideo(hostActivity, Placement.BELL_AUDITION_VIP_REWARDED_AD.getId(), vipRewardedAd, new ServiceCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onStop() {
                    }

                    @Override
                    public void onReset() {
                        Log.e("qqq", "激励视频返回");
                        // The chain continues here after the video, showing the VIP dialog with
                        // the icon chosen in playWithAdCheck.
                        showVipDialog(currentVipIcon);
                    }
                }, "a8");
    }

    private void showVipDialog(int vipIconRes) {
        // Last step of the chain: onFailed closes the dialog and resumes playback from
        // savedProgress, while onLoaded only closes it.
        vipDialog = new VipDialog(getContext(), vipIconRes, new LoadCallback() {
            @Override
            public void onLoaded() {
                if (vipDialog != null) {
                    vipDialog.dismiss();
                }
                vipDialog = null;
            }

            @Override
            public void onFailed() {
                if (vipDialog != null) {
                    vipDialog.dismiss();
                }
                vipDialog = null;
                resumePlayback();
            }
        });
        vipDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending icon-restore message so it is not handled after the fragment is gone.
        uiHandler.removeCallbacksAndMessages(null);
    }

    // 播放当前列表中指定位置的铃声，正在播放时则停止
    private void playSongAt(int position, ResItemSimple ringtone) {
        // Precondition: position indexes the current channel page's items, because both the scroll
        // target and the queue come from that page.
        if (TextUtils.isEmpty(ringtone.getAudiourl())) return;
        channelAdapter.getCurrentFragment().mRecyclerView.scrollToPosition(position);
        List<ResItemSimple> resList = channelAdapter.getCurrentFragment().items;
        BellItemView.BellItemListener listener = channelAdapter.getCurrentFragment().adapter.bellItemListener;
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(ringtone.getId());
        songInfo.setSongUrl(ringtone.getAudiourl());
        // Matching uses the id and URL set here; tapping the song that is already playing stops it
        // and clears the global selection.
        if (MusicManager.isCurrMusicIsPlaying(songInfo)) {
            MusicManager.get().stopMusic();
            MusicManager.get().reset();
            AppConstants.selectedAudioUrl = "";
            AppConstants.selectedResItem = null;
            if (listener != null) listener.onPlayStateChanged(position, false);
        } else {
            // 判断网络是否可用
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showCustomToast(App.getAppContext(), getResources().getString(R.string.net_work_error));
                return;
            }
            // Builds two parallel lists from the whole page: SongInfo entries for the player, and
            // the items for PlayQueueManager, which the play-list dialog shows.
            ArrayList<ResItemSimple> queueList = new ArrayList<>();
            List<SongInfo> songInfos = new ArrayList<>();
            for (int i = 0; i < resList.size(); i++) {
                SongInfo songlistInfo = new SongInfo();
                songlistInfo.setSongId(resList.get(i).getId());
                songlistInfo.setSongUrl(resList.get(i).getAudiourl());
                // The track number is the list index, and onMusicSwitch hands it back to the page
                // so its highlight follows the player. For a five-item page played from 2, moving
                // to the next track reports 3.
                songlistInfo.setTrackNumber(i);
                songInfos.add(songlistInfo);
                queueList.add(resList.get(i));
            }
            if (listener != null) {
                listener.onPlayStateChanged(position, true);
            }
            PlayQueueManager.getInstance().setPlayList(queueList);
            // Old listeners are cleared first so only this one reports song switches.
            MusicManager.get().clearPlayerEventListener();
            MusicManager.get().setPlayList(songInfos);
            // 根据位置播放音频
            MusicManager.get().playMusicByIndex(position);
            MusicManager.get().setPlayMode(3);
            MusicManager.get().addPlayerEventListener(new OnPlayerEventListener() {
                @Override
                public void onMusicSwitch(SongInfo musicInfo) {
                    Log.d("my_tag", "musicInfo:" + musicInfo.getTrackNumber());
                    if (listener != null) {
                        listener.onSongSwitched(musicInfo.getTrackNumber());
                    }
                }

                @Override
                public void onPlayerStart() {

                }

                @Override
                public void onPlayerPause() {

                }

                @Override
                public void onPlayerStop() {

                }

                @Override
                public void onError(String errorMsg) {

                }

                @Override
                public void onAsyncLoading(boolean loading) {

                }

                @Override
                public void onPlayCompletion(SongInfo songInfo) {
                }
            });
        }
    }


    /**
     * Marks an item as liked on the server. Without a connection it shows a long error toast and
     * sends nothing.
     */
    public void collectSong(int position, ResItemSimple bellCatesList) {
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        String rid = bellCatesList.getId();
        String type = bellCatesList.getVtype();
        Call<ResponseDate> likeCall = ApiClient.getApiService().collectRes(rid, type);
        pendingCalls.add(likeCall);
        likeCall.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate baseResponse) {
                if (200 == baseResponse.getCode()) {
                    // position must still index the current tab's items when the response
                    // arrives. A tab switch in between marks an item in a different list.
                    channelAdapter.getCurrentFragment().items.get(position).setIsLike(1);

                    ToastUtils.showSetSuccessToast(App.getAppContext(), "收藏成功");
                    // HideEvent is posted only after a successful like.
                    EventBus.getDefault().post(new HideEvent());

                }
            }

            @Override
            public void onError(Call<ResponseDate> call, Object errorMsg) {

            }
        });

    }

    // 浮窗激励视频，看完后随机推荐一首铃声
    private void showFloatingAd() {
        // Uses the ad object created in initViews; onReset runs after the video and offers a
        // random non-ad item from the current page.
        AdManager.getInstance().showRewardedVideo(getActivity(), Placement.BELL_FLOATING_REWARDED_AD.getId(), rewardedAd, new ServiceCallback() {
            @Override
            public void onReset() {
                final int index = randomNonAdIndex();
                // -1 means the current page has no items, so no dialog is shown.
                if (index != -1) {
                    final ResItemSimple resItem = channelAdapter.getCurrentFragment().items.get(index);
                    if (resItem != null) {
                        // Each of the three actions closes the dialog, hides the floating icon and
                        // schedules message 0 to show it again after adIntervalMillis, one hour.
                        rewardDialog = new RandomBellDialog(getContext(), resItem, new StateCallback() {
                            @Override
                            public void onClose() {
                                if (rewardDialog != null) {
                                    rewardDialog.dismiss();
                                }
                                rewardDialog = null;
                                mIv_ad.setVisibility(View.GONE);
                                uiHandler.sendEmptyMessageDelayed(0, adIntervalMillis);
                            }

                            @Override
                            public void onCollect() {
                                if (rewardDialog != null) {
                                    rewardDialog.dismiss();
                                }
                                rewardDialog = null;
                                // Collect and play use the index drawn before the dialog opened,
                                // so they assume the page's list has not changed in between.
                                collectSong(index, resItem);
                                mIv_ad.setVisibility(View.GONE);
                                uiHandler.sendEmptyMessageDelayed(0, adIntervalMillis);
                            }

                            @Override
                            public void onPlay() {
                                if (rewardDialog != null) {
                                    rewardDialog.dismiss();
                                }
                                rewardDialog = null;
                                playSongAt(index, resItem);
                                mIv_ad.setVisibility(View.GONE);
                                uiHandler.sendEmptyMessageDelayed(0, adIntervalMillis);
                            }
                        });
                        rewardDialog.show();
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }
        }, "a8");
    }

    /**
     * Draws uniformly from the current page until it reaches an item whose getAd() is null, so ad
     * entries in the list are never suggested. Returns -1 only for an empty list.
     */
    private int randomNonAdIndex() {
        List<ResItemSimple> list = channelAdapter.getCurrentFragment().items;
        int index = -1;
        if (!list.isEmpty()) {
            do {
                index = new Random().nextInt(list.size());
            } while (list.get(index).getAd() != null);
        }
        return index;
    }

    /**
     * Builds one tab per category from the categories field. Each tab is a plain title with its
     * own underline view instead of a shared sliding indicator.
     */
    class TabTitleAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            // Read live from the field, so it reflects whichever list loadCachedCategories or
            // loadCategories set last.
            return categories.size();
        }

        @Override
        public IPagerTitleView getTitleView(final Context context, final int index) {

            CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
            View customLayout = LayoutInflater.from(context).inflate(R.layout.tab_item_bell, null);
            final TextView titleText = customLayout.findViewById(R.id.tv_title);
            final View tabLine = customLayout.findViewById(R.id.tab_line);
            // Draws the title above its sibling views in the tab layout.
            titleText.bringToFront();
            titleText.setText(categories.get(index).getName());
            titleText.setTextSize(18);
            commonPagerTitleView.setContentView(customLayout);

            commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    titleText.setSelected(true);
                    titleText.setTextSize(20);
                    tabLine.setVisibility(View.VISIBLE);

                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    titleText.setSelected(false);
                    titleText.setTextSize(18);
                    tabLine.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                }
            });

            commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab click moves the pager and reports the tapped category id.
                    mViewPager.setCurrentItem(index);
                    StatReporter.reportEvent6("click", "bellchannel", "", "", "", categories.get(index).getId());
                }
            });

            return commonPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // No indicator is drawn; the per-tab underline marks the selection.
            return null;
        }
    }

    /**
     * Stays null below API 19, because initRotateAnimator runs only on 19 and up.
     */
    private ObjectAnimator rotateAnimator; // 旋转动画

    /**
     * Updates the play bar for a newly selected item and restarts the progress ticker.
     */
    private void playMusic(ResItemSimple resItem) {
        // Reset so the 3-second play report fires once for this song.
        progressReported = false;
        mPlayMenuView.setVisibility(View.VISIBLE);
        ImageLoader2.loadImageNoAnimation(App.getAppContext(), resItem.getImgurl(), mMusicIcon, R.drawable.bell_cover);
        currentSongId = resItem.getId();
        mMusicName.setText(resItem.getTitle());
        mMusicName.setFocusable(true);
        mBellPlayStatus.setImageResource(R.drawable.control_stop_icon);
        // 播放成功后 500ms 轮询一次进度
        App.getMainHandler().removeCallbacks(progressTicker);
        App.getMainHandler().post(progressTicker);
    }

    /**
     * 进度轮询 Runnable：最多 500ms 更新一次
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // The ticker reposts itself every 500 ms and updates only while a duration is known,
            // so a stream that is still preparing is picked up once it reports a duration.
            App.getMainHandler().postDelayed(this, 500);
            if (MusicManager.get().getDuration() > 0) {
                // Percent of the song played; for example, 1,500 ms of a 30,000 ms song gives 1500
                // * 100 / 30000 = 5.
                int percent = (int) (MusicManager.get().getProgress() * 100 / MusicManager.get().getDuration());
                mMusicProgress.setProgress(percent);
                // Fires once, after more than 3,000 ms of progress, and reports to the current
                // channel page.
                if (!progressReported && MusicManager.get().getProgress() > 3000) {
                    // 上报进度
                    channelAdapter.getCurrentFragment().reportClick(currentSongId, "2");
                    progressReported = true;
                }

            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ResSelectEvent msg) {
        if (msg != null) {
            if (msg.isSelected() && msg.getResItem() != null) {
                playMusic(msg.getResItem());
                playingPosition = msg.getIndex();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    rotateAnimator.start();
                }
            } else {
                // Another selection may still be active in AppConstants.selectedAudioUrl, in which
                // case the bar stays visible.
                if (TextUtils.isEmpty(AppConstants.selectedAudioUrl)) {
                    mPlayMenuView.setVisibility(View.GONE);
                    App.getMainHandler().removeCallbacks(progressTicker);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        rotateAnimator.pause();
                    }
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(BackEvent msg) {
        Log.e("ttt", "BellFragment 收到暂停事件");
        if (msg != null) {
            Log.e("ttt", "MusicManager.get().getStatus()===>" + MusicManager.get().getStatus());
            // Statuses 4 and 6 are left as they are; any other status is paused and its position
            // saved.
            if (MusicManager.get().getStatus() == 4 || MusicManager.get().getStatus() == 6) {
            } else {
                Log.e("ttt", "MusicManager.get().pauseMusic()...");
                MusicManager.get().pauseMusic();
                savedProgress = MusicManager.get().getProgress();
                mBellPlayStatus.setImageResource(R.drawable.control_play_icon);
                // 暂停旋转
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (rotateAnimator != null && rotateAnimator.isRunning()) {
                        rotateAnimator.pause();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEvent(this);
        MusicManager.get().stopMusic();
        MusicManager.get().reset();
        AppComponentInitializer.getInstance().stopMusicService();
        if (rotateAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rotateAnimator.pause();
        }
        AppConstants.selectedAudioUrl = "";
        AppConstants.selectedResItem = null;

        // The event has only selected set to false, so its item is null.
        ResSelectEvent event = new ResSelectEvent();
        event.setSelected(false);
        EventBus.getDefault().post(event);
        mPlayMenuView.setVisibility(View.GONE);
        App.getMainHandler().removeCallbacks(progressTicker);
    }


    /**
     * Five icons, matched by position to the entries of the AdSwitches id list in playWithAdCheck.
     */
    private int[] vipLevelIcons = {R.drawable.ic_vip_level1,
            R.drawable.ic_vip_level2,
            R.drawable.ic_vip_level3,
            R.drawable.ic_vip_level4,
            R.drawable.ic_vip_level5
    };

    /**
     * Must stay below vipLevelIcons, because instance fields are initialized in textual order and
     * the array has to exist first.
     */
    private int currentVipIcon = vipLevelIcons[0];  // 默认使用第一级图标

}
