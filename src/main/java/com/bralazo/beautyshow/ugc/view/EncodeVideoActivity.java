/*
 * Saves the edited video once as the screen opens, then sends the result to the publish screen or
 * to a ringtone-then-publish flow. initView has setupEditor build mShortVideoEditor from the edit
 * params held by VideoEditor, then startEncode sets isEncoding and pauses the preview. The n
 * callbacks move to the UI thread, clear isEncoding and replay any tap that arrived in the
 * meantime (publishWaiting or callShowWaiting). The call-show path runs requestPermissions, then
 * checkPermissionResult, then the dialog activities under request codes 10, 11 and 12 (whose
 * results come back through onActivityResult), then prepareEncode, a background VideoCopyTask and
 * setAsRingtone, which ends in gotoPublish. The lifecycle methods and callbacks read closed,
 * isEncoding and mEditorStatus to decide whether to play, pause or delete.
 */
package com.bralazo.beautyshow.ugc.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.CallshowRringBean;
import com.bralazo.beautyshow.bean.PLVideoEditParams;
import com.bralazo.beautyshow.callback.PlayerCallback;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.event.ClearEvent;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.BitmapUtils2;
import com.bralazo.beautyshow.utils.CallerShowRingtoneManager;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.VideoEditor;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.activity.AutoPermissionActivity;
import com.bralazo.beautyshow.view.activity.CustomWebViewActivity;
import com.bralazo.beautyshow.view.activity.PermissionHandStepDialogActivity;
import com.bralazo.beautyshow.view.activity.PermissionMustDialogActivity;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.zmvideoedit.listener.Listeners;
import com.velvivia.zmvideoedit.util.MediaEditClient;
import com.qiniu.pili.droid.shortvideo.d_2;
import com.qiniu.pili.droid.shortvideo.h;
import com.qiniu.pili.droid.shortvideo.k;
import com.qiniu.pili.droid.shortvideo.l;
import com.qiniu.pili.droid.shortvideo.n;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the edited video over a blurred cover and saves it as the screen opens. On "set call
 * show" it walks the permission dialogs, extracts the audio as a ringtone, then opens the publish
 * screen. The overrides a(String), a(int), j() and a(float) are the callbacks from n, which
 * startEncode registers.
 */
public class EncodeVideoActivity extends BaseActivity implements n {
    /**
     * Cover image bytes. They come from the launch intent, or initData builds them from a frame of
     * the origin video when that extra is absent. loadCover shows them blurred, and gotoPublish
     * passes them to PublishVideoActivity.
     */
    private byte[] coverBytes;
    /**
     * Guard set by checkNetwork so that repeated calls reach the publish screen only once. It is
     * reset only when no network is found, so a later tap can try again.
     */
    private boolean encodeStarted;

    @BindView(R.id.loading_anim)
    LottieAnimationView lottieAnimationView;
    private PLVideoEditParams mEditParams;

    @BindView(R.id.btn_close)
    Button mCloseBtn;

    @BindView(R.id.play_glsurface_view)
    GLSurfaceView mGlSurfaceView;

    @BindView(R.id.iv_link)
    ImageView mIvLink;

    @BindView(R.id.loading_round)
    RelativeLayout mLoadingRound;

    @BindView(R.id.loading_tip)
    TextView mLoadingTip;

    @BindView(R.id.loading_view)
    RelativeLayout mLoadingView;

    @BindView(R.id.publish_btn)
    Button mPublishBtn;

    @BindView(R.id.rl_from_link)
    RelativeLayout mRlFromLink;

    @BindView(R.id.set_call_show)
    Button mSetCallShow;

    @BindView(R.id.encode_call_show)
    RelativeLayout mEncodeCallShow;

    @BindView(R.id.tv_top_bar_title)
    TextView mTopBarTitle;

    @BindView(R.id.tv_teach)
    TextView mTvTeach;

    @BindView(R.id.video_cover)
    ImageView mVideoCover;

    @BindView(R.id.video_title)
    EditText mVideoTitle;

