/*
 * Shows a full-screen incoming-call overlay with the caller's name, photo, number, area and SIM
 * slot, plus answer, hang-up, close and reject actions. Behind these it plays a per-number or
 * rotating video, or a camera preview. startCall is the entry point: it inflates and binds the
 * layout and starts the player, then looks up the contact photo and name on background threads and
 * posts view updates to the main handler. updateContactUI, updatePhoneNumberUI and
 * updatePhoneAreaUI read the shared contactName, phoneNumber and phoneArea fields to decide which
 * text goes in which field. User actions go out through ActionListener and end by finishing
 * OnePiexlActivity, which initPlayer starts; onDetachedFromWindow releases the player, bindings
 * and decoded bitmaps.
 */
package com.bralazo.beautyshow.view.widget;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elvishew.xlog.XLog;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.v;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.PhoneInfo;
import com.bralazo.beautyshow.broadcast.RefuseTimeReceiver;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.camera.CameraManager;
import com.bralazo.beautyshow.camera.CameraPreview;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.player.VideoPlayerManager;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.ActivityStack;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.activity.OnePiexlActivity;
import com.bralazo.beautyshow.view.widget.dialog.RefuseStrategyView;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.context.SystemPropUtils;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;

public class CallPlayView extends RelativeLayout {

    /**
     * Contact photo for the caller, written by the background thread in startCall; while it is
     * null, updateContactUI and updateAvatarStyle show a first-letter badge and the custom avatar
     * background instead.
     */
    Bitmap avatarBitmap;
    private CameraPreview callVideoView;
    private String videoPath;
    private String contactName;
    private String phoneNumber;
    private String phoneArea;
    @BindView(R.id.crank_call)
    TextView mCrankCall;
    @BindView(R.id.close_btn)
    ImageView mCloseBtn;

