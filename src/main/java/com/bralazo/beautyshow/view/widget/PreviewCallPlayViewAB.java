/*
 * Shows a full-screen preview of an incoming-call screen, with demo caller details, an
 * AnswerBtnView of accept and reject buttons, and slide-up panels for picking a button skin, an
 * avatar frame and an answer style. setType picks which controls show for a given callType, and
 * updateCallInfo fills in the demo caller text. Picking an item in a panel only changes the
 * working ids (currId, frameId, answerType) and redraws the preview. Saving runs an apply method,
 * which stores the id through AppSettings when the user is logged in and the item is unlocked,
 * opens the gold-unlock dialog when it is locked, or records pendingOperation for
 * continueAfterLogin when the user is logged out. Opening a panel runs flyAnimator to lift the
 * button area, and closing one runs flyAnimator2 to lower it again.
 */
package com.bralazo.beautyshow.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.CallBtnPreviewBean;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.event.TextEvent;
import com.bralazo.beautyshow.jgpush.PushConfig;
import com.bralazo.beautyshow.jgpush.PushManager;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.toponad.AdSwitches;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.BitmapUtils;
import com.bralazo.beautyshow.utils.DensityUtils;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.NoOpUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader;
import com.bralazo.beautyshow.view.activity.CustomWebViewActivity;
import com.bralazo.beautyshow.view.activity.TaskWebViewActivity;
import com.bralazo.beautyshow.view.widget.dialog.GoldDeblockDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 来电秀预览视图（AB版）
 */
