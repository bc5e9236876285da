/*
 * Shows one contact's details and previews how an incoming call from that contact would look and
 * sound. The launching intent supplies the contact's name, phone numbers, contact id, and the
 * call-show video and ringtone assigned to it. initView builds a static screen: the phone list,
 * avatars, and a cover image taken from the camera cover or the video's first frame. Tapping the
 * cover (top_bg) animates the details away and starts a camera preview, the looping video and/or
 * the ringtone. Back (the button or the key) reverses this through restoreContentView, which
 * releases the player, camera and music.
 */
package com.bralazo.beautyshow.view.activity;

import android.animation.ValueAnimator;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.v;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.PhoneNumberAdapter;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.camera.CameraManager;
import com.bralazo.beautyshow.camera.CameraPreview;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.event.PauseEvent;
import com.bralazo.beautyshow.player.VideoPlayerManager2;
import com.bralazo.beautyshow.utils.AppComponentInitializer;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.AudioFocusHelper;
import com.bralazo.beautyshow.utils.DensityUtils;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.widget.AnswerBtnView;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Screen state comes from intent extras read once in initView, plus fields that track which
 * preview resources are live so that restoreContentView, the mute toggle and the lifecycle
 * callbacks release or pause exactly those.
 */
public class UserContactsInfoActivity extends BaseActivity {