    @BindView(R.id.title_count)
    TextView mTitleCount;
    /**
     * Path of the saved file. startEncode sets it to trimDir plus timeStamp, and a(String) sets it
     * again from the callback. prepareEncode, startCopy, gotoPublish and the close button all read
     * it, and onSetCallShowClicked checks that the file still exists.
     */
    private String outputPath;
    private String sourcePath;
    private k URecorderSetting;
    private h mShortVideoEditor;
    /**
     * Chosen once in initData by platform level and a device brand check. getDeniedPermissions
     * always checks this full list, whatever array was last requested.
     */
    private String[] requiredPermissions;
    private boolean isForbidden = false;
    /**
     * Set together with deniedPermissions when the must-permission dialog returns closeType 3.
     * This defers the request to the next onResume instead of making it from onActivityResult.
     */
    private boolean needRequestPermission = false;
    private String[] deniedPermissions = null;
    /**
     * True from startEncode until a(String), a(int) or j() clears it. While true, onStart and
     * onResume leave the preview paused, and taps on set call show or publish are queued instead
     * of handled.
     */
    private boolean isEncoding = false;

    @BindView(R.id.progress)
    ProgressBar progressBar;
    private String timeStamp;
    private int width;
    private int heigth;
    private VideoEditor videoEditor;
    /**
     * Records whether c(), b() or a(l) was last called on mShortVideoEditor: Idle after
     * stopEditor, Paused after pauseEditor, Playing after resumePlayback. resumePlayback uses it
     * to pick which call to make.
     */
    private PLShortVideoEditorStatus mEditorStatus = PLShortVideoEditorStatus.Idle;
    private boolean isNetValidated = false;
    private boolean goHome;
    /**
     * 发布 was tapped while the video was being made: a(String) goes on with it.
     */
    private boolean publishWaiting;
    /**
     * 设为来电秀 was tapped while the video was being made: a(String) goes on with it.
     */
    private boolean callShowWaiting;
    /**
     * 关闭 was tapped: a save that ends after it does nothing on the closed screen, and what it made
     * is not kept.
     */
    private boolean closed;
    private boolean hasLinkData = false;
    private boolean isReUploadLink = false;

    private enum PLShortVideoEditorStatus {
        Idle,
        Playing,
        Paused
    }

    /**
     * The extra key "heigth" matches the key initData reads, so both spellings must change
     * together.
     */
    public static void launch(Context context, byte[] coverByts, int w, int h2) {
        Intent intent = new Intent(context, EncodeVideoActivity.class);
        intent.putExtra("CoverByte", coverByts);
        intent.putExtra("width", w);
        intent.putExtra("heigth", h2);
        intent.putExtra("isFromLink", false);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_encode_video;
    }

    @Override
    public void initWithContext(Context context) {
    }