    @BindView(R.id.iv_contact_tx)
    ImageView ivContactTx;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_name_photo)
    TextView ivNamePhone;
    @BindView(R.id.phone_number)
    TextView mPhoneNumber;
    @BindView(R.id.phone_area)
    TextView mPhoneArea;
    private Context context;
    private Unbinder unbinder;

    @BindView(R.id.permission_tip)
    TextView permissionTip;

    @BindView(R.id.answer_btn_view)
    AnswerBtnView mAnswerBtnView;//接听/挂断按钮

    /**
     * Incremented once per getPhoneInfo call; nothing shown reads it back.
     */
    private int queryCount = 0;//发送查询请求次数
    /**
     * Set by queryRegion once a network check passes, so each later queryRegion call returns at
     * once.
     */
    private boolean regionQueried = false;//是否已经查询过归属地
    @BindView(R.id.btn_notice)
    TextView mBtnNotice;//拒绝提醒
    @BindView(R.id.btn_msg)
    TextView mBtnMsg;//拒绝短信
    /**
     * Guards showActionDialog so only one reject panel is added at a time; the panel's cancel
     * callback is the only place shown that clears it.
     */
    private boolean panelShown = false;//策略对话框显示标志
    private String videoName;
    private FrameLayout playerContainer;
    private PlayerView player;
    @BindView(R.id.content_view)
    LinearLayout mContentView;
    @BindView(R.id.video_content_id)
    FrameLayout videoContentId;
    @BindView(R.id.contact_name)
    TextView mContactName;
    @BindView(R.id.iv_sim)
    ImageView mIvSim;//来电SIM卡
    @BindView(R.id.personal_avatar)
    ImageView mPersonalAvatar;//个性化头像
    @BindView(R.id.personal_avatar_bg)
    ImageView mPersonalAvatarBg;//个性化头像背景
    /**
     * Decoded from the avatar directory in updateAvatarStyle and recycled in onDetachedFromWindow;
     * the same holds for avatarBgImage.
     */
    private Bitmap avatarImage;
    private Bitmap avatarBgImage;

    public void setOnActionClickListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private ActionListener actionListener;


    public CallPlayView(Context context) {
        this(context, null);
    }

    public CallPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        AppSettings.setCallViewShowSuccess(true);
    }

    boolean flagB = false;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 初始化数据
     *
     * @param phoneNumber
     */
    private void setupVideoForNumber(String phoneNumber) {
        LayoutInflater.from(context).inflate(R.layout.view_call_play, this);
        AppSettings.setCallViewShowSuccessTime(System.currentTimeMillis());

        videoName = "";
        List<PhoneNumberBean> videoList = null;
        if (!TextUtils.isEmpty(phoneNumber)) {
            videoList = LitePal.where("phoneNumber = ?", phoneNumber).find(PhoneNumberBean.class);
        }
        if (videoList != null && videoList.size() != 0) {
            String videoUrlPath = videoList.get(0).getVideoPath();
            if (!TextUtils.isEmpty(videoUrlPath)) {
                videoPath = videoList.get(0).getVideoPath();
                videoName = videoList.get(0).getVideoName();
            } else {
                videoPath = AppSettings.getCallshowVideoUrlExcludingLast();
                AppSettings.setLastCallshowVideoUrl(videoPath);
            }
        } else {
            videoPath = AppSettings.getCallshowVideoUrlExcludingLast();
            AppSettings.setLastCallshowVideoUrl(videoPath);
        }
        initPlayer();

        StatReporter.reportEvent6("appStart", "callin", "", "", "", "1");
    }

    /**
     * Must run before any UI update, because setupVideoForNumber inflates and binds the views.
     * With READ_CONTACTS granted, the photo lookup and the following setPhoneNumber run on a new
     * thread, and only refreshAvatar is posted to the main handler. Without the permission,
     * setPhoneNumber runs on the calling thread.
     */
    public void startCall(final String number) {
        setupVideoForNumber(number);
        //加载联系人头像
        if (PermissionUtils.hasPermissions(App.getAppContext(), new String[]{Manifest.permission.READ_CONTACTS})) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    phoneNumber = number;
                    avatarBitmap = AppUtils.getContactPhoto(number, context);
                    App.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            refreshAvatar();
                        }
                    });
                    // Runs on the worker thread, after refreshAvatar has only been queued, so the
                    // name lookup and the area query may finish before the photo appears.
                    setPhoneNumber(number);
                }
            }).start();
        } else {
            setPhoneNumber(number);
        }
    }

    public void refreshAvatar() {
        // The null check on ivContactTx skips the update when the views are not bound, for example
        // after onDetachedFromWindow has unbound them.
        if (avatarBitmap != null && ivContactTx != null) {
            // A real contact photo replaces the custom avatar background, so the background is
            // hidden.
            mPersonalAvatarBg.setVisibility(View.GONE);
            ImageLoader2.loadImageWithPlaceholder(App.getAppContext(), avatarBitmap, ivContactTx, R.drawable.contact_head);
        }
    }

    /**
     * 负责加载其余逻辑
     *
     * @param _phoneNumber
     */
    public void setPhoneNumber(String _phoneNumber) {
        // Stores the number that loadContactName, getPhoneInfo and the reject actions all read. It
        // then fills the name either asynchronously through a contact lookup or at once from
        // current state, and finally runs the area lookup.
        this.phoneNumber = _phoneNumber;
        if (PermissionUtils.hasPermissions(App.getAppContext(), new String[]{Manifest.permission.READ_CONTACTS})) {
            loadContactName();
        } else {
            updateContactUI();
        }
        getPhoneInfo();
    }

    /**
     * 负责获取联系人信息
     */
    private void loadContactName() {
        // The contact lookup runs off the main thread; contactName is assigned only inside the
        // posted runnable, so the UI methods read it on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                LogUtils.log("phoneTest", "电话号码：" + phoneNumber);

                XLog.d("查询电话号码联系人姓名:" + phoneNumber);
                final String name = AppUtils.getContactName(context, phoneNumber);

                // 更新操作切换到主线程
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        contactName = name;
                        updateContactUI();
                        // getPhoneInfo may already have set phoneArea before the name arrived.
                        // Re-running the area update moves the text into mPhoneArea now that a
                        // name exists.
                        if (!TextUtils.isEmpty(phoneArea)) {
                            updatePhoneAreaUI();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 刷新其余UI
     */
    private void updateContactUI() {
        // The outer null check skips the name and avatar work when the views are not bound, but
        // updatePhoneNumberUI still runs after it.
        if (mContactName != null) {
            if (!TextUtils.isEmpty(contactName)) {
                XLog.d("电话号码联系人姓名不为空");
                // 展示联系人
                LogUtils.log("phoneTest", "设置名字" + contactName);
                mContactName.setVisibility(View.VISIBLE);
                mContactName.setText(contactName);
                //  设置联系人头像
                if (avatarBitmap == null) {
                    // The first character of the name is shown as a letter badge only when there
                    // is no contact photo; an empty result leaves the photo view as it was.
                    String iconText = AppUtils.getFirstChar(contactName);
                    if (!TextUtils.isEmpty(iconText)) {
                        ivContactTx.setVisibility(View.GONE);
                        ivNamePhone.setVisibility(View.VISIBLE);
                        ivNamePhone.setText(iconText);
                    }
                }
            } else {
                XLog.d("电话号码联系人姓名为空");
                // 是否有读取联系人权限，不同权限下显示不同内容
                if (PermissionUtils.hasPermissions(App.getAppContext(), new String[]{Manifest.permission.READ_CONTACTS})) {
                    mContactName.setVisibility(View.GONE);
                } else {
                    mContactName.setVisibility(View.VISIBLE);
                    mContactName.setText("缺少通讯录（联系人）权限");
                    // Storing the notice as the name makes contactName non-empty.
                    // updatePhoneNumberUI and updatePhoneAreaUI then treat the call as named and
                    // put the number in mPhoneNumber and the area in mPhoneArea.
                    contactName = "缺少通讯录（联系人）权限";
                }
            }
            //  同样需要控制 显示 个性化 头像时 隐藏数字位
            updateAvatarStyle();
        }
        //  同样需要控制 隐藏数字位
        updatePhoneNumberUI();
    }

    /**
     * 设置个性化 头像
     * if == hide_avatar 当前个性化头像为不显示
     * else if == default_avatar 当前个性化头像为默认头像
     * else 正常进行显示对应的头像
     */
    private void updateAvatarStyle() {
        // An empty id changes nothing. "hide_avatar" hides all four avatar views, and
        // "default_avatar" hides only the custom pair. Any other id loads files from
        // AppConstants.avatarDir, e.g. id "a7" reads avatarDir + "a7_icon" for the avatar and
        // avatarDir + "a7_head" for its background.
        String avatalrId = AppSettings.getFilePersonalAvatarId();
        if (!TextUtils.isEmpty(avatalrId)) {
            if ("hide_avatar".equals(avatalrId)) {//不显示头像
                ivContactTx.setVisibility(View.GONE);
                ivNamePhone.setVisibility(View.GONE);
                mPersonalAvatar.setVisibility(View.GONE);
                mPersonalAvatarBg.setVisibility(View.GONE);
            } else if ("default_avatar".equals(avatalrId)) {//默认头像
                mPersonalAvatar.setVisibility(View.GONE);
                mPersonalAvatarBg.setVisibility(View.GONE);
            } else {//自定义头像
                mPersonalAvatar.setVisibility(View.VISIBLE);

                // A missing file leaves the avatar visible with whatever background it already
                // had.
                if (FileUtils.fileExists(AppConstants.avatarDir + avatalrId + "_icon")) {
                    avatarImage = BitmapFactory.decodeFile(AppConstants.avatarDir + avatalrId + "_icon", null);
                    mPersonalAvatar.setBackground(new BitmapDrawable(getResources(), avatarImage));
                }

                // The custom background is shown only when there is no contact photo, matching
                // refreshAvatar, which hides it once a photo arrives.
                if (avatarBitmap == null) {
                    mPersonalAvatarBg.setVisibility(View.VISIBLE);
                    if (FileUtils.fileExists(AppConstants.avatarDir + avatalrId + "_head")) {
                        avatarBgImage = BitmapFactory.decodeFile(AppConstants.avatarDir + avatalrId + "_head", null);
                        mPersonalAvatarBg.setBackground(new BitmapDrawable(getResources(), avatarBgImage));
                    }
                }
            }
        }
    }

    /**
     * 根据 号码 个性化头像 控制号码字段显示隐藏
     */
    private void updatePhoneNumberUI() {
        // With no name, the number moves into the name field and reports "NS". The separate number
        // field is hidden only while its text still equals the literal "123-4567-8901"; any other
        // text is left in place.
        if (TextUtils.isEmpty(contactName)) {
            if (mContactName != null) {
                XLog.d("联系人姓名为空时mContactName设置显示号码phoneNumber：" + phoneNumber);
                mContactName.setVisibility(View.VISIBLE);
                mContactName.setText(phoneNumber);
                StatReporter.reportEvent6("call", "calling", "", "", "", "NS");
            }
            if (mPhoneNumber != null) {
                if (mPhoneNumber.getText().equals("123-4567-8901")) {
                    mPhoneNumber.setVisibility(View.GONE);
                    StatReporter.reportEvent6("call", "calling", "", "", "", "NF");
                }
            }
        } else {
            // With a name, the number goes in its own field, reporting "NS" when there is a number
            // and "NF" when it is empty.
            if (mPhoneNumber != null) {
                XLog.d("联系人姓名不为空时mPhoneNumber设置显示号码phoneNumber：" + phoneNumber);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    mPhoneNumber.setVisibility(View.VISIBLE);
                    mPhoneNumber.setText(phoneNumber);
                    StatReporter.reportEvent6("call", "calling", "", "", "", "NS");
                } else {
                    mPhoneNumber.setVisibility(View.GONE);
                    StatReporter.reportEvent6("call", "calling", "", "", "", "NF");
                }
            }
        }
    }

    /**
     * 在主线程展示归属地
     */
    private void updatePhoneAreaUI() {
        XLog.d("执行——setPhoneAreaUI");
        // Always posted to the main handler, because getPhoneInfo can call this from the worker
        // thread started in startCall.
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // With no name, mContactName already shows the number (see updatePhoneNumberUI),
                // so the area takes the mPhoneNumber slot and mPhoneArea is hidden. An empty area
                // still makes mPhoneNumber visible, but reports no event.
                if (TextUtils.isEmpty(contactName)) {
                    if (mPhoneNumber != null) {
                        mPhoneNumber.setVisibility(View.VISIBLE);
                        mPhoneNumber.setText(phoneArea);
                        if (!TextUtils.isEmpty(phoneArea)) {
                            StatReporter.reportEvent8("call", "calling", "", "", "", "", "MS", "");
                        }
                    }
                    if (mPhoneArea != null) {
                        mPhoneArea.setVisibility(View.GONE);
                    }
                } else {
                    if (mPhoneArea != null) {
                        XLog.d("显示——phoneArea");
                        if (!TextUtils.isEmpty(phoneArea)) {
                            mPhoneArea.setVisibility(View.VISIBLE);
                            mPhoneArea.setText(phoneArea);
                            StatReporter.reportEvent8("call", "calling", "", "", "", "", "MS", "");
                        } else {
                            XLog.d("隐藏——phoneArea");
                            mPhoneArea.setVisibility(View.GONE);
                            StatReporter.reportEvent8("call", "calling", "", "", "", "", "MF", "");
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置 标签UI
     *
     * @param phoneInfo
     */
    private void setCrantCallUI(PhoneInfo phoneInfo) {
        if (mCrankCall == null) {
            return;
        }
        String markType = phoneInfo.getMarkType();
        int markCount = phoneInfo.getMarkCount();
        if (!TextUtils.isEmpty(markType)) {
            mCrankCall.setVisibility(View.VISIBLE);
            mCrankCall.setText(String.format("%s | %d人标记", markType, markCount));
        } else {
            mCrankCall.setVisibility(View.GONE);
        }
    }

    /**
     * 视频通话悬浮窗进行播放
     */
    private void initPlayer() {
        // Binding happens here, after setupVideoForNumber inflated the layout; every @BindView
        // field is null before this line.
        unbinder = ButterKnife.bind(this);

        mAnswerBtnView.setAnswerType("", true);
        mAnswerBtnView.restoreIcons();
        // Both answer and reject pass the choice to actionListener if one is set, then finish the
        // first OnePiexlActivity on the stack, the activity this method starts below.
        mAnswerBtnView.setOnClickListener(new AnswerBtnView.AnswerClickListener() {
            @Override
            public void onRejectClick() {
                XLog.d("点击来电视频悬浮窗上的挂断电话");
                if (actionListener != null) {
                    actionListener.onHangUp();
                }
                ActivityStack.getInstance().finishFirstOfClass(OnePiexlActivity.class);
            }

            @Override
            public void onAcceptClick() {
                XLog.d("点击来电视频悬浮窗上的接听电话");
                if (actionListener != null) {
                    actionListener.onAnswer();
                }
                ActivityStack.getInstance().finishFirstOfClass(OnePiexlActivity.class);
            }
        });
        ivNamePhone.setVisibility(View.GONE);
        RequestOptions options = new RequestOptions();
        if (!TextUtils.isEmpty(videoPath)) {
            // Glide decodes a frame of the local video file into ivPhoto as a placeholder; it is
            // hidden when the player reports the ready state.
            Glide.with(App.getAppContext()).load(Uri.fromFile(new File(videoPath))).apply(options).into(ivPhoto);
        }
        XLog.d("初始化来电视频播放器");
        // The player layout is inflated without a parent; addVideoView attaches it later, and in
        // the camera branch it is never added.
        playerContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.short_video_view_player, null);
        player = (PlayerView) playerContainer.findViewById(R.id.video_player_view);

        VideoPlayerManager.getInstance().attachView(player, new v.a_2() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // These are ExoPlayer playback states. 2 (buffering) and 1 (idle) do nothing. 4
                // (ended) seeks back to 0 so the video loops. 3 (ready) hides the placeholder
                // frame.
                switch (playbackState) {
                    case 2: {// 缓冲中

                    }
                    break;
                    case 4: {
                        // 循环播放视频
                        VideoPlayerManager.getInstance().seekTo(0);
                    }
                    break;
                    case 1: {// 空闲

                    }
                    break;
                    case 3: {
                        // 隐藏占位图，显示视频
                        ivPhoto.setVisibility(GONE);
                    }
                    break;
                }
            }
        });
        VideoPlayerManager.getInstance().unmute();
        // The camera branch shows a full-size CameraPreview instead of the video and never
        // prepares playback. The preview is created once and reused if this runs again.
        if (AppSettings.isCameraType() || videoName.equals("透明主题")) {
            ivPhoto.setVisibility(GONE);
            if (callVideoView == null) {
                callVideoView = new CameraPreview(getContext());
            }
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            callVideoView.setLayoutParams(params);
            videoContentId.addView(callVideoView);
            CameraManager.computeDisplayOrientation(getContext());
        } else {
            addVideoView(videoContentId);
        }

        // vivo打开电话界面
        if (AccessibilityUtils.isVivoBrand() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            String vivoVersion = SystemPropUtils.get("ro.vivo.os.version");
            if (!TextUtils.isEmpty(vivoVersion)) {
                try {
                    if (Integer.parseInt(vivoVersion.replace(".", "")) <= 32) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");
                        context.startActivity(intent);
                    }
                } catch (Exception ignore) {
                }
            }
        }

        mBtnNotice.setVisibility(VISIBLE);
        mBtnMsg.setVisibility(VISIBLE);
        // Set while the overlay is showing; onDetachedFromWindow clears it again.
        AppConstants.autoStartOn = true;
        // Under AccessibilityUtils.isOppoBrand() the OnePiexlActivity start is delayed 400 ms on
        // the main handler; otherwise it starts at once with the same flags.
        if (AccessibilityUtils.isOppoBrand()) {
            App.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    XLog.d("开启1像素activity");
                    Intent intent = new Intent(App.getAppContext(), OnePiexlActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    App.getAppContext().startActivity(intent);
                }
            }, 400);
        } else {
            XLog.d("开启1像素activity");
            Intent intent = new Intent(App.getAppContext(), OnePiexlActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            App.getAppContext().startActivity(intent);
        }

    }

    /**
     * The player container is added even with an empty path, but playback is prepared only when a
     * path exists, so the placeholder handling in initPlayer still applies.
     */
    private void addVideoView(ViewGroup container) {
        container.addView(playerContainer);
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        prepareVideo();
        VideoPlayerManager.getInstance().prepare(videoPath);
        XLog.d("开始播放来电视频");
    }

    private void prepareVideo() {
    }

    private void releaseVideo() {
    }

    private boolean hasPlayer() {
        return player != null;
    }

    /**
     * The local attribution lookup runs on whichever thread called setPhoneNumber. A non-empty
     * result is stored and shown through updatePhoneAreaUI; a null or empty result stores "" and
     * updates nothing.
     */
    private void getPhoneInfo() {
        queryCount++;

        StringBuffer areaCode = AppUtils.getPhoneAttribution(phoneNumber);
        if (areaCode != null && !areaCode.toString().equals("")) {
            XLog.d("phoneArea赋值");
            phoneArea = areaCode.toString();
            // 展示归属地
            updatePhoneAreaUI();
        } else {
            XLog.d("本地数据库号码归属地查询失败");
            phoneArea = "";
        }

        //防骚扰归属地查询
        queryRegion();
    }

    /**
     * 首次通话 | 查询归属地
     */
    private void queryRegion() {
        // On the first call with a network connection, only the regionQueried flag is set; every
        // later call returns at this check.
        if (regionQueried) {//已查询过 就不用再进行查询
            return;
        }
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            XLog.d("无网络，无法查询归宿地");
            return;
        }
        regionQueried = true;
    }

    /**
     * Close tells actionListener and finishes OnePiexlActivity. The two reject buttons report a
     * click event and open the reject panel, type 1 for a reminder and type 2 for a text message.
     */
    @OnClick({R.id.close_btn, R.id.btn_notice, R.id.btn_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_btn: {//关闭按钮
                XLog.d("点击来电视频悬浮窗上的左上角的关闭按钮");
                if (actionListener != null) {
                    actionListener.onClose();
                }
                ActivityStack.getInstance().finishFirstOfClass(OnePiexlActivity.class);
            }
            break;
            case R.id.btn_notice: { //  拒绝提醒
                StatReporter.reportEvent6("click", "callshow", "", "", "", "tx");
                showActionDialog(1);
            }
            break;
            case R.id.btn_msg: { //  拒绝短信
                StatReporter.reportEvent6("click", "callshow", "", "", "", "dx");
                showActionDialog(2);
            }
            break;
        }
    }

    /**
     * 显示拒绝面板       1:提醒       2:短信
     *
     * @param type
     */
    public void showActionDialog(final int type) {
        // A new panel is built on every call, but it is added only when no panel is showing;
        // otherwise the new instance is discarded.
        final RefuseStrategyView strategyView = new RefuseStrategyView(context);
        strategyView.setup(type, new RefuseStrategyView.RefuseStrategyListener() {
            @Override
            public void onCancel() {
                panelShown = false;
                removeView(strategyView);
            }

            @Override
            public void onSelect(String content) {
                // After either action, onHangUp is sent to actionListener and OnePiexlActivity is
                // finished. The panel itself is not removed and panelShown is not cleared here.
                switch (type) {
                    case 1: {// 拒绝 提醒
                        // Reminder delay defaults to 30 min (1,800,000 ms, delayType 0). If the
                        // choice matches list entry 1 it becomes 3,600,000 ms (delayType 1), and
                        // if it matches entry 2 it becomes 7,200,000 ms (delayType 2).
                        // RefuseTimeReceiver gets delayType and delayPhone as extras.
                        long time = 30 * 60 * 1000;
                        List<String> list = strategyView.getNotice_data();
                        Intent intent = new Intent(App.getAppContext(), RefuseTimeReceiver.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("delayType", 0);
                        if (TextUtils.equals(list.get(1), content)) {//1小时
                            time = 60 * 60 * 1000;
                            bundle.putInt("delayType", 1);
                        } else if (TextUtils.equals(list.get(2), content)) {//2小时
                            time = 60 * 60 * 1000 * 2;
                            bundle.putInt("delayType", 2);
                        }
                        bundle.putString("delayPhone", phoneNumber);
                        intent.putExtras(bundle);
                        // Using the number's hashCode as request code with FLAG_UPDATE_CURRENT
                        // keeps one pending reminder per number. A second reminder for the same
                        // caller replaces the first one's extras.
                        PendingIntent sender = PendingIntent.getBroadcast(context, phoneNumber.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // setExact from API 19 on asks for the exact trigger time; older releases
                        // use set.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, sender);
                        } else {
                            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, sender);
                        }
                    }
                    break;
                    case 2: {// 发送短信
                        Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The body defaults to a single space and is replaced by the chosen text,
                        // unless the choice is the literal "自定义短信。", which keeps the space.
                        intent.putExtra("sms_body", " ");
                        if (!TextUtils.equals("自定义短信。", content)) {
                            intent.putExtra("sms_body", content);
                        }
                        App.getAppContext().startActivity(intent);
                    }
                    break;
                }

                if (actionListener != null) {
                    actionListener.onHangUp();
                }
                ActivityStack.getInstance().finishFirstOfClass(OnePiexlActivity.class);
            }
        });
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The panel fills the view and is anchored to the bottom center of this RelativeLayout.
        lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        lp.addRule(CENTER_HORIZONTAL, TRUE);
        strategyView.setLayoutParams(lp);

        if (!panelShown) {
            addView(strategyView, lp);
        }
        panelShown = true;
    }

    /**
     * 视图从窗口移除时释放资源
     */
    @Override
    protected void onDetachedFromWindow() {
        // Clears the autoStartOn flag and finishes OnePiexlActivity. It then unbinds the views,
        // releases the shared VideoPlayerManager only if initPlayer created a player, and recycles
        // the decoded avatar bitmaps.
        super.onDetachedFromWindow();
        XLog.d("CallPlayView onDetachedFromWindow()");
        AppConstants.autoStartOn = false;
        // 资源释放
        releaseVideo();
        ActivityStack.getInstance().finishFirstOfClass(OnePiexlActivity.class);
        if (unbinder != null) {
            // After unbinding, the bound view fields are null, which is why refreshAvatar and the
            // UI update methods check them before use.
            unbinder.unbind();
            unbinder = null;
        }
        if (hasPlayer()) {
            VideoPlayerManager.getInstance().release();
        }

        if (avatarImage != null) {
            avatarImage.recycle();
        }

        if (avatarBgImage != null) {
            avatarBgImage.recycle();
        }
    }

    /**
     * Implemented by the host and set through setOnActionClickListener. Every call site here
     * checks for null, so without a listener the actions only finish OnePiexlActivity.
     */
    public interface ActionListener {
        void onClose();

        void onHangUp();

        void onAnswer();
    }

    public void showSimIndicator() {
        // Checks AppConstants.pageIndex after 800 ms. A value of 0 shows nothing and reports "SF",
        // 2 shows the slot-2 icon, and any other non-zero value shows the slot-1 icon. Both
        // non-zero cases report "SS".
        App.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppConstants.pageIndex != 0 && mIvSim != null) {
                    XLog.d("显示来电SIM卡：" + AppConstants.pageIndex);
                    mIvSim.setVisibility(View.VISIBLE);
                    if (AppConstants.pageIndex == 2) {//卡槽2
                        mIvSim.setImageResource(R.drawable.sim_2);
                    } else {//卡槽1
                        mIvSim.setImageResource(R.drawable.sim_1);
                    }
                    StatReporter.reportEvent8("call", "calling", "", "", "", "", "", "SS");
                } else {
                    StatReporter.reportEvent8("call", "calling", "", "", "", "", "", "SF");
                }
            }
        }, 800);
    }
}
