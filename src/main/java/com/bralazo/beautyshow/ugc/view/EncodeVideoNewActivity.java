/*
 * Plays a picked video on a loop and at once saves a full-length copy into trimDir. From that copy
 * the screen either sets the clip's audio as the ringtone or hands the clip to
 * PublishVideoActivity. initData reads the permission list and the intent's ShortVideoInfoBean;
 * initView then starts playback and makeClip. The flags making, callShowWaiting, publishStarted
 * and closed carry a tap made while the copy is still being written over to encodeEnded. The 设为来电秀
 * path goes through checkBeforeEncode, askPermissions and handlePermissionResult, and through the
 * dialog screens answered in onActivityResult, until encodeIfGranted starts EncodeRunnable.
 */
package com.bralazo.beautyshow.ugc.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.v;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.CallshowRringBean;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.callback.PlayerCallback;
import com.bralazo.beautyshow.event.ClearEvent;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.player.VideoPlayerManager2;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.AudioFocusHelper;
import com.bralazo.beautyshow.utils.CallerShowRingtoneManager;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.VideoEditor;
import com.bralazo.beautyshow.view.activity.AutoPermissionActivity;
import com.bralazo.beautyshow.view.activity.CustomWebViewActivity;
import com.bralazo.beautyshow.view.activity.PermissionHandStepDialogActivity;
import com.bralazo.beautyshow.view.activity.PermissionMustDialogActivity;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.zmvideoedit.listener.Listeners;
import com.velvivia.zmvideoedit.util.MediaEditClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen where a made video is reviewed, titled, and then either has its audio set as the ringtone
 * or is published. It expects a ShortVideoInfoBean extra under the key "ShortVideoInfoBean";
 * start supplies it.
 */
public class EncodeVideoNewActivity extends BaseActivity {