    public void showEncodingUi() {
        this.mIvLink.setVisibility(View.GONE);
        this.mRlFromLink.setVisibility(View.GONE);
        this.mTvTeach.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.lottieAnimationView.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Keep the screen on while the video is being made.
        getWindow().setFlags(128, 128);
        // From API 26 the list adds READ_CALL_LOG and ANSWER_PHONE_CALLS. Below that level, the
        // brand check adds only CALL_PHONE to the three-item base list.
        if (Build.VERSION.SDK_INT >= 26) {
            this.requiredPermissions = new String[]{"android.permission.CALL_PHONE", "android.permission.READ_CALL_LOG", "android.permission.READ_PHONE_STATE", "android.permission.ANSWER_PHONE_CALLS", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS"};
        } else if (AccessibilityUtils.isXiaomiBrand()) {
            this.requiredPermissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS"};
        } else {
            this.requiredPermissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS"};
        }
        // A launch without CoverByte leaves coverBytes null, which triggers the frame fallback
        // below.
        this.coverBytes = getIntent().getByteArrayExtra("CoverByte");
        this.width = getIntent().getIntExtra("width", 0);
        this.heigth = getIntent().getIntExtra("heigth", 0);
        getApplicationInfo();
        this.videoEditor = VideoEditor.getInstance();
        // The edit params are shared through the VideoEditor singleton, so the screen before this
        // one must have filled them. setupEditor reads the origin path, mix flag, mix path and
        // volumes from them.
        this.mEditParams = this.videoEditor.getEditParams();
        if (this.coverBytes == null) {
            Bitmap bitmap = this.videoEditor.getFrameAt(this.mEditParams.getOriginPath(), 600, 800);
            this.coverBytes = AppUtils.bitmapToBytes(BitmapUtils2.compressBitmap(bitmap));
        }
        // timeStamp stays fixed for the life of the screen. Every startEncode, including a repeat
        // from publishMade, therefore writes to the same trimDir path.
        this.timeStamp = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        // Registers on EventBus so onMessageEvent can receive the login message; onDestroy
        // unregisters.
        registerEvent(this);
    }

    @Override
    public void initView(View view) {
        // The title starts empty, and the watcher updates the counter on every edit. An empty
        // title stops the call-show path in onSetCallShowClicked.
        this.mVideoTitle.setText("");
        this.mVideoTitle.setSelection(this.mVideoTitle.length());
        this.mVideoTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                EncodeVideoActivity.this.updateTitleCount();
            }
        });
        updateTitleCount();
        showEncodingUi();
        loadCover();
        this.mLoadingTip.setText("努力制作中");
        // Order matters here: setupEditor must create URecorderSetting and mShortVideoEditor
        // before startEncode uses them.
        setupEditor();
        startEncode();
    }

    /**
     * Builds mShortVideoEditor from a k setting that holds the origin path and an output of
     * trimDir plus a ten-digit stamp and "_edited.mp4"; startEncode later replaces that output
     * path. When isMix is true, the mix path is passed before the volumes. In both branches
     * volume[0] and volume[1] are read, so getVolume must return at least two values.
     */
    private void setupEditor() {
        this.sourcePath = this.mEditParams.getOriginPath();
        this.URecorderSetting = new k();
        this.URecorderSetting.a(this.sourcePath);
        String fileName = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        String path = AppConstants.trimDir + (fileName + "_edited") + ".mp4";
        this.URecorderSetting.b(path);
        this.mShortVideoEditor = new h(this.mGlSurfaceView, this.URecorderSetting);
        if (this.mEditParams.isMix()) {
            this.mShortVideoEditor.a(this.mEditParams.getMixPath());
            float[] volume = this.mEditParams.getVolume();
            this.mShortVideoEditor.a(volume[0], volume[1]);
            return;
        }
        float[] volume2 = this.mEditParams.getVolume();
        this.mShortVideoEditor.a(volume2[0], volume2[1]);
    }

    /**
     * Success callback, given the finished file's path. All work runs on the UI thread because it
     * touches views and the waiting flags. If the close button was tapped first, the new file is
     * deleted and nothing else happens. A queued publish wins over a queued call show, and
     * callShowWaiting is cleared in both cases, so one finished save replays at most one tap.
     */
    @Override
    public void a(final String outputPath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (EncodeVideoActivity.this.closed) {
                    FileUtils.deleteFile(outputPath);
                    return;
                }
                EncodeVideoActivity.this.mLoadingView.setVisibility(View.GONE);
                // Cleared here, where outputPath is set, so no tap finds the video made and its path
                // not yet set.
                EncodeVideoActivity.this.isEncoding = false;
                EncodeVideoActivity.this.outputPath = outputPath;
                // Made while the screen is open: the preview plays it from the start.
                EncodeVideoActivity.this.stopEditor();
                EncodeVideoActivity.this.resumePlayback();
                boolean callShow = EncodeVideoActivity.this.callShowWaiting;
                EncodeVideoActivity.this.callShowWaiting = false;
                if (EncodeVideoActivity.this.publishWaiting) {
                    EncodeVideoActivity.this.publishWaiting = false;
                    EncodeVideoActivity.this.checkNetwork();
                } else if (callShow) {
                    EncodeVideoActivity.this.onSetCallShowClicked();
                }
            }
        });
    }

    /**
     * Failure callback: hides the loader and drops both queued taps, so a later publish tap starts
     * a new save through publishMade. If the screen was closed, the file at outputPath is deleted.
     * isEncoding is cleared at once, before the posted runnable runs.
     */
    @Override
    public void a(int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (EncodeVideoActivity.this.closed) {
                    FileUtils.deleteFile(EncodeVideoActivity.this.outputPath);
                }
                EncodeVideoActivity.this.mLoadingView.setVisibility(View.GONE);
                EncodeVideoActivity.this.publishWaiting = false;
                EncodeVideoActivity.this.callShowWaiting = false;
            }
        });
        this.isEncoding = false;
    }

    /**
     * Hides the loader and clears isEncoding. outputPath and both queued taps are left as they
     * were.
     */
    @Override
    public void j() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EncodeVideoActivity.this.mLoadingView.setVisibility(View.GONE);
            }
        });
        this.isEncoding = false;
    }

    /**
     * progress is a fraction. For example, 0.456 sets the bar to 45, because the int cast
     * truncates, and the tip to "制作中... 45.6%". The update is skipped when mLoadingTip is null.
     */
    @Override
    public void a(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (EncodeVideoActivity.this.mLoadingTip != null) {
                    EncodeVideoActivity.this.progressBar.setProgress((int) (progress * 100.0f));
                    EncodeVideoActivity.this.mLoadingTip.setText(String.format("制作中... %.1f%%", Float.valueOf(progress * 100.0f)));
                }
            }
        });
    }

    /**
     * Also shows the publish button and hides the loader. From Idle it calls a(l) with an l whose
     * texture hook returns texId unchanged, and from Paused it calls a(). From Playing it calls
     * neither, so the repeated calls from onStart and onResume do not stack.
     */
    private void resumePlayback() {
        if (this.mPublishBtn != null) {
            this.mPublishBtn.setVisibility(View.VISIBLE);
        }
        if (this.mLoadingView != null) {
            this.mLoadingView.setVisibility(View.GONE);
        }
        if (this.mShortVideoEditor != null) {
            if (this.mEditorStatus == PLShortVideoEditorStatus.Idle) {
                this.mShortVideoEditor.a(new l() {
                    @Override
                    public void a(int width, int height) {
                    }

                    @Override
                    public void a() {
                    }

                    @Override
                    public int a(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix) {
                        return texId;
                    }

                    @Override
                    public void b() {
                    }
                });
                this.mEditorStatus = PLShortVideoEditorStatus.Playing;
            } else if (this.mEditorStatus == PLShortVideoEditorStatus.Paused) {
                this.mShortVideoEditor.a();
                this.mEditorStatus = PLShortVideoEditorStatus.Playing;
            }
        }
    }

    /**
     * Resets the status to Idle, so the next resumePlayback goes through the a(l) branch again.
     * onStop and a(String) both depend on this.
     */
    private void stopEditor() {
        if (this.mShortVideoEditor != null) {
            this.mShortVideoEditor.c();
            this.mEditorStatus = PLShortVideoEditorStatus.Idle;
        }
    }

    /**
     * Sets Paused, so the next resumePlayback answers with a() rather than a(l). Called from
     * onPause and at the end of startEncode.
     */
    private void pauseEditor() {
        if (this.mShortVideoEditor != null) {
            this.mShortVideoEditor.b();
            this.mEditorStatus = PLShortVideoEditorStatus.Paused;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While a save is running, the preview stays as startEncode left it; playback resumes here
        // only once isEncoding is false.
        if (!this.isEncoding) {
            resumePlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseEditor();
    }

    private void loadCover() {
        // Missing or empty bytes leave the cover view untouched. Otherwise the bytes are decoded
        // to a bitmap and shown blurred.
        if (this.coverBytes != null && this.coverBytes.length != 0) {
            ImageLoader2.loadBitmapBlurred(App.getAppContext(), AppUtils.bytesToBitmap(this.coverBytes), this.mVideoCover);
        }
    }

    /**
     * Shows the title length against a fixed 10; for example, "abc" gives "3/10". The text is not
     * cut here: only setAsRingtone shortens the name to 10 characters.
     */
    private void updateTitleCount() {
        if (this.mTitleCount != null) {
            int count = this.mVideoTitle.getText().length();
            this.mTitleCount.setText(String.format("%d/10", Integer.valueOf(count)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A deferred request from the must-permission dialog runs here once. The flag is cleared
        // first, so later resumes do not ask again.
        if (this.needRequestPermission) {
            this.needRequestPermission = false;
            if (this.deniedPermissions != null && this.deniedPermissions.length > 0) {
                requestPermissions(this.deniedPermissions);
            }
        }
        if (!this.isEncoding) {
            resumePlayback();
        }
    }

    /**
     * Checks in order: the saved file must exist, or a "video lost" toast appears; then the title
     * must be non-empty. Only then are all requiredPermissions requested. a(String) also calls
     * this when a call-show tap was queued.
     */
    private void onSetCallShowClicked() {
        if (FileUtils.fileExists(this.outputPath)) {
            int length = this.mVideoTitle.getText().length();
            if (length == 0) {
                ToastUtils.showCustomToast(App.getAppContext(), "请输入视频标题");
                return;
            } else {
                requestPermissions(this.requiredPermissions);
                return;
            }
        }
        ToastUtils.showCustomToast(App.getAppContext(), "视频已丢失，请重新制作！");
    }

    /**
     * Both grant and denial lead to checkPermissionResult, which checks the full
     * requiredPermissions list again rather than the array passed in.
     */
    private void requestPermissions(String[] permissions) {
        PermissionUtils.requestPermissions(this, 0, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                EncodeVideoActivity.this.checkPermissionResult();
            }

            @Override
            public void onDenied() {
                EncodeVideoActivity.this.checkPermissionResult();
            }
        });
    }

    /**
     * Three outcomes. If any runtime permission is still missing, PermissionMustDialogActivity
     * opens under request 10: permissions for which shouldShowRequestPermissionRationale is false
     * go into forbidList, the rest into requestList. If all are held but DefaultDialerHelper
     * reports something missing, AutoPermissionActivity opens under request 11. Otherwise, when
     * the saved file exists, prepareEncode runs.
     */
    private void checkPermissionResult() {
        List<String> forbidList = new ArrayList<>();
        List<String> requestList = new ArrayList<>();
        List<String> tmpList = getDeniedPermissions();
        if (tmpList.size() > 0) {
            String[] deniedArray = new String[tmpList.size()];
            tmpList.toArray(deniedArray);
            for (int i = 0; i < deniedArray.length; i++) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deniedArray[i])) {
                    forbidList.add(deniedArray[i]);
                    this.isForbidden = true;
                } else {
                    requestList.add(deniedArray[i]);
                    this.isForbidden = false;
                }
            }
            Intent intent = new Intent(this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", deniedArray);
            bundle.putStringArrayList("forbidList", (ArrayList) forbidList);
            bundle.putStringArrayList("requestList", (ArrayList) requestList);
            bundle.putBoolean("isForbid", this.isForbidden);
            intent.putExtras(bundle);
            startActivityForResult(intent, 10);
        } else if (!DefaultDialerHelper.isAllPermissionsGranted()) {
            openAutoPermission();
        } else if (FileUtils.fileExists(this.outputPath)) {
            prepareEncode();
        }
    }

    /**
     * Checks each permission on its own, so the result lists exactly the missing ones in
     * requiredPermissions order. An empty list means all are held.
     */
    private List<String> getDeniedPermissions() {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : this.requiredPermissions) {
            if (!PermissionUtils.hasPermissions(this, new String[]{permission})) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    private void openAutoPermission() {
        startActivityForResult(new Intent(this, AutoPermissionActivity.class), 11);
    }

    /**
     * Does nothing unless DefaultDialerHelper reports every permission granted. Stores the output
     * path and the title through setCallshowVideoUrl and setCallshowVideoName, and clears the
     * call-show video id before the copy.
     */
    private void prepareEncode() {
        if (DefaultDialerHelper.isAllPermissionsGranted()) {
            UserManager.getInstance().setCallshowVideoUrl(this.outputPath);
            UserManager.getInstance().setCallshowVideoName(this.mVideoTitle.getText().toString());
            AppSettings.setCallshowVideoId("");
            startCopy();
        }
    }

    /**
     * The target is audioDir plus a yyyyMMddHHmmss stamp. The copy runs on a new thread, and
     * setAsRingtone follows from the callback inside VideoCopyTask.
     */
    private void startCopy() {
        try {
            SimpleDateFormat dff = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String tamp = dff.format(new Date());
            String targetPath = AppConstants.audioDir + tamp;
            new Thread(new VideoCopyTask(this.outputPath, targetPath)).start();
        } catch (Exception e) {
        }
    }

    /**
     * Calls AppUtils.extractAudio from the saved video to targetPath off the UI thread. Only the
     * onPlay callback carries the flow on: it posts setAsRingtone with targetPath and the current
     * title to the UI thread. onPause posts an empty runnable.
     */
    class VideoCopyTask implements Runnable {
        String sourceUrl;
        String targetPath;

        public VideoCopyTask(String sourceUrl, String targetPath) {
            this.sourceUrl = sourceUrl;
            this.targetPath = targetPath;
        }

        @Override
        public void run() {
            PlayerCallback voiceCallBack = new PlayerCallback() {
                @Override
                public void onPause() {
                    EncodeVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onPlay() {
                    EncodeVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EncodeVideoActivity.this.setAsRingtone(VideoCopyTask.this.targetPath, EncodeVideoActivity.this.mVideoTitle.getText().toString());
                        }
                    });
                }
            };
            AppUtils.extractAudio(this.sourceUrl, this.targetPath, voiceCallBack);
        }
    }

    /**
     * The ring name is the app name, a dash and at most the first 10 title characters; a
     * 12-character title keeps only its first 10. A setRingtone result of 1 leads to gotoPublish,
     * which finishes the screen, and the bell name and path are then stored. Any other result, or
     * an exception, shows a failure toast.
     */
    private void setAsRingtone(String path, String name) {
        try {
            String shortName = name.length() > 10 ? name.substring(0, 10) : name;
            CallshowRringBean bean = new CallshowRringBean();
            bean.setRing_name(DeviceInfo.getAppName() + "—" + shortName);
            bean.setRing_path(path);
            bean.setDate(System.currentTimeMillis());
            int setCode = new CallerShowRingtoneManager().setRingtone(this, bean, 1);
            if (setCode == 1) {
                gotoPublish();
                AppSettings.setCurrentBellName(name);
                AppSettings.setCurrentBellPath(path);
            } else {
                showSetFailed();
            }
        } catch (Exception e) {
            ToastUtils.showCustomToast(App.getAppContext(), "铃声设置失败！");
        }
    }

    /**
     * Opens the hand-step dialog under request 12; onActivityResult handles its result.
     */
    private void openPermissionHelp() {
        Intent intent = new Intent(this, PermissionHandStepDialogActivity.class);
        startActivityForResult(intent, 12);
    }

    /**
     * Posts ClearEvent before starting PublishVideoActivity with the title, the saved path and the
     * cover, then finishes this screen. checkNetwork and setAsRingtone both end here.
     */
    private void gotoPublish() {
        EventBus.getDefault().post(new ClearEvent());
        PublishVideoActivity.start(this, this.mVideoTitle.getText().toString(), this.outputPath, this.coverBytes);
        finish();
    }

    private void showSetFailed() {
        ToastUtils.showCustomToast(App.getAppContext(), "设置失败！");
    }

    @OnClick({R.id.btn_close, R.id.publish_btn, R.id.set_call_show, R.id.tv_teach})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Detaches the encode listener and stops MediaEditClient before leaving; a save still
            // going on ends on nothing here (a(String) drops what it made). The output is deleted
            // only when its path contains trimDir.
            case R.id.btn_close:
                this.closed = true;
                Listeners.encodeListener = null;
                MediaEditClient.stopEncode();
                if (this.outputPath != null && FileUtils.fileExists(this.outputPath) && this.outputPath.contains(AppConstants.trimDir)) {
                    FileUtils.deleteFile(this.outputPath);
                }
                finish();
                return;
            case R.id.publish_btn:
                if (AppUtils.isFastClick()) {
                    return;
                }
                // Publishing goes on now for a logged-in user, otherwise after login.
                this.goHome = true;
                if (UserManager.getInstance().hasLogin()) {
                    publishMade();
                }
                return;
            // A tap during the save is only remembered; the button does nothing further until
            // a(String) or a(int) runs.
            case R.id.set_call_show:
                if (this.isEncoding) {
                    this.callShowWaiting = true;
                } else {
                    onSetCallShowClicked();
                }
                return;
            case R.id.tv_teach:
                CustomWebViewActivity.start(this.activityContext, "", "教程");
                return;
            default:
                return;
        }
    }

    /**
     * Points the k setting at trimDir plus timeStamp and registers this activity as the n
     * listener. It then builds a d_2 holding a 1×1 RGB_565 bitmap with alpha turned on, passes it
     * to a(d_2) and to a(d_2, 0L, 1L), and calls d(). isEncoding is set, the preview paused and
     * the loader shown only after d(), so taps and lifecycle methods from then on treat the save
     * as running.
     */
    private void startEncode() {
        this.outputPath = AppConstants.trimDir + this.timeStamp;
        this.URecorderSetting.b(this.outputPath);
        this.URecorderSetting.a(true);
        this.mShortVideoEditor.a(this.URecorderSetting);
        this.mShortVideoEditor.a(this);
        d_2 imageView = new d_2(this);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        bitmap.setHasAlpha(true);
        imageView.setImageBitmap(bitmap);
        this.mShortVideoEditor.a(imageView);
        this.mShortVideoEditor.a(imageView, 0L, 1L);
        this.mShortVideoEditor.d();
        this.isEncoding = true;
        pauseEditor();
        this.mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles request 11 from AutoPermissionActivity, 10 from PermissionMustDialogActivity and 12
     * from PermissionHandStepDialogActivity. Each reads closeType, which defaults to -1 when
     * absent and then matches no branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled dialog changes nothing.
        if (RESULT_OK != resultCode) {
            return;
        }
        if (11 == requestCode) {
            if (data != null) {
                int closeType = data.getIntExtra("closeType", -1);
                if (closeType == 1) {
                    showSetFailed();
                } else if (closeType == 2) {
                    openPermissionHelp();
                } else if (closeType == 3) {
                    // If DefaultDialerHelper still reports something missing, the help dialog
                    // opens after 800 ms on the main handler. Otherwise the runtime permissions
                    // are requested again and a stat is reported.
                    if (!DefaultDialerHelper.isAllPermissionsGranted()) {
                        LogUtils.debug("jdoe", "还有权限没有开启");
                        App.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EncodeVideoActivity.this.openPermissionHelp();
                            }
                        }, 800L);
                    } else {
                        requestPermissions(this.requiredPermissions);
                        StatReporter.reportPermission("1");
                    }
                }
            }
        } else if (10 == requestCode) {
            if (data != null) {
                int closeType2 = data.getIntExtra("closeType", -1);
                // closeType 2 requests the returned denied array at once, closeType 3 defers it to
                // onResume, and closeType 1 shows the failure toast.
                if (closeType2 == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                    String[] permissions = data.getStringArrayExtra("deniedPermissions");
                    if (permissions != null && permissions.length > 0) {
                        requestPermissions(permissions);
                    }
                } else if (closeType2 == 1) {
                    showSetFailed();
                } else if (closeType2 == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                    this.needRequestPermission = true;
                    this.deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                }
            }
        } else if (12 == requestCode && data != null) {
            int closeType3 = data.getIntExtra("closeType", -1);
            if (closeType3 == 1) {
                showSetFailed();
            } else if (closeType3 == 2) {
                // closeType 2 from the help dialog always requests requiredPermissions again; the
                // stat is sent only when DefaultDialerHelper reports all granted.
                if (DefaultDialerHelper.isAllPermissionsGranted()) {
                    StatReporter.reportPermission("2");
                }
                requestPermissions(this.requiredPermissions);
            }
        }
    }

    /**
     * Stops rather than pauses, so returning to the screen goes through the Idle branch of
     * resumePlayback.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopEditor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent(this);
        PermissionUtils.clearState();
        // mShortVideoEditor is null-checked here as it is in the other helpers that call it.
        if (this.mShortVideoEditor != null) {
            this.mShortVideoEditor.e();
        }
    }

    /**
     * With no network, it resets encodeStarted, brings the preview back and shows the error;
     * otherwise the saved video goes on to the publish screen.
     */
    private void checkNetwork() {
        if (this.encodeStarted) {
            return;
        }
        this.encodeStarted = true;
        this.isNetValidated = false;
        this.hasLinkData = false;
        this.isReUploadLink = false;
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            this.encodeStarted = false;
            resumePlayback();
            String noDataError = App.getAppContext().getResources().getString(R.string.net_work_error);
            ToastUtils.showCustomToast(App.getAppContext(), noDataError);
            return;
        }
        gotoPublish();
    }

    /**
     * The video made when the screen opened goes on through checkNetwork; one still being made,
     * or whose making failed (made again), goes on once made.
     */
    private void publishMade() {
        if (!this.isEncoding && FileUtils.fileExists(this.outputPath)) {
            checkNetwork();
            return;
        }
        // Covers both a save in progress and a missing file: the flag makes a(String) call
        // checkNetwork. Only when no save is running does a new one start, and it writes to the
        // same timeStamp path.
        this.publishWaiting = true;
        if (!this.isEncoding) {
            startEncode();
        }
    }

    /**
     * Goes on with the publish that was held back by a publish tap before login. goHome is
     * cleared so that one tap leads to only one publish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Any other String on the bus is ignored. A login message with no publish tap pending
        // (goHome false) does nothing.
        if (message.equals("loginSuccess") && UserManager.getInstance().hasLogin() && this.goHome) {
            this.goHome = false;
            publishMade();
        }
    }
}
