/*
 * Shows a preview of a call screen over a video, or over a still or GIF image, and the integer
 * "formType" extra read in initData decides which flow runs. For form 106, a tap or the closing of
 * the guide dialog requests one permission set and then opens HomeActivity. For form 124, the
 * apply action slides in a panel; the user's choice there sets setMode and starts a permission
 * chain. That chain goes requestPermissions, then checkDeniedPermissions, then
 * PermissionMustDialogActivity (request 15), AutoPermissionActivity (16) or downloadVideoThenSet,
 * and onActivityResult feeds each result back into it. Once the video is on disk, applySetting
 * stores it as the call-show video and, in mode 13, turns its audio into the ringtone.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.BindView;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.CallshowRringBean;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.callback.PlayerCallback;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.StatsReporter;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.CallerShowRingtoneManager;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.widget.CustomVideoView;
import com.bralazo.beautyshow.view.widget.PreviewCallPlayViewAB;
import com.bralazo.beautyshow.view.widget.SetCallshowView;
import com.bralazo.beautyshow.view.widget.dialog.DownloadDialog;
import com.bralazo.beautyshow.view.widget.dialog.PrivacyDialog;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.context.SystemPropUtils;

import java.util.ArrayList;
import java.util.List;

public class GuidePlayVideoActivity extends BaseActivity {
    @BindView(R.id.video_view)
    CustomVideoView mCustomVideoView;
    @BindView(R.id.img_bg_id)
    ImageView imgBg;
    @BindView(R.id.call_play_view)
    PreviewCallPlayViewAB mCallPlayView;
    @BindView(R.id.set_callshow_view)
    SetCallshowView mSetCallView;
    /**
     * Video URI string used by every form except 124. In initData an empty value finishes the
     * screen.
     */
    private String videoPath;
    /**
     * Entry form from the "formType" extra, 106 when the extra is absent. Views and click handlers
     * check it to decide what shows and what acts.
     */
    private int formType;
    /**
     * Permission set built last by checkPermissionsAndCall or requestSetPermissions. If it is
     * still null, collectUngrantedPermissions builds it and then checks each entry.
     */
    private String[] permissions;
    /**
     * Filled only for form 124. It supplies the URL, the cover image, the vid used as the file
     * name, the title and the music URL for the download and set steps.
     */
    private ShortVideoInfoBean videoInfo;
    /**
     * Created on first use by showProgressDialog and reused for every state after that. The
     * download listeners check it before they act.
     */
    private DownloadDialog progressDialog;

    /**
     * In applySetting, 12 only stores the video as the call show, and 13 also sets the video's
     * audio as the ringtone. The panel buttons set it before the permission chain starts, and it
     * is read only when downloadVideoThenSet is reached.
     */
    private int setMode = 12;

    private Animation slideInAnim;
    private Animation slideOutAnim;

    /**
     * Set when PermissionMustDialogActivity returns closeType 3 with a denied list. onResume
     * clears it and asks for pendingPermissions once.
     */
    private boolean hasPendingPermissions = false;
    private String[] pendingPermissions;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Draws content under a transparent status bar with light icons, and pans instead of
        // resizing when the soft keyboard opens.
        immersionBar.fitsSystemWindows(false)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
    }

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Form 124 reads a serialized ShortVideoInfoBean and never finishes here, even when the
        // bean is absent. Every other form needs a non-empty videoPath or the screen finishes.
        formType = getIntent().getIntExtra("formType", 106);
        if (124 == formType) {
            if (getIntent().getSerializableExtra("ShortVideoInfoBean") != null) {
                videoInfo = (ShortVideoInfoBean) getIntent().getSerializableExtra("ShortVideoInfoBean");
            }
        } else {
            if (getIntent().getStringExtra("videoPath") != null) {
                videoPath = getIntent().getStringExtra("videoPath");
            }
            if (TextUtils.isEmpty(videoPath)) {
                finish();
            }
        }
        if (106 == formType) {
            //落地页访问埋点
            StatsReporter.logEvent(this, "lead_inview");
        }
    }

    @Override
    public void initView(View contentView) {
        mCallPlayView.setType(formType);
        // Form 124 shows the cover image until the player is prepared, then hides it so the
        // looping video shows through. If videoInfo is null the code falls to the last branch, and
        // with no videoPath nothing plays.
        if (124 == formType && videoInfo != null) {
            imgBg.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(this, videoInfo.getImg1(), imgBg);
            mCustomVideoView.setVisibility(View.VISIBLE);
            mCustomVideoView.setVideoURI(Uri.parse(videoInfo.getUrl()));
            mCustomVideoView.start();
            mCustomVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                    imgBg.setVisibility(View.GONE);
                }
            });
        } else if (107 == formType && AppSettings.isCameraType()) {
            // With the camera type set in AppSettings, form 107 shows a GIF from the stored URL in
            // place of video, with common_default_bg as the default image.
            imgBg.setVisibility(View.VISIBLE);
            mCustomVideoView.setVisibility(View.GONE);
            ImageLoader2.loadGifImage(App.getAppContext(), AppSettings.getCameraUrl(), imgBg, R.drawable.common_default_bg);
        } else {
            // Default case: plays videoPath when it is present and loops it once the player is
            // prepared.
            imgBg.setVisibility(View.GONE);
            mCustomVideoView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(videoPath)) {
                mCustomVideoView.setVideoURI(Uri.parse(videoPath));
                mCustomVideoView.start();
            }
            mCustomVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });
        }
        // A plain click does something only for form 106. It goes straight to the permission
        // request, which ends in HomeActivity whatever the result.
        mCallPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formType == 106) {
                    //落地页弹框点击
                    StatsReporter.logEvent(GuidePlayVideoActivity.this, "lead_1_click");
                    checkPermissionsAndCall();
                }
            }
        });
        // A separate setOnClickListener that takes an ActionListener. Close finishes only forms
        // 107 and 124, apply opens the set panel only for form 124, and dismiss does nothing.
        mCallPlayView.setOnClickListener(new PreviewCallPlayViewAB.ActionListener() {
            @Override
            public void onClose() {
                if ((formType == 107) || (formType == 124)) {
                    finish();
                }
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onApply() {
                if (formType == 124) {
                    showSetView();
                }
            }
        });
        // With autoPlay on, form 106 shows the guide dialog first, and closing it starts the same
        // permission request that a tap does.
        if (formType == 106 && AppConstants.autoPlay) {
            showGuideDialog();
        }

        // Must run before showSetView, because slideInAnim is built here. showSetView is reached
        // only from the apply action, which comes after initView.
        setupAnimations();
    }

    private void setupAnimations() {
        // Both slides last 300 ms and move only on the Y axis, measured in the view's own height.
        // The slide-in starts one height below and ends in place; the slide-out does the reverse.
        slideInAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f);
        slideInAnim.setDuration(300);

        slideOutAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        slideOutAnim.setDuration(300);

        // Both ring choices hide the panel, record setMode and only then start
        // requestSetPermissions, so the later steps read the chosen mode.
        mSetCallView.setOnClickListener(new SetCallshowView.SetCallshowClickListener() {
            @Override
            public void onCloseClicked() {
                hideSetView();
            }

            @Override
            public void onKeepSystemRingClicked() {
                //保持系统铃声
                StatsReporter.logEvent(GuidePlayVideoActivity.this, "video_play_set_baochi");
                hideSetView();
                setMode = 12;
                requestSetPermissions();
            }

            @Override
            public void onUseVideoRingClicked() {
                //替换视频声音
                StatsReporter.logEvent(GuidePlayVideoActivity.this, "video_play_set_tihuan");
                hideSetView();
                setMode = 13;
                requestSetPermissions();
            }
        });
    }

    private void showSetView() {
        if (mSetCallView != null) {
            // The animation starts before visibility changes, so the panel is seen sliding up into
            // place.
            mSetCallView.startAnimation(slideInAnim);
            mSetCallView.setVisibility(View.VISIBLE);
        }
    }

    private void hideSetView() {
        if (mSetCallView != null) {
            // The panel is set to GONE right after the slide-out starts.
            mSetCallView.startAnimation(slideOutAnim);
            mSetCallView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_play_video;
    }

    /**
     * Picks a permission set by API level and phone brand, then asks for it. Granted or denied,
     * the callback does the same thing: open HomeActivity and finish.
     */
    private void checkPermissionsAndCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions = AppConstants.permissionsAll;
        } else {
            if (AccessibilityUtils.isXiaomiBrand()) {
                permissions = AppConstants.permissionsCall;
            } else {
                permissions = AppConstants.permissionsBasic;
            }
            // Below API 23 a contact lookup runs with an empty name. On vivo, an ACTION_CALL
            // intent with no data is also started, and any exception from it is ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                AppUtils.getContactName(App.getAppContext(), "");
                if (AccessibilityUtils.isVivoBrand()) {
                    try {
                        Intent localIntent = new Intent();
                        localIntent.setAction(Intent.ACTION_CALL);
                        startActivity(localIntent);
                    } catch (Exception e) {
                    }
                }
            } else {
                // The extra contact lookup runs only when the ro.build.version.opporom property
                // equals "V3.0", and any exception is swallowed.
                if (AccessibilityUtils.isOppoBrand()
                        && TextUtils.equals("V3.0", SystemPropUtils.getProperty("ro.build.version.opporom"))) {
                    try {
                        AppUtils.getContactName(App.getAppContext(), "");
                    } catch (Exception localException1) {
                    }
                }
                if (AccessibilityUtils.isVivoBrand()) {
                    String str = SystemPropUtils.getProperty("ro.vivo.os.version");
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            // The dots are removed before parsing, so "3.2" becomes 32 and passes
                            // the check, while "4.0" becomes 40 and is skipped. A value that is
                            // not a number throws and is ignored.
                            int systemVersion = Integer.parseInt(str.replace(".", ""));
                            if (systemVersion <= 32) {
                                AppUtils.getContactName(App.getAppContext(), "");
                                Intent localIntent = new Intent();
                                localIntent.setAction(Intent.ACTION_CALL);
                                startActivity(localIntent);
                            }
                        } catch (Exception localException2) {
                        }
                    }
                }
            }
        }

        // Uses request code 0, as requestPermissions below does. The outcome does not change where
        // the flow goes next.
        PermissionUtils.requestPermissions(this, 0, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                openHomeAndFinish();
            }

            @Override
            public void onDenied() {
                openHomeAndFinish();
            }
        });
    }

    /**
     * HomeActivity is started before this screen finishes. The first-run flag is cleared
     * afterwards.
     */
    private void openHomeAndFinish() {
        HomeActivity.start(this);
        finish();
        UserManager.getInstance().setFirstRun(false);
    }

    private void showGuideDialog() {
        // The dialog is shown before its dismiss listener is set. Permission requests start only
        // once it is dismissed.
        PrivacyDialog guideDialog = new PrivacyDialog(this);
        guideDialog.show();
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                checkPermissionsAndCall();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is deferred from onActivityResult to here, so it runs once the screen is
        // back in front. The flag is cleared first, so each deferred list is asked for only once.
        if (hasPendingPermissions) {
            hasPendingPermissions = false;
            if (pendingPermissions != null && pendingPermissions.length > 0) {
                requestPermissions(pendingPermissions);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the permission helper's state when this screen is destroyed.
        PermissionUtils.clearState();
    }

    /**
     * Builds the permission list for setting the call show: six permissions from API 26, four on
     * Xiaomi below that, and three otherwise. On older or matching ROMs it runs the same contact
     * lookups as checkPermissionsAndCall, but starts no ACTION_CALL intent.
     */
    private void requestSetPermissions() {
        if (Build.VERSION.SDK_INT >= 26) {
            permissions = new String[]{"android.permission.READ_PHONE_STATE",
                    "android.permission.CALL_PHONE", "android.permission.READ_CALL_LOG",
                    "android.permission.ANSWER_PHONE_CALLS",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS"};
        } else {
            if (AccessibilityUtils.isXiaomiBrand()) {
                permissions = new String[]{"android.permission.READ_PHONE_STATE",
                        "android.permission.CALL_PHONE", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_CONTACTS"};
            } else {
                permissions = new String[]{"android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS"};
            }
            if (Build.VERSION.SDK_INT < 23) {
                AppUtils.getContactName(App.getAppContext(), "");
            } else {
                if (AccessibilityUtils.isOppoBrand() && TextUtils.equals("V3.0", SystemPropUtils.getProperty("ro.build.version.opporom"))) {
                    AppUtils.getContactName(App.getAppContext(), "");
                }
                if (AccessibilityUtils.isVivoBrand()) {
                    String str = SystemPropUtils.getProperty("ro.vivo.os.version");
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            int systemVersion = Integer.parseInt(str.replace(".", ""));
                            if (systemVersion <= 32) {
                                AppUtils.getContactName(App.getAppContext(), "");
                            }
                        } catch (Exception localException2) {
                        }
                    }
                }
            }
        }
        requestPermissions(permissions);
    }

    private void requestPermissions(String[] permissions) {
        // Both callbacks go to checkDeniedPermissions, which checks each permission again itself
        // instead of using the callback's outcome.
        PermissionUtils.requestPermissions(this, 0, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                checkDeniedPermissions();
            }

            @Override
            public void onDenied() {
                checkDeniedPermissions();
            }
        });
    }

    /**
     * After the loop in checkDeniedPermissions, holds the result for the last denied permission it
     * looked at. True means no rationale would be shown for that permission. It is sent as
     * isForbid.
     */
    private boolean forbidden;

    /**
     * Sorts ungranted permissions by whether a rationale can still be shown, then hands the lists
     * to PermissionMustDialogActivity under request 15. For example, denied [CALL_PHONE,
     * READ_CONTACTS], where only READ_CONTACTS still has a rationale, gives forbidList
     * [CALL_PHONE], requestList [READ_CONTACTS] and isForbid false. With nothing ungranted, the
     * dialer helper's check chooses between AutoPermissionActivity and the download.
     */
    private void checkDeniedPermissions() {
        List<String> forbidList = new ArrayList<>();
        List<String> requestList = new ArrayList<>();
        List<String> deninedList = collectUngrantedPermissions();
        if (deninedList.size() > 0) {
            String[] deniedPermissions = new String[deninedList.size()];
            deninedList.toArray(deniedPermissions);
            for (int i = 0; i < deniedPermissions.length; i++) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermissions[i])) {
                    forbidList.add(deniedPermissions[i]);
                    forbidden = true;
                } else {
                    requestList.add(deniedPermissions[i]);
                    forbidden = false;
                }
            }

            Intent intent = new Intent(GuidePlayVideoActivity.this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", deniedPermissions);
            bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
            bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
            bundle.putBoolean("isForbid", forbidden);
            intent.putExtras(bundle);
            startActivityForResult(intent, 15);
        } else {
            if (!DefaultDialerHelper.isAllPermissionsGranted()) {
                startAutoPermissionActivity();
            } else {
                downloadVideoThenSet(setMode);
            }
        }
    }

    private List<String> collectUngrantedPermissions() {
        List<String> denied = new ArrayList<>();
        // If no list was built earlier, the same rules as requestSetPermissions apply here, so the
        // check is never run on a null array.
        if (permissions == null) {
            if (Build.VERSION.SDK_INT >= 26) {
                permissions = new String[]{"android.permission.READ_PHONE_STATE",
                        "android.permission.CALL_PHONE", "android.permission.READ_CALL_LOG",
                        "android.permission.ANSWER_PHONE_CALLS",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS"};
            } else {
                if (AccessibilityUtils.isXiaomiBrand()) {
                    permissions = new String[]{"android.permission.READ_PHONE_STATE",
                            "android.permission.CALL_PHONE", "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_CONTACTS"};
                } else {
                    permissions = new String[]{"android.permission.READ_PHONE_STATE",
                            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS"};
                }
            }
        }
        // Each permission is checked on its own, so the result holds exactly the missing ones, in
        // array order.
        for (String perm : permissions) {
            if (!PermissionUtils.hasPermissions(this, new String[]{perm})) {
                denied.add(perm);
            }
        }
        return denied;
    }

    private void startAutoPermissionActivity() {
        Intent intent = new Intent(this, AutoPermissionActivity.class);
        // Its result comes back in onActivityResult under request code 16.
        startActivityForResult(intent, 16);
    }

    private void downloadVideoThenSet(int mode) {
        // Returns with no message when there is no video, and with a toast when the URL is empty.
        if (videoInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(videoInfo.getUrl())) {
            ToastUtils.showLongToast(App.getAppContext(), "下载路径错误！");
            return;
        }
        String videoId = videoInfo.getVid();
        String savePath = AppConstants.videoDir + videoId;
        // A file already stored at videoDir plus vid is used directly, with no network call. The
        // download below writes to the same path, so the next run hits this check.
        if (FileUtils.fileExists(savePath)) {
            applySetting(savePath, videoId, mode);
            return;
        }

        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }

        try {
            PRDownloader.download(videoInfo.getUrl(), AppConstants.videoDir, videoId).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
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
                    // Percent is computed in long arithmetic as currentBytes * 100 / totalBytes,
                    // so 5 MB of 20 MB gives 25.
                    long currentProgress = (progress.currentBytes * 100) / progress.totalBytes;
                    progressDialog.setProgress((int) currentProgress);
                }
            }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // Goes on to applySetting only while the dialog and the activity context exist
                    // and the file is on disk.
                    if (progressDialog != null && GuidePlayVideoActivity.this.activityContext != null && FileUtils.fileExists(savePath)) {
                        applySetting(savePath, videoId, mode);
                    }
                }

                @Override
                public void onError(com.downloader.Error downloadError) {
                    // Any partial file is deleted, so a broken file cannot pass the fileExists
                    // check on a later try.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showCustomToast(App.getAppContext(), "下载失败");
                    if (FileUtils.fileExists(savePath)) {
                        FileUtils.deleteFile(savePath);
                    }
                }
            });
            // The dialog is shown after the download starts, in state 103, and the progress and
            // completion listeners use it from then on.
            showProgressDialog(103);
        } catch (Exception e) {
            // If setting up the download throws, any file at the target path is removed.
            if (FileUtils.fileExists(savePath)) {
                FileUtils.deleteFile(savePath);
            }
        }
    }

    private void applySetting(String localPath, String filename, int ringMode) {
        // Records the current video first. The call show is saved only when DefaultDialerHelper
        // reports every permission granted; otherwise the only step is closing the dialog.
        UserManager.getInstance().setCurrentVideo(videoInfo);
        if (DefaultDialerHelper.isAllPermissionsGranted()) {
            saveCallshowInfo(localPath, videoInfo.getTitle());
            // Mode 12 stores the path and title, then reports success. Mode 13 also needs an audio
            // file named by the vid in audioDir: it reuses one if present, or extracts one from
            // the video.
            if (12 == ringMode) {
                showSetSuccess();
            } else if (13 == ringMode) {
                String audioFile = AppConstants.audioDir + filename;
                if (FileUtils.fileExists(audioFile)) {
                    setRingtone(audioFile, videoInfo.getTitle());
                } else {
                    startRingDownload(localPath, filename);
                }
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    private void saveCallshowInfo(String localPath, String title) {
        UserManager.getInstance().setCallshowVideoUrl(localPath);
        UserManager.getInstance().setCallshowVideoName(title);
    }

    private void setRingtone(String filePath, String title) {
        try {
            String displayName = title;
            // Titles over eight characters are cut to their first eight for the ring name, which
            // gets the app name and a dash in front.
            if (title.length() > 8) displayName = title.substring(0, 8);

            CallshowRringBean bean = new CallshowRringBean();
            bean.setRing_name(DeviceInfo.getAppName() + "—" + displayName);//铃声名称
            bean.setRing_path(filePath);
            bean.setDate(System.currentTimeMillis());
            CallerShowRingtoneManager manager = new CallerShowRingtoneManager();
            // Only a result of 1 counts as success, and then the full title and path are stored as
            // the current bell. An exception shows a toast and leaves any progress dialog open.
            int result = manager.applyRingtone(this, bean, 1);
            if (result == 1) {
                showSetSuccess();
                AppSettings.setCurrentBellName(title);
                AppSettings.setCurrentBellPath(filePath);
            } else {
                showSetFailed();
            }
        } catch (Exception ex) {
            ToastUtils.showCustomToast(App.getAppContext(), "铃声设置失败！");
        }
    }

    private void startRingDownload(String videoPath, String filename) {
        // Switches the dialog to state 104, then extracts the audio on a new thread. If starting
        // the thread throws while a dialog exists, the code falls back to downloading the music
        // track.
        showProgressDialog(104);
        try {
            new Thread(new RingCopyTask(videoPath, AppConstants.audioDir + filename)).start();
        } catch (Exception e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                downloadMusicThenSet();
            }
        }
    }

    /**
     * Runs off the UI thread. Both extraction callbacks go back to the UI thread with
     * runOnUiThread before they touch the dialog or set the ringtone.
     */
    class RingCopyTask implements Runnable {
        String sourcePath;
        String targetPath;

        public RingCopyTask(String sourcePath, String targetPath) {
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
        }

        @Override
        public void run() {
            // onPlay is treated as success and sets the extracted file as the ringtone. onPause is
            // treated as failure and, when a dialog exists, closes it and downloads the music URL
            // instead.
            AppUtils.extractAudio(sourcePath, targetPath, new PlayerCallback() {
                @Override
                public void onPlay() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setRingtone(targetPath, videoInfo.getTitle());
                        }
                    });
                }

                @Override
                public void onPause() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                downloadMusicThenSet();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Follows the steps of downloadVideoThenSet but fetches getMusicUrl into audioDir under the
     * vid. An empty music URL returns with no message, and a finished download goes straight to
     * setRingtone.
     */
    private void downloadMusicThenSet() {
        if (videoInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(videoInfo.getMusicUrl())) {
            return;
        }
        String videoId = videoInfo.getVid();

        String savePath = AppConstants.audioDir + videoId;
        if (FileUtils.fileExists(savePath)) {
            setRingtone(savePath, videoInfo.getTitle());
            return;
        }

        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }

        try {
            PRDownloader.download(videoInfo.getMusicUrl(), AppConstants.audioDir, videoId).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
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
                    // Same percent math as the video download: currentBytes * 100 / totalBytes.
                    long currentProgress = (progress.currentBytes * 100) / progress.totalBytes;
                    progressDialog.setProgress((int) currentProgress);
                }
            }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    if (progressDialog != null && GuidePlayVideoActivity.this.activityContext != null && FileUtils.fileExists(savePath)) {
                        setRingtone(savePath, videoInfo.getTitle());
                    }
                }

                @Override
                public void onError(com.downloader.Error downloadError) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showCustomToast(App.getAppContext(), "下载视频音乐失败");
                    // Any partial audio file is deleted, so a later call does not reuse it through
                    // the fileExists shortcut.
                    if (FileUtils.fileExists(savePath)) {
                        FileUtils.deleteFile(savePath);
                    }
                }
            });
            // Reuses the dialog in state 103 for the music download.
            showProgressDialog(103);
        } catch (Exception e) {
            if (FileUtils.fileExists(savePath)) {
                FileUtils.deleteFile(savePath);
            }
        }
    }

    private void showSetSuccess() {
        // Both set paths end here, so any progress dialog closes before the success toast.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.showSetSuccessToast(App.getAppContext(), "设置成功");
    }

    private void showSetFailed() {
        ToastUtils.showCustomToast(App.getAppContext(), "设置失败");
    }

    /**
     * One dialog is reused and its state is updated on every call. show is skipped while the
     * activity is finishing.
     */
    private void showProgressDialog(int type) {
        if (progressDialog == null) {
            progressDialog = new DownloadDialog(this);
        }
        progressDialog.setProgressState(type);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    private void startPermissionHandStepActivity() {
        Intent intent = new Intent(this, PermissionHandStepDialogActivity.class);
        // Its result comes back in onActivityResult under request code 17.
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other result code is ignored.
        if (RESULT_OK == resultCode) {
            // From AutoPermissionActivity: closeType 1 reports failure, 2 opens the hand-step
            // screen, and 3 checks the dialer helper again.
            if (16 == requestCode) {
                if (data != null) {
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 1) {
                        showSetFailed();
                    } else if (closeType == 2) {
                        startPermissionHandStepActivity();
                    } else if (closeType == 3) {
                        if (!DefaultDialerHelper.isAllPermissionsGranted()) {
                            LogUtils.log("xiaoming", "还有权限没有开启");
                            // While permissions are still missing, the hand-step screen opens
                            // again after a one-second delay on the main handler. Otherwise the
                            // permission chain restarts and the result is reported as "1".
                            App.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startPermissionHandStepActivity();
                                }
                            }, 1000);
                        } else {
                            requestSetPermissions();
                            StatReporter.reportPermission("1");
                        }
                    }
                }
            } else {
                if (15 == requestCode) {
                    if (data != null) {
                        int closeType = data.getIntExtra("closeType", -1);
                        // From PermissionMustDialogActivity: closeType 2 asks for the returned
                        // denied list at once, 1 reports failure, and 3 saves the list for
                        // onResume.
                        if ((closeType == 2) && (data.getStringArrayExtra("deniedPermissions") != null)) {
                            String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                            if ((deniedPermissions != null) && (deniedPermissions.length > 0)) {
                                requestPermissions(deniedPermissions);
                            }
                        } else if (closeType == 1) {
                            showSetFailed();
                        } else if (closeType == 3) {
                            //权限申请之后设置，返回后需要再次申请权限
                            if (data.getStringArrayExtra("deniedPermissions") != null) {
                                hasPendingPermissions = true;
                                pendingPermissions = data.getStringArrayExtra("deniedPermissions");
                            }
                        }
                    }
                } else if (17 == requestCode) {
                    // From the hand-step screen: closeType 1 reports failure. closeType 2 reports
                    // "2" only when every permission is granted, and restarts the permission chain
                    // either way.
                    if (data != null) {
                        int closeType = data.getIntExtra("closeType", -1);
                        if (closeType == 1) {
                            showSetFailed();
                        } else if (closeType == 2) {
                            if (DefaultDialerHelper.isAllPermissionsGranted()) {
                                StatReporter.reportPermission("2");
                            }
                            requestSetPermissions();
                        }
                    }
                }
            }

        }
    }
}