    @BindView(R.id.loading_anim)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.iv_link)
    ImageView mIvLink;
    @BindView(R.id.rl_from_link)
    RelativeLayout mRlFromLink;
    @BindView(R.id.tv_teach)
    TextView mTvTeach;
    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    TextView mTopBarTitle;
    @BindView(R.id.video_player_view)
    PlayerView mPlayerView;
    @BindView(R.id.set_call_show)
    Button mSetCallShow;
    @BindView(R.id.publish_btn)
    Button mPublishBtn;
    @BindView(R.id.video_cover)
    ImageView mVideoCover;
    @BindView(R.id.loading_tip)
    TextView mLoadingTip;
    @BindView(R.id.loading_view)
    RelativeLayout mLoadingView;
    @BindView(R.id.encode_call_show)
    RelativeLayout mEncodeCallShow;
    @BindView(R.id.title_count)
    TextView mTitleCount;
    @BindView(R.id.video_title)
    EditText mVideoTitle;
    @BindView(R.id.loading_round)
    RelativeLayout mLoadingRound;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    /**
     * Read from the intent in initData; its url is the source for both playback and making, and
     * getDura gives the trim length.
     */
    private ShortVideoInfoBean videoInfo;
    /**
     * Set by every 发布 tap; onMessageEvent continues publishing only while it is still set, and
     * clears it when it does.
     */
    private boolean waitingForLogin;
    private String videoUrl;
    /**
     * Ten digits, month to second, fixed once in initData, so every makeClip on this screen writes
     * to the same trimDir file name.
     */
    private String timestamp;
    /**
     * Chosen in initData by SDK level and brand; findDeniedPermissions and every re-ask after a
     * dialog check against this same array.
     */
    private String[] requiredPermissions;
    /**
     * Audio focus holder: focus is requested when playback is prepared and abandoned in onDestroy.
     */
    private AudioFocusHelper encoder;
    /**
     * 是否禁止  禁止不在请求权限
     */
    private boolean isForbidden;
    /**
     * Set when dialog 10 returns closeType 3, together with pendingDeniedPermissions; onResume
     * clears the flag and asks for the stored array once.
     */
    private boolean hasPendingPermissionResult;
    private String[] pendingDeniedPermissions;
    /**
     * The trimDir mp4 set by makeClip. Setting the ringtone and publishing both first check that
     * this file exists. On close it is deleted only while its path is still inside trimDir.
     */
    private String filePath;
    private boolean ringSet = false;
    /**
     * Set once a 发布 tap gets past the network check; encodeEnded publishes when it is set, ahead
     * of any waiting 设为来电秀 tap.
     */
    private boolean publishStarted = false;
    private boolean loginRequired = false;
    /**
     * Guards startEncodeFlow against re-entry; it is cleared when the device is offline and again
     * in encodeEnded.
     */
    private boolean isEncoding;
    /**
     * True while the clip is being made; 设为来电秀 waits for it.
     */
    private boolean making;
    /**
     * 设为来电秀 was tapped while the clip was being made: encodeEnded goes on with it.
     */
    private boolean callShowWaiting;
    /**
     * 关闭 was tapped: the making's end does nothing on the closed screen, and what it made is not kept.
     */
    private boolean closed;

    /**
     * initData reads the extra back with getSerializableExtra under the same key, so both sides
     * must use "ShortVideoInfoBean".
     */
    public static void start(Context context, ShortVideoInfoBean videoInfo) {
        Intent intent = new Intent(context, EncodeVideoNewActivity.class);
        intent.putExtra("ShortVideoInfoBean", videoInfo);
        context.startActivity(intent);
    }

    @Override
    public void initWithContext(Context context) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Keeps the screen awake while the clip plays and is being made.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //权限

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 (API 26), where ANSWER_PHONE_CALLS exists, six permissions are
            // asked. Below it, four are asked when AccessibilityUtils.isXiaomiBrand() is true
            // (CALL_PHONE added), and three otherwise.
            requiredPermissions = new String[]{
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ANSWER_PHONE_CALLS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS,
            };
        } else {
            if(AccessibilityUtils.isXiaomiBrand()){
                requiredPermissions = new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                };
            }else{
                requiredPermissions = new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                };
            }
        }
        // Without the bean nothing can be played or made, so the screen closes; the return stops
        // initData before videoInfo is used.
        videoInfo = (ShortVideoInfoBean) getIntent().getSerializableExtra("ShortVideoInfoBean");
        if (videoInfo == null) {
            finish();
            return;
        }

        videoUrl = videoInfo.getUrl();
        // An empty url also closes the screen; playVideo separately skips preparing when the url
        // is empty.
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
        }
        SimpleDateFormat s = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        timestamp = s.format(date);
        // Registration lets onMessageEvent receive posted strings; onDestroy unregisters.
        registerEvent(this);
    }

    @Override
    public void initView(View view) {

        // The title starts empty, so the counter shows "0/10" and checkBeforeEncode refuses until
        // something is typed.
        mVideoTitle.setText("");
        mVideoTitle.setSelection(mVideoTitle.length());
        mVideoTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTitleCount();
            }
        });
        updateTitleCount();
        // Order matters: the views are hidden, the player is attached and prepared, then makeClip
        // starts writing the copy from the same url.
        hideLinkViews();
        initPlayer();
        makeClip();
    }

    public void hideLinkViews(){
        mIvLink.setVisibility(View.GONE);
        mRlFromLink.setVisibility(View.GONE);
        mTvTeach.setVisibility(View.GONE);
        lottieAnimationView.setVisibility(View.GONE);
    }

    /**
     * onDestroy releases the shared player only when the view was bound.
     */
    private boolean hasPlayerView() {
        return mPlayerView != null;
    }

    private void initPlayer() {
        VideoPlayerManager2.getInstance().attachView(mPlayerView, new v.a_2() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int
                    playbackState) {
                // These are ExoPlayer's playback states. On 4 (ended), seeking to 0 restarts the
                // clip, so it loops; on 1 (idle) without a network, a toast is shown.
                switch (playbackState) {
                    case 4:
                        // 4 循环播放
                        VideoPlayerManager2.getInstance().seekTo(0);
                        break;
                    case 3:
                        // 3 播放

                        break;
                    case 2:
                        // 2 缓冲
                        break;
                    case 1:
                        // 1 空闲
                        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                            ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                            return;
                        }
                        break;
                    default:
                        break;
                }
            }

        });
        playVideo();
    }

    /**
     * Audio focus is requested before prepare, so the clip's sound starts with focus held.
     */
    private void playVideo() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        createEncoder();
        VideoPlayerManager2.getInstance().prepare(videoUrl);
    }
    private void createEncoder() {
        // Each call makes a new helper, and releaseEncoder abandons focus only through the latest
        // one.
        encoder = new AudioFocusHelper();
        if(encoder!=null){
            encoder.requestFocus(App.getAppContext());
        }
    }
    private void releaseEncoder() {
        if(encoder!=null){
            encoder.abandonFocus();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
    /**
     * Shows the title length over 10: for example, 4 characters give "4/10". The length is not
     * capped here; setRingtone cuts the ringtone name to 10 characters.
     */
    private void updateTitleCount() {
        if (mTitleCount != null) {
            int length = mVideoTitle.getText().length();
            mTitleCount.setText(String.format("%d/10",
                    Integer.valueOf(length)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult only records a dialog-10 result with closeType 3; the denied
        // permissions are asked again here, once, when the screen comes back to the front.
        if (hasPendingPermissionResult) {
            hasPendingPermissionResult = false;
            if (pendingDeniedPermissions != null && pendingDeniedPermissions.length > 0) {
                askPermissions(pendingDeniedPermissions);
            }
        }
    }
    /**
     * Checks run in order: the made file must exist, the title must be non-empty, and only then
     * are permissions requested. An empty title shows a toast and requests nothing.
     */
    private void checkBeforeEncode() {
        if (!FileUtils.fileExists(filePath)) {
            ToastUtils.showCustomToast(App.getAppContext(), "视频已丢失，请重新制作！");
            return;
        }
        if (mVideoTitle.getText().length() == 0) {
            ToastUtils.showCustomToast(App.getAppContext(), "请输入视频标题");
            return;
        }
        askPermissions(requiredPermissions);
    }

    private void askPermissions(String[] permissions) {

        // Both outcomes go to handlePermissionResult, which re-checks all of requiredPermissions
        // rather than only the array passed in.
        PermissionUtils.requestPermissions(this, 0, permissions, new PermissionUtils.PermissionCallback() {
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
     * Splits still-missing permissions by shouldShowRequestPermissionRationale: false goes to
     * forbidList, true to requestList. isForbidden ends as the value for the last one. For
     * example, READ_PHONE_STATE with a rationale and READ_CONTACTS without give requestList
     * [READ_PHONE_STATE], forbidList [READ_CONTACTS] and isForbid true. These go to dialog 10.
     * With none missing, DefaultDialerHelper decides between the auto-permission screen (11) and
     * encoding.
     */
    private void handlePermissionResult() {
        List<String> forbidList = new ArrayList<>();
        List<String> requestList = new ArrayList<>();
        List<String> deniedPermissions = findDeniedPermissions();
        if (deniedPermissions.size() > 0) {
            String[] deniedArray = new String[deniedPermissions.size()];
            deniedPermissions.toArray(deniedArray);
            for (int i = 0; i < deniedArray.length; i++) {
                boolean forbid = !ActivityCompat.shouldShowRequestPermissionRationale(this, deniedArray[i]);
                if (!forbid) {
                    //请求权限
                    requestList.add(deniedArray[i]);
                    isForbidden = false;
                } else {
                    forbidList.add(deniedArray[i]);
                    isForbidden = true;
                }
            }
            Intent intent = new Intent(this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", deniedArray);
            bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
            bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
            bundle.putBoolean("isForbid", isForbidden);
            intent.putExtras(bundle);
            startActivityForResult(intent, 10);
        } else {
            if (!DefaultDialerHelper.isAllPermissionsGranted()) {
                startAutoPermission();//有权限没开启
            } else {
                // A clip that vanished after checkBeforeEncode silently stops the flow here.
                if (FileUtils.fileExists(filePath)) {

                    encodeIfGranted();
                }
            }
        }
    }

    /**
     * Each permission is checked alone, so the list holds exactly the missing ones, in
     * requiredPermissions order.
     */
    private List<String> findDeniedPermissions() {
        List<String> denyList = new ArrayList<>();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (!PermissionUtils.hasPermissions(this, new String[]{requiredPermissions[i]})) {
                denyList.add(requiredPermissions[i]);
            }
        }
        return denyList;
    }
    private void startAutoPermission() {
        Intent intent = new Intent(this, AutoPermissionActivity.class);
        startActivityForResult(intent, 11);
    }

    private void encodeIfGranted() {
        // Re-checks DefaultDialerHelper, then stores the clip path and title in UserManager and
        // clears the stored call-show video id before audio extraction starts.
        if (DefaultDialerHelper.isAllPermissionsGranted()) {
            UserManager.getInstance().setCallshowVideoUrl(filePath);
            UserManager.getInstance().setCallshowVideoName(mVideoTitle.getText().toString());
            AppSettings.setCallshowVideoId("");
            startEncodeThread();
        }
    }

    private void startEncodeThread(){
        try {
            // The audio target is audioDir plus a fourteen-digit yyyyMMddHHmmss stamp with no
            // extension added. Extraction runs on a new thread, and exceptions from building or
            // starting it are swallowed.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
            String timeStr = format.format(new Date());
            String targetMp3Path = AppConstants.audioDir + timeStr;
            Thread t = new Thread(new EncodeRunnable(filePath,targetMp3Path));
            t.start();
        }catch (Exception e){

        }
    }

    private void setRingtone(String targetMp3Path,String videoTitle){
        try {
            //名字最多10位
            String shortTitle = videoTitle;
            if(videoTitle.length()>10)
            {
                shortTitle = videoTitle.substring(0, 10);
            }
            CallshowRringBean bean = new CallshowRringBean();
            bean.setRing_name(DeviceInfo.getAppName()+"—"+shortTitle);
            bean.setRing_path(targetMp3Path);
            bean.setDate(System.currentTimeMillis());
            CallerShowRingtoneManager ringtoneManager = new CallerShowRingtoneManager();

            int result = ringtoneManager.applyRingtone(this, bean, 1);

            if (result == 1) {

                publishVideo();

                AppSettings.setCurrentBellName(videoTitle);
                AppSettings.setCurrentBellPath(targetMp3Path);
            } else {
                showSetFailed();
            }
        }catch (Exception e){
            ToastUtils.showCustomToast(App.getAppContext(), "铃声设置失败！");
        }
    }

    private void openPermissionGuide() {

        Intent intent = new Intent(this, PermissionHandStepDialogActivity.class);
        startActivityForResult(intent, 12);
    }

    private void publishVideo() {
        // ClearEvent is posted before PublishVideoActivity opens with the title and filePath; this
        // screen then finishes.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ClearEvent());
        PublishVideoActivity.start(this, mVideoTitle.getText().toString(), filePath, null);
        finish();
    }
    private void showSetFailed() {
        ToastUtils.showCustomToast(App.getAppContext(), "设置失败！");
    }
    @OnClick({R.id.btn_close, R.id.publish_btn, R.id.set_call_show, R.id.tv_teach})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // On close, the encode listener is detached and any encode is stopped, the clip
                // being made included (its end then reaches nothing here). The file is deleted only
                // if its path contains trimDir, so files elsewhere are kept.
                closed = true;
                Listeners.encodeListener = null;
                MediaEditClient.stopEncode();
                VideoEditor.getInstance().cancelTrim();
                //没有制作完成就退出，要删除文件
                if (filePath != null && FileUtils.fileExists(filePath) && filePath.contains(AppConstants.trimDir)) {
                    FileUtils.deleteFile(filePath);
                }
                finish();
                break;
            case R.id.set_call_show:
                // While the copy is still being written, the tap is only remembered; encodeEnded
                // then runs checkBeforeEncode once.
                if (making) {
                    callShowWaiting = true;
                } else {
                    checkBeforeEncode();
                }

                break;
            case R.id.publish_btn:
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                // Set even when not logged in: nothing more happens until a "loginSuccess" event
                // reaches onMessageEvent.
                waitingForLogin = true;
                if (UserManager.getInstance().hasLogin()) {
                    //已经登录
                    startEncodeFlow();
                }
                break;
            case R.id.tv_teach:
                CustomWebViewActivity.start(activityContext, "", "教程");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and a missing closeType reads as -1, which matches no branch.
        // Code 11 is the auto-permission screen, 10 the denied-permission dialog and 12 the
        // hand-step guide; closeType 1 on any of them shows the failure toast.
        if (Activity.RESULT_OK == resultCode) {
            if (11 == requestCode) {
                if (data != null) {
                    int closeType = data.getIntExtra("closeType", -1);
                    if(closeType==1){
                        showSetFailed();
                    }else if(closeType==2 ){
                        openPermissionGuide();
                    }else if(closeType==3) {
                        // After the auto-permission screen, a remaining gap opens the guide 800 ms
                        // later on App's main handler. Otherwise all permissions are asked again
                        // and report "1" is sent.
                        boolean isAllGranted = DefaultDialerHelper.isAllPermissionsGranted();
                        if (!isAllGranted) {
                            LogUtils.debug("devlog", "还有权限没有开启");
                            App.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    openPermissionGuide();
                                }
                            }, 800);
                        } else {
                            askPermissions(requiredPermissions);
                            StatReporter.reportPermission("1");
                        }
                    }
                }
            }  else if (10 == requestCode) {
                if (data != null) {
                    int closeType = data.getIntExtra("closeType", -1);
                    // closeType 2 asks again at once for the array the dialog returns; closeType 3
                    // postpones that to onResume.
                    if(closeType==2 && data.getStringArrayExtra("deniedPermissions") != null) {
                        String[] deniedArray = data.getStringArrayExtra("deniedPermissions");
                        if (deniedArray != null && deniedArray.length > 0) {
                            askPermissions(deniedArray);
                        }
                    }else if(closeType==1){
                        showSetFailed();
                    }else if(closeType==3 && data.getStringArrayExtra("deniedPermissions") != null){
                        hasPendingPermissionResult = true;
                        pendingDeniedPermissions = data.getStringArrayExtra("deniedPermissions");
                    }
                }
            }else if (12 == requestCode) {
                if (data != null) {
                    int closeType = data.getIntExtra("closeType", -1);
                    if(closeType==1){
                        showSetFailed();
                    }else if(closeType==2){
                        // Report "2" is sent only if the guide left everything granted, but the
                        // permissions are asked again either way.
                        if(DefaultDialerHelper.isAllPermissionsGranted()){
                            StatReporter.reportPermission("2");
                        }
                        askPermissions(requiredPermissions);
                    }
                }
            }


        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The shared player is released only when a view was bound; audio focus, the event
        // registration and PermissionUtils' state are then cleared before super.
        if (hasPlayerView()) {
            VideoPlayerManager2.getInstance().release();
        }
        releaseEncoder();
        unregisterEvent(this);
        PermissionUtils.clearState();
        super.onDestroy();
    }


    /**
     * isEncoding blocks a second run, and each run resets the per-run flags. When offline, the
     * flag is cleared again so a later tap can retry; otherwise the clip made when the screen
     * opened is published (once made, if it is still being made), or made again first if making it
     * failed.
     */
    private void startEncodeFlow() {
        if (isEncoding) {
            return;
        }
        isEncoding = true;
        ringSet = false;
        publishStarted = false;
        loginRequired = false;
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            isEncoding = false;
            ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        publishStarted = true;
        if (making) {
            // encodeEnded publishes the clip once it is made.
            return;
        }
        // If the copy is already made, it is published at once. A missing file (a failed make)
        // reruns makeClip; its encodeEnded publishes because publishStarted stays set.
        if (FileUtils.fileExists(filePath)) {
            publishVideo();
        } else {
            makeClip();
        }
    }

    /**
     * Makes the clip once, while the screen is open, so that 设为来电秀 and 发布 both find it: the
     * picked clip is saved whole into trimDir (where MyMakeActivity lists made videos), named by
     * the stamp taken in initData (an mp4, which it lists).
     */
    private void makeClip() {
        // The whole clip, from 0 to getDura, is written to filePath while the loading view covers
        // the screen until encodeEnded hides it.
        making = true;
        filePath = AppConstants.trimDir + timestamp + ".mp4";
        mLoadingView.setVisibility(View.VISIBLE);
        VideoEditor.getInstance().trimVideo(0, videoInfo.getDura(), videoUrl, filePath, new VideoEditor.TrimCallback() {
            @Override
            public void onTrimFailed() {
                // Failure and cancel pass the same message; success passes null, which encodeEnded
                // reads as a made clip.
                encodeEnded("制作失败，请重试");
            }

            @Override
            public void onTrimProgress(final float v) {
                // Progress is posted to the UI thread. For example, v = 0.456 sets the bar to 45
                // (the cast truncates) and the tip to "制作中... 45.6%".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress((int) (v * 100.0f));
                        mLoadingTip.setText(String.format("制作中... %.1f%%", v * 100.0f));
                    }
                });
            }

            @Override
            public void onTrimSuccess(String s) {
                encodeEnded(null);
            }

            @Override
            public void onTrimCancel() {
                encodeEnded("制作失败，请重试");
            }
        });
    }

    /**
     * On the UI thread: a made clip is published if 发布 asked for it meanwhile, or set as the call
     * show if 设为来电秀 did; an error is shown.
     */
    private void encodeEnded(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After 关闭, a copy that finishes anyway is deleted, and the return keeps the
                // closed screen's views and flags untouched.
                if (closed) {
                    FileUtils.deleteFile(filePath);
                    return;
                }
                isEncoding = false;
                making = false;
                mLoadingView.setVisibility(View.GONE);
                // The waiting tap is read and cleared, so it leads to at most one
                // checkBeforeEncode. A pending publish wins over it.
                boolean callShow = callShowWaiting;
                callShowWaiting = false;
                if (error == null) {
                    if (publishStarted) {
                        publishVideo();
                    } else if (callShow) {
                        checkBeforeEncode();
                    }
                } else {
                    ToastUtils.showCustomToast(App.getAppContext(), error);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event.equals("loginSuccess")) {
            if (UserManager.getInstance().hasLogin() && waitingForLogin) {
                waitingForLogin = false;
                startEncodeFlow();
            }
        }
    }


    /**
     * Runs AppUtils.extractAudio from sourcePath to targetPath on the worker thread. Its onPlay
     * callback calls setRingtone on the UI thread with targetPath and the title as it reads then;
     * onPause posts an empty runnable.
     */
    class EncodeRunnable implements Runnable {
        String sourcePath;
        String targetPath;
        public EncodeRunnable(String sourcePath,String targetPath) {
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
        }
        @Override
        public void run() {
            AppUtils.extractAudio(sourcePath,targetPath, new PlayerCallback() {
                @Override
                public void onPlay() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setRingtone(targetPath,mVideoTitle.getText().toString());
                        }
                    });

                }

                @Override
                public void onPause() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_encode_video_new;
    }

}
