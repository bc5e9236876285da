/*
 * Previews one short video full screen and lets the user apply it either as a live wallpaper or as
 * a call-show video, a ringtone, or both. Playback goes through the shared VideoPlayerManager2
 * singleton, and videoInfo and formType, read from the launching intent, decide which file is
 * played and which statistics channel is used. Tapping apply starts a chain. Permission requests
 * come first, then the setting dialog (whole phone or chosen contacts), then file resolution: a
 * local file, an earlier download under AppConstants.videoDir, or a PRDownloader download. For
 * ring modes, audio is then extracted to an mp3 under AppConstants.audioDir, with the video's
 * music URL as fallback. Helper activities report back through onActivityResult by request code,
 * and each result restarts or ends the chain using the shared fields ringMode, permissionStage,
 * contactIds and progressDialog.
 */
package com.bralazo.beautyshow.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.CallshowRringBean;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.callback.ClickListener;
import com.bralazo.beautyshow.callback.LoadCallback;
import com.bralazo.beautyshow.callback.PlayerCallback;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.db.ContactsBean;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.player.VideoPlayerManager2;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.service.AutoFixService;
import com.bralazo.beautyshow.toponad.AdSwitches;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.AudioFocusHelper;
import com.bralazo.beautyshow.utils.CallerShowRingtoneManager;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.PreviewCallPlayViewAB;
import com.bralazo.beautyshow.view.widget.dialog.CallShowSetDialog;
import com.bralazo.beautyshow.view.widget.dialog.DownloadDialog;
import com.bralazo.beautyshow.view.widget.dialog.SetSuccessDialog;
import com.velvivia.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class PlaySingleVideoActivityAB extends BaseActivity {
    @BindView(R.id.iv_photo)
    ImageView mVideoImageBg;
    @BindView(R.id.mute_switch)
    ImageView mMuteSwitch;
    @BindView(R.id.video_content_id)
    FrameLayout videoContentId;
    @BindView(R.id.preview_call_view)
    PreviewCallPlayViewAB mCallPlayView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    private DownloadDialog progressDialog;
    private boolean muted;
    private PlayerView playerView;
    private FrameLayout playerContainer;
    /**
     * Set in showSettingDialog from the dialog's bit and passed to applyCurrentRingtone and
     * applyRingtoneByMode. A bit outside 1..5 leaves the previous value, so the first apply falls
     * back to 12.
     */
    private int ringMode = 12;          //12->仅来电视频   13->来电视频和铃声   21->仅铃声
    private AudioFocusHelper ringtoneHelper;
    /**
     * Read from the FormType extra with 124 as default. It selects how initData builds videoInfo,
     * which touches onTouchEvent intercepts, whether local file paths are used, and which channel
     * reportCallSetting reports on.
     */
    private int formType;
    private boolean stopped;
    private CallShowSetDialog settingDialog;
    private SetSuccessDialog adDialog;
    /**
     * Value 23 makes collectMissingPermissions also require the contact permissions and routes
     * saving to the chosen contacts. onSetFailed puts it back to 22.
     */
    private int permissionStage = 22;                       //权限请求阶段：默认22,铃声:22，联系人:23
    private String[] deniedPermissions;
    /**
     * Overwritten once per permission in each denial loop, so the isForbid value sent to
     * PermissionMustDialogActivity reflects only the last permission in the array.
     */
    private boolean permissionForbidden;
    private boolean pendingFlag = false;
    /**
     * Set in onStop and cleared one second after onResume, both only when AccessibilityUtils'
     * brand check is true. While it is set, onKeyDown swallows the back key.
     */
    private boolean returningFromSettings = false;
    /**
     * Filled from the contact picker result (request code 18) and cleared after a contact-specific
     * apply succeeds, so a later whole-phone apply does not reuse old contacts.
     */
    private List<String> contactIds = new ArrayList<>();
    /**
     * Built lazily by initPermissions and read by collectMissingPermissions.
     */
    private String[] permissionsToRequest;
    private ShortVideoInfoBean videoInfo;

    /**
     * Handed to AppUtils.setLiveWallpaper. When that helper invokes it, a SetSuccessDialog is
     * shown.
     */
    private ClickListener adCallback = new ClickListener() {
        @Override
        public void onClick() {
            showAdDialog();
        }
    };

    /**
     * Puts the bean under the same key initData reads, but initData deserializes it only when
     * formType is 124, 134 or 139.
     */
    public static void startWithVideo(Context mContext, ShortVideoInfoBean mVideoInfo, int formType) {
        Intent intent = new Intent(mContext, PlaySingleVideoActivityAB.class);
        intent.putExtra("ShortVideoInfoBean", mVideoInfo);
        intent.putExtra("FormType", formType);
        mContext.startActivity(intent);
    }

    /**
     * initData reads videoPath into a new bean only for formType 132. For any other unmatched
     * formType, videoInfo stays null and attachPlayer reads videoPath from the extras directly.
     */
    public static void startWithPath(Context mContext, String videoPath, int formType) {
        Intent intent = new Intent(mContext, PlaySingleVideoActivityAB.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", videoPath);
        bundle.putInt("FormType", formType);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Registered in initData and unregistered in onDestroy. Only the "loginSuccess" message acts,
     * and only if UserManager confirms a logged-in user; then the call preview continues from
     * where login interrupted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (msg.equals("loginSuccess") && UserManager.getInstance().hasLogin()) {
            if (mCallPlayView != null) {
                mCallPlayView.continueAfterLogin();
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_single_video_ab;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        formType = getIntent().getIntExtra("FormType", 124);
        if (formType == 124 || formType == 139) {
            videoInfo = (ShortVideoInfoBean) getIntent().getSerializableExtra("ShortVideoInfoBean");
        } else if (formType == 132) {
            videoInfo = new ShortVideoInfoBean();
            if (getIntent().getStringExtra("videoPath") != null) {
                videoInfo.setUrl(getIntent().getStringExtra("videoPath"));
            }
            if (getIntent().getStringExtra("name") != null) {
                videoInfo.setTitle(getIntent().getStringExtra("name"));
            }
            if (getIntent().getStringExtra("vid") != null) {
                videoInfo.setVid(getIntent().getStringExtra("vid"));
            }
        } else if (formType == 134) {
            videoInfo = (ShortVideoInfoBean) getIntent().getSerializableExtra("ShortVideoInfoBean");
        }
        registerEvent(this);
    }

    @Override
    public void initView(View mRootView) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (null != videoInfo && !TextUtils.isEmpty(videoInfo.getImg1())) {
            ImageLoader2.loadBlurredImage(App.getAppContext(), videoInfo.getImg1(), mVideoImageBg);
        }
        initPlayer();
        // In camera-type mode no video is buffered (attachPlayer shows an image instead), so the
        // loading spinner is hidden from the start.
        if (AppSettings.isCameraType()) {
            mLoadingView.setVisibility(View.GONE);
        }

        mCallPlayView.setType(formType);
        mCallPlayView.setOnClickListener(new PreviewCallPlayViewAB.ActionListener() {
            @Override
            public void onClose() {
                exitActivity();
            }

            @Override
            public void onApply() {
                // The preview view's current tab decides the branch. The wallpaper tab goes
                // through storage permission and downloadVideo. The other tab starts the ring
                // permission chain with showSetting true, so the setting dialog opens once
                // permissions are in place.
                if (mCallPlayView.isApplyWallpaper()) {
                    if (videoInfo != null) reportClick(videoInfo.getVid(),"6");
                    checkStoragePermission();
                } else {
                    if (videoInfo != null) reportClick(videoInfo.getVid(),"7");
                    requestRingPermissions(true);
                }
                // Action 7 is reported for both tabs, after the tab-specific click.
                if (videoInfo != null)
                    reportCallSetting(7, videoInfo.getVid(),formType);

            }

            @Override
            public void onDismiss() {
            }
        });
    }
    /**
     * Requests both storage permissions and continues to downloadVideo when they are granted. When
     * they are denied, it sorts each still-missing permission into forbidList (no rationale
     * allowed, so it cannot be asked again in-app) or requestList. It then opens
     * PermissionMustDialogActivity with request code 20 and requestType "wallpaper";
     * onActivityResult code 20 calls this method again when the user chooses to retry.
     */
    private void checkStoragePermission() {
        PermissionUtils.requestPermissions(this,0, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                downloadVideo();  // 权限获取成功后开始下载
            }

            @Override
            public void onDenied() {
                List<String> deniedList = new ArrayList<>();
                List<String> forbidList = new ArrayList<>();
                List<String> requestList = new ArrayList<>();

                // Each permission is checked on its own, so deniedList holds only the ones still
                // missing, for example just WRITE_EXTERNAL_STORAGE when READ was granted.
                if (!PermissionUtils.hasPermissions(PlaySingleVideoActivityAB.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    deniedList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (!PermissionUtils.hasPermissions(PlaySingleVideoActivityAB.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    deniedList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                if (deniedList.size() > 0) {
                    String[] permissions = new String[deniedList.size()];
                    deniedList.toArray(permissions);

                    // Example: READ may show a rationale but WRITE may not. Then
                    // requestList=[READ], forbidList=[WRITE], and isForbid ends true because WRITE
                    // is last in the array.
                    for (int i = 0; i < permissions.length; i++) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(PlaySingleVideoActivityAB.this, permissions[i])) {
                            forbidList.add(permissions[i]);
                            permissionForbidden = true;
                        } else {
                            requestList.add(permissions[i]);
                            permissionForbidden = false;
                        }
                    }

                    Intent intent = new Intent(PlaySingleVideoActivityAB.this, PermissionMustDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions", permissions);
                    bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                    bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                    bundle.putBoolean("isForbid", permissionForbidden);
                    bundle.putString("requestType", "wallpaper");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 20);  // 使用不同的requestCode
                }
            }
        });
    }

    /**
     * Resolves the wallpaper file in a fixed order: the picked local file for formType 134, then a
     * copy already downloaded to videoDir under the vid, then a fresh download. The download needs
     * a network connection and no visible progress dialog. Each found or finished file goes to
     * AppUtils.setLiveWallpaper with adCallback.
     */
    private void downloadVideo() {
        if (videoInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(videoInfo.getUrl())) {
            ToastUtils.showLongToast(App.getAppContext(), "下载路径错误！");
            return;
        }

        // For formType 134 the URL is a path on the device. It gets a generated local-prefixed
        // timestamp title instead of being downloaded.
        if (formType == 134 && FileUtils.fileExists(videoInfo.getUrl())) {
            //当前选中的视频是本地手机视频，设置为壁纸
            String title = "本地" + AppUtils.formatTimestamp(System.currentTimeMillis());
            videoInfo.setTitle(title);
            AppUtils.setLiveWallpaper(PlaySingleVideoActivityAB.this, videoInfo.getUrl(), videoInfo.getVid(), adCallback);
            return;
        }

        final String vid = videoInfo.getVid();
        // The file name is the vid alone, without extension. The cache check here and the
        // PRDownloader target name below must match, or every apply would download again.
        final String videoPath = AppConstants.videoDir + vid;
        if (FileUtils.fileExists(videoPath)) {
            //当前选中的视频是本地已下载过的视频，不再重新下载
            AppUtils.setLiveWallpaper(PlaySingleVideoActivityAB.this, videoPath, videoInfo.getVid(), adCallback);
            return;
        }

        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }

        // A visible progress dialog means a download or extraction is already running. Returning
        // avoids a second parallel download to the same file.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        try {
            PRDownloader.download(videoInfo.getUrl(), AppConstants.videoDir, vid).build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {

                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {

                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            // Integer percent. Example: 2,500,000 of 10,000,000 bytes gives
                            // 2,500,000*100/10,000,000 = 25.
                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                            progressDialog.setProgress((int) progressPercent);
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // The wallpaper is applied only when the file really exists at the
                            // path the cache check uses.
                            if (!FileUtils.fileExists(videoPath)) {
                                return;
                            }

                            AppUtils.setLiveWallpaper(PlaySingleVideoActivityAB.this, videoPath, videoInfo.getVid(), adCallback);

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showCustomToast(App.getAppContext(), "下载失败");
                            // The partial file is removed so the fileExists cache check on the
                            // next tap does not treat it as a complete download.
                            if (FileUtils.fileExists(videoPath)) {
                                FileUtils.deleteFile(videoPath);
                            }
                        }
                    });
            // State 103 is the download display. The dialog opens right after the request is
            // queued and is filled in by onProgress.
            showProgressDialog(103);
        } catch (Exception e) {
            // If building or starting the request throws, any partially written file is deleted
            // for the same cache reason as in onError.
            if (FileUtils.fileExists(videoPath)) {
                FileUtils.deleteFile(videoPath);
            }
        }
    }

    /**
     * A new dialog is built on every call. Both load outcomes dismiss it and clear the field, so
     * the next success starts from a fresh instance. The ad flag comes from AdSwitches at creation
     * time.
     */
    private void showAdDialog() {
        adDialog = new SetSuccessDialog(PlaySingleVideoActivityAB.this, AdSwitches.getInstance().isAdEnabled(), new LoadCallback() {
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
            }
        });
        adDialog.show();
    }

    /**
     * Used both for the request in pickContacts and for the per-permission recheck in its denial
     * branch.
     */
    private String[] contactPermissions = new String[]{
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS
    };

    /**
     * Entered for the contacts option of the setting dialog, with permissionStage already 23. When
     * granted, the contact picker opens with request code 18, and its result fills contactIds and
     * continues with requestRingPermissions(false). When denied, it routes through
     * PermissionMustDialogActivity with code 15, whose retry uses showSetting false because stage
     * is 23.
     */
    private void pickContacts() {
        PermissionUtils.requestPermissions(this,0, contactPermissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(PlaySingleVideoActivityAB.this, UserContactsListActivity.class);
                startActivityForResult(intent, 18);
            }

            @Override
            public void onDenied() {
                List<String> deniedList = new ArrayList<>();
                List<String> forbidList = new ArrayList<>();
                List<String> requestList = new ArrayList<>();

                for (String permission : contactPermissions) {
                    if (!PermissionUtils.hasPermissions(PlaySingleVideoActivityAB.this, new String[]{permission})) {
                        deniedList.add(permission);
                    }
                }

                if (deniedList.size() > 0) {
                    String[] permissions = new String[deniedList.size()];
                    deniedList.toArray(permissions);

                    for (int i = 0; i < permissions.length; i++) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(PlaySingleVideoActivityAB.this, permissions[i])) {
                            forbidList.add(permissions[i]);
                            permissionForbidden = true;
                        } else {
                            requestList.add(permissions[i]);
                            permissionForbidden = false;
                        }
                    }

                    Intent intent = new Intent(PlaySingleVideoActivityAB.this, PermissionMustDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions", permissions);
                    bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                    bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                    bundle.putBoolean("isForbid", permissionForbidden);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 15);
                }
            }
        });
    }

    private void initPlayer() {
        // The player layout is inflated without a parent and added to videoContentId later by
        // attachPlayer, which also sets its size.
        playerContainer = (FrameLayout) LayoutInflater.from(activityContext).inflate(R.layout.short_video_view_player, null);
        playerView = (PlayerView) playerContainer.findViewById(R.id.video_player_view);
        // The listener on the shared player maps playback state onto this screen. Buffering shows
        // the spinner. Ready hides the blurred cover image and the spinner.
        VideoPlayerManager2.getInstance().attachView(playerView, new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        showLoading(true);
                        break;
                    case Player.STATE_READY:
                        mVideoImageBg.setVisibility(View.GONE);
                        showLoading(false);
                        break;
                    case Player.STATE_IDLE:
                        // Idle is also the state before prepare, so the spinner is hidden and an
                        // error toast shown only when the network is actually down.
                        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                            ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                            showLoading(false);
                        }
                        break;
                    // Seeking back to 0 at the end restarts the video, giving a loop while the
                    // player keeps playWhenReady.
                    case Player.STATE_ENDED:
                        VideoPlayerManager2.getInstance().seekTo(0);
                        break;
                }
            }
        });
        attachPlayer(videoContentId);
    }

    /**
     * Opened only after all ring permissions are present, and not while finishing. The dialog
     * instance is reused, but its listener is replaced on every call so it captures current state.
     * Type 1 applies to the whole phone right away through checkAutoPermission. Type 2 sets stage
     * 23 and opens the contact picker first; the apply then resumes from onActivityResult code 18.
     */
    private void showSettingDialog() {
        if (isFinishing()) {
            return;
        }
        if (settingDialog == null) {
            settingDialog = new CallShowSetDialog(PlaySingleVideoActivityAB.this);
        }
        settingDialog.setListener(new CallShowSetDialog.OnRequireListener() {
            @Override
            public void onRequire(int type, int bit) {
                // The ring choice made in the player (ShortVideoPlayActivityAB) stands: the dialog
                // then shows no ring options. Opened any other way, the dialog's choice stands.
                bit = getIntent().getIntExtra("ringBit", bit);
                if (type == 1) {
                    if (videoInfo != null) reportCallSetting(4, videoInfo.getVid(),formType);
                    permissionStage = 22;
                    // The bit maps to a mode: 1 or 3 gives 13 (video and ring), 2 or 4 gives 12
                    // (video only), 5 gives 21 (ring only). For example, bit 4 gives ringMode 12,
                    // which the switch below reports as action 2.
                    if (bit == 1 || bit == 3) {
                        ringMode = 13;
                    } else if (bit == 2 || bit == 4) {
                        ringMode = 12;
                    } else if (bit == 5) {
                        ringMode = 21;
                    }
                    checkAutoPermission();
                } else if (type == 2) {                         //指定联系人
                    if (videoInfo != null) reportCallSetting(5, videoInfo.getVid(),formType);
                    permissionStage = 23;
                    // Same bit-to-mode mapping as the whole-phone branch. Only the stage and the
                    // next step differ.
                    if (bit == 1 || bit == 3) {
                        ringMode = 13;
                    } else if (bit == 2 || bit == 4) {
                        ringMode = 12;
                    } else if (bit == 5) {
                        ringMode = 21;
                    }
                    //先打开通讯录，以便给通讯录权限
                    pickContacts();
                }
                // The mode report uses the resulting ringMode, so an unmatched bit reports the
                // mode kept from the previous choice.
                if (videoInfo != null) {
                    switch (ringMode) {
                        case 12:
                            reportCallSetting(2, videoInfo.getVid(), formType);
                            break;
                        case 13:
                            reportCallSetting(3, videoInfo.getVid(), formType);
                            break;
                        case 21:
                            reportCallSetting(6, videoInfo.getVid(), formType);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        settingDialog.show();
        if (getIntent().hasExtra("ringBit")) {
            settingDialog.findViewById(R.id.callshow_option_view).setVisibility(View.GONE);
        }
    }

    /**
     * The null check guards calls made before view binding or after the view is gone, since the
     * player listener can fire at any time.
     */
    public void showLoading(boolean loading) {
        if (mLoadingView != null) {
            if (loading) {
                mLoadingView.show();
            } else {
                mLoadingView.hide();
            }
        }
    }

    private void attachPlayer(ViewGroup container) {
        // The player fills the container. The mute switch is hidden up front, and nothing later in
        // this method shows it again.
        playerContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(playerContainer);
        mMuteSwitch.setVisibility(View.GONE);
        String current = null;
        // With no bean (formType outside 124/132/134/139), the preview plays a saved path or shows
        // an image instead of a video.
        if (videoInfo == null) {
            if (107 == formType) {
                mMuteSwitch.setVisibility(View.GONE);
            }

            mCallPlayView.continueAndSetRingTones();

            // In camera-type mode the video container is hidden and a GIF from AppSettings is
            // shown. current stays null, so the method returns below without taking audio focus or
            // preparing the player.
            if (AppSettings.isCameraType()) {
                mVideoImageBg.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
                ImageLoader2.loadGifImage(App.getAppContext(), AppSettings.getCameraUrl(), mVideoImageBg, R.drawable.common_default_bg);
            } else {
                com.elvishew.xlog.XLog.v("PlaySingle From Current");
                // The path comes from the startWithPath extras. An empty path finishes the
                // activity, because there is nothing to preview.
                if (getIntent().getStringExtra("videoPath") != null) {
                    current = getIntent().getStringExtra("videoPath");
                }
                if (TextUtils.isEmpty(current)) {
                    finish();
                    return;
                }

                // A value without '/' is taken as a bare file name in videoDir. Example: "abc123"
                // becomes AppConstants.videoDir + "abc123".
                if (!current.contains("/"))  {
                    current = AppConstants.videoDir + current;
                }
            }
        } else {
            if (132 == formType || 134 == formType) {
                mMuteSwitch.setVisibility(View.GONE);
            }

            // The same rule applies to the bean's URL. Remote URLs and absolute paths contain '/'
            // and are passed to prepare unchanged.
            if (videoInfo.getUrl().contains("/")) {
                current = videoInfo.getUrl();
            } else {
                current = AppConstants.videoDir + videoInfo.getUrl();
            }
        }
        if (TextUtils.isEmpty(current)) {
            return;
        }

        // Audio focus is taken just before preparing and is released in onDestroy.
        initRingtoneHelper();
        VideoPlayerManager2.getInstance().prepare(current);
    }

    private boolean isPlayerReady() {
        // True once initPlayer has inflated the view. It gates the mute toggle and the player
        // release in onDestroy.
        return playerView != null;
    }

    private void initRingtoneHelper() {
        ringtoneHelper = new AudioFocusHelper();
        if (ringtoneHelper != null) {
            ringtoneHelper.requestFocus(App.getAppContext());
        }
    }

    private void releaseRingtoneHelper() {
        if (ringtoneHelper != null) {
            ringtoneHelper.abandonFocus();
        }
    }

    @Override
    public void initWithContext(Context context) {
        // The window background is removed, since the full-screen player and cover image paint the
        // whole screen.
        getWindow().setBackgroundDrawable(null);
    }

    @OnClick({R.id.mute_switch})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.mute_switch) {
            if (isPlayerReady()) {
                if (videoInfo != null) reportClick(videoInfo.getVid(),"8");
                muted = !muted;
                mMuteSwitch.setSelected(muted);
                if (muted) {
                    VideoPlayerManager2.getInstance().mute();
                    ToastUtils.showToastWithIcon(App.getAppContext(), "已静音", R.drawable.sound_close);
                } else {
                    VideoPlayerManager2.getInstance().unmute();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (AccessibilityUtils.isVivoBrand()) {
            AutoFixService.releaseWindow();
            App.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    returningFromSettings = false;
                }
            }, 1000);
        }
    }

    /**
     * Set on ACTION_DOWN inside a visible panel and consumed by the following ACTION_UP or
     * ACTION_CANCEL, so a tap that starts inside a panel never closes a panel.
     */
    private boolean touchHandled = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (131 == formType || 133 == formType || 124 == formType || 139 == formType || 147 == formType) {
            onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (131 != formType && 133 != formType && 124 != formType && 139 != formType && 147 != formType) {
            return super.onTouchEvent(motionEvent);
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // At ACTION_DOWN the method only records whether the touch began inside a visible
                // panel. It returns false in every case.
                if (mCallPlayView != null) {
                    // 检查何时应该拦截事件
                    if (mCallPlayView.getmSetCallView() != null && mCallPlayView.isSetCallViewVisible() &&
                            isTouchInside(mCallPlayView.getmSetCallView(),
                                    motionEvent.getX(), motionEvent.getY())){
                        touchHandled = true;  // 标记这个触摸事件不应该被取消
                    }
                    if (mCallPlayView.getmPersonalAvatarView() != null && mCallPlayView.isPersonalAvatarVisible() &&
                            isTouchInside(mCallPlayView.getmPersonalAvatarView(),
                                    motionEvent.getX(), motionEvent.getY())) {
                        touchHandled = true;  // 标记这个触摸事件不应该被取消
                        return false;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 如果这个触摸事件被标记为不应该处理，重置标记并返回true
                if (touchHandled) {
                    touchHandled = false;
                    return true;  // 消费事件，不进行处理
                }

                // Taps on the mute switch leave panels open.
                if (mMuteSwitch != null && isTouchInside(mMuteSwitch,
                        motionEvent.getX(), motionEvent.getY())) {
                    return true;
                }

                // Panels are checked in order: number panel, avatar panel, answer-type panel. Only
                // the first visible panel the touch lands outside of is hidden per UP. Example:
                // with the number and avatar panels both visible, a tap outside both hides only
                // the number panel; a second tap hides the avatar panel.
                if (mCallPlayView != null) {
                    if (mCallPlayView.getmSetCallView() != null && mCallPlayView.isSetCallViewVisible() &&
                            !isTouchInside(mCallPlayView.getmSetCallView(), motionEvent.getX(), motionEvent.getY())) {
                        mCallPlayView.hideNumberView();
                        return true;
                    } else if (mCallPlayView.getmPersonalAvatarView() != null && mCallPlayView.isPersonalAvatarVisible() &&
                            !isTouchInside(mCallPlayView.getmPersonalAvatarView(), motionEvent.getX(), motionEvent.getY())) {
                        mCallPlayView.hideHeadView();
                        return true;
                    } else if (mCallPlayView.getAnswerTypeView() != null && mCallPlayView.isAnswerTypeVisible() &&
                            !isTouchInside(mCallPlayView.getAnswerTypeView(), motionEvent.getX(), motionEvent.getY())) {
                        mCallPlayView.hideMsgView();
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private boolean isTouchInside(View view, float x, float y) {
        // Compares the event coordinates with the view's rectangle from getLocationOnScreen and
        // the measured size, inclusive on every edge. Example: a 300x50 view at (100,200) accepts
        // x in 100..400 and y in 200..250.
        if (view == null) return false;

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        return y >= top && y <= bottom && x >= left && x <= right;
    }

    @Override
    protected void onPause() {
        LogUtils.logDebug("superplaytrace", "onPause");
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Playback resumes only when the shared player reports a nonzero position, that is, when
        // it had already advanced before the stop. The first start relies on prepare from
        // attachPlayer.
        if (VideoPlayerManager2.getInstance().position != 0) {
            VideoPlayerManager2.getInstance().resume();
        }
    }

    @Override
    protected void onStop() {
        LogUtils.logDebug("superplaytrace", "onStop");
        // stopped is set before the pause. When the brand check is true, the back-key block starts
        // here and lasts until one second after the next onResume.
        stopped = true;
        super.onStop();
        VideoPlayerManager2.getInstance().pause();

        if (AccessibilityUtils.isVivoBrand()) {
            returningFromSettings = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through exitActivity, except while returningFromSettings is set, when the
        // key is consumed and nothing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (returningFromSettings) {
                return true;  // 吞掉事件
            }
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player is released only if this activity attached a view. Then audio focus is
        // abandoned, PermissionUtils' stored state is cleared, and the EventBus subscription
        // registered in initData is removed.
        if (isPlayerReady()) {
            VideoPlayerManager2.getInstance().release();
        }
        releaseRingtoneHelper();
        PermissionUtils.clearState();
        unregisterEvent(this);
    }

    /**
     * Sends a "setCall" event whose last field is the channel for formType: 134 gives "3", 132
     * gives "2", 124 gives "6", 139 gives "7". Any other formType sends nothing. Action ids used
     * in this class: 0 failure, 1 success, 2/3/6 for ring modes 12/13/21, 4/5 for whole phone or
     * contacts, 7 for the apply tap. A null or empty vid is sent as "".
     */
    public static void reportCallSetting(int actionId, String vid, int formType) {
        if (TextUtils.isEmpty(vid)) {
            vid = "";
        }

        if (formType == 134) {
            StatReporter.reportEvent6("setCall", String.valueOf(actionId), vid, "", "","3");
        } else if (formType == 132) {
            StatReporter.reportEvent6("setCall", String.valueOf(actionId), vid, "", "","2");
        } else if (formType == 124) {
            StatReporter.reportEvent6("setCall", String.valueOf(actionId), vid, "", "","6");
        }else if (formType == 139) {
            StatReporter.reportEvent6("setCall", String.valueOf(actionId), vid, "", "","7");
        }
    }

    private void initPermissions() {
        // On API 26 and above, the call-log and ANSWER_PHONE_CALLS permissions are added;
        // ANSWER_PHONE_CALLS exists only from that level. Below it, the brand check adds
        // CALL_PHONE to the three base permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  // 8.0及以上版本
            permissionsToRequest = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.ANSWER_PHONE_CALLS
            };
        } else {
            if (AccessibilityUtils.isXiaomiBrand()){
                permissionsToRequest = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE
                };
            }else {
                permissionsToRequest = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                };
            }
        }
    }

    /**
     * Rebuilds the list on every call, so it reflects the current SDK and brand check before
     * requesting.
     */
    private void requestRingPermissions(boolean showSetting) {
        // 初始化权限列表
        initPermissions();
        // 使用 我们自己的方法 进行权限申请
        requestPermissionsThen(permissionsToRequest, showSetting);
    }

    private void requestPermissionsThen(String[] permissionList, boolean showSetting) {
        // 使用 我们自己的方法 进行权限申请
        PermissionUtils.requestPermissions(this,0, permissionList, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                checkPermissionsThenShow(showSetting);
            }

            @Override
            public void onDenied() {
                checkPermissionsThenShow(showSetting);
            }
        });
    }

    /**
     * Chooses the next step in the apply chain. If anything is missing,
     * PermissionMustDialogActivity opens with code 15. Otherwise the apply tap (showSetting true)
     * opens the setting dialog, and returns from contacts or permission screens (false) go on to
     * checkAutoPermission and the actual apply.
     */
    private void checkPermissionsThenShow(boolean showSetting) {
        List<String> deniedList = new ArrayList<>();

        List<String> forbidList = new ArrayList<>();
        List<String> requestList = new ArrayList<>();

        deniedList = collectMissingPermissions();

        if (deniedList.size() > 0) {
            String[] permissions = new String[deniedList.size()];
            deniedList.toArray(permissions);

            // Same forbid/request split as in checkStoragePermission. A permission that may not
            // show a rationale is treated as needing the system settings screen.
            for (int i = 0; i < permissions.length; i++) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(PlaySingleVideoActivityAB.this, permissions[i])) {
                    forbidList.add(permissions[i]);
                    permissionForbidden = true;
                } else {
                    requestList.add(permissions[i]);
                    permissionForbidden = false;
                }
            }

            Intent intent = new Intent(PlaySingleVideoActivityAB.this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", permissions);
            bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
            bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
            bundle.putBoolean("isForbid", permissionForbidden);
            intent.putExtras(bundle);
            startActivityForResult(intent, 15);
        } else if (showSetting) {
            showSettingDialog();
        } else {
            checkAutoPermission();
        }
    }

    private List<String> collectMissingPermissions() {
        // Lists each permission from permissionsToRequest that is not granted, building the list
        // first if no request has run yet. With permissionStage 23 it appends READ_CONTACTS and
        // then WRITE_CONTACTS when missing, so the contact apply cannot proceed without them.
        List<String> deniedList = new ArrayList<>();

        if (permissionsToRequest == null) {
            initPermissions();
        }

        for (String permission : permissionsToRequest) {
            if (!PermissionUtils.hasPermissions(this, new String[]{permission})) {
                deniedList.add(permission);
            }
        }

        if (permissionStage == 23) {
            if (!PermissionUtils.hasPermissions(PlaySingleVideoActivityAB.this, new String[]{Manifest.permission.READ_CONTACTS})) {
                deniedList.add(Manifest.permission.READ_CONTACTS);
            }
            if (!PermissionUtils.hasPermissions(PlaySingleVideoActivityAB.this, new String[]{Manifest.permission.WRITE_CONTACTS})) {
                deniedList.add(Manifest.permission.WRITE_CONTACTS);
            }
        }

        return deniedList;
    }

    private void checkAutoPermission() {
        // AutoPermissionActivity is launched for result code 16 when the dialer-related
        // permissions are incomplete. applyCurrentRingtone still runs right away; without those
        // permissions, applyRingtoneByMode only closes the progress dialog, and code 16 restarts
        // the chain later.
        if (!DefaultDialerHelper.isAllPermissionsGranted()) {
            startAutoPermissionActivity();
        }
        applyCurrentRingtone(ringMode);
    }

    private void startAutoPermissionActivity() {
        Intent intent = new Intent(PlaySingleVideoActivityAB.this, AutoPermissionActivity.class);
        startActivityForResult(intent, 16);
    }

    private void applyCurrentRingtone(int whichRing) {
        // Finds or fetches the video for ringMode, then hands it to applyRingtoneByMode or
        // straight to the audio steps. The current video is stored in UserManager only for a
        // whole-phone apply outside formTypes 132 and 134.
        if(videoInfo == null){
            return;
        }

        if (contactIds == null || contactIds.size() == 0) {
            if (132 == formType || 134 == formType) {
            } else {
                UserManager.getInstance().setCurrentVideo(videoInfo);
            }
        }

        // The title names both derived files. Example: vid "v42" gives AppConstants.audioDir +
        // "v42.mp3" and AppConstants.videoDir + "v42". For formType 134, the title is a generated
        // local-prefixed timestamp.
        String title = videoInfo.getVid();
        if (formType == 134) {
            title = "本地" + AppUtils.formatTimestamp(System.currentTimeMillis());
            videoInfo.setTitle(title);
        }

        String audioPath = AppConstants.audioDir + title + ".mp3";
        String ringPath = AppConstants.videoDir + title;

        // Ring-only mode with permissions skips applyRingtoneByMode. An existing mp3 is applied
        // directly, or audio is extracted from an already downloaded video.
        if (ringMode == 21 && DefaultDialerHelper.isAllPermissionsGranted()) {
            if (FileUtils.fileExists(audioPath)) {
                //已经下载过该视频的音频，直接设置
                applyRingtone(audioPath, videoInfo.getTitle());
                return;
            }
            if (FileUtils.fileExists(ringPath)) {
                //提取视频的音频，转码成为mp3文件
                downloadRingtoneAsync(ringPath, title);
                return;
            }
        }

        // A picked local file is used in place, without copying it into videoDir.
        if (formType == 134 && FileUtils.fileExists(videoInfo.getUrl())) {
            //当前选中的视频是本地手机视频，设置为铃声
            applyRingtoneByMode(videoInfo.getUrl(), title, whichRing);
            return;
        }

        // A video downloaded earlier under this title is reused without network access.
        if (FileUtils.fileExists(ringPath)) {
            applyRingtoneByMode(ringPath, title, whichRing);
            return;
        }

        if (TextUtils.isEmpty(videoInfo.getUrl())) {
            ToastUtils.showLongToast(App.getAppContext(), "下载路径错误！");
            return;
        }

        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }

        try {
            final String downloadName = title;
            // Downloads into videoDir under the title, so ringPath points at the result. On
            // completion the same mode handling runs as for a cached file.
            PRDownloader.download(videoInfo.getUrl(), AppConstants.videoDir, title).build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {

                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {

                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                            progressDialog.setProgress((int) progressPercent);
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Completion is ignored when no progress dialog was ever created or
                            // the activity context is gone.
                            if (progressDialog == null || activityContext == null) {
                                return;
                            }
                            if (FileUtils.fileExists(ringPath)) {
                                applyRingtoneByMode(ringPath, downloadName, whichRing);
                            }
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showCustomToast(App.getAppContext(), "下载失败");
                            if (FileUtils.fileExists(ringPath)) {
                                FileUtils.deleteFile(ringPath);
                            }
                        }
                    });
            showProgressDialog(103);
        } catch (Exception e) {
            if (FileUtils.fileExists(ringPath)) {
                FileUtils.deleteFile(ringPath);
            }
        }
    }

    private void applyRingtoneByMode(String ringPath, String title, int whichRing) {
        // Ring-only mode (21) also leaves the current video untouched, because only the ringtone
        // changes.
        if (contactIds == null || contactIds.size() == 0) {
            if (132 == formType || 134 == formType || 21 == whichRing) {
            } else {
                UserManager.getInstance().setCurrentVideo(videoInfo);
            }
        }

        // Without the dialer-related permissions nothing is saved; only the progress dialog is
        // closed.
        if (DefaultDialerHelper.isAllPermissionsGranted()) {
            if (12 == whichRing) {
                // With chosen contacts and stage 23, the video goes to their phone numbers.
                // Otherwise it becomes the global call-show video. Either way, the video id is
                // stored in AppSettings.
                if (contactIds != null && contactIds.size() != 0 && permissionStage == 23) {
                    saveContactVideo(ringPath, videoInfo.getTitle());
                    AppSettings.setCallshowVideoId(TextUtils.isEmpty(videoInfo.getVid()) ? "" : videoInfo.getVid());
                } else {
                    saveCallSetting(ringPath, videoInfo.getTitle(), videoInfo.getVid());
                    AppSettings.setCallshowVideoId(TextUtils.isEmpty(videoInfo.getVid()) ? "" : videoInfo.getVid());
                }
                // Mode 12 finishes here and reports success. Modes 13 and 21 report success later,
                // from applyRingtone, once the audio is set.
                contactIds.clear();
                onSetSuccess();  //设置铃声成功
            } else if (13 == whichRing) {
                // Mode 13 saves the video like mode 12 but does not store the id separately or
                // clear contactIds yet; applyRingtone's contact branch clears them.
                if (contactIds != null && contactIds.size() != 0 && permissionStage == 23) {
                    saveContactVideo(ringPath, videoInfo.getTitle());
                } else {
                    saveCallSetting(ringPath, videoInfo.getTitle(), videoInfo.getVid());
                }
                String mp3Path = AppConstants.audioDir + title + ".mp3";
                if (FileUtils.fileExists(mp3Path)) {
                    applyRingtone(mp3Path, videoInfo.getTitle());
                } else {
                    downloadRingtoneAsync(ringPath, title);
                }

            } else if (21 == whichRing) {
                // Ring-only mode uses an existing mp3 or extracts one from the video at ringPath.
                String mp3Path = AppConstants.audioDir + title + ".mp3";
                if (FileUtils.fileExists(mp3Path)) {
                    applyRingtone(mp3Path, videoInfo.getTitle());
                } else {
                    downloadRingtoneAsync(ringPath, title);
                }
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    private void saveContactVideo(String path, String name) {
        // For each chosen contact id, takes the first ContactsBean row and upserts one
        // PhoneNumberBean per phone number, keyed by the number. An existing row is updated by id;
        // a new number is inserted. Example: a contact with two numbers, one already stored, gives
        // one update and one insert.
        for (String conId : contactIds) {
            List<ContactsBean> users = LitePal.where("contarct_id = ?", conId).find(ContactsBean.class);
            for (String phoneNumber : users.get(0).getPhoneNumber()) {
                PhoneNumberBean phoneInfo = new PhoneNumberBean();
                phoneInfo.setContarct_id(users.get(0).getContarct_id());
                phoneInfo.setVideoName(name);
                phoneInfo.setPhoneNumber(phoneNumber);
                phoneInfo.setVideoPath(path);
                List<PhoneNumberBean> phoneNumberBeanList = LitePal.where("phoneNumber = ? ", phoneNumber).find(PhoneNumberBean.class);
                if (phoneNumberBeanList.size() != 0) {
                    phoneInfo.update(phoneNumberBeanList.get(0).getId());
                } else {
                    phoneInfo.save();
                }
                LogUtils.logInfo("contacttrace", "phone:" + phoneNumber + " " + phoneInfo.getVideoName());
            }
        }
    }

    private void saveCallSetting(String ringPath, String name, String vid) {
        // Global setting used when no contacts were chosen. The path and name go to UserManager
        // and the id to AppSettings, with a null vid stored as "".
        UserManager.getInstance().setCallshowVideoUrl(ringPath);
        UserManager.getInstance().setCallshowVideoName(name);
        AppSettings.setCallshowVideoId(TextUtils.isEmpty(vid) ? "" : vid);
    }

    private void applyRingtone(String ringPath, String name) {
        // With chosen contacts, WRITE_CONTACTS is requested again and rechecked.
        // CallerShowRingtoneManager.removeRingtones is given the file and contactIds, and the bell
        // name and path are upserted per phone number like saveContactVideo does for the video. On
        // denial, nothing happens.
        if (contactIds != null && contactIds.size() != 0 && permissionStage == 23) {
            PermissionUtils.requestPermissions(this,0, new String[]{Manifest.permission.WRITE_CONTACTS}, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    // 检查WRITE_CONTACTS权限再次确保权限获取
                    boolean hasWritePermission = PermissionUtils.hasPermissions(PlaySingleVideoActivityAB.this, new String[]{Manifest.permission.WRITE_CONTACTS});

                    if (hasWritePermission) {
                        CallerShowRingtoneManager.removeRingtones(PlaySingleVideoActivityAB.this, ringPath, videoInfo.getTitle(), contactIds);
                        for (String conId : contactIds) {
                            List<ContactsBean> users = LitePal.where("contarct_id = ?", conId).find(ContactsBean.class);
                            for (String phoneNumber : users.get(0).getPhoneNumber()) {
                                List<PhoneNumberBean> phoneNumberBeanList = LitePal.where("phoneNumber = ? ", phoneNumber).find(PhoneNumberBean.class);
                                PhoneNumberBean phoneInfo;
                                if (phoneNumberBeanList.size() != 0) {
                                    phoneInfo = phoneNumberBeanList.get(0);
                                    phoneInfo.setBellName(videoInfo.getTitle());
                                    phoneInfo.setBellPath(ringPath);
                                    phoneInfo.update(phoneNumberBeanList.get(0).getId());
                                } else {
                                    phoneInfo = new PhoneNumberBean();
                                    phoneInfo.setContarct_id(users.get(0).getContarct_id());
                                    phoneInfo.setBellName(videoInfo.getTitle());
                                    phoneInfo.setBellPath(ringPath);
                                    phoneInfo.setPhoneNumber(phoneNumber);
                                    phoneInfo.save();
                                }
                                LogUtils.logInfo("contacttrace", "phone:" + phoneNumber + " " + phoneInfo.getVideoName());
                            }
                        }
                        contactIds.clear();
                        onSetSuccess();  //设置铃声成功
                    }
                }

                @Override
                public void onDenied() {
                }
            });
        } else {
            try {
                String ringName = name;
                // The whole-phone ringtone name is cut to 8 characters, except for formTypes 132
                // and 134. Example: "SummerBeachNight" becomes "SummerBe". The final name is the
                // app name, a dash, and this text.
                if (132 == formType || 134 == formType) {
                } else {
                    if (ringName.length() > 8) {
                        ringName = ringName.substring(0, 8);
                    }
                }
                CallshowRringBean ring = new CallshowRringBean();
                ring.setRing_name(DeviceInfo.getAppName() + "—" + ringName);
                ring.setRing_path(ringPath);
                ring.setDate(System.currentTimeMillis());
                CallerShowRingtoneManager manager = new CallerShowRingtoneManager();
                int result = manager.applyRingtone(PlaySingleVideoActivityAB.this, ring, RingtoneManager.TYPE_RINGTONE);
                // CallerShowRingtoneManager reports 1 for success. Only then are the bell name and
                // path remembered in AppSettings; any other value is a failure.
                if (result == 1) {
                    onSetSuccess();  //设置铃声成功
                    AppSettings.setCurrentBellName(name);
                    AppSettings.setCurrentBellPath(ringPath);
                } else {
                    onSetFailed();  //设置铃声失败
                }
            } catch (Exception e) {
                // A thrown exception only shows a toast; the progress dialog is left as it was.
                ToastUtils.showCustomToast(App.getAppContext(), "铃声设置失败！");
            }
        }
    }

    private void downloadRingtoneAsync(String videoPath, String title) {
        // Switches the dialog to state 104 (extraction) before the work starts, because the
        // dialog's presence later decides whether the failure fallback runs.
        showProgressDialog(104);
        try {
            // Extraction runs on a new thread. This catch sees only failures in creating or
            // starting that thread; failures inside run() arrive through the task's callback.
            RingtoneDownloadTask task = new RingtoneDownloadTask(videoPath, AppConstants.audioDir + title + ".mp3");
            new Thread(task).start();
        } catch (Exception e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                if (134 == formType) {
                    ToastUtils.showLongToast(App.getAppContext(), "铃声设置失败！");
                } else {
                    downloadMusic();
                }
            }
        }
    }

    private void downloadMusic() {
        // Fallback when extraction fails for a formType other than 134. It downloads the video's
        // separate music URL to audioDir as vid + ".mp3". For those formTypes the title is the
        // vid, so this is the same file name the extraction path checks. Example: vid "v42" gives
        // "v42.mp3" in both places.
        if(videoInfo == null){
            return;
        }

        // Without a music URL there is no fallback left, so the dialog is closed and nothing is
        // applied.
        if (TextUtils.isEmpty(videoInfo.getMusicUrl())) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }

        String title = videoInfo.getVid()+".mp3";
        String mp3Path = AppConstants.audioDir + title;
        // A file already downloaded is applied without network access.
        if (FileUtils.fileExists(mp3Path)) {
            applyRingtone(mp3Path, videoInfo.getTitle());
            return;
        }

        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }

        try {
            PRDownloader.download(videoInfo.getMusicUrl(), AppConstants.audioDir, title).build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {

                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {

                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                            progressDialog.setProgress((int) progressPercent);
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            if (progressDialog == null || activityContext == null) {
                                return;
                            }
                            if (FileUtils.fileExists(mp3Path)) {
                                applyRingtone(mp3Path, videoInfo.getTitle());
                            }
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showCustomToast(App.getAppContext(), "下载视频音乐失败");
                            // The partial mp3 is removed so the existence check above does not
                            // apply a truncated file next time.
                            if (FileUtils.fileExists(mp3Path)) {
                                FileUtils.deleteFile(mp3Path);
                            }
                        }
                    });
            showProgressDialog(103);
        } catch (Exception e) {
            if (FileUtils.fileExists(mp3Path)) {
                FileUtils.deleteFile(mp3Path);
            }
        }
    }

    private void onSetSuccess() {
        // Reports success (action 1), turns off camera-type mode so later previews play video
        // instead of the GIF, closes the progress dialog and shows the success toast.
        if(videoInfo != null)
            reportCallSetting(1, videoInfo.getVid(),formType);
        AppSettings.setCameraType(false);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.showSetSuccessToast(App.getAppContext(), "设置成功");
    }

    private void onSetFailed() {
        // Reports failure (status 0) on the wallpaper or call channel, depending on which tab the
        // preview view shows. permissionStage returns to 22, so the next attempt starts as
        // whole-phone.
        ToastUtils.showCustomToast(App.getAppContext(), "设置失败");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (videoInfo != null) {
            //判断哪个tab
            if (mCallPlayView != null && mCallPlayView.isApplyWallpaper()) {
                reportWallpaperSetting(0, videoInfo.getVid());
            } else {
                reportCallSetting(0, videoInfo.getVid(),formType);
            }
        }
        permissionStage = 22;
    }

    private void showProgressDialog(int type) {
        // One dialog instance is reused; 103 is the download state and 104 the extraction state.
        // It is not shown while finishing, but the instance still exists, which the download
        // callbacks check.
        if (progressDialog == null) {
            progressDialog = new DownloadDialog(PlaySingleVideoActivityAB.this);
        }
        progressDialog.setProgressState(type);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * ringPath here is the mp3 output path, not a video. AppUtils.extractAudio reports success
     * through onPlay and failure through onPause.
     */
    class RingtoneDownloadTask implements Runnable {
        String sourcePath;
        String ringPath;

        public RingtoneDownloadTask(String sourcePath, String ringPath) {
            this.sourcePath = sourcePath;
            this.ringPath = ringPath;
        }

        @Override
        public void run() {
            AppUtils.extractAudio(this.sourcePath, this.ringPath, new PlayerCallback() {
                @Override
                public void onPlay() {
                    // Both callbacks move to the UI thread, because applyRingtone and the dialog
                    // and toast work touch views and must not run on the extraction thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyRingtone(ringPath, videoInfo.getTitle());
                        }
                    });
                }

                @Override
                public void onPause() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fallback runs only while a progress dialog exists. A local file
                            // (134) has no music URL to fall back to and just shows a failure
                            // toast.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                if (134 == formType) {
                                    ToastUtils.showLongToast(App.getAppContext(), "铃声设置失败！");
                                } else {
                                    downloadMusic();
                                }
                            }
                        }
                    });
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 137 is handled before the result-code check, so it is processed whatever the result
        // was. Success is judged by whether the live wallpaper is actually active, not by
        // resultCode.
        if(requestCode==137){
            //设置桌面壁纸
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (AppUtils.isLiveWallpaperActive(this)) {
                ToastUtils.showSetSuccessToast(App.getAppContext(), "设置成功");

                String videoName = AppSettings.getCurrentLiveWallpaper();
                // The video id is the part after the last '/' of the stored wallpaper path, for
                // paths without ".mp4". Example: a path ending in "/v42" reports status 2 for
                // "v42".
                if (!TextUtils.isEmpty(videoName) && videoName.contains("/") && !videoName.contains(".mp4")) {
                    String videoId = videoName.substring(videoName.lastIndexOf("/") + 1,videoName.length());
                    reportWallpaperSetting(2, videoId);
                }
            } else {
                // If the wallpaper is not active, the stored wallpaper path is cleared.
                AppSettings.setCurrentLiveWallpaper("");
            }
        }


        if (Activity.RESULT_OK == resultCode) {
            // Result from AutoPermissionActivity. closeType 1 ends as a failure, 2 opens the
            // manual step guide (code 17), and 3 rechecks. If permissions are still missing, the
            // step guide opens after 1000 ms; otherwise the ring chain restarts with showSetting
            // false and the permission stat "1" is sent.
            if (16 == requestCode) {
                if (data != null) {
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 1) {
                        onSetFailed();
                    } else if (closeType == 2) {
                        startPermissionStepDialog();
                    } else if (closeType == 3) {
                        if (!DefaultDialerHelper.isAllPermissionsGranted()) {
                            LogUtils.logDebug("playtrace", "还有权限没有开启");
                            App.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startPermissionStepDialog();
                                }
                            }, 1000);
                        } else {
                            requestRingPermissions(false);
                            StatReporter.reportPermission("1");
                        }
                    }
                }
            } else if (15 == requestCode) {
                // Result from the must-grant dialog of the ring or contact chain. closeType 2
                // re-requests the returned permissions, opening the setting dialog afterwards only
                // when the choice was not already made (stage 22). closeType 3 only stores the
                // denied list.
                if (data != null) {
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                        String[] denied = data.getStringArrayExtra("deniedPermissions");
                        if (denied != null && denied.length > 0) {
                            if (permissionStage == 23) {
                                requestPermissionsThen(denied, false);
                            } else {
                                requestPermissionsThen(denied, true);
                            }
                        }
                    } else if (closeType == 1) {
                        onSetFailed();
                    } else if (closeType == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                        pendingFlag = true;
                        deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                    }
                }
            } else if (17 == requestCode) {
                // Result from the manual step guide. Any closeType other than 1 restarts the
                // chain; the permission stat "2" is sent only when everything is granted by then.
                if (data != null) {
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 1) {
                        onSetFailed();
                    } else if (closeType == 2) {
                        if (DefaultDialerHelper.isAllPermissionsGranted()) {
                            StatReporter.reportPermission("2");
                        }
                        requestRingPermissions(false);
                    }
                }
            }else if (20 == requestCode) {
                // Result from the storage dialog of the wallpaper path. closeType 2 with a
                // non-empty denied list retries checkStoragePermission.
                if (data != null) {
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                        String[] denied = data.getStringArrayExtra("deniedPermissions");
                        if (denied != null && denied.length > 0) {
                            checkStoragePermission();
                        }
                    } else if (closeType == 1) {
                        onSetFailed();
                    } else if (closeType == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                        pendingFlag = true;
                        deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                    }
                }
            } else if (18 == requestCode) {
                // The picked contact ids replace the list. The ring chain then resumes with
                // showSetting false, and with stage 23 it also requires the contact permissions
                // before applying.
                contactIds = data.getStringArrayListExtra("infoList");
                requestRingPermissions(false);
            }

        } else if (Activity.RESULT_CANCELED == resultCode) {
            // Leaving the contact picker without a result ends the apply as a failure and resets
            // the stage to 22.
            if (18 == requestCode) {
                onSetFailed();
            }
        }
    }

    private void startPermissionStepDialog() {
        // The manual step guide always returns through request code 17.
        Intent intent = new Intent(PlaySingleVideoActivityAB.this, PermissionHandStepDialogActivity.class);
        startActivityForResult(intent, 17);
    }

    private static void reportWallpaperSetting(int status, String vid) {
        // Sends a "setWallpaper" event; this class uses status 0 for failure and 2 for success.
        StatReporter.reportEvent5("setWallpaper", String.valueOf(status), vid, "", "");
    }

    private void reportClick(String pageId,String action) {
        // Click events are dropped when the vid is empty. Actions used here: "6" wallpaper apply,
        // "7" call-show apply, "8" mute toggle.
        if (!TextUtils.isEmpty(pageId)) {
            StatReporter.reportEvent6("click", "video", pageId, "", "",action);
        }
    }
}