    @BindView(R.id.tv_current_call_show)
    TextView tvCurrentCallShow;
    @BindView(R.id.tv_current_bell)
    TextView tvCurrentBell;
    @BindView(R.id.rv_constacts_list_info)
    RecyclerView rvConstactsListInfo;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.btn_set_call_show)
    Button btnSetCallShow;
    @BindView(R.id.btn_set_bell)
    Button btnSetBell;
    @BindView(R.id.set_call_show)
    Button setCallShow;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.video_content_id)
    FrameLayout videoContentId;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.top_bg)
    FrameLayout topBg;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    private FrameLayout playerContainer;
    private PlayerView playerView;
    private CameraPreview cameraPreview;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.answer_btn_view)
    AnswerBtnView mAnswerBtnView;
    @BindView(R.id.mute_switch)
    ImageView muteSwitch;
    private PhoneNumberAdapter phoneNumberAdapter;
    private AudioFocusHelper audioFocusHelper;
    /**
     * Mute state for the current preview; the top_bg handler resets it to false each time a
     * preview starts.
     */
    private boolean muted = false;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.contact_name)
    TextView contactName;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.head_view)
    RelativeLayout headView;
    @BindView(R.id.iv_head_scroll)
    ImageView ivHeadScroll;
    private AnimationSet hideAnimation;
    private AnimationSet showAnimation;
    /**
     * Horizontal dp margin that headView animates to while the preview is shown; computed in
     * initData and used in both directions by animateHeadMargins.
     */
    private int headOffset;
    private String callShowName;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    /**
     * True when the preview should show the live camera instead of a video; decided once in
     * initView.
     */
    private boolean cameraMode = false;
    @BindView(R.id.personal_avatar)
    ImageView personalAvatar;
    @BindView(R.id.personal_avatar_bg)
    ImageView personalAvatarBg;
    private String callShowVideoUrl;
    private String bellPath;
    /**
     * Non-null only while a ringtone preview has been started through MusicManager;
     * restoreContentView, onPause, onResume and the mute toggle branch on it.
     */
    SongInfo songInfo;
    private String bellName;
    /**
     * Contact id from the intent, or -1 when absent; the cancel actions do nothing when it is -1.
     */
    private long contactId;

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts the music service that MusicManager playback relies on; onDestroy stops it, so
        // the two calls are paired over the activity's life.
        AppComponentInitializer.getInstance().startMusicService();
        // Takes half the screen width in px, passes it through AppUtils.pxToDp and subtracts 50.
        // animateHeadMargins treats the result as dp and converts it back with
        // DensityUtils.dpToPx.
        headOffset = (int) AppUtils.pxToDp(App.getAppContext(), AppUtils.getScreenWidth(App.getAppContext()) / 2) - 50;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        try {
            // Draws the layout under a transparent status bar with light icons and pans the window
            // for the soft keyboard; a failure here is only logged, so the screen still opens.
            immersionBar
                    .fitsSystemWindows(false)
                    .transparentStatusBar()  //透明状态栏，不写默认透明色
                    .statusBarDarkFont(false)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .init();
        } catch (Exception e) {
            e.printStackTrace();
            com.elvishew.xlog.XLog.d("initImmersionBar出错");
        }
    }

    @Override
    public void initView(View view) {
        // Extras read here: "name", "call_show_name", "bell_name", "videoUrl", "bellPath",
        // "constactId" and "phone_list". A missing string extra leaves its field null, which the
        // TextUtils checks below treat as empty.
        String name = getIntent().getStringExtra("name");
        callShowName = getIntent().getStringExtra("call_show_name");
        bellName = getIntent().getStringExtra("bell_name");
        callShowVideoUrl = getIntent().getStringExtra("videoUrl");
        bellPath = getIntent().getStringExtra("bellPath");
        contactId = getIntent().getLongExtra("constactId",
                -1);
        tvName.setText(name);
        // Camera mode applies when no call show is assigned and AppSettings reports the camera
        // type, or when the assigned call show's name is exactly "透明主题".
        if ((TextUtils.isEmpty(callShowName) && AppSettings.isCameraType()) || TextUtils.equals("透明主题",
                callShowName)) {
            cameraMode = true;
        }
        // A non-empty name means a call show is assigned. The button's text is switched to "取消",
        // and onViewClicked compares against that exact text to choose between clearing the
        // assignment and opening HomeActivity.
        if (!TextUtils.isEmpty(callShowName)) {
            tvCurrentCallShow.setText(callShowName);
            btnSetCallShow.setText("取消");
            btnSetCallShow.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.bg_button));
        }
        if (!TextUtils.isEmpty(bellName)) {
            tvCurrentBell.setText(bellName);
            btnSetBell.setText("取消");
            btnSetBell.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.bg_button));
        }
        // initView reads index 0 of this list for the contact photo, so the launching intent must
        // pass a non-empty "phone_list".
        List<String> numberLists =
                getIntent().getStringArrayListExtra("phone_list");
        phoneNumberAdapter = new PhoneNumberAdapter(numberLists);
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getAppContext());
        rvConstactsListInfo.setLayoutManager(layoutManager);
        rvConstactsListInfo.setAdapter(phoneNumberAdapter);
        rvConstactsListInfo.setFocusable(false);
        rvConstactsListInfo.setNestedScrollingEnabled(false);
        // Avatar views are set up before the contact photo is loaded, so a found photo can then
        // clear personalAvatarBg's background.
        initPersonalAvatar();
        initAnimations();
        // Looks up a photo by the first phone number; when none is found, ivHead and ivHeadScroll
        // keep whatever the layout gives them.
        Bitmap bitmap = AppUtils.getContactPhoto(numberLists.get(0),
                this);
        if (bitmap != null && ivHead != null && ivHeadScroll != null) {
            ImageLoader2.loadBitmapWithPlaceholder(App.getAppContext(), bitmap, ivHead,
                    R.drawable.contact_head);
            ImageLoader2.loadBitmapWithPlaceholder(App.getAppContext(), bitmap, ivHeadScroll,
                    R.drawable.contact_head);
            personalAvatarBg.setBackground(null);
        }
        // The answer control is only a static mock here: icons restored, empty answer type,
        // swiping disabled.
        mAnswerBtnView.restoreIcons();
        mAnswerBtnView.setAnswerType("", false);
        mAnswerBtnView.setScrollEnable(false);
        // Camera mode wins over a video. The cover keeps the full width of camera_cover and the
        // top 7/9 of that width as its height; a 1080 px wide drawable becomes 1080 x 840 (1080 /
        // 9 = 120, times 7).
        if (cameraMode) {
            Bitmap tempMap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.camera_cover);
            Bitmap finalBitmap =
                    Bitmap.createBitmap(tempMap, 0, 0, tempMap.getWidth(),
                            tempMap.getWidth() / 9 * 7);
            topBg.setBackground(new BitmapDrawable(getResources(),
                    finalBitmap));
            topBg.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(callShowVideoUrl) && FileUtils.fileExists(callShowVideoUrl)) {
            topBg.setBackground(new BitmapDrawable(extractVideoFrame(callShowVideoUrl)));
            topBg.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the personal avatar from the stored id. "hide_avatar" returns at once and leaves
     * both views as the layout defines them. "default_avatar" hides both views. Any other id loads
     * up to two image files named from the id under AppConstants.avatarDir.
     */
    private void initPersonalAvatar() {
        String id = AppSettings.getFilePersonalAvatarId();
        if ("hide_avatar".equals(id)) {
            return;
        } else if ("default_avatar".equals(id)) {
            personalAvatar.setVisibility(View.GONE);
            personalAvatarBg.setVisibility(View.GONE);
        } else {
            // The "_icon" and "_head" files are checked separately, so either one can be present
            // without the other.
            if (FileUtils.fileExists(AppConstants.avatarDir + id + "_icon")) {
                Bitmap bitmap =
                        BitmapFactory.decodeFile(AppConstants.avatarDir + id + "_icon",
                                null);
                personalAvatar.setBackground(new BitmapDrawable(getResources(), bitmap));
            }
            if (FileUtils.fileExists(AppConstants.avatarDir + id + "_head")) {
                Bitmap bitmap =
                        BitmapFactory.decodeFile(AppConstants.avatarDir + id + "_head",
                                null);
                personalAvatarBg.setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        }
    }

    /**
     * Besides returning the cropped cover, this also puts the uncropped frame into ivPhoto, which
     * stays visible until the player reports the ready state.
     */
    public Bitmap extractVideoFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        // Retrieve a representative frame of the video
        Bitmap frameBitmap = retriever.getFrameAtTime();
        ivPhoto.setImageBitmap(frameBitmap);

        // Get the width and height of the original bitmap
        int originalWidth = frameBitmap.getWidth();
        int originalHeight = frameBitmap.getHeight();

        // Keep a vertically centered band 7/16 of the original height, full width
        int newHeight = originalHeight * 7 / 16;
        // Example: a 1920 px tall frame keeps 840 px (1920 * 7 / 16) starting at offset 540 ((1920
        // - 840) / 2).
        int offset = (originalHeight - newHeight) / 2;

        // Create a new bitmap with the cropped dimensions
        Bitmap croppedBitmap = Bitmap.createBitmap(frameBitmap, 0, offset, originalWidth,
                newHeight);
        return croppedBitmap;
    }

    /**
     * A fresh player layout is inflated on each call; restoreContentView empties videoContentId
     * afterwards, so repeated previews do not stack views.
     */
    private void setupVideoPlayer(String videoUrl) {
        playerContainer = (FrameLayout) LayoutInflater.from(activityContext).inflate(R.layout.short_video_view_player, null);
        playerView = playerContainer.findViewById(R.id.video_player_view);
        // The state listener hides the frame placeholder once playback is ready and seeks back to
        // 0 when playback ends, which makes the preview loop.
        VideoPlayerManager2.getInstance().attachView(playerView, new v.a_2() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case 3: // ready
                        ivPhoto.setVisibility(View.GONE);
                        break;
                    case 4: // ended
                        VideoPlayerManager2.getInstance().seekTo(0);
                        break;
                }
            }
        }); //setting up the player
        // The player view is attached even for an empty URL; only audio focus and preparation are
        // skipped in that case.
        videoContentId.addView(playerContainer);
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        initAudioFocus();
        VideoPlayerManager2.getInstance().prepare(videoUrl);
    }

    /**
     * Audio focus is requested just before a video is prepared, and abandonAudioFocus in
     * restoreContentView gives it back.
     */
    private void initAudioFocus() {
        audioFocusHelper = new AudioFocusHelper();
        if (audioFocusHelper != null) {
            audioFocusHelper.requestFocus(App.getAppContext());
        }
    }

    /**
     * playerView is set only by setupVideoPlayer, so this reports whether a video preview was set
     * up during this activity's life.
     */
    private boolean isPlayerAvailable() {
        return playerView != null;
    }

    private void abandonAudioFocus() {
        if (audioFocusHelper != null) {
            audioFocusHelper.abandonFocus();
        }
    }

    private void updateMuteSwitch() {

        muteSwitch.setSelected(muted);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_contacts_info;
    }

    /**
     * Same as the back button: while the preview is showing (rlContainer gone), Back restores the
     * details screen and consumes the key. Otherwise the activity finishes and the key still goes
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rlContainer.getVisibility() == View.GONE) {
                restoreContentView();
                return true;
            } else {

                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs two independent 450 ms animators, one for the left margin and one for the top margin of
     * headView, matching the length of the AnimationSets. Arguments are in dp and are converted to
     * px first.
     */
    private void animateHeadMargins(int fromMarginLeftDp, int toMarginLeftDp, int fromMarginTopDp, int toMarginTopDp) {
        // Convert dp to pixels
        final int fromLeftPx = DensityUtils.dpToPx(this, fromMarginLeftDp);
        final int toLeftPx = DensityUtils.dpToPx(this, toMarginLeftDp);

        ValueAnimator marginLeftAnimator = ValueAnimator.ofInt(fromLeftPx, toLeftPx);
        marginLeftAnimator.setDuration(450); // Set duration for the animation
        marginLeftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The cast requires headView to sit in a FrameLayout; the params are set again on
                // every frame so the new margin triggers a layout pass.
                FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) headView.getLayoutParams();
                params.leftMargin = value;
                headView.setLayoutParams(params);
            }
        });
        marginLeftAnimator.start();

        final int fromTopPx = DensityUtils.dpToPx(this, fromMarginTopDp);
        final int toTopPx = DensityUtils.dpToPx(this, toMarginTopDp);

        ValueAnimator marginTopAnimator = ValueAnimator.ofInt(fromTopPx, toTopPx);
        marginTopAnimator.setDuration(450); // Set duration for the animation
        marginTopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) headView.getLayoutParams();
                params.topMargin = value;
                headView.setLayoutParams(params);
            }
        });
        marginTopAnimator.start();
    }


    /**
     * Builds the two 450 ms sets used on rlContainer and scrollView: hide fades out while sliding
     * down by its own height, and show fades in while sliding up from that offset. Their listeners
     * also switch which head image and avatar views are visible.
     */
    private void initAnimations() {
        // Hide animation
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        TranslateAnimation slideDown =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        1.0f);

        hideAnimation = new AnimationSet(true);
        hideAnimation.addAnimation(fadeOut);
        hideAnimation.addAnimation(slideDown);
        hideAnimation.setDuration(450); // 设置动画时长为450毫秒
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rlTop.setVisibility(View.GONE);
                contactName.setVisibility(View.GONE);
                phoneNumber.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                ivHeadScroll.setVisibility(View.GONE);
                ivHead.setVisibility(View.VISIBLE);
                personalAvatar.setVisibility(View.VISIBLE);
                personalAvatarBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlTop.setVisibility(View.VISIBLE);
                contactName.setVisibility(View.VISIBLE);
                phoneNumber.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        TranslateAnimation slideUp =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                        0.0f);

        showAnimation = new AnimationSet(true);
        showAnimation.addAnimation(fadeIn);
        showAnimation.addAnimation(slideUp);
        showAnimation.setDuration(450); // Set animation duration to 450ms
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rlTop.setVisibility(View.GONE);
                personalAvatar.setVisibility(View.GONE);
                personalAvatarBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlTop.setVisibility(View.VISIBLE);
                ivHead.setVisibility(View.GONE);
                ivHeadScroll.setVisibility(View.VISIBLE);
                personalAvatar.setVisibility(View.GONE);
                personalAvatarBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Undoes the top_bg preview. Order matters: the show animation is started before the views
     * become visible again, head margins run back from headOffset/54 to 0/200 dp, and every
     * preview resource that was started is released.
     */
    private void restoreContentView() {
        rlContainer.startAnimation(showAnimation);
        rlContainer.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        topBg.setVisibility(View.VISIBLE);
        ivPhoto.setVisibility(View.VISIBLE);
        animateHeadMargins(headOffset, 0, 54, 200);
        abandonAudioFocus();
        // Releasing the shared player and removing its views lets the next top_bg tap inflate and
        // attach a new player.
        if (isPlayerAvailable()) {
            VideoPlayerManager2.getInstance().release();
            videoContentId.removeAllViews();
        }
        // The camera is released before its preview view is dropped, and the field is nulled so
        // the next preview creates a new CameraPreview.
        if (cameraMode) {
            CameraManager.release();
            videoContentId.removeView(cameraPreview);
            cameraPreview = null;
        }
        rlVideo.setVisibility(View.GONE);
        muteSwitch.setVisibility(View.GONE);
        // Only a ringtone started by this screen is stopped and reset; songInfo is cleared so
        // later pause, resume and mute calls skip MusicManager.
        if (songInfo != null) {
            MusicManager.get().stopMusic();
            songInfo = null;
            MusicManager.get().reset();
            LogUtils.log("hys",
                    "stop ");
        }

    }

    /**
     * Single click handler for back, the two assign/cancel buttons (set_call_show shares
     * btn_set_call_show's behaviour), the cover that starts the preview, and the mute toggle.
     */
    @OnClick({R.id.btn_back, R.id.btn_set_bell, R.id.btn_set_call_show,
            R.id.top_bg, R.id.mute_switch, R.id.set_call_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (rlContainer.getVisibility() == View.GONE) {
                    restoreContentView();
                } else {

                    finish();
                }
                break;
            case R.id.set_call_show:
            case R.id.btn_set_call_show:
                // The button's current text decides the action: "取消" clears the assignment and
                // returns without navigating; any other text opens HomeActivity to pick a call
                // show.
                if (TextUtils.equals(btnSetCallShow.getText(), "取消")) {
                    if (-1 != contactId) {
                        // Finds every stored number row for this contact id, matched on the
                        // "contarct_id" column, and blanks the video name and path of each row.
                        List<PhoneNumberBean> lists =
                                LitePal.where("contarct_id = ?", String.valueOf(contactId))
                                        .find(PhoneNumberBean.class);
                        // If no rows match, neither the labels nor the cover change and no event
                        // is posted, although the method still returns.
                        if (lists != null && lists.size() > 0) {
                            for (int i = 0; i < lists.size(); i++) {
                                PhoneNumberBean phoneNumberBean = lists.get(i);
                                phoneNumberBean.setVideoName("");
                                phoneNumberBean.setVideoPath("");
                                phoneNumberBean.update(phoneNumberBean.getId());
                            }
                            tvCurrentCallShow.setText("还未设置专属来电秀");
                            btnSetCallShow.setText("去设置");
                            btnSetCallShow.setBackground(ContextCompat.getDrawable(this,
                                    R.drawable.set_callshow_bg));
                            // After clearing, the cover falls back to a random call-show video
                            // from UserManager; callShowVideoUrl is replaced too, so a later
                            // preview plays that video.
                            callShowVideoUrl = UserManager.getInstance().getRandomCallshowVideoUrl();
                            if (!TextUtils.isEmpty(callShowVideoUrl) && FileUtils.fileExists(callShowVideoUrl)) {
                                topBg.setBackground(new BitmapDrawable(extractVideoFrame(callShowVideoUrl)));
                            }

                            // Posts a PauseEvent on the default EventBus so other subscribers hear
                            // about the cleared assignment.
                            PauseEvent pauseEvent = new PauseEvent();
                            EventBus.getDefault().post(pauseEvent);
                        }
                    }
                    return;
                }
                // Opens HomeActivity with extra "video_tab" set to 100 when no call show is
                // assigned.
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("video_tab", 100);
                startActivity(intent);
                break;
            case R.id.btn_set_bell:
                // Same pattern as the call-show button, applied to the ringtone fields of the
                // stored rows.
                if (TextUtils.equals(btnSetBell.getText(), "取消")) {
                    if (-1 != contactId) {
                        List<PhoneNumberBean> lists =
                                LitePal.where("contarct_id = ?", String.valueOf(contactId))
                                        .find(PhoneNumberBean.class);
                        if (lists != null && lists.size() > 0) {
                            for (int i = 0; i < lists.size(); i++) {
                                PhoneNumberBean phoneNumberBean = lists.get(i);
                                phoneNumberBean.setBellName("");
                                phoneNumberBean.setBellPath("");
                                phoneNumberBean.update(phoneNumberBean.getId());
                            }
                            tvCurrentBell.setText("还未设置专属铃声");
                            btnSetBell.setText("去设置");
                            btnSetBell.setBackground(ContextCompat.getDrawable(this,
                                    R.drawable.set_callshow_bg));
                            bellPath = "";
                            // Writes the system default ringtone URI into CUSTOM_RINGTONE through
                            // the content resolver, addressing the contact by contactId; bellPath
                            // is emptied so a later preview has no file to play.
                            ContentValues values = new ContentValues();
                            Uri newRingtoneUri =
                                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                            values.clear();
                            values.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE,
                                    newRingtoneUri.toString());
                            App.getAppContext().getContentResolver().update(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI
                                    , contactId), values, ContactsContract.CommonDataKinds.Phone._ID + " = " + contactId,
                                    null);
                            PauseEvent pauseEvent = new PauseEvent();
                            EventBus.getDefault().post(pauseEvent);

                        }
                    }
                    return;
                }
                // With no ringtone assigned, opens HomeActivity with extra "tab_type" set to 2.
                Intent intent1 = new Intent(this, HomeActivity.class);
                intent1.putExtra("tab_type", 2);
                startActivity(intent1);
                break;
            // Starts the call preview. Details slide away, the head moves from 0/200 dp to
            // headOffset/54 dp, and then the camera or video preview starts, optionally joined by
            // the ringtone.
            case R.id.top_bg:
                muted = false;
                animateHeadMargins(0, headOffset, 200, 54);
                // The same AnimationSet instance is started on both rlContainer and scrollView,
                // and each view is set GONE right after so it stays hidden once the animation
                // ends.
                rlContainer.startAnimation(hideAnimation);
                rlContainer.setVisibility(View.GONE);
                scrollView.startAnimation(hideAnimation);
                scrollView.setVisibility(View.GONE);
                topBg.setVisibility(View.GONE);
                // In camera mode one CameraPreview is reused if it still exists; it fills
                // videoContentId and its display orientation is computed for this activity.
                if (cameraMode) {
                    if (cameraPreview == null) {
                        cameraPreview = new CameraPreview(this);
                    }
                    cameraPreview.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    videoContentId.addView(cameraPreview);
                    CameraManager.computeDisplayOrientation(this);
                } else {
                    // A video preview starts only for an existing file; without one, just the head
                    // and avatar views appear over rlVideo.
                    if (!TextUtils.isEmpty(callShowVideoUrl) && FileUtils.fileExists(callShowVideoUrl)) {
                        setupVideoPlayer(callShowVideoUrl);
                        muteSwitch.setVisibility(View.VISIBLE);
                        muteSwitch.setSelected(muted);
                        ivPhoto.setVisibility(View.VISIBLE);
                    }
                }
                // The ringtone plays when neither a call show nor a ringtone is assigned, or when
                // the ringtone name differs from the call-show name and its file exists. Example:
                // call show "A", bell "B", bellPath an existing file, so the ring plays; bell "A"
                // equal to call show "A" skips it.
                if ((TextUtils.isEmpty(callShowName) && TextUtils.isEmpty(bellName)) ||
                        (!TextUtils.equals(callShowName, bellName) && !TextUtils.isEmpty(bellPath) && FileUtils.fileExists(bellPath))) {

                    // The video is paused first so only the ringtone is heard; the song id is the
                    // assigned bell name or, when none, the name stored in AppSettings.
                    VideoPlayerManager2.getInstance().pause();
                    songInfo = new SongInfo();
                    songInfo.setSongUrl(bellPath);
                    if (TextUtils.isEmpty(bellName)) {
                        songInfo.setSongId(AppSettings.getCurrentBellName());
                    } else {
                        songInfo.setSongId(bellName);
                    }
                    MusicManager.get().playMusicByInfo(songInfo);
                    MusicManager.get().setPlayMode(1);
                    muteSwitch.setVisibility(View.VISIBLE);
                    muteSwitch.setSelected(muted);
                }
                rlVideo.setVisibility(View.VISIBLE);

                break;

            // Mute acts only while a video or ringtone preview exists. A ringtone is muted through
            // the volume (0 or 1); otherwise the video is paused or resumed, since the video
            // branch never changes its volume.
            case R.id.mute_switch:
                if (isPlayerAvailable() || songInfo != null) {
                    muted = !muted;
                    updateMuteSwitch();
                    if (muted) {
                        if (songInfo != null) {
                            MusicManager.get().setVolume(0);
                        } else {
                            VideoPlayerManager2.getInstance().pause();
                        }
                        ToastUtils.showToastWithIcon(App.getAppContext(),
                                "已静音", R.drawable.sound_close);
                    } else {
                        if (songInfo != null) {
                            MusicManager.get().setVolume(1);
                        } else {
                            VideoPlayerManager2.getInstance().resume();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Background playback pauses with the activity: the player through its background hook and the
     * ringtone only if this screen started one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerManager2.getInstance().pauseOnBackground();
        if (songInfo != null) {
            MusicManager.get().pauseMusic();
        }
    }

    /**
     * Mirrors onPause, resuming the player and any ringtone this screen started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayerManager2.getInstance().resumeOnForeground();
        if (songInfo != null) {
            MusicManager.get().resumeMusic();
        }
    }

    /**
     * Stops the music service started in initData and resets MusicManager, whether or not a
     * ringtone was played.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppComponentInitializer.getInstance().stopMusicService();
        MusicManager.get().reset();
    }
}