public class PreviewCallPlayViewAB extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the constructor before init runs, because inflating, permission checks, dialogs
     * and starting activities all need it.
     */
    private Context context;
    /**
     * May be null; every click path that calls it checks for null first.
     */
    private ActionListener listener; // 回调监听（关闭、设为彩铃/壁纸、拒绝、接听）
    private int callType; // 来电显示类型
    /**
     * Set just before onApply fires, so the host can call isApplyWallpaper() inside onApply to
     * learn which of the two apply buttons was tapped.
     */
    private boolean isApplyWallpaper = false; // 是否设壁纸（true：设为壁纸；false：设为彩铃）
    /**
     * Becomes true only after applyCallBtn has stored a button id.
     */
    private boolean isSetCallFlag = false;

    // 动画与动画监听
    private ValueAnimator flyAnimator2, flyAnimator;
    /**
     * Slides a panel up from one full panel height below its place to its place, over 300 ms. All
     * three panels share it.
     */
    private Animation animIn;
    private Animation animOut;
    /**
     * Created on the first locked apply and reused after that; each showGoldOrVipDialog call gives
     * it a new callback.
     */
    private GoldDeblockDialog taskDialog;

    // 关闭按钮
    private ImageView closeImg;
    /**
     * Second close button, shown instead of closeImg for types 124, 139 and 149; both buttons lead
     * to onClose.
     */
    private Button closeBtn;
    // 预览头像、背景
    private ImageView tvHead, personal_avatar, personal_avatar_bg;
    // 姓名、号码、地址
    private TextView name, phoneNum, phoneAddress;
    // 设彩铃、壁纸
    private LinearLayout callSetLl;
    private ImageView callSetTxImg;
    private LinearLayout callShowSetWallPaperBtn; // 设为壁纸按钮
    private ImageView vip_icon_wallpaper; // VIP状态
    private TextView wallpaper_text; // 设为壁纸文字
    // 操作布局、用户协议与隐私政策
    private LinearLayout operationll, agreell;
    // 操作包裹
    private AnswerBtnView btnRcz;
    // 模块1：选号码弹框
    private SetCallBtnView setCallView;
    // 模块2：选框选头像弹框
    private LinearLayout callShowPersonal;
    /**
     * theme_set_btn is made visible only in the type 149 branch of setType; tapping it clears the
     * stored theme.
     */
    private Button callShowSetCallBtn, callShowAvatarBtn, theme_set_btn;
    private TextView agree_service, agree_secret;
    private RelativeLayout ll_callbtn, rl_container;
    private PersonalAvatarView mPersonalAvatarView;
    // 模块3：选接听方式弹框
    private AnswerTypeView answerView;
    // 模块4：选主题弹框
    private SettingGroupView mPersonalSettingView;
    /**
     * Button-skin id being previewed. It starts as the stored id from init, each panel selection
     * replaces it, and applyCallBtn stores it.
     */
    private String currId;
    /**
     * Avatar-frame id being previewed. The values "hide_avatar" and "default_avatar" choose
     * special layouts in setPersonalAvatar and setPersonalAvatarBg; any other value names cached
     * files.
     */
    private String frameId;
    /**
     * Answer-style tag being previewed. "answer_type_1" caps the bottom margin of the button area
     * at 60 dp in place of 230 dp.
     */
    private String answerType;
    /**
     * Decoded from the "-ringoff" file in newBtnDir and shown on the reject button; it is recycled
     * on detach.
     */
    private Bitmap remoteRejectImageBitmap;
    /**
     * Decoded from the "-ringup" file in newBtnDir and shown on the accept button.
     */
    private Bitmap remoteAcceptImageBitmap;
    /**
     * Shared by the avatar icon and the frame, so it holds whichever of the two was decoded last;
     * it is recycled on detach.
     */
    private Bitmap remotePersonalAvatartBitmap;
    private TextView callSetMsgTvAnswerType;  // 换接听方式按钮

    // 操作类型
    private static final int OPERATION_SET_CALLBTN = 1;      // 设置号码
    private static final int OPERATION_SET_AVATAR = 2;       // 设置头像框
    private static final int OPERATION_SET_ANSWERTYPE = 3;   // 设置接听方式
    /**
     * 0 means nothing is pending. An apply method sets it while the user is logged out, and
     * continueAfterLogin reads it.
     */
    private int pendingOperation = 0;

    /**
     * Price of the frame last selected; showGoldOrVipDialog passes it to the unlock dialog as the
     * score.
     */
    private int frameScore;
    /**
     * Price of the answer style last selected, used in the same way for the "phone" unlock.
     */
    private int answerScore;
    /**
     * Score of the button skin last selected, used for the "button" unlock.
     */
    private int currScore;

    /**
     * Each of the three constructors stores context before calling init, because init inflates the
     * layout with it.
     */
    public PreviewCallPlayViewAB(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PreviewCallPlayViewAB(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PreviewCallPlayViewAB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 设置来电显示类型，以进入不同的来电预览状态
     * @param type 目标类型
     */
    public void setType(int type) {
        this.callType = type;

        // Most branches do nothing if closeImg is null. Each branch sets the close controls, the
        // agreement row and the operation row, and most also reload the button icons through
        // setRingTones.
        if (106 == callType) {
            if (closeImg != null) {
                closeImg.setVisibility(View.INVISIBLE);
                agreell.setVisibility(View.VISIBLE);
            }
        } else if (107 == callType) {
            if (closeImg != null) {
                closeImg.setVisibility(VISIBLE);
                operationll.setVisibility(GONE);
                setRingTones();
                agreell.setVisibility(GONE);
            }
        } else if (105 == callType) {
            if (closeImg != null) {
                closeImg.setVisibility(VISIBLE);
                agreell.setVisibility(GONE);
                operationll.setVisibility(VISIBLE);
            }
        } else if (124 == callType || 139 == callType) {
            if (closeImg != null) {
                closeImg.setVisibility(INVISIBLE);
                closeBtn.setVisibility(VISIBLE);
                agreell.setVisibility(GONE);
                setRingTones();
                operationll.setVisibility(VISIBLE);
            }
        } else if (131 == callType) {
            if (closeImg != null) {
                closeImg.setVisibility(VISIBLE);
                agreell.setVisibility(GONE);
                callSetLl.setVisibility(GONE);
                operationll.setVisibility(GONE);
                setRingTones();
                tvHead.setVisibility(VISIBLE);
                personal_avatar_bg.setVisibility(VISIBLE);
                if (callShowPersonal != null) {
                    callShowPersonal.setVisibility(VISIBLE);
                }
            }
        } else if (132 == callType) {
            if (closeImg != null) {
                closeImg.setVisibility(VISIBLE);
                agreell.setVisibility(GONE);
                operationll.setVisibility(VISIBLE);
                setRingTones();
            }
        } else if (133 == callType) {
            if (closeImg != null) {
                closeImg.setVisibility(VISIBLE);
                agreell.setVisibility(GONE);
                operationll.setVisibility(GONE);
                setRingTones();
            }
        } else if (134 == callType) {
            if (closeImg != null) {
                closeImg.setVisibility(VISIBLE);
                agreell.setVisibility(GONE);
                operationll.setVisibility(VISIBLE);
                setRingTones();
            }
        } else if (147 == callType) {
            if (closeImg != null) {
                closeImg.setVisibility(VISIBLE);
                agreell.setVisibility(GONE);
                operationll.setVisibility(GONE);
                setRingTones();
            }
        } else if (149 == callType) {
            closeImg.setVisibility(INVISIBLE);
            closeBtn.setVisibility(VISIBLE);
            agreell.setVisibility(GONE);
            setRingTones();
            operationll.setVisibility(GONE);
            theme_set_btn.setVisibility(VISIBLE);
        }
        // 每次切换预览场景，都刷新底部操作按钮状态
        refreshAnswer();
    }

    /**
     * 设置接听、拒绝键图片
     */
    private void setRingTones() {
        // Goes back to the default icons when no skin id is stored or storage read permission is
        // missing, so files in newBtnDir are decoded only when they can be read.
        if (TextUtils.isEmpty(AppSettings.getFileSetCallbtnId()) || !PermissionUtils.hasPermissions(context,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            btnRcz.resetIcons();
        } else {
            //设置接听键、拒绝键
            File file_up = new File(AppConstants.newBtnDir + AppSettings.getFileSetCallbtnId() + "-ringup");
            File file_off = new File(AppConstants.newBtnDir + AppSettings.getFileSetCallbtnId() + "-ringoff");
            // Both files must exist. For a stored id "42" it needs newBtnDir+"42-ringup" and
            // newBtnDir+"42-ringoff". If either file is missing, both icons are reset, so a custom
            // button never pairs with a default one.
            if (file_up.exists() && file_off.exists()) {
                remoteRejectImageBitmap = BitmapUtils.decodeFile(AppConstants.newBtnDir + AppSettings.getFileSetCallbtnId() + "-ringoff");//图片
                remoteAcceptImageBitmap = BitmapUtils.decodeFile(AppConstants.newBtnDir + AppSettings.getFileSetCallbtnId() + "-ringup");//图片
                // currId is passed here, not the stored id; the two are equal after init but can
                // differ once a selection has been made.
                btnRcz.applyRejectIcon(remoteRejectImageBitmap, currId);
                btnRcz.applyAcceptIcon(remoteAcceptImageBitmap, currId);
            } else {
                btnRcz.resetIcons();
            }
        }
    }

    /**
     * 初始化各个视图
     */
    private void init() {
        // attachToRoot is true, so the layout's children become children of this view. The ids are
        // read before findView because findView calls setPersonalAvatar and setPersonalAvatarBg,
        // which branch on frameId.
        LayoutInflater.from(context).inflate(R.layout.layout_preview_callshow_ab, this, true);
        currId = AppSettings.getFileSetCallbtnId();
        frameId = AppSettings.getFilePersonalAvatarId();
        answerType = AppSettings.getFileAnswerTypeId();
        findView();
    }

    // 统一绑定所有view 以及设置点击监听
    public void findView() {
        closeImg = (ImageView) ViewUtils.findView(this, R.id.close_btn);
        closeBtn = (Button) ViewUtils.findView(this, R.id.close_btn_2);
        tvHead = (ImageView) ViewUtils.findView(this, R.id.iv_contact_tx);//头像和头像框
        personal_avatar = (ImageView) ViewUtils.findView(this, R.id.personal_avatar);
        personal_avatar_bg = (ImageView) ViewUtils.findView(this, R.id.personal_avatar_bg);
        name = (TextView) ViewUtils.findView(this, R.id.contact_name);
        phoneNum = (TextView) ViewUtils.findView(this, R.id.phone_number);
        phoneAddress = (TextView) ViewUtils.findView(this, R.id.phone_area);
        operationll = (LinearLayout) ViewUtils.findView(this, R.id.operation_view);
        //设置彩铃、设为壁纸
        callSetLl = (LinearLayout) ViewUtils.findView(this, R.id.call_show_status);
        callSetTxImg = (ImageView) ViewUtils.findView(this, R.id.mIv_lock_callshow);
        callShowSetWallPaperBtn = (LinearLayout) ViewUtils.findView(this, R.id.call_show_livewallpaper_btn);
        vip_icon_wallpaper = (ImageView) ViewUtils.findView(this, R.id.mIv_lock_wallpaper);
        wallpaper_text = (TextView) ViewUtils.findView(this, R.id.mTv_set_wallpaper);
        //隐私政策等
        agreell = (LinearLayout) ViewUtils.findView(this, R.id.agree_view);
        ll_callbtn = (RelativeLayout) ViewUtils.findView(this, R.id.ll_callbtn);//号码、头像/背景、铃声包裹
        rl_container = (RelativeLayout) ViewUtils.findView(this, R.id.rl_container);
        //个性主题专属按钮
        theme_set_btn = (Button) ViewUtils.findView(this, R.id.theme_set_btn);
        //模拟接听键|拒绝键
        btnRcz = (AnswerBtnView) ViewUtils.findView(this, R.id.answer_btn_view);
        //设号码、图片
        callShowPersonal = (LinearLayout) ViewUtils.findView(this, R.id.personal_view);
        callShowSetCallBtn = (Button) ViewUtils.findView(this, R.id.personal_button_btn);
        callShowAvatarBtn = (Button) ViewUtils.findView(this, R.id.personal_avatar_btn);
        //接听方式
        callSetMsgTvAnswerType = (TextView) ViewUtils.findView(this, R.id.change_answer_type_btn);
        //用户协议隐私政策
        agree_service = (TextView) ViewUtils.findView(this, R.id.agree_service);
        agree_secret = (TextView) ViewUtils.findView(this, R.id.agree_secret);
        // The tags underline the label and colour it white with alpha 0x80, which is about 50%
        // opacity.
        agree_service.setText(Html.fromHtml("<u><font color='#80FFFFFF'>" + "用户协议" + "</font></u>"));
        agree_secret.setText(Html.fromHtml("<u><font color='#80FFFFFF'>" + "隐私政策" + "</font></u>"));
        //点击事件
        closeImg.setOnClickListener(this);
        callSetLl.setOnClickListener(this);
        agree_service.setOnClickListener(this);
        agree_secret.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        callShowSetWallPaperBtn.setOnClickListener(this);
        callShowSetCallBtn.setOnClickListener(this);
        callShowAvatarBtn.setOnClickListener(this);
        callSetMsgTvAnswerType.setOnClickListener(this);
        theme_set_btn.setOnClickListener(this);
        //接听、拒绝键设置
        setRingTones();
        setAnimator();//监听动画
        // An empty URL means only a cached avatar file or the hide/default states can take effect
        // at startup.
        setPersonalAvatar("");//头像
        setPersonalAvatarBg("");//头像框
        btnRcz.setScrollEnable(false);
    }

    /**
     * 所有动画监听设置
     */
    private void setAnimator() {
        // 下面动画,展示设置号码视图、拨动图片视图使用到的属性
        animIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animIn.setDuration(300);
        //隐藏号码视图、拨动图片视图使用到的属性
        animOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animOut.setDuration(300);
        //隐藏号码视图、拨动图片视图使用到的属性
        flyAnimator2 = ValueAnimator.ofInt(230, 30);
        flyAnimator2.setDuration(300);
        flyAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // With answer_type_1 each frame value is clamped to 60. Values from 230 down to 60
                // all give 60, so the area only moves during the last stretch down to 30.
                if ("answer_type_1".equals(answerType)) {
                    value = Math.min(value, 60);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_callbtn.getLayoutParams();
                // The value is in dp and is converted to pixels on every frame; setLayoutParams
                // then asks for a new layout.
                layoutParams.bottomMargin = DensityUtils.dp2px(PreviewCallPlayViewAB.this.getContext(), value);

                ll_callbtn.setLayoutParams(layoutParams);
            }
        });
        //设置号码视图、拨动图片视图使用到的属性
        flyAnimator = ValueAnimator.ofInt(30, 230);
        flyAnimator.setDuration(300);
        flyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                if ("answer_type_1".equals(answerType)) {
                    value = Math.min(value, 60);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_callbtn.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dp2px(PreviewCallPlayViewAB.this.getContext(), value);

                ll_callbtn.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 隐藏整个预览视图
     */
    public void hide() {
        // The operation row is set INVISIBLE as well, so it stays hidden after the view is shown
        // again until setType or a type 105 updateCallInfo shows it.
        hideCallShowPersonal();
        setVisibility(GONE);
    }

    /**
     * 展示视图
     */
    public void updateCallInfo(ShortVideoInfoBean shortVideoInfoBean, boolean isHasVideo) {
        // Every type makes the view visible, but only type 105 fills in the caller text and lock
        // icons. That branch needs a non-null shortVideoInfoBean.
        setVisibility(View.VISIBLE);
        if (105 == callType) {
            if (operationll != null) {
                operationll.setVisibility(View.VISIBLE);
            }

            // A lock icon shows only when ads are on and the video marks that item as locked;
            // otherwise it is GONE.
            vip_icon_wallpaper.setVisibility(AdSwitches.getInstance().isAdEnabled()
                    && shortVideoInfoBean.isWallPaperLock() ? VISIBLE : GONE);
            callSetTxImg.setVisibility(AdSwitches.getInstance().isAdEnabled()
                    && shortVideoInfoBean.isCallShowLock() ? VISIBLE : GONE);
            name.setText(getResources().getString(R.string.app_name));
            // Fixed demo number and area; no real caller data reaches this view.
            phoneNum.setText("138-1234-5678");
            phoneAddress.setText("广东广州 联通");
            // Only the label changes; tapping the button still sets isApplyWallpaper to true.
            if (isHasVideo) {
                wallpaper_text.setText("视频彩铃");
            } else {
                wallpaper_text.setText("设为壁纸");
            }
        }
    }

    /**
     * 隐藏操作布局
     */
    public void hideCallShowPersonal() {
        if (operationll != null) {
            operationll.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
            case R.id.close_btn_2:
                if (listener != null) {
                    listener.onClose();
                }
                break;

            case R.id.call_show_status:
                if (listener != null) {
                    // The flag is set before the double-tap check, so a tap that is swallowed
                    // still records which apply button was pressed.
                    isApplyWallpaper = false;
                    if (AppUtils.isFastDoubleClick()) {
                        return;
                    }
                    listener.onApply();
                }
                break;

            case R.id.call_show_livewallpaper_btn:
                if (listener != null) {
                    isApplyWallpaper = true;
                    if (AppUtils.isFastDoubleClick()) {
                        return;
                    }
                    listener.onApply();
                }
                break;

            case R.id.agree_service:
                // Opens the user agreement page in CustomWebViewActivity with its title.
                CustomWebViewActivity.start(context, "http://cdn.app.example/laidian/license.html", "用户协议");
                break;
            case R.id.agree_secret:
                CustomWebViewActivity.start(context, "http://cdn.app.example/laidian/privacy.html", "隐私政策");
                break;
            case R.id.personal_avatar_btn:
                showAvatarView();//头像
                break;
            case R.id.personal_button_btn:
                showNumberView();//号码
                break;
            case R.id.change_answer_type_btn:
                showMsgView();//接听方式
                break;
            case R.id.theme_set_btn://重置主题
                // Clears the stored theme, shows a success toast and posts a TextEvent with
                // "default" so EventBus subscribers can react.
                AppSettings.setAppTheme("");
                ToastUtils.showSetSuccessToast(App.getAppContext(), "设置成功");
                EventBus.getDefault().post(new TextEvent("default"));
                break;
            // Both reject and accept just call onDismiss; the preview never treats either as a
            // real call action.
            case R.id.btn_reject://拒绝
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
            case R.id.btn_accept://接听
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
            default:
                break;
        }
    }

    public boolean isApplyWallpaper() {
        return isApplyWallpaper;
    }

    /**
     * 个性展开列表布局监听
     */
    private void setPersonalActionListener() {
        // Does nothing while mPersonalSettingView is null. Its callbacks do the same work as the
        // panel listeners in showNumberView, showAvatarView and showMsgView.
        if (mPersonalSettingView != null) {
            mPersonalSettingView.setOnGroupListener(new SettingGroupView.SettingGroupListener() {

                @Override
                public void onPageChanged(int index) {
                    // The page index picks what to apply: 0 the button skin, 1 the avatar frame, 2
                    // the answer style. Any other index applies nothing, and the settings view
                    // then closes if it is showing.
                    switch (index) {
                        case 0://号码
                            applyCallBtn();
                            break;
                        case 1://头像
                            applyPersonalAvatar();
                            break;
                        case 2://接听方式
                            applyAnswerType();
                            break;
                        default:
                            break;
                    }
                    if (isPersonalSettingVisible()) {
                        //改变ll_callbtn的位置
                        hidePersonalView();
                    }
                }

                @Override
                public void onPreviewChanged(CallBtnPreviewBean bean) {//可设置的底部展示图片
                    currId = bean.getId();
                    currScore = bean.getScore();
                    // The "-ringoff" file feeds the reject icon and the "-ringup" file feeds the
                    // accept icon. Each is checked on its own: a local file is decoded, otherwise
                    // the icon is loaded from the bean's URL.
                    String ringtoneUp = AppConstants.newBtnDir + currId + "-ringoff";//拒绝
                    String ringtoneOff = AppConstants.newBtnDir + currId + "-ringup";//接听
                    File remoteFile = new File(ringtoneUp);
                    File localFile1 = new File(ringtoneOff);
                    if (remoteFile.exists()) {
                        remoteRejectImageBitmap = BitmapUtils.decodeFile(ringtoneUp);//拒绝图片
                        //设置拒绝图标
                        btnRcz.applyRejectIcon(remoteRejectImageBitmap, currId);
                    } else {
                        btnRcz.loadRejectIcon(bean.getOffUrl(), currId);
                    }
                    if (localFile1.exists()) {
                        remoteAcceptImageBitmap = BitmapUtils.decodeFile(ringtoneOff);//接听图片
                        //设置接听图标
                        btnRcz.setAcceptAnimationBitmap("image_0", remoteAcceptImageBitmap, currId);
                    } else {
                        btnRcz.loadAcceptIcon(bean.getUpUrl(), currId);
                    }

                }

                @Override
                public void onGroupChanged(String avatarInfo, String avatarUrl, String avatarBg, int price) {//可设置的头像
                    frameId = avatarInfo;
                    frameScore = price;
                    // setPersonalAvatarBg runs second, so its decision about tvHead visibility is
                    // the one that stays.
                    setPersonalAvatar(avatarUrl);
                    setPersonalAvatarBg(avatarBg);
                }

                @Override
                public void onTagChanged(String answerTag, int price) {//可设置的接听方式
                    answerType = answerTag;
                    answerScore = price;
                    refreshAnswer();
                    // Sets the margin straight away with no animation, to the same end value
                    // flyAnimator would reach: 230 dp, or 60 dp for answer_type_1.
                    int offLen = 230;
                    if ("answer_type_1".equals(answerType)) {
                        offLen = 60;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_callbtn.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtils.dp2px(PreviewCallPlayViewAB.this.getContext(), offLen);
                    ll_callbtn.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * 展示来电秀、设置号码视图
     */
    public void showNumberView() {
        // Does nothing while either fly animator runs, so two margin animations never fight over
        // ll_callbtn.
        if (isAnimRunning()) return;
        if (callShowPersonal != null) {
            callShowPersonal.setVisibility(GONE);
        }
        // The panel is built on first use and pinned to the bottom of rl_container. Later calls
        // reuse it and only replay the slide-in.
        if (setCallView != null) {
            setCallView.startAnimation(animIn);
            setCallView.setVisibility(VISIBLE);
        } else {
            setCallView = new SetCallBtnView(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_container.addView(setCallView, layoutParams);
            setCallView.startAnimation(animIn);
            // This is the panel's own setOnClickListener overload, which takes a CallBtnListener
            // rather than a View.OnClickListener.
            setCallView.setOnClickListener(new SetCallBtnView.CallBtnListener() {

                @Override
                public void onSaveClick() {
                    // Save acts only while the panel is visible; the event is reported with currId
                    // before applying.
                    if (isSetCallViewVisible()) {
                        StatReporter.reportEvent("setSkin", "", "", "", "", currId);
                        applyCallBtn();
                    }
                }

                @Override
                public void onCallBtnSelected(CallBtnPreviewBean bean) {//可设置的底部展示图片
                    currId = bean.getId();
                    currScore = bean.getScore();
                    String ringtoneUp = AppConstants.newBtnDir + currId + "-ringoff";//拒绝
                    String ringtoneOff = AppConstants.newBtnDir + currId + "-ringup";//接听
                    File remoteFile = new File(ringtoneUp);
                    File localFile1 = new File(ringtoneOff);
                    if (remoteFile.exists()) {
                        remoteRejectImageBitmap = BitmapUtils.decodeFile(ringtoneUp);//拒绝图片
                        //设置拒绝图标
                        btnRcz.applyRejectIcon(remoteRejectImageBitmap, currId);
                    } else {
                        btnRcz.loadRejectIcon(bean.getOffUrl(), currId);
                    }
                    if (localFile1.exists()) {
                        remoteAcceptImageBitmap = BitmapUtils.decodeFile(ringtoneOff);//接听图片
                        //设置接听图标
                        btnRcz.setAcceptAnimationBitmap("image_0", remoteAcceptImageBitmap, currId);
                    } else {
                        btnRcz.loadAcceptIcon(bean.getUpUrl(), currId);
                    }
                }
            });
        }
        // Lifts the button area from 30 dp to 230 dp so it clears the panel sliding in.
        flyAnimator.start();
    }

    /**
     * 展示来电秀、设置头像视图
     */
    public void showAvatarView() {
        if (isAnimRunning()) return;
        if (callShowPersonal != null) {
            callShowPersonal.setVisibility(GONE);
        }

        if (mPersonalAvatarView != null) {
            mPersonalAvatarView.startAnimation(animIn);
            mPersonalAvatarView.setVisibility(VISIBLE);
        } else {
            mPersonalAvatarView = new PersonalAvatarView(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_container.addView(mPersonalAvatarView, layoutParams);
            mPersonalAvatarView.startAnimation(animIn);
            // The settings-group listener is attached only when the avatar panel is first created.
            setPersonalActionListener();
            mPersonalAvatarView.setOnClickListener(new PersonalAvatarView.AvatarSaveListener() {

                @Override
                public void onSaveClicked() {
                    // Reports frameId, then applies it, but only while the avatar panel is
                    // visible.
                    if (isPersonalAvatarVisible()) {
                        StatReporter.reportEvent("setFrame", "", "", "", "", frameId);
                        applyPersonalAvatar();
                    }
                }

                @Override
                public void onAvatarSelected(String avatarInfo, String avatarUrl, String avatarBg, int price) {
                    frameId = avatarInfo;
                    frameScore = price;
                    setPersonalAvatar(avatarUrl);
                    setPersonalAvatarBg(avatarBg);
                }
            });
        }
        flyAnimator.start();
    }

    /**
     * 展示来电秀 接听方式界面
     */
    public void showMsgView() {
        // Works like showNumberView but for the answer-style panel; it also hides the
        // personal-settings entry while open.
        if (isAnimRunning()) return;
        if (callShowPersonal != null) {
            callShowPersonal.setVisibility(GONE);
        }
        if (answerView != null) {
            answerView.startAnimation(animIn);
            answerView.setVisibility(VISIBLE);
        } else {
            answerView = new AnswerTypeView(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_container.addView(answerView, layoutParams);
            answerView.startAnimation(animIn);
            answerView.setOnClickListener(new AnswerTypeView.AnswerTypeSelectListener() {
                @Override
                public void onConfirm() {
                    if (isAnswerTypeVisible()) {
                        applyAnswerType();
                    }
                }

                @Override
                public void onAnswerTypeSelected(String answerTag, int price) {
                    answerType = answerTag;
                    answerScore = price;
                    refreshAnswer();
                    int offLen = 230;
                    if ("answer_type_1".equals(answerType)) {
                        offLen = 60;
                    }

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_callbtn.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtils.dp2px(PreviewCallPlayViewAB.this.getContext(), offLen);

                    ll_callbtn.setLayoutParams(layoutParams);
                }
            });
        }
        flyAnimator.start();
    }


    /**
     * 设置头像
     *
     * @param avatarUrl
     */
    private void setPersonalAvatar(String avatarUrl) {
        // Three states: "hide_avatar" hides both the head and the avatar. "default_avatar" shows
        // only the default head. Any other id shows personal_avatar from avatarDir+frameId+"_icon"
        // if that file exists, else loads avatarUrl, else keeps the last image.
        if ("hide_avatar".equals(frameId)) {//隐藏头像
            tvHead.setVisibility(GONE);
            personal_avatar.setVisibility(GONE);
        } else {
            tvHead.setVisibility(VISIBLE);
            if ("default_avatar".equals(frameId)) {//默认头像
                personal_avatar.setVisibility(GONE);
            } else {
                personal_avatar.setVisibility(VISIBLE);
                if (FileUtils.fileExists(AppConstants.avatarDir + frameId + "_icon")) {
                    remotePersonalAvatartBitmap = BitmapUtils.decodeFile(AppConstants.avatarDir + frameId + "_icon");//头像
                    //设置头像图片
                    personal_avatar.setBackground(new BitmapDrawable(getResources(), remotePersonalAvatartBitmap));
                } else if (!TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader.loadImage(context, avatarUrl, personal_avatar);
                }
            }
        }
    }

    /**
     * 设置头像背景，即头像框
     *
     * @param avatarBg
     */
    private void setPersonalAvatarBg(String avatarBg) {
        // Follows the same three states as setPersonalAvatar, using the "_head" file for the
        // frame.
        if ("hide_avatar".equals(frameId)) {//隐藏头像
            tvHead.setVisibility(GONE);
            personal_avatar_bg.setVisibility(GONE);
        } else {
            tvHead.setVisibility(VISIBLE);
            if ("default_avatar".equals(frameId)) {//默认头像
                personal_avatar_bg.setVisibility(GONE);
            } else {
                personal_avatar_bg.setVisibility(VISIBLE);
                // When a frame image is found, locally or by URL, tvHead is hidden because the
                // frame image replaces the default head. With no file and an empty avatarBg,
                // tvHead stays visible.
                if (FileUtils.fileExists(AppConstants.avatarDir + frameId + "_head")) {
                    tvHead.setVisibility(GONE);
                    remotePersonalAvatartBitmap = BitmapUtils.decodeFile(AppConstants.avatarDir + frameId + "_head");//头像框
                    //设置头像框图片
                    personal_avatar_bg.setBackground(new BitmapDrawable(getResources(), remotePersonalAvatartBitmap));
                } else if (!TextUtils.isEmpty(avatarBg)) {
                    tvHead.setVisibility(GONE);
                    ImageLoader.loadImage(context, avatarBg, (personal_avatar_bg));//头像框
                }
            }
        }
    }


    /**
     * 刷新接听及拒绝键
     */
    private void refreshAnswer() {
        //刷新接听及拒绝键
        btnRcz.setAnswerType(answerType, false);
        // Runs after setAnswerType, so the icons are applied to the button view after its style
        // has changed.
        btnRcz.restoreIcons();
    }

    /**
     * 应用号码
     */
    private void applyCallBtn() {
        // Does nothing when both the working id and the stored id are empty. If only currId is
        // empty, the stored id is checked again.
        if (!TextUtils.isEmpty(currId) || !TextUtils.isEmpty(AppSettings.getFileSetCallbtnId())) {
            if (TextUtils.isEmpty(currId)) {
                currId = AppSettings.getFileSetCallbtnId();
            }
            if (UserManager.getInstance().hasLogin()) {
                // A locked skin opens the unlock dialog. After a successful unlock,
                // checkNetworkAndProceed clears the lock flag and calls this method again, which
                // then takes the store branch.
                if (AppSettings.needUnlockCallBtn(currId)) {
                    NoOpUtils.doNothing();
                    showGoldOrVipDialog("button", currId, currScore);
                } else {

                    // Stores the id, shows a toast, and sends a "set_call_btn" tagged push.
                    // sequenceNumber is a static counter that goes up before every send in this
                    // class, so each push gets a new number.
                    AppSettings.setFileSetCallbtnId(currId);
                    ToastUtils.showSetSuccessToast(App.getAppContext(), "设置成功");
                    isSetCallFlag = true;

                    Set<String> tagSet = new HashSet<>();
                    tagSet.add("set_call_btn");

                    PushConfig config = new PushConfig();
                    config.actionType = 1;
                    PushManager.sequenceNumber++;
                    config.tags = tagSet;
                    config.needAck = false;
                    PushManager.getInstance().sendPush(context, PushManager.sequenceNumber, config);
                }
            } else {
                //设置当前操作
                pendingOperation = OPERATION_SET_CALLBTN;
            }
        }
    }

    /**
     * 应用人物框
     */
    private void applyPersonalAvatar() {
        // Follows the same flow as applyCallBtn for the frame id, with the "head" unlock type and
        // a "set_personal_avatar" push.
        if (!TextUtils.isEmpty(frameId) || !TextUtils.isEmpty(AppSettings.getFilePersonalAvatarId())) {
            if (TextUtils.isEmpty(frameId)) {
                frameId = AppSettings.getFilePersonalAvatarId();
            }
            if (UserManager.getInstance().hasLogin()) {
                if (AppSettings.needUnlockAvatar(frameId)) {
                    NoOpUtils.doNothing();
                    showGoldOrVipDialog("head", frameId, frameScore);
                } else {
                    AppSettings.setFilePersonalAvatarId(frameId);
                    ToastUtils.showSetSuccessToast(App.getAppContext(), "设置成功");
                    Set<String> tagSet = new HashSet<>();
                    tagSet.add("set_personal_avatar");

                    PushConfig config = new PushConfig();
                    config.actionType = 1;
                    PushManager.sequenceNumber++;
                    config.tags = tagSet;
                    config.needAck = false;
                    PushManager.getInstance().sendPush(context, PushManager.sequenceNumber, config);
                }
            } else {
                //设置当前操作 个性化
                pendingOperation = OPERATION_SET_AVATAR;
            }
        }
    }

    /**
     * 应用接听方式
     */
    private void applyAnswerType() {
        // Follows the same flow for the answer style with the "phone" unlock type; storing it
        // sends no push.
        if (!TextUtils.isEmpty(answerType) || !TextUtils.isEmpty(AppSettings.getFileAnswerTypeId())) {
            if (TextUtils.isEmpty(answerType)) {
                answerType = AppSettings.getFileAnswerTypeId();
            }
            if (UserManager.getInstance().hasLogin()) {
                if (AppSettings.needUnlockAnswerType(answerType)) {
                    NoOpUtils.doNothing();
                    showGoldOrVipDialog("phone", answerType, answerScore);
                } else {
                    AppSettings.setFileAnswerTypeId(answerType);
                    ToastUtils.showSetSuccessToast(App.getAppContext(), "设置成功");
                }
            } else {
                //设置当前操作 接听方式
                pendingOperation = OPERATION_SET_ANSWERTYPE;
            }
        }
    }

    /**
     * 金币解锁提示
     *
     * @param type
     * @param id
     * @param score
     */
    private void showGoldOrVipDialog(final String type, final String id, int score) {
        // Returns at once without a context or when the user is logged out, so it never runs for a
        // guest.
        if (context == null) return;
        if (UserManager.getInstance().hasLogin()) {
            if (taskDialog == null) {
                taskDialog = new GoldDeblockDialog(context);
            }
            taskDialog.configure(1, score, "");
            // The callback is replaced on every call, so the shared dialog always acts on the
            // latest type and id.
            taskDialog.setCallback(new GoldDeblockDialog.GoldDialogCallback() {
                @Override
                public void onUnlock() {
                    checkNetworkAndProceed(type, id);//是否有网络
                }

                @Override
                public void onEarnMore() {
                    // The task page URL is the userToken base followed by the login token, device
                    // id, app version code and the current time in milliseconds.
                    String url = AppConstants.userToken
                            + UserManager.getInstance().getToken() + "&deviceId=" + AppUtils.getCurrentUserId()
                            + "&verCode=" + String.valueOf(DeviceInfo.getAppVersionCode())
                            + "&time=" + System.currentTimeMillis();
                    TaskWebViewActivity.startWithUrlAndTitle(context, url, "做任务赚金币");
                }

                @Override
                public void onCancel() {
                    // 无操作
                }
            });
        }
    }

    /**
     * 检测网络状态
     *
     * @param type
     * @param id
     */
    private void checkNetworkAndProceed(final String type, final String id) {
        // When there is no network it shows a toast and returns before any request is made.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            //判断是否有网络
            ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        ApiClient.unlock(type, id, new Runnable() {
            @Override
            public void run() {
                // needUnlock* read this flag; the panel's next load shows the item unlocked, as
                // the server now lists it for this device. Then the held apply goes on.
                AppSettings.setFlag(id, false);
                // The type strings match those sent by the apply methods. Each branch applies
                // again, then reloads that panel's list with loadData(true) or loadAvatars(true).
                if ("button".equals(type)) {
                    applyCallBtn();
                    setCallView.loadData(true);
                } else if ("head".equals(type)) {
                    applyPersonalAvatar();
                    mPersonalAvatarView.loadAvatars(true);
                } else if ("phone".equals(type)) {
                    applyAnswerType();
                    answerView.loadData(true);
                }
            }
        });
    }

    /**
     * 继续执行登录前的操作
     */
    public void continueAfterLogin() {

        // Reloads only the panel named by pendingOperation, and only if that panel exists. It does
        // not call the apply method, so the user has to save again.
        switch (pendingOperation) {
            case OPERATION_SET_CALLBTN: // 设置号码
                if (setCallView != null) {
                    setCallView.loadData(true);
                }
                break;
            case OPERATION_SET_AVATAR: // 设置头像
                if (mPersonalAvatarView != null) {
                    mPersonalAvatarView.loadAvatars(true);
                }
                break;

            case OPERATION_SET_ANSWERTYPE: // 设置接听方式
                if (answerView != null) {
                    answerView.loadData(true);
                }
                break;

        }
    }

    // 重新加载接听、拒绝键图片
    public void continueAndSetRingTones() {
        // Uses the same permission and empty-id checks as setRingTones, then decodes both files
        // directly and puts the accept bitmap in through setAcceptAnimationBitmap.
        if (TextUtils.isEmpty(AppSettings.getFileSetCallbtnId()) || !PermissionUtils.hasPermissions(context,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            btnRcz.resetIcons();
        } else {
            //设置接听键、拒绝键
            if (!TextUtils.isEmpty(AppSettings.getFileSetCallbtnId())) {
                remoteRejectImageBitmap = BitmapUtils.decodeFile(AppConstants.newBtnDir + AppSettings.getFileSetCallbtnId() + "-ringoff");//图片
                btnRcz.applyRejectIcon(remoteRejectImageBitmap, currId);
                remoteAcceptImageBitmap = BitmapUtils.decodeFile(AppConstants.newBtnDir + AppSettings.getFileSetCallbtnId() + "-ringup");//图片
                btnRcz.setAcceptAnimationBitmap("image_0", remoteAcceptImageBitmap, currId);

                if (mPersonalSettingView != null) {
                    mPersonalSettingView.resetFirstPage();
                }
            }
        }
    }

    /**
     * 隐藏号码视图
     */
    public void hideNumberView() {
        // The slide-out is skipped while an animator runs, but the personal-settings entry is
        // still shown again for types 131 and 133.
        if (setCallView != null && !isAnimRunning()) {
            setCallView.startAnimation(animOut);
            setCallView.setVisibility(GONE);
            flyAnimator2.start();
        }

        if (callShowPersonal != null) {
            if (131 == callType || 133 == callType) {
                callShowPersonal.setVisibility(VISIBLE);
            }
        }
    }

    // 合并动画检查方法
    private boolean isAnimRunning() {
        // True while either fly animator runs; the show methods and hide methods use it to drop
        // overlapping requests.
        return (flyAnimator2 != null && flyAnimator2.isRunning()) ||
                (flyAnimator2 != null && flyAnimator.isRunning());
    }

    // 合并动画取消方法
    private void cancelAnimations() {
        // Called from onDetachedFromWindow so update listeners stop changing ll_callbtn.
        if (flyAnimator2 != null && flyAnimator2.isRunning()) {
            flyAnimator2.cancel();
        }
        if (flyAnimator2 != null && flyAnimator.isRunning()) {
            flyAnimator.cancel();
        }
    }

    /**
     * Returns false until the number panel has been created.
     */
    public boolean isSetCallViewVisible() {
        if (null != setCallView) {
            return setCallView.getVisibility() == VISIBLE;
        }

        return false;
    }

    /**
     * Returns null until showNumberView has run at least once.
     */
    public SetCallBtnView getmSetCallView() {
        if (null != setCallView) {
            return setCallView;
        }

        return null;
    }

    /**
     * 隐藏头像视图
     */
    public void hideHeadView() {
        // Same pattern as hideNumberView, for the avatar panel.
        if (mPersonalAvatarView != null && !isAnimRunning()) {
            mPersonalAvatarView.startAnimation(animOut);
            mPersonalAvatarView.setVisibility(GONE);
            flyAnimator2.start();
        }

        if (callShowPersonal != null) {
            if (131 == callType || 133 == callType) {
                callShowPersonal.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Returns null until showAvatarView has run at least once.
     */
    public PersonalAvatarView getmPersonalAvatarView() {
        if (null != mPersonalAvatarView) {
            return mPersonalAvatarView;
        }

        return null;
    }

    public SettingGroupView getmPersonalSettingView() {
        if (null != mPersonalSettingView) {
            return mPersonalSettingView;
        }

        return null;
    }


    /**
     * Returns false until the avatar panel has been created.
     */
    public boolean isPersonalAvatarVisible() {
        if (null != mPersonalAvatarView) {
            return mPersonalAvatarView.getVisibility() == VISIBLE;
        }

        return false;
    }

    /**
     * Returns null until showMsgView has run at least once.
     */
    public AnswerTypeView getAnswerTypeView() {
        if (null != answerView) {
            return answerView;
        }

        return null;
    }

    public boolean isAnswerTypeVisible() {
        if (null != answerView) {
            return answerView.getVisibility() == VISIBLE;
        }

        return false;
    }

    /**
     * Returns false while mPersonalSettingView is null.
     */
    public boolean isPersonalSettingVisible() {
        if (null != mPersonalSettingView) {
            return mPersonalSettingView.getVisibility() == VISIBLE;
        }

        return false;
    }

    /**
     * 隐藏接听方式视图
     */
    public void hideMsgView() {
        // Besides closing the panel, it shows the head, the frame and the personal-settings entry
        // without checking frameId. Type 147 also brings back the change-answer-type button.
        if (answerView != null && !isAnimRunning()) {
            answerView.startAnimation(animOut);
            answerView.setVisibility(GONE);
            flyAnimator2.start();
        }

        if (callSetMsgTvAnswerType != null && 147 == callType) {
            callSetMsgTvAnswerType.setVisibility(View.VISIBLE);
        }
        tvHead.setVisibility(VISIBLE);
        personal_avatar_bg.setVisibility(VISIBLE);
        if (callShowPersonal != null) {
            callShowPersonal.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏个性化视图
     */
    public void hidePersonalView() {
        // Closes the settings-group view with the same animation pair and then shows the head, the
        // frame and the entry row.
        if (mPersonalSettingView != null && !isAnimRunning()) {
            mPersonalSettingView.startAnimation(animOut);
            mPersonalSettingView.setVisibility(GONE);
            flyAnimator2.start();
        }

        tvHead.setVisibility(VISIBLE);
        personal_avatar_bg.setVisibility(VISIBLE);
        if (callShowPersonal != null) {
            callShowPersonal.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Animators are cancelled first, then the reject and personal avatar bitmaps are recycled.
        super.onDetachedFromWindow();
        // 取消正在运行的动画
        cancelAnimations();
        //释放图片
        recycleBitmap(remoteRejectImageBitmap);
        recycleBitmap(remotePersonalAvatartBitmap);
    }

    private void recycleBitmap(Bitmap bitmap) {
        // Skips null and already-recycled bitmaps, so calling it twice is harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * An overload that takes ActionListener, separate from View's setOnClickListener; only one
     * listener is held.
     */
    public void setOnClickListener(ActionListener l) {
        listener = l;
    }

    /**
     * onClose comes from either close button, onApply from either apply button (read
     * isApplyWallpaper to tell them apart), and onDismiss from reject or accept.
     */
    public interface ActionListener {
        void onClose();

        void onApply();

        void onDismiss();
    }
}
