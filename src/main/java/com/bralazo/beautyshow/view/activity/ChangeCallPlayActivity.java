/*
 * Shows a swipeable pager of videos taken from a ChangeCallBean and lets the user turn them into a
 * call show with a ringtone. One shared player view is moved into whichever page has settled, and
 * each page keeps a blurred cover image and a loading spinner. The set button shows either an
 * unlock dialog (when the group is locked) or a bottom panel with two ring options. Picking an
 * option requests permissions, then downloads every missing video one after another with one
 * combined progress dialog. It then stores the local paths and either finishes or obtains an audio
 * file (downloaded or extracted from the first video) and applies it as the ringtone. Helper
 * dialog activities report back through onActivityResult using request codes 15, 16 and 17.
 */
package com.bralazo.beautyshow.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.elvishew.xlog.XLog;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.v;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.CallshowRringBean;
import com.bralazo.beautyshow.bean.ChangeCallBean;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.callback.PlayerCallback;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.event.ExitEvent;
import com.bralazo.beautyshow.event.ItemEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.player.VideoPlayerManager2;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.service.AutoFixService;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.AudioFocusHelper;
import com.bralazo.beautyshow.utils.CallerShowRingtoneManager;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.NoOpUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.SetCallshowView;
import com.bralazo.beautyshow.view.widget.dialog.DownloadDialog;
import com.bralazo.beautyshow.view.widget.dialog.GoldDeblockDialog;
import com.bralazo.beautyshow.view.widget.dialog.PermissionsTipDialog;
import com.velvivia.accessibility.AccessibilityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 换壳播放视频结果页面
 */
