/*
 * Shows an incoming-call screen: a local HTML theme in a bridge web view, a video player placed
 * over a region that the page reports, and labels for the caller's name, number, area, mark and
 * SIM. Construction inflates the layout, picks a fallback video path and configures the web view;
 * setLoadUrl then loads the theme and turns "callshowscript" links into video placement, answer,
 * hang-up and label placement. setPhoneCallStatus starts the call flow: it chooses a video for the
 * number, attaches the player, and looks up the contact name on a worker thread before updating
 * labels on the main handler. The fields contactName, phoneArea and phoneNumber are shared across
 * these steps, and onDetachedFromWindow unbinds views, gives up audio focus and releases the
 * player.
 */
package com.bralazo.beautyshow.view.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvishew.xlog.XLog;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.v;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.PhoneInfo;
import com.bralazo.beautyshow.bean.ThemePositionBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.player.VideoPlayerManager2;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.AudioFocusHelper;
import com.bralazo.beautyshow.utils.DensityUtils;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;

import java.util.List;

import org.litepal.LitePal;

public class IdentityThemeView extends RelativeLayout {
    @BindView(R.id.web_view)
    BridgeWebView mWebView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.video_content_id)
    FrameLayout videoContentId;
    @BindView(R.id.close_btn)
    ImageView mCloseBtn;
    @BindView(R.id.phone_number)
    TextView mPhoneNumber;
    @BindView(R.id.contact_name)
    TextView mContactName;
    @BindView(R.id.crank_call)
    TextView mCrankCall;
    @BindView(R.id.phone_area)
    TextView mPhoneArea;
    @BindView(R.id.iv_sim)
    ImageView mIvSim;
    @BindView(R.id.content_view)
    LinearLayout mLLPhoneInfo;
    private Context context;
    private String videoName;
    /**
     * Path handed to the player; first set in initialize, then replaced for each caller in
     * startCall.
     */
    private String videoPath;

    private String phoneNumber;
    private String contactName;
    private String phoneArea;
    private int queryCount = 0;

    private FrameLayout playerContainer;
    private PlayerView playerView;

    /**
     * Set by setPhoneCallStatus before startCall runs, so that setupVideoPlayer switches the
     * shared player into call mode.
     */
    private boolean callActive;
    private BackListener backListener;
    private Unbinder unbinder;

    /**
     * Makes queryPhoneArea mark itself done at most once per view, and only on a pass made while
     * the network is connected.
     */
    private boolean areaQueried;

    private AudioFocusHelper audioFocusHelper;
    /**
     * Keeps the callback the page passes when it opens a file chooser.
     */
    ValueCallback<Uri[]> fileCallback;

    public IdentityThemeView(Context context) {
        this(context, null);
    }

    public IdentityThemeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentityThemeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }

    /**
     * The video path comes from UserManager first; if that is empty, it falls back to the first
     * cached PhoneNumberBean row, in findAll order, that has a non-empty video path.
     */
    private void initialize() {
        LayoutInflater.from(context).inflate(R.layout.view_identity_theme, this);
        videoPath = UserManager.getInstance().getRandomCallshowVideoUrl();
        if (TextUtils.isEmpty(videoPath)) {
            List<PhoneNumberBean> cache = LitePal.findAll(PhoneNumberBean.class);
            for (PhoneNumberBean info : cache) {
                if (!TextUtils.isEmpty(info.getVideoPath())) {
                    videoPath = info.getVideoPath();
                    break;
                }

            }
        }
        // Only when no video id is stored yet and the path lies under the app's video directory is
        // the text after the last slash saved as the id; a path ending in /clip.mp4 saves
        // clip.mp4.
        if (TextUtils.isEmpty(AppSettings.getCallshowVideoId())) {
            if (!TextUtils.isEmpty(videoPath) && videoPath.contains(AppConstants.videoDir)){
                String str1 = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length());
                AppSettings.setCallshowVideoId(str1);
            }
        }
        // setupWebView binds the annotated views, so it must run after the layout above has been
        // inflated.
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // Binding happens here, so mWebView and the other annotated fields are null until this
        // line; the unbinder is kept for onDetachedFromWindow.
        unbinder = ButterKnife.bind(this);
        setLoadingState(true);
        // A zero colour is fully transparent, so views behind the page stay visible where the
        // theme draws nothing.
        mWebView.setBackgroundColor(0);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccess(true);
        // The database path and the app-cache path both point to the same webcache directory under
        // external storage.
        String str = FileUtils.getExternalDirPath("HICShow_cn/webcache/");
        mWebView.getSettings().setDatabasePath(str);
        mWebView.getSettings().setAppCachePath(str);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells WebView the chooser request is taken; the callback is
                // stored in fileCallback.
                fileCallback = filePathCallback;
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The loading overlay is hidden on whichever comes first: the page title arriving
                // or progress reaching 100.
                setLoadingState(false);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            /* 加载进度回调 */
                if (newProgress == 100) {
                    setLoadingState(false);
                }
            }

        });

        // Remote debugging follows AppConstants.debugEnabled, and is only set on KitKat and later,
        // where this API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BridgeWebView.setWebContentsDebuggingEnabled(AppConstants.debugEnabled);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 与js交互
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void setLoadUrl(String rootUrl) {
        String themePath = "file://" + AppConstants.appThemeName + rootUrl + "/" + rootUrl + ".html";
        mWebView.loadUrl(themePath);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
                Uri parseUri = Uri.parse(url);
                // Only the callshowscript scheme is handled here; each known authority maps to one
                // action, and the URL is consumed by returning true so the page does not navigate.
                // Any other scheme gets the default handling.
                if (parseUri.getScheme().equals("callshowscript")) {
                    if (parseUri.getAuthority().equals("area")) {
                        String oX = parseUri.getQueryParameter("l");
                        String oY = parseUri.getQueryParameter("t");
                        String vW = parseUri.getQueryParameter("w");
                        String vH = parseUri.getQueryParameter("h");
                        XLog.d("h5视频位置：l:" + oX + "," + "t:" + oY + "," + "w:" + vW + "," + "h:" + vH);
                        ThemePositionBean videoPosition = new ThemePositionBean();
                        videoPosition.setLeft(Float.parseFloat(oX));
                        videoPosition.setTop(Float.parseFloat(oY));
                        videoPosition.setWidth(Float.parseFloat(vW));
                        videoPosition.setHeight(Float.parseFloat(vH));
                        setVideoPosition(videoPosition);
                    } else if (parseUri.getAuthority().equals("hangup")) {
                        if (backListener != null) {
                            XLog.d("来电主题点击挂掉");
                            backListener.onHangUp();
                        }
                    } else if (parseUri.getAuthority().equals("answer")) {
                        if (backListener != null) {
                            XLog.d("来电主题点击接听");
                            backListener.onAnswer();
                        }
                    } else if (parseUri.getAuthority().equals("phonearea")) {
                        // Only the t parameter is read, parsed as an integer dp offset for the
                        // caller-info block.
                        String oY = parseUri.getQueryParameter("t");
                        setPhoneTop(Integer.valueOf(oY));
                    }
                    return true;
                }

                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }
        });
    }

    /**
     * Entry point for a live call: callActive is set before startCall so that the player set up
     * inside startCall enters call mode.
     */
    public void setPhoneCallStatus(String phoneNumber) {
        mCloseBtn.setVisibility(VISIBLE);
        AppSettings.setCallViewShowSuccess(true);
        callActive = true;
        startCall(phoneNumber);
    }

    public void showPlayer() {
        setupVideoPlayer();
    }

    private void startCall(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        AppSettings.setCallViewShowSuccessTime(System.currentTimeMillis());
        videoName = "";
        // A stored row for this exact number wins if it has a video path. Otherwise, and when no
        // row exists, a path is taken from getCallshowVideoUrlExcludingLast and then recorded as
        // the last one used.
        List<PhoneNumberBean> allPhones = LitePal.where("phoneNumber = ?", phoneNumber).find(PhoneNumberBean.class);
        /** 该号码有记录的视频时优先使用 */
        if (allPhones != null && allPhones.size() != 0) {
            if (!TextUtils.isEmpty(allPhones.get(0).getVideoPath())) {
                videoPath = allPhones.get(0).getVideoPath();
                videoName = allPhones.get(0).getVideoName();
            } else {
                videoPath = AppSettings.getCallshowVideoUrlExcludingLast();
                AppSettings.setLastCallshowVideoUrl(videoPath);
            }
        } else {
            videoPath = AppSettings.getCallshowVideoUrlExcludingLast();
            AppSettings.setLastCallshowVideoUrl(videoPath);
        }
        // The player is set up before the contact lookup, so the video does not wait for the name.
        setupVideoPlayer();
        queryContact();
    }

    /**
     * With READ_CONTACTS the name is looked up on a worker thread; without it the labels are
     * filled at once and show the permission notice. The area lookup runs in both cases.
     */
    public void queryContact() {
        if (PermissionUtils.hasPermissions(App.getAppContext(), new String[]{Manifest.permission.READ_CONTACTS})) {
            lookupContactName();
        } else {
            updateContactName();
        }
        getPhoneInfo();
    }

    private void lookupContactName() {

        // getContactName runs off the main thread, and its result is written to contactName only
        // inside the main-handler post, so labels are changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("phoneTest", "电话号码：" + phoneNumber);
                XLog.d("查询电话号码联系人姓名:" + phoneNumber);
                final String name = AppUtils.getContactName(context, phoneNumber);
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        contactName = name;
                        updateContactName();
                        // The area is redrawn once the name arrives because updatePhoneAreaView
                        // chooses different labels depending on whether contactName is empty.
                        if (!TextUtils.isEmpty(phoneArea)) {
                            updatePhoneAreaView();
                        }
                    }
                });
            }
        }).start();
        getPhoneInfo();
    }

    /**
     * The null checks cover calls made after unbind has cleared the views. With no name and
     * permission granted, the name label is hidden. Without permission, the notice is both shown
     * and stored in contactName, so later updates treat it as a name. The method always ends by
     * updating the number label.
     */
    private void updateContactName() {
        if (mContactName != null) {
            if (!TextUtils.isEmpty(contactName)) {
                XLog.d("电话号码联系人姓名不为空");
                LogUtils.debug("phoneTest", "设置名字" + contactName);
                mContactName.setVisibility(VISIBLE);
                mContactName.setText(contactName);
            } else {
                XLog.d("电话号码联系人姓名为空");
                boolean permission = PermissionUtils.hasPermissions(App.getAppContext(), new String[]{Manifest.permission.READ_CONTACTS});
                if (permission) {
                    mContactName.setVisibility(GONE);
                } else {
                    mContactName.setVisibility(VISIBLE);
                    mContactName.setText("缺少通讯录（联系人）权限");
                    contactName = "缺少通讯录（联系人）权限";
                }
            }
        }
        updatePhoneNumberView();
    }

    /**
     * With no name, the number moves into the name label (NS), and the number label is hidden only
     * if it still shows the literal 123-4567-8901 (NF). With a name, the number label shows the
     * number (NS), or is hidden when the number is empty (NF).
     */
    private void updatePhoneNumberView() {
        if (TextUtils.isEmpty(contactName)) {
            if (mContactName != null) {
                XLog.d("联系人姓名为空时mContactName设置显示号码phoneNumber：" + phoneNumber);
                mContactName.setVisibility(VISIBLE);
                mContactName.setText(phoneNumber);
                StatReporter.reportEvent6("call", "calling", "", "", "", "NS");
            }
            if (mPhoneNumber != null) {
                if (mPhoneNumber.getText().equals("123-4567-8901")) {
                    mPhoneNumber.setVisibility(GONE);
                    StatReporter.reportEvent6("call", "calling", "", "", "", "NF");
                }
            }
        } else {
            if (mPhoneNumber != null) {
                XLog.d("联系人姓名不为空时mPhoneNumber设置显示号码phoneNumber：" + phoneNumber);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    mPhoneNumber.setVisibility(VISIBLE);
                    mPhoneNumber.setText(phoneNumber);
                    StatReporter.reportEvent6("call", "calling", "", "", "", "NS");
                } else {
                    mPhoneNumber.setVisibility(GONE);
                    StatReporter.reportEvent6("call", "calling", "", "", "", "NF");
                }
            }
        }
    }

    private void updatePhoneAreaView() {
        XLog.d("执行——setPhoneAreaUI");
        // The work is posted to the main handler, so the labels change on the main thread
        // whichever thread calls this.
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Without a name, the number label is reused for the area and the area label is
                // hidden. With a name, the area gets its own label and reports MS when present and
                // MF when empty.
                if (TextUtils.isEmpty(contactName)) {
                    if (mPhoneNumber != null) {
                        mPhoneNumber.setVisibility(VISIBLE);
                        mPhoneNumber.setText(phoneArea);
                        if (!TextUtils.isEmpty(phoneArea)) {
                            StatReporter.reportEvent8("call", "calling", "", "", "", "", "MS", "");
                        }
                    }
                    if (mPhoneArea != null) {
                        mPhoneArea.setVisibility(GONE);
                    }
                } else {
                    if (mPhoneArea != null) {//手机归属地
                        XLog.d("显示——" + "phoneArea");
                        if (!TextUtils.isEmpty(phoneArea)) {
                            mPhoneArea.setVisibility(VISIBLE);
                            mPhoneArea.setText(phoneArea);
                            StatReporter.reportEvent8("call", "calling", "", "", "", "", "MS", "");
                        } else {
                            XLog.d("隐藏——" + "phoneArea");
                            mPhoneArea.setVisibility(GONE);
                            StatReporter.reportEvent8("call", "calling", "", "", "", "", "MF", "");
                        }
                    }
                }
            }


        });
    }
    /**
     * Shows the mark type and count; mark "Spam" with count 12 gives "Spam | 12人标记". The label is
     * hidden when the mark is empty.
     */
    private void setCrantCallUI(PhoneInfo phoneInfo) {
        if (mCrankCall == null) return;

        String mark = phoneInfo.getMarkType();
        int markCount = phoneInfo.getMarkCount();
        if (!TextUtils.isEmpty(mark)) {
            mCrankCall.setVisibility(VISIBLE);
            mCrankCall.setText(String.format("%s | %d人标记", mark, markCount));
        } else {

            mCrankCall.setVisibility(GONE);
        }
    }


    /**
     * The area comes from a local attribution lookup. A null or empty result clears phoneArea
     * without a redraw; a hit stores it and redraws. queryPhoneArea follows in both cases.
     */
    private void getPhoneInfo() {

        queryCount++;
        StringBuffer attribution = AppUtils.getPhoneAttribution(phoneNumber);
        if (attribution == null || attribution.toString().equals("")) {
            XLog.d("本地数据库号码归属地查询失败");
            phoneArea = "";

        } else {
            XLog.d("phoneArea赋值");
            phoneArea = attribution.toString();
            updatePhoneAreaView();
        }
        queryPhoneArea();

    }

    /**
     * A new player container is inflated on each call and attached to VideoPlayerManager2 with a
     * state listener. The loading overlay follows buffering (2) and ready (3). Ended (4) seeks
     * back to 0. Idle (1) with no network shows a toast and hides the overlay.
     */
    private void setupVideoPlayer() {
        playerContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.short_video_view_player, null);
        playerView = playerContainer.findViewById(R.id.video_player_view);
        VideoPlayerManager2.getInstance().attachView(playerView, new v.a_2() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case 1: // idle
                        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                            ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                            setLoadingState(false);
                        }
                        break;
                    case 4: // ended
                        VideoPlayerManager2.getInstance().seekTo(0);
                        break;
                    case 3: // ready
                        setLoadingState(false);
                        break;
                    case 2: // buffering
                        setLoadingState(true);
                        break;
                }
            }
        });
        // Call mode applies only when setPhoneCallStatus ran first; showPlayer alone leaves it
        // off.
        if (callActive) {
            VideoPlayerManager2.getInstance().enterCallMode();
        }
        attachPlayer(videoContentId);
    }

    /**
     * The container is added to the layout even when there is no video path; audio focus and
     * prepare happen only when a path exists.
     */
    private void attachPlayer(ViewGroup customContainer) {
        playerContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customContainer.addView(playerContainer);
        if (TextUtils.isEmpty(videoPath)) return;
        startRingtone();
        VideoPlayerManager2.getInstance().prepare(videoPath);
    }

    /**
     * Dp values are converted to px. Left and top are always applied, while a width or height of 0
     * keeps the current size. The cast requires videoContentId to sit in a RelativeLayout.
     */
    private void setVideoPosition(ThemePositionBean videoPosition) {
        if (videoPosition != null && videoContentId != null) {
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoContentId.getLayoutParams();
            lp.leftMargin = AppUtils.dipToPx(App.getAppContext(), videoPosition.getLeft());
            lp.topMargin = AppUtils.dipToPx(App.getAppContext(), videoPosition.getTop());
            //传值不为0时，才设置视频的宽高
            if (videoPosition.getWidth() != 0) {
                lp.width = AppUtils.dipToPx(App.getAppContext(), videoPosition.getWidth());
            }
            if (videoPosition.getHeight() != 0) {
                lp.height = AppUtils.dipToPx(App.getAppContext(), videoPosition.getHeight());
            }
            videoContentId.setLayoutParams(lp);
        }
    }

    /**
     * The top value is in dp and is converted to px as the top margin of the caller-info block.
     */
    private void setPhoneTop(int top) {
        if (mLLPhoneInfo != null) {
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLLPhoneInfo.getLayoutParams();
            lp.topMargin = DensityUtils.dip2px(context, top);
            mLLPhoneInfo.setLayoutParams(lp);
        }
    }

    /**
     * Returns at once if an earlier connected pass already ran, or if the device is offline; the
     * first connected pass sets areaQueried.
     */
    private void queryPhoneArea() {
        if (areaQueried) return;
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            XLog.d("无网络，无法查询归宿地");
            return;
        }
        areaQueried = true;
    }

    /**
     * After an 800 ms delay it reads AppConstants.pageIndex: 2 shows sim_2, any other nonzero
     * value shows sim_1, and 0 leaves the icon as it is and reports SF.
     */
    public void showSimIcon() {
        App.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppConstants.pageIndex != 0 && mIvSim != null) {
                    XLog.d("显示来电SIM卡：" + AppConstants.pageIndex);
                    mIvSim.setVisibility(VISIBLE);
                    if (AppConstants.pageIndex == 2) {
                        mIvSim.setImageResource(R.drawable.sim_2);
                    } else {
                        mIvSim.setImageResource(R.drawable.sim_1);
                    }
                    StatReporter.reportEvent8("call", "calling", "", "", "", "", "", "SS");
                } else {
                    StatReporter.reportEvent8("call", "calling", "", "", "", "", "", "SF");
                }
            }
        }, 800);


    }

    public void setLoadingState(boolean isShow) {
        if (mLoadingView != null) {
            if (!isShow) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }
    }

    private boolean isPlayerReady() {
        return playerView != null;
    }

    /**
     * A new helper is created on each call and replaces the earlier reference, so stopRingtone
     * abandons focus only through the latest one.
     */
    private void startRingtone() {
        audioFocusHelper = new AudioFocusHelper();
        if (audioFocusHelper != null) {
            audioFocusHelper.requestFocus(App.getAppContext());
        }
    }

    private void stopRingtone() {
        if (audioFocusHelper != null) {
            audioFocusHelper.abandonFocus();
        }
    }

    public void pausePlayback() {
        VideoPlayerManager2.getInstance().pause();
    }

    public void resumePlayback() {
        VideoPlayerManager2.getInstance().resume();
    }

    @OnClick({R.id.close_btn})
    public void onViewClicked() {
        if (backListener != null) {
            backListener.onClose();
        }
    }

    /**
     * Unbinds first and nulls the unbinder, so a second detach skips unbind, which throws if run
     * twice. The shared player is released only if setupVideoPlayer created a player view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        stopRingtone();
        if (isPlayerReady()) {
            VideoPlayerManager2.getInstance().release();
        }
    }

    public void setOnBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Host callbacks: answer and hang-up come from page links, and close comes from the close
     * button.
     */
    public interface BackListener {
        void onAnswer();

        void onHangUp();

        void onClose();
    }
}