public class ChangeCallPlayActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.mute_switch)
    ImageView mMuteSwitch;
    @BindView(R.id.tv_num)
    TextView mCount;
    @BindView(R.id.set_callshow_btn)
    Button mSetCallshowBtn;
    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.set_callshow_view)
    SetCallshowView mSetCallView;

    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_index)
    TextView mIndex;
    @BindView(R.id.total_size)
    TextView mTotalSize;
    @BindView(R.id.set_call_show_lock)
    ImageView mLockView;

    /**
     * currentPage is the page the pager last selected; playingIndex is the page the shared player
     * was last attached to. The page transformer compares the two so a settled page is not
     * restarted on every scroll frame, and -1 means no page has been played yet.
     */
    private int currentPage = -1;
    private int playingIndex = -1;

    private List<ShortVideoInfoBean> videos = new ArrayList<>();
    private String currentVid;
    private ShortVideoInfoBean currentVideo;

    /**
     * Static so the static UiHandler can reach it. It is reassigned only in the page transformer,
     * just before playVideoAt, so it always names the page that holds the player. The player
     * listeners, onStart and onPageSelected all act on it.
     */
    private static PageHolder currentHolder;

    /**
     * Set in onStop and consumed in onStart, so playback is rebuilt only after the activity was
     * really stopped, not on its first start.
     */
    private boolean stopped;
    private boolean muted;


    private FrameLayout playerContainer;
    private PlayerView playerView;

    private ChangeCallBean callBean;

    private GoldDeblockDialog taskDialog;
    private String callshowId;
    private boolean locked;
    private int score;
    private boolean skipBackPress;
    private AudioFocusHelper ringtonePlayer;
    private String[] permissions;//要检测的权限
    private PlayPagerAdapter pagerAdapter;
    /**
     * Read only by applySetting to choose between keeping the system ring and downloading or
     * extracting the video's audio.
     */
    private int setType=13;//12是保留系统来电铃声，13是用视频音乐取代系统来电铃声
    DownloadDialog progressDialog;
    private UiHandler uiHandler = new UiHandler(this);
    /**
     * Filled from the result of PermissionMustDialogActivity when it closes with type 3; onResume
     * requests these again once.
     */
    private String[] deniedPermissions;
    private  boolean permissionForbidden;
    /**
     * Counts consecutive video download errors. It is reset on every completed file, so the flow
     * gives up after five failures in a row, not five in total.
     */
    private int downloadFailCount = 0;
    private boolean needResumeSet =false;//回到页面时是否需要上报
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private boolean needResumePermission = false;//是否需要再次请求几个基本权限
    /**
     * Id of the most recent video download from PRDownloader; onSetFailed cancels this task.
     */
    private int downloadTaskId;
    private int requestCode;

    /**
     * The bean travels as a Serializable extra under the key "ChangeCallBean", which must match
     * the key initData reads.
     */
    public static void start(Context context, ChangeCallBean bean) {
        Intent intent = new Intent(context, ChangeCallPlayActivity.class);
        intent.putExtra("ChangeCallBean",bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_call_play;
    }


    /**
     * Any failure while styling the bars is only logged, so a bar setup problem never stops the
     * screen from opening.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        try {
            immersionBar.fitsSystemWindows(false)
                    .transparentStatusBar().statusBarDarkFont(false)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .init();
        }catch (Exception ex){
            ex.printStackTrace();
            XLog.d("initImmersionBar出错");
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        XLog.d("ShortVideoPlayActivity onStart");

        // The camera-type branch does not restart playback: it pauses, hides the spinner, shows
        // the cover and detaches the player. Other videos get the view reattached, a fresh
        // listener and a new prepare of the URL at playingIndex. currentHolder is safe to use here
        // because currentVideo is only set in playVideoAt, right after currentHolder was assigned.
        if (stopped) {
            if (currentVideo != null) {
                if (currentVideo.isCameraType()) {
                    VideoPlayerManager2.getInstance().pause();
                    currentHolder.loadingView.hide();
                    currentHolder.showImage();
                    currentHolder.contentLayout.removeView(playerContainer);
                } else {
                    bindPlayer();
                    VideoPlayerManager2.getInstance().setPlayerListener(new v.a_2() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            // This listener updates the page directly, unlike the one in
                            // playVideoAt, which goes through uiHandler. Case 4 seeks to 0 so the
                            // clip loops. Case 1 only clears the spinner when the network is down.
                            switch (playbackState) {
                                case 1: // STATE_IDLE
                                    if(!AppUtils.isNetworkConnected(App.getAppContext())){
                                        ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                                        currentHolder.setLoading(false);
                                    }
                                    break;

                                case 3: // STATE_READY
                                    currentHolder.hideImage();
                                    currentHolder.setLoading(false);
                                    break;
                                case 2: // STATE_BUFFERING
                                    currentHolder.setLoading(true);
                                    break;

                                case 4: // STATE_ENDED
                                    VideoPlayerManager2.getInstance().seekTo(0);
                                    break;
                            }
                        }
                    });
                    // Re-prepares the same index that was playing before the stop; the mute flag
                    // is applied before prepare so the restarted clip keeps the user's sound
                    // choice.
                    if ((videos != null) && (playingIndex < videos.size()) && (playingIndex != -1)) {
                        if (muted) {
                            VideoPlayerManager2.getInstance().mute();
                        }
                        VideoPlayerManager2.getInstance().prepare(videos.get(playingIndex).getUrl());
                    }
                }
            }
        }

        stopped = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        XLog.d("ChangeCallPlayActivity onResume");
        // needResumeSet is raised when the user leaves for the default dialer settings from the
        // permission guide, so the report fires once when the user returns.
        if (needResumeSet){
            needResumeSet = false;
            StatReporter.reportCallApp();
        }
        if (needResumePermission){
            needResumePermission = false;//不再请求权限
            //再检测一遍基本权限
            if(deniedPermissions !=null && deniedPermissions.length>0){
                requestPermissions(deniedPermissions);
            }
        }

        // onStop set skipBackPress on devices matching this brand check; it is cleared one second
        // after resume, and any back key pressed in that window is swallowed by onKeyDown.
        if (AccessibilityUtils.isVivoBrand()){
            //延迟恢复返回键处理
            AutoFixService.releaseWindow();
            App.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    skipBackPress =false;
                }
            },1000);
        }


    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the bean stored by start(). The lock state comes from AppSettings under the group
        // id, not from the bean, and the EventBus registration here is undone in onDestroy.
        // currentPage starts at 0 so the pager opens on the first video.
        callBean = (ChangeCallBean) getIntent().getSerializableExtra("ChangeCallBean");
        if (callBean != null) {
            videos.addAll(callBean.getVideos());
        }
        callshowId = callBean.getId();
        score = callBean.getScore();
        locked = AppSettings.isFlagTrueThird(callshowId);
        registerEvent(this);
        currentPage =0;
    }


    @Override
    public void initView(View contentView) {
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initViewPager();

        // Inflated with no parent so the same container can later be added to any page's content
        // layout by playVideoAt.
        playerContainer = (FrameLayout) LayoutInflater.from(activityContext).inflate(R.layout.short_video_view_player, null);
        playerView = (PlayerView) playerContainer.findViewById(R.id.video_player_view);
        // Attaches playerView to the singleton player manager; onStart repeats this after a stop.
        bindPlayer();

        initAnimations();

        // Fills the counters from the bean. The index shows currentPage + 1, so page 0 appears as
        // "1" next to "/N", where N is the number of videos.
        mCount.setText(String.format("%d人在用", callBean.getSetCount()));
        mTitle.setText(callBean.getTitle());
        mTotalSize.setText("/" + callBean.getVideos().size());
        mIndex.setText(String.valueOf((currentPage + 1)));

        if (locked){
            mLockView.setVisibility(View.VISIBLE);
        }else {
            mLockView.setVisibility(View.GONE);
        }
    }

    /**
     * Both animations move the panel by its own full height: in from one height below its resting
     * place, and out to that same spot, each taking 300 ms.
     */
    private void initAnimations() {
        // 创建从底部进入的动画（300ms）
        slideInAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, // fromXDelta
                Animation.RELATIVE_TO_SELF, 0.0f, // toXDelta
                Animation.RELATIVE_TO_SELF, 1.0f, // fromYDelta (100%高度)
                Animation.RELATIVE_TO_SELF, 0.0f  // toYDelta (相对于自身)
        );
        slideInAnim.setDuration(300);

        // 创建向底部退出的动画（300ms）
        slideOutAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, // fromXDelta
                Animation.RELATIVE_TO_SELF, 0.0f, // toXDelta
                Animation.RELATIVE_TO_SELF, 0.0f, // fromYDelta
                Animation.RELATIVE_TO_SELF, 1.0f  // toYDelta (100%高度)
        );
        slideOutAnim.setDuration(300);
        // Both ring choices close the panel, record the choice in setType and start the same
        // permission-then-download flow; only applySetting treats them differently.
        mSetCallView.setOnClickListener(new SetCallshowView.SetCallshowClickListener() {
            @Override
            public void onCloseClicked() {
                hideSetView();
            }

            @Override
            public void onKeepSystemRingClicked() {
                //保留系统铃声自主设置
                hideSetView();
                setType = 12;
                requestPermissionsAndSet();
            }

            @Override
            public void onUseVideoRingClicked() {
                hideSetView();
                setType = 13;
                requestPermissionsAndSet();
            }
        });
    }

    /**
     * The selected state of the icon mirrors the muted flag; the null check covers calls made
     * before ButterKnife has bound the view.
     */
    private void updateMuteSwitch() {
        if (mMuteSwitch != null) {
            mMuteSwitch.setSelected(muted);
        }
    }

    private void initViewPager() {

        // The adapter takes its page count from videos when it is built, so the list must already
        // be filled at this point.
        pagerAdapter = new PlayPagerAdapter(activityContext);

        // ViewPager raises any limit below 1 to 1, so the neighbouring pages are still created and
        // the transformer sees them.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                currentPage = position;
                // When this runs, currentHolder still points at the page being left, so that page
                // gets its cover back before the player moves.
                currentHolder.showImage();
                mIndex.setText(String.valueOf((currentPage + 1)));

            }
        });
        mViewPager.setCurrentItem(currentPage);

        // 页面停稳后把播放器挪到当前页并开始播放
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                LogUtils.debug("devuser", "transformPos:" + position);
                ViewGroup holder = (ViewGroup) page;
                ViewGroup contentContainer = (ViewGroup) holder.findViewById(R.id.video_content_id);
                // For a page scrolled off to the left while currentPage is 2 or more, the player
                // is taken out of that page's content area if it holds any children, and the
                // current holder shows its cover.
                if (position < 0 && page.getId() != currentPage) {
                    if ((currentPage - 1) > 0) {
                        if (contentContainer.getChildCount() > 0) {
                            contentContainer.removeView(playerContainer);
                            currentHolder.showImage();
                        }
                    }
                }
                if (page.getId() == currentPage && position == 0.0F) {
                    if (currentPage == playingIndex) {
                        return;
                    }

                    // The player may still sit in another page's content layout; it must be
                    // removed first, because a view can have only one parent when playVideoAt adds
                    // it.
                    if ((playerContainer.getParent()) != null) {
                        if (playerContainer.getParent() instanceof ViewGroup) {
                            ((ViewGroup) playerContainer.getParent()).removeView(playerContainer);
                            currentHolder.showImage();
                        }
                    }

                    currentHolder = (PageHolder) holder.getTag();
                    playVideoAt(contentContainer, currentPage);

                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Records the index, then moves the shared container into the page and requests audio focus.
     * When the video has a URL, it installs a listener and prepares that URL. preloadNext runs
     * even when the URL is empty or the index is out of range.
     */
    private void playVideoAt(ViewGroup container, final int targetIndex) {
        playingIndex = targetIndex;
        if ((playingIndex < videos.size()) && (playingIndex != -1)) {
            currentVid = videos.get(playingIndex).getVid();
            currentVideo = videos.get(playingIndex);
            // Clears the page's content area so the shared container ends up as its only child.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }

            container.addView(playerContainer);
            startAudioPlayer();

            if (!TextUtils.isEmpty(videos.get(playingIndex).getUrl())) {
                VideoPlayerManager2.getInstance().setPlayerListener(new v.a_2() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        switch (playbackState) {
                            case 1: // STATE_IDLE
                                if(!AppUtils.isNetworkConnected(App.getAppContext())){
                                    ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                                    currentHolder.setLoading(false);
                                }
                                break;


                            case 4: // STATE_ENDED
                                VideoPlayerManager2.getInstance().seekTo(0);
                                break;

                            case 3: // STATE_READY
                                // Ready cancels any pending spinner message and hides the cover
                                // and spinner after 100 ms. Buffering first removes the queued
                                // start message, so at most one is pending, then shows the spinner
                                // at once.
                                uiHandler.removeMessages(UiHandler.MSG_PLAYER_START);
                                uiHandler.sendEmptyMessageDelayed(UiHandler.MSG_LOAD_COMPLETE, 100);
                                break;
                            case 2: // STATE_BUFFERING
                                uiHandler.removeMessages(UiHandler.MSG_PLAYER_START);
                                uiHandler.sendEmptyMessage(UiHandler.MSG_PLAYER_START);
                                break;
                        }
                    }
                });

                XLog.d("开始播放视频。。。");
                // Muting before prepare keeps the new clip silent from its first frame when the
                // user muted an earlier one.
                if (muted) {
                    VideoPlayerManager2.getInstance().mute();
                }
                VideoPlayerManager2.getInstance().prepare(videos.get(playingIndex).getUrl());

            }
        }

        preloadNext();
    }

    /**
     * Warms up only the very next video. There is no wrap-around at the last page, and camera-type
     * videos are skipped.
     */
    private void preloadNext() {
        int i = playingIndex + 1;
        if (i < videos.size()) {
            ShortVideoInfoBean nextVideo = videos.get(i);
            if (nextVideo != null && !nextVideo.isCameraType()) {
                VideoPlayerManager2.getInstance().preload(nextVideo.getUrl());
            }
        }
    }

    private void bindPlayer() {
        VideoPlayerManager2.getInstance().attachView(playerView, null);
    }

    /**
     * The mute toggle is ignored until initView has inflated the player view.
     */
    private boolean hasPlayer() {
        return playerView != null ;
    }


    /**
     * A new helper is created each time a video starts, and releaseAudioPlayer abandons focus only
     * through whichever instance this field holds last.
     */
    private void startAudioPlayer() {
        ringtonePlayer = new AudioFocusHelper();
        if (ringtonePlayer != null) {
            ringtonePlayer.requestFocus(App.getAppContext());
        }
    }

    private void releaseAudioPlayer() {
        if (ringtonePlayer != null) {
            ringtonePlayer.abandonFocus();
        }
    }


    @OnClick({R.id.btn_close, R.id.mute_switch, R.id.set_callshow_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // Closing goes through handleBack, so an open ring panel is dismissed before the
                // screen finishes.
                handleBack();
                break;
            case R.id.mute_switch:
                if (!hasPlayer()) {
                    return;
                }
                // The toast is shown only when muting; unmuting just restores sound on the shared
                // player.
                muted = !muted;
                updateMuteSwitch();
                if (muted) {
                    VideoPlayerManager2.getInstance().mute();
                    ToastUtils.showToastWithIcon(App.getAppContext(),"已静音", R.drawable.sound_close);
                } else {
                    VideoPlayerManager2.getInstance().unmute();
                }
                break;
            case R.id.set_callshow_btn:
                // Setting needs a logged-in user. A locked group opens the unlock dialog with its
                // score, and an unlocked one slides the ring panel in.
                if (!UserManager.getInstance().hasLogin()) {
                    return;
                }
                if (locked) {
                    NoOpUtils.doNothing();
                    showTaskDialog("showgroup", callshowId, score);
                }else {
                    showSetGuide();
                }
                break;
        }
    }

    /**
     * The animation is started before the view becomes visible, so the panel appears already
     * moving up from below.
     */
    private void showSetGuide() {
        if (mSetCallView!=null){
            // 启动进入动画
            mSetCallView.startAnimation(slideInAnim);
            // 确保View是可见的
            mSetCallView.setVisibility(View.VISIBLE);
        }
    }

    private void hideSetView() {
        if (mSetCallView!=null){
            mSetCallView.startAnimation(slideOutAnim);

            // 隐藏View
            mSetCallView.setVisibility(View.GONE);
        }
    }

    /**
     * The list is rebuilt on every call so it matches the current SDK level, and the same path is
     * used when the flow is re-run from onActivityResult.
     */
    private void requestPermissionsAndSet() {
        initPermissionList();
        requestPermissions(permissions);

    }
    private void initPermissionList(){
        // Three tiers: SDK 26 and up asks for six permissions including call log and answering
        // calls; older releases on devices matching the brand check ask for four; everything else
        // asks for the three storage and phone-state permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0+ 全部关键权限
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,

                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.ANSWER_PHONE_CALLS
            };
        } else if(AccessibilityUtils.isXiaomiBrand()){
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
            };
        }else {
            // Android 8.0以下
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
            };
        }
    }
    /**
     * Grant and denial both go to handlePermissionResult, which checks every permission again
     * itself instead of trusting which callback fired.
     */
    private void requestPermissions(String[] permission) {

        PermissionUtils.requestPermissions(this, 0, permission, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                handlePermissionResult();
            }

            @Override
            public void onDenied() {
                handlePermissionResult();
            }
        });
    }
    /**
     * Splits the missing permissions by shouldShowRequestPermissionRationale: false (never asked,
     * or permanently refused) goes to forbidList, true goes to requestList. permissionForbidden is
     * overwritten on each pass, so it reflects only the last entry. For example, [READ_PHONE_STATE
     * with rationale, CALL_PHONE without] gives isForbid true, and the reverse order gives false.
     * When nothing is missing, the flow moves on to the automatic permissions.
     */
    private void handlePermissionResult() {

        List<String> forbidList = new ArrayList<>();
        List<String> requestList = new ArrayList<>();

        List<String> missingPermissions = findDeniedPermissions();

        if (missingPermissions.size() > 0) {
            // This local array shadows the field of the same name; the field is filled only from
            // the dialog's result.
            String[] deniedPermissions = new String[missingPermissions.size()];
            missingPermissions.toArray(deniedPermissions);

            for(int i=0;i<deniedPermissions.length;i++){
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermissions[i])) {
                    forbidList.add(deniedPermissions[i]);
                    permissionForbidden = true;
                }else {
                    requestList.add(deniedPermissions[i]);
                    permissionForbidden = false;
                }
            }

            /* 跳转到必要权限的弹窗中 */
            Intent intent = new Intent(this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", deniedPermissions);
            bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
            bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
            bundle.putBoolean("isForbid",permissionForbidden);
            intent.putExtras(bundle);
            // Request code 15 is handled in onActivityResult, where the dialog's closeType decides
            // whether to re-request, fail, or wait for onResume.
            startActivityForResult(intent, 15);

        } else {
            // 基础权限已授予，检查自动权限
            checkAutoPermissions();
        }
    }
    /**
     * Checks each permission on its own, in list order, and builds the list lazily when no request
     * has populated it yet.
     */
    private List<String> findDeniedPermissions() {
        List<String> miss = new ArrayList<>();
        if (permissions == null) {
            initPermissionList();
        }
        for (String p : permissions) {
            if (!PermissionUtils.hasPermissions(this, new String[]{p})) {
                miss.add(p);
            }
        }
        return miss;
    }
    /**
     * prepareDownload runs right away even when AutoPermissionActivity is opened (code 16);
     * applySetting later stops quietly if those permissions are still missing by the time the
     * downloads finish.
     */
    private void checkAutoPermissions() {
        if (!DefaultDialerHelper.isAllPermissionsGranted()){
            openAutoPermissionPage();
        }
        prepareDownload();
    }

    private void openAutoPermissionPage() {
        Intent intent = new Intent(this, AutoPermissionActivity.class);
        startActivityForResult(intent, 16);

    }


    /**
     * Sums the declared sizes of the videos whose files are not yet in videoDir. For example,
     * sizes of 4, 6 and 10 MB with the first already on disk give a total of 16 MB, which becomes
     * the denominator for the dialog's percentage. The dialog opens in state 103 before the first
     * download starts.
     */
    private void prepareDownload() {
        if (callBean == null) {
            return;
        }
        //不管是下载视频还是音乐，先检测网络
        if(!AppUtils.isNetworkConnected(App.getAppContext())){
            ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        long totalBytes = 0;
        for (ShortVideoInfoBean v : callBean.getVideos()) {
            String vid = v.getVid();
            String filePath = AppConstants.videoDir + vid;
            if (!FileUtils.fileExists(filePath)){
                totalBytes += v.getVideoSize();
            }
        }
        callBean.setTotalBytes(totalBytes);
        //启动进度弹窗和下载
        showProgressDialog(103,null);
        downloadNextVideo();

    }



    /**
     * Each call rescans the list for the first video with no local file, so completed files are
     * skipped naturally. When the scan finds nothing, url stays empty and the flow moves on to
     * applySetting. Files are saved under videoDir with the vid as their name, matching the path
     * the scan checks.
     */
    private void downloadNextVideo() {
        String url = "";
        String vid = "";
        long size = 0;
        //找到第一个还没下载的视频
        for (ShortVideoInfoBean v : callBean.getVideos()){
           vid = v.getVid();
           String filePath = AppConstants.videoDir + vid;
           if (!FileUtils.fileExists(filePath)){
               url = v.getUrl();
               size = v.getVideoSize();
               break;
           }
        }
        if (TextUtils.isEmpty(url)){//下载完成
            applySetting();
            return;
        }
        if (TextUtils.isEmpty(vid))return;
        XLog.v("下载url:" + url);
        // A copy is needed because the anonymous listener can capture only effectively final
        // locals.
        long finalSize = size;
        downloadTaskId = PRDownloader.download(url, AppConstants.videoDir, vid).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {

            }
        }).setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {

            }
        }).setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        }).setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // The overall percent is (bytes of finished files + bytes of the current file) *
                // 100 / totalBytes. For example, with 6 MB finished of 16 MB and 2 MB of the
                // current file done, 8 * 100 / 16 = 50.
                long currentSizeAll = callBean.getDownloadBytes() + progress.currentBytes;
                long percent = currentSizeAll * 100 / callBean.getTotalBytes();
                progressDialog.setProgress((int) percent);
            }
        }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                XLog.v("下载完成");
                downloadFailCount = 0;
                // The finished file adds its declared size from the bean, not the bytes actually
                // received, before the next file is looked up.
                callBean.setDownloadBytes(callBean.getDownloadBytes()+ finalSize);
                downloadNextVideo();
            }

            @Override
            public void onError(Error downloadError) {
                XLog.v("下载出错");
                // Below five consecutive errors the scan runs again, which usually retries the
                // same file. The fifth error closes the dialog and shows a toast, and the flow
                // ends there.
                downloadFailCount = downloadFailCount+1;
                if (downloadFailCount <5){
                    downloadNextVideo();
                }else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showCustomToast(App.getAppContext(), "下载失败，请稍后再试");
                }

            }
        });
    }

    /*
    * 进度弹窗
    * */
    private void showProgressDialog(int state,String desc) {
        // The dialog is created once and reused with a new state each time. It is shown only while
        // the activity is not finishing, and desc replaces its text only when given.
        if (progressDialog==null){
            progressDialog = new DownloadDialog(this);
        }
        progressDialog.setProgressState(state);
        if(!isFinishing()){
            progressDialog.show();
        }
        if (null!=desc)progressDialog.setContent(desc);
    }

    /**
     * 设置来电秀
     */
    private void applySetting() {
        // When the automatic permissions are still missing, the dialog is closed without a message
        // and nothing is applied.
        if (!DefaultDialerHelper.isAllPermissionsGranted()){
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }
        // Video paths are stored for both ring choices before the ring handling branches.
        cacheVideoPaths();
        if (12 == setType) {
            //12是保留系统来电铃声
            reportSetCall(2,currentVid);
            onSetSuccess();
        } else if (13 == setType) {
            //13是去取代系统来电铃声
            reportSetCall(3,currentVid);
            //下载对应的视频的铃声音乐，成功后 调用setRingtoneFromFile
            String bellName = callBean.getId();
            // The audio file is named after the group id, so a file already downloaded or
            // extracted for this group is reused without a network call.
            String filePath = AppConstants.audioDir + bellName + ".mp3";
            if (FileUtils.fileExists(filePath)) {//已经存在该目录下的文件名的文件了
                setRingtoneFromFile(filePath,callBean.getTitle());
            } else {
                downloadMusic();
            }
        }
    }

    /**
     * 从视频中分离音频,并设置来电秀
     * **/
    private void extractAudioFromVideo(){
        XLog.v("下载音乐");
        showProgressDialog(104,null);
        //1.分离音频
        try {
            String vid = callBean.getVideos().get(0).getVid();
            String videoPath = AppConstants.videoDir + vid;
            String audioPath = AppConstants.audioDir + callBean.getId() + ".mp3";
            if (FileUtils.fileExists(videoPath)){
                new Thread(new DownloadMusicTask(videoPath,audioPath)).start();
            }else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }catch (Exception e){
            if (progressDialog != null) {
                progressDialog.dismiss();
                ToastUtils.showLongToast(App.getAppContext(), "铃声提取失败！");
            }
        }
    }
    /*
    * 下载音乐
    * */
    private void downloadMusic() {
        // With no music URL the dialog is closed and extraction reopens it in state 104. Otherwise
        // an existing file is applied at once, and a missing network ends with a toast.
        if (callBean == null){
            return;
        }
        if (TextUtils.isEmpty(callBean.getMusicUrl())){
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            extractAudioFromVideo();
            return;
        }
        String bellName = callBean.getId();
        String filePath = AppConstants.audioDir + bellName + ".mp3";
        if (FileUtils.fileExists(filePath)) {//已经存在该目录下的文件名的文件了
            setRingtoneFromFile(filePath,callBean.getTitle());
            return;
        }
        if(!AppUtils.isNetworkConnected(App.getAppContext())){
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        XLog.v("下载音乐");
        try {
            PRDownloader.download(callBean.getMusicUrl(), AppConstants.audioDir, bellName + ".mp3").build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {

                }
            }).setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {

                }
            }).setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {

                }
            }).setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {
                    // Unlike the video progress, this percentage uses the single file's own total
                    // reported by the downloader.
                    long percent = progress.currentBytes * 100 / progress.totalBytes;
                    progressDialog.setProgress((int) percent);
                }
            }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // The ringtone is applied only while the dialog and context still exist and
                    // the file is really on disk.
                    if (progressDialog != null&&activityContext!=null) {
                        if (FileUtils.fileExists(filePath)) {//已经存在该目录下的文件名的文件了
                            setRingtoneFromFile(filePath, callBean.getTitle());
                        }
                    }
                }

                @Override
                public void onError(Error downloadError) {
                    // A failed music download removes any partial file, then falls back to
                    // extracting the audio from the first video.
                    if (progressDialog != null) {
                            progressDialog.dismiss();
                    }
                    ToastUtils.showCustomToast(App.getAppContext(), "下载视频音乐失败");
                    if (FileUtils.fileExists(filePath)) {
                        FileUtils.deleteFile(filePath);
                    }
                    //失败后尝试从视频里分离音乐文件
                    extractAudioFromVideo();
                }
            });
            //启动进度弹窗
            showProgressDialog(103,null);
        }catch (Exception e){
            if (FileUtils.fileExists(filePath)) {
                FileUtils.deleteFile(filePath);
            }
        }
    }

    /**
     * The display name is cut to 8 characters and prefixed with the app name and a dash; for
     * example, "Summer Night Drive" becomes "Summer N". Only a return value of 1 from
     * applyRingtone counts as success, and only then are the bell title and path saved. Any
     * exception, including a null name, ends in onSetFailed.
     */
    private void setRingtoneFromFile(String realpath, String ringName) {
        // 获取需要显示给用户的铃声名称
        try {
            String ring_name = ringName;
            if(ring_name.length()>8){
                ring_name = ringName.substring(0, 8);
            }
            //调用系统设置来电提示音
            CallshowRringBean callshowRring = new CallshowRringBean();
            callshowRring.setRing_name(DeviceInfo.getAppName() + "—" + ring_name);
            callshowRring.setRing_path(realpath);
            callshowRring.setDate(System.currentTimeMillis());
            if (new CallerShowRingtoneManager().applyRingtone(this, callshowRring, 1) == 1) {
                onSetSuccess();
                AppSettings.setCurrentBellName(callBean.getTitle());
                AppSettings.setCurrentBellPath(realpath);
            } else {
                onSetFailed();
            }
        } catch (Exception e) {
            onSetFailed();
        }

    }
    /**
     * 缓存各视频的本地路径（videoDir + vid）
     */
    private void cacheVideoPaths() {
        if (callBean != null) {
            List<ShortVideoInfoBean> videos = callBean.getVideos();
            UserManager.getInstance().setCallshowVideoName(callBean.getTitle());
            if (videos != null) {
                List<String> paths = new ArrayList<>();
                for (ShortVideoInfoBean v : videos) {
                    paths.add(AppConstants.videoDir + v.getVid());
                }
                AppSettings.setChangeCallshowVideoUrls(paths);
            }
        }
    }

    /**
     * The success counter is raised before it is checked, so with notifications on and SDK above
     * 23, a non-default dialer sees the guide on the first three successes (counts 1, 2, 3) and
     * not from the fourth on. The use count shown here grows by one locally, and an ItemEvent
     * carries the new count to other subscribers.
     */
    private void onSetSuccess() {
        AppSettings.setCameraType(false);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if(AppConstants.notifyOn){
            AppSettings.setFirstRunSetCallShowSuccessCount(AppSettings.getFirstRunSetCallShowSuccessCount()+1);
        }
        //设置成功 如果非默认拨号应用，则弹窗引导用户设置为默认 ,前3次成功后提示才有效

        if (AppConstants.notifyOn && Build.VERSION.SDK_INT >Build.VERSION_CODES.M){
            if (!DefaultDialerHelper.isDefaultDialer(this) && (AppSettings.getFirstRunSetCallShowSuccessCount() < 4)){
                showPermissionGuide();
            }
        }

        ToastUtils.showSetSuccessToast(App.getAppContext(),"设置成功");
        //对应的来电秀使用次数+1
        if (null != callBean) {
            ensureBeanLoaded();
            int origin = callBean.getSetCount();
            callBean.setSetCount(origin + 1);
            mCount.setText(String.format("%d人在使用", callBean.getSetCount()));
            ItemEvent event = new ItemEvent(callBean.getId(), callBean.getSetCount());
            EventBus.getDefault().post(event);
        }
        reportSetCall(1,currentVid);
    }

    /**
     * Only the last video download is cancelled, since the music download's id is never stored.
     */
    private void onSetFailed() {
        ToastUtils.showCustomToast(App.getAppContext(),"设置失败");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        //取消下载任务
        PRDownloader.cancel(downloadTaskId);
        StatReporter.reportRepairedPermissions();
        reportSetCall(0,currentVid);
    }

    private void showPermissionGuide() {
        PermissionsTipDialog dialog = new PermissionsTipDialog(this);
        // Closing and "later" show the same warning toast; "enable now" opens the default dialer
        // settings and raises needResumeSet so onResume reports once when the user returns.
        dialog.showDialog(R.drawable.permission_change_call, "建议开启来电页面替换权限\n防止来电秀失效哦", "", "下次再说", "立即开启", new PermissionsTipDialog.PermissionsTipListener() {
                    @Override
                    public void onClose() {
                        ToastUtils.showLongToast(App.getAppContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
                    }

                    @Override
                    public void onLeft() {
                        //下次再说
                        ToastUtils.showLongToast(App.getAppContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
                    }

                    @Override
                    public void onRight() {
                        DefaultDialerHelper.startDefaultDialerSettings(ChangeCallPlayActivity.this);
                        //从设置页面回来时上报
                        needResumeSet = true;
                    }
                }

        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, even while skipBackPress is set, so the system never finishes
        // the activity on its own; only handleBack does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!skipBackPress) {
                handleBack();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An open ring panel is hidden first; a second back press then finishes the screen.
     */
    private void handleBack() {
        if (mSetCallView != null && mSetCallView.getVisibility() == View.VISIBLE) {
            hideSetView();
        } else {
            this.finish();
        }
    }

    private void openHandStepGuide(){
        Intent intent = new Intent(this, PermissionHandStepDialogActivity.class);
        startActivityForResult(intent, 17);
    }
    /**
     * Only RESULT_OK results are handled. Code 16 comes from AutoPermissionActivity, 15 from
     * PermissionMustDialogActivity and 17 from PermissionHandStepDialogActivity. In each,
     * closeType 1 ends in onSetFailed, and the other types either re-run the permission flow or
     * open the hand-step guide.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (16 == requestCode) {
                if (null != data){
                    int closeType = data.getIntExtra("closeType",-1);
                    if (closeType == 1){
                        onSetFailed();
                    }else if(closeType == 3){
                        // Permissions still missing after closeType 3 open the hand-step guide 800
                        // ms later. Otherwise the whole flow runs again, and downloads then skip
                        // files already on disk.
                        if (!DefaultDialerHelper.isAllPermissionsGranted()) {
                            LogUtils.debug("devuser", "还有权限没有开启");
                            //延时0.8秒再弹 状态有延时
                            App.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    openHandStepGuide();
                                }
                            }, 800);

                        }else {
                            //重新申请保障权限
                            requestPermissionsAndSet();
                            StatReporter.reportPermission("1");
                        }


                    }else if(closeType == 2){
                        openHandStepGuide();
                    }

                }

            } else if (15 == requestCode) {
                this.requestCode = 15;
                if (null != data) {
                    int closeType = data.getIntExtra("closeType",-1);
                    // closeType 2 asks again for exactly the permissions the dialog returned;
                    // closeType 3 stores them and defers the request to onResume.
                    if (closeType==2&&data.getStringArrayExtra("deniedPermissions")!=null){//去授权
                        String[] deniedTempPermissions =  data.getStringArrayExtra("deniedPermissions");
                        if(deniedTempPermissions!=null&&deniedTempPermissions.length>0){
                            requestPermissions(deniedTempPermissions);
                        }

                    }else if(closeType==1){
                        onSetFailed();
                    }else if(closeType==3&&data.getStringArrayExtra("deniedPermissions")!=null){
                        needResumePermission = true;
                        deniedPermissions = data.getStringArrayExtra("deniedPermissions");

                    }
                }


            }else if (17 == requestCode) {


                if (null != data){
                    int closeType = data.getIntExtra("closeType",-1);
                    if(closeType == 1){
                        onSetFailed();
                    }else if(closeType == 2){
                        // The whole flow is re-run either way; the report is sent only when every
                        // automatic permission is granted.
                        if (DefaultDialerHelper.isAllPermissionsGranted()) {
                            StatReporter.reportPermission("2");
                        }

                        // 重新申请保障权限
                        requestPermissionsAndSet();
                    }
                }

            }


        }
    }


    @Override
    protected void onStop() {
        // Pausing here and re-preparing in onStart is why stopped exists; the shared player is
        // released only in onDestroy.
        super.onStop();
        stopped = true;
        if (AccessibilityUtils.isVivoBrand()){
            skipBackPress =true;//暂时忽略返回键，onResume 后延迟恢复
        }
        VideoPlayerManager2.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent(this);
        releaseAudioPlayer();
        VideoPlayerManager2.getInstance().release();
        PermissionUtils.clearState();
    }

    /**
     * Holds the activity only through a weak reference; its messages act on the static
     * currentHolder rather than on the referenced activity.
     */
    private static class UiHandler extends Handler {
        public static final int MSG_LOAD_COMPLETE = 10002;
        public static final int MSG_PLAYER_START = 10001;
        private WeakReference<ChangeCallPlayActivity> activityRef;

        public UiHandler(ChangeCallPlayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_LOAD_COMPLETE:
                    //取消加载菊花
                    if (currentHolder!=null){
                        currentHolder.hideImage();
                        currentHolder.setLoading(false);
                    }

                    break;
                case MSG_PLAYER_START:
                    // loading
                    if (currentHolder!=null){
                        currentHolder.setLoading(true);
                    }
                    break;

            }
        }

    }

    /**
     * Wraps one page's cover, spinner and content area. The content area is where playVideoAt
     * places the shared player, and the outer class calls the private show and hide methods
     * directly.
     */
    public class PageHolder {

        public ShortVideoInfoBean bean;
        public ImageView imageBg;
        public LoadingView loadingView;
        public FrameLayout contentLayout;

        PageHolder(View itemView) {
            imageBg = (ImageView) ViewUtils.findView(itemView, R.id.img_bg_id);
            loadingView = (LoadingView) ViewUtils.findView(itemView, R.id.loading_view);
            contentLayout = (FrameLayout) ViewUtils.findView(itemView, R.id.video_content_id);
        }

        /**
         * Keeps the bean and loads the video's first image, blurred, as the cover shown until the
         * player reports it is ready.
         */
        public void bind(ShortVideoInfoBean info) {
            bean = info;
            ImageLoader2.loadBlurredImage(App.getAppContext(), info.getImg1(), imageBg);
        }

        private void hideImage() {
            imageBg.setVisibility(View.GONE);
        }

        private void showImage() {
            imageBg.setVisibility(View.VISIBLE);
        }

        public void setLoading(boolean isLoading) {
            if (loadingView != null) {
                if (!isLoading) {
                    loadingView.hide();
                } else {
                    loadingView.show();
                }
            }
        }
    }

    /**
     * The count is fixed from videos when the adapter is built. Each page view gets its position
     * as its id, which the transformer and destroyItem use to find it.
     */
    class PlayPagerAdapter extends PagerAdapter {

        Context context;
        int count;
        SparseArray<PageHolder> holders = new SparseArray<>();

        public PlayPagerAdapter(Context context) {
            this.context = context;
            count = videos.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_change_call_play_view, null);
            view.setId(position);
            container.addView(view);
            PageHolder pageHolder = new PageHolder(view);
            if (position < videos.size()) {
                pageHolder.bind(videos.get(position));
            }

            view.setTag(pageHolder);
            holders.put(position, pageHolder);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Finds the page through the id given in instantiateItem, because the object passed in
            // is not used.
            View view = container.findViewById(position);
            container.removeView(view);
            if (holders != null && (holders.size() > position)) {
                holders.remove(position);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void initWithContext(Context context) {

    }

    /**
     * Runs the extraction off the main thread; vid receives the full video file path from
     * extractAudioFromVideo. Both outcomes return to the UI thread, because applying the ringtone
     * and closing the dialog touch views.
     */
    class DownloadMusicTask implements Runnable{
        String vid;
        String savePath;

        public DownloadMusicTask(String vid, String savePath) {
            this.vid = vid;
            this.savePath = savePath;
        }

        @Override
        public void run() {
            AppUtils.extractAudio(vid,savePath,new PlayerCallback(){
                //分离成功
                @Override
                public void onPlay(){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            XLog.v("从视频里分离音乐成功");
                            setRingtoneFromFile(savePath,callBean.getTitle());
                        }
                    });

                }
                //分离失败
                @Override
                public void onPause(){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            XLog.v("从视频里分离音乐失败");
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showLongToast(App.getAppContext(), "铃声提取失败！");
                        }
                    });
                }
            });
        }
    }


    private void ensureBeanLoaded() {
        if (null == callBean) {
            return;
        }
    }

    /**
     * Runs on the main thread for an ExitEvent. It looks this group up in the cached change-call
     * list; a lock value of 1 reopens the unlock dialog, and any other value shows the ring panel.
     * If the id is not in the list, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ExitEvent exitEvent) {
        List<ChangeCallBean> changeCallshowList = ShortVideoCache.getInstance().getChangeCallList();
        for (ChangeCallBean bean : changeCallshowList){
            if (bean.getId().equals(callshowId)){
                locked = bean.getLock() == 1;
                score = bean.getScore();
                if (locked){
                    mLockView.setVisibility(View.VISIBLE);
                    showTaskDialog("showgroup",callshowId,score);
                }else {
                    mLockView.setVisibility(View.GONE);
                    showSetGuide();
                }
            }
        }


    }

    /**
     * Needs a context and a logged-in user. The dialog is created once and reconfigured with the
     * current score. Unlocking goes through ensureNetwork, while earning more opens the task page
     * with the token, device id, version code and a timestamp appended to its URL.
     */
    private void showTaskDialog(final String action, final String id, int score) {
        if (activityContext == null || !UserManager.getInstance().hasLogin()) {
            return;
        }
        if (taskDialog ==null){
            taskDialog = new GoldDeblockDialog(activityContext);
        }
        taskDialog.configure(1,  score,"");
        taskDialog.setCallback(new GoldDeblockDialog.GoldDialogCallback() {
            @Override
            public void onUnlock() {
                ensureNetwork(action, id);
            }

            @Override
            public void onEarnMore() {
                TaskWebViewActivity.startWithUrlAndTitle(activityContext, AppConstants.userToken + UserManager.getInstance().getToken() + "&deviceId=" + AppUtils.getCurrentUserId() + "&verCode=" + String.valueOf(DeviceInfo.getAppVersionCode()) + "&time=" + System.currentTimeMillis(), "做任务赚金币");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Without a network only a toast is shown. The callback given to ApiClient.unlock clears the
     * stored flag for the id, removes the lock icon and opens the ring panel straight away.
     */
    private void ensureNetwork(String action, final String id) {
        if(!AppUtils.isNetworkConnected(App.getAppContext())){
            ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        ApiClient.unlock(action, id, new Runnable() {
            @Override
            public void run() {
                // initData reads the group's lock from this flag.
                AppSettings.setFlag(id, false);
                locked = false;
                mLockView.setVisibility(View.GONE);
                showSetGuide();
            }
        });
    }
    /**
     * Sends a setCall event with the flag as text and the video id; the last argument is always
     * "5".
     */
    public void reportSetCall(int setFlag,String vid){
        StatReporter.reportEvent6("setCall", String.valueOf(setFlag), vid,"","","5");
    }

}
