/*
 * Shows a full-screen call screen for incoming and outgoing calls, then drives answering, hanging
 * up, call timing and the call notification. startCall packs the number, call type, phone count
 * and SIM state into an intent; initData reads them and builds the call manager, timer, ringer and
 * proximity wake lock; initView binds the views and loads caller details; initWithContext starts
 * CallShowService and the ring. The code needs initData before initView and initView before
 * initWithContext, since each reads fields the previous one sets. Caller name and photo load on
 * worker threads and post their UI updates to the main handler, while the area comes from a
 * LitePal prefix query; both rewrite the notification builders held statically by CallShowService
 * under id 10001. EventBus events answer, hang up, start the timer and swap keypads; onStop shows
 * a float ball, and onDestroy tears down fully only when callEnded is set.
 */
package com.bralazo.beautyshow.view.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elvishew.xlog.XLog;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.CallManager;
import com.bralazo.beautyshow.config.SettingsStore;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.db.PhoneAttributions;
import com.bralazo.beautyshow.event.DismissEvent;
import com.bralazo.beautyshow.event.LockEvent;
import com.bralazo.beautyshow.event.MuteEvent;
import com.bralazo.beautyshow.event.VisibleEvent;
import com.bralazo.beautyshow.event.VolumeEvent;
import com.bralazo.beautyshow.permission.utils.PermissionChecker;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.service.CallShowService;
import com.bralazo.beautyshow.service.PhoneCallService.CallType;
import com.bralazo.beautyshow.utils.ActivityStack;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.AudioRecorder;
import com.bralazo.beautyshow.utils.IncomingCallAlerter;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.TimerManager;
import com.bralazo.beautyshow.utils.image.ImageLoader;
import com.bralazo.beautyshow.view.floatwindow.CallFloatBallManager;
import com.bralazo.beautyshow.view.widget.DialPad;
import com.bralazo.beautyshow.view.widget.DialPadView;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.PermissionType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 *   xml做布局，实现来电
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class PhoneCallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys for phone count and SIM state; startCall writes the same keys as literal
     * strings, and puts the call type under EXTRA_MIME_TYPES and the number under
     * EXTRA_PHONE_NUMBER.
     */
    private static final String EXTRA_PHONE_COUNT = "phoneCount";
    private static final String EXTRA_CALL_STATE = "call_state";
    private static final String EXTRA_SIM_STATE = "simState";
    /**
     * startCall never sets this extra, so initData reads 0 here unless another sender supplies the
     * elapsed seconds.
     */
    private static final String EXTRA_CALLING_TIME = "callingTime";

    /**
     * Single tag for the call-duration timer: startCallTimer stops and restarts it and
     * resetCallTimer stops it, so at most one duration timer runs per TimerManager.
     */
    private static final String CALL_TIME_TIMER_TAG = "call_time";

    //根布局
    private RelativeLayout rootContainer;
    //加载背景图片
    private ImageView backgroundImage;
    //头像框布局
    private LinearLayout contactLayout;
    //头像
    private ImageView contactImage;
    //通过姓名生成的头像
    private TextView contactInitialView;
    //卡槽
    private TextView simView;
    //拨号界面
    private LinearLayout dialContainer;
    private LinearLayout contentView2;

    //呼叫的电话号码
    private String phoneNumber;
    //联系人名
    private String callerName;
    //联系人头像
    private Bitmap contactPhoto;
    //电话号码归属地
    private String callerArea;
    //多少部手机
    private int phoneCount;
    //通话时长
    private int callDuration = 0;
    //通话类型、呼入
    private CallType callType;
    //手机卡状态
    private int simState;
    /**接听按钮**/
    private LottieAnimationView acceptButton;
    /**拒绝按钮**/
    private Button rejectButton;
    /**接听按钮布局**/
    private RelativeLayout acceptView;
    /**拨号键盘**/
    private DialPadView dialView;
    //呼入布局动画
    private LayoutTransition layoutTransition;

    /**事件拨打**/
    private CallManager callConnection;

    //配置类:保存设置的对象
    private SettingsStore phoneInfoManager;

    //开启一个自定义的定时器
    private TimerManager callTimer;

    /**
     * True while this activity has not put up the float ball; onStop sets it false once it has
     * tried to show the ball, and onResume dismisses the ball and sets it back to true.
     */
    private boolean floatBallHidden = true;
    //悬浮球
    private CallFloatBallManager floatBallManager;
    private int[] viewLocation = {0, 0};
    private View holdingView;
    /**
     * Previous caller's details, copied in onNewIntent before the new call overwrites phoneNumber,
     * callerName and callerArea; fillHoldingView writes them into holdingView.
     */
    private String holdingName;
    private String holdingPhone;
    private String holdingArea;
    /**
     * Decides how much onDestroy tears down (notifications, service, call manager, float ball) and
     * whether onStop shows the float ball. Reject, the SIM dialogs, DismissEvent and interception
     * set it; a new intent carrying a number clears it.
     */
    private boolean callEnded;
    private AlertDialog simDialog;
    /**
     * Ringer for incoming calls: initWithContext starts it for CALL_IN, and accept, end, LockEvent
     * and onDestroy stop it.
     */
    private IncomingCallAlerter callController;
    // 启动CallShowService的Intent对象
    private Intent callShowIntent;

    private DialPad dialPad;
    private PermissionChecker permissionChecker;
    private PowerManager powerManager;
    /**
     * Proximity wake lock built in initData; the sensor listener acquires it when the phone is
     * near, which turns the screen off.
     */
    private PowerManager.WakeLock wakeLock;
    private TextView crankCallView;

    private SensorManager sensorManager;
    /**
     * Set when the sensor reports near; onStop skips the float ball in that case and clears the
     * flag afterwards.
     */
    private boolean nearEar = false;
    private TextView callNameView;
    private TextView callNumberView;
    private TextView callStatusView;
    private TextView permissionTip;
    /**
     * When this extra equals "FloatBallManager", updateNotification and updatePhoneAreaUi return
     * early and updateContactPhoto leaves the notification photo alone, so the notification is not
     * rewritten.
     */
    private String fromType;

    //距离传感器：贴近时息屏，远离时亮屏
    private SensorEventListener proximityListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // A first reading of exactly 0.0 counts as near; any other value counts as far.
            float[] values = event.values;
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                if (values[0] == 0.0) {
                    LogUtils.d("devTest", "距离传感器 贴近手机");
                    XLog.d("距离传感器 贴近手机");
                    nearEar = true;
                    if (wakeLock.isHeld()) {
                        return;
                    }
                    wakeLock.acquire();
                } else {
                    LogUtils.d("devTest", "距离传感器 远离手");
                    XLog.d("距离传感器 远离手机");
                    // Moving away while stopped (inBackground is true after onStop) with a known
                    // number reopens this screen through restartActivity.
                    if (inBackground && !TextUtils.isEmpty(phoneNumber)) {
                        restartActivity(PhoneCallActivity.this);
                    }
                    if (wakeLock.isHeld()) {
                        return;
                    }
                    wakeLock.setReferenceCounted(false);
                    wakeLock.release();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * True after onStop and false again after the next onPause.
     */
    private boolean inBackground = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a service, start the screen. Any
     * exception is printed and swallowed, so the caller gets no sign that the screen failed to
     * open.
     */
    public static void startCall(Context context, String phoneNumber, CallType callType, int phoneCount, int simState) {
        try {
            Intent intent = new Intent(context, PhoneCallActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, callType);
            intent.putExtra(Intent.EXTRA_PHONE_NUMBER, phoneNumber);
            intent.putExtra("phoneCount", phoneCount);
            intent.putExtra("simState", simState);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles an intent that reaches the running screen, such as a second call. It acts only when
     * the intent carries a number, and it takes one of two paths depending on the call and gesture
     * permissions.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XLog.d("PhoneCallActivity onNewIntent");
        LogUtils.d("devTest", "onNewItent");
        String tempPhoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        if (tempPhoneNumber != null) {
            callEnded = false;
            // Without permissions the screen shows fixed placeholder text and clears the number,
            // so no caller lookup runs. phoneCount defaults to 0 here, against 1 in initData.
            if (AccessibilityUtils.lacksCallPermission() || AccessibilityUtils.lacksGesturePermission()) {
                //权限不足,不读取号码信息
                callerName = "通话中";
                phoneNumber = "";
                callerArea = "未知归属地";
                if (callNumberView != null) {
                    callNumberView.setText(callerArea);
                }
                if (callNameView != null) {
                    callNameView.setText(callerName);
                }
                phoneCount = intent.getIntExtra(EXTRA_PHONE_COUNT, 0);
                // Two calls with showShare false: the keypad is taken out and, for an incoming
                // call, the accept button comes back. Otherwise showShare is reset and the keypad
                // is put back, detached first from any parent it has.
                if (phoneCount == 2 && !AppConstants.showShare) {
                    if (dialContainer != null && dialContainer.getChildCount() != 0) {
                        dialContainer.removeAllViews();
                    }
                    if (callType == CallType.CALL_IN) {
                        if (callStatusView != null) {
                            callStatusView.setText("来电");
                        }
                        acceptView.setVisibility(View.VISIBLE);
                        //启动接听按钮动画
                        acceptButton.playAnimation();
                    }
                } else {
                    AppConstants.showShare = false;
                    if (dialView != null && dialView.getParent() != null) {
                        //移除 view
                        ((ViewGroup) dialView.getParent()).removeView(dialView);
                    }
                    if (dialContainer != null) {
                        dialContainer.addView(dialView);
                        acceptView.setVisibility(View.GONE);
                        acceptButton.cancelAnimation();
                    }
                }
            } else { // 权限足够，读取新来电的信息
                // setIntent makes later getIntent calls see the new call. The holding fields save
                // the current caller before the new intent overwrites it, and callDuration
                // restarts from 0.
                setIntent(intent);
                holdingPhone = phoneNumber;
                holdingName = callerName;
                holdingArea = callerArea;
                if (getIntent() != null) {
                    phoneNumber = getIntent().getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                    phoneCount = getIntent().getIntExtra(EXTRA_PHONE_COUNT, 0);
                    callType = (CallType) getIntent().getSerializableExtra(Intent.EXTRA_MIME_TYPES);
                    callDuration = 0;
                }
                // Same two-call check as above. An outgoing second call puts the keypad back right
                // after the container was emptied.
                if (phoneCount == 2 && !AppConstants.showShare) {
                    if (dialContainer != null && dialContainer.getChildCount() != 0) {
                        dialContainer.removeAllViews();
                    }
                    if (callType == CallType.CALL_IN) {
                        if (callStatusView != null) {
                            callStatusView.setText("来电");
                        }
                        acceptView.setVisibility(View.VISIBLE);
                        //启动接听按钮动画
                        acceptButton.playAnimation();
                    } else if (callType == CallType.CALL_OUT) {
                        if (callStatusView != null) {
                            callStatusView.setText("正在呼叫");
                        }
                        acceptView.setVisibility(View.GONE);
                        dialContainer.addView(dialView);
                    }
                } else {
                    AppConstants.showShare = false;
                    if (dialView != null && dialView.getParent() != null) {
                        //移除 view
                        ((ViewGroup) dialView.getParent()).removeView(dialView);
                    }
                    if (dialContainer != null) {
                        dialContainer.addView(dialView);
                    }
                    if (acceptView != null) {
                        acceptView.setVisibility(View.GONE);
                    }
                    if (acceptButton != null) {
                        acceptButton.cancelAnimation();
                    }
                    // With one call left the holding view is removed; with more it is refreshed
                    // from the saved holding fields.
                    if (phoneCount == 1 && holdingView != null && holdingView.getParent() != null) {
                        rootContainer.removeView(holdingView);
                    } else {
                        if (holdingView != null && holdingView.getParent() != null) {
                            fillHoldingView(holdingView);
                        }
                    }
                }
                // Reloads photo, name and area for the new number.
                loadCallerInfo();
            }
        }
    }

    /**
     * Reads the launch extras. phoneCount defaults to 1, and simState defaults to -1, which
     * matches none of the SIM states bindViews treats as unusable, so an outgoing call still shows
     * the keypad.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        XLog.d("替换默认来电页面初始化");
        LogUtils.v("hys", "initParms");
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            phoneCount = getIntent().getIntExtra(EXTRA_PHONE_COUNT, 1);
            callType = (CallType) getIntent().getSerializableExtra(Intent.EXTRA_MIME_TYPES);
            simState = getIntent().getIntExtra(EXTRA_SIM_STATE, -1);
        }
        //事件拨打
        this.callConnection = new CallManager(this);
        this.phoneInfoManager = SettingsStore.getInstance();
        this.callTimer = new TimerManager();
        // A nonzero value here lets the timer continue from an earlier count instead of starting
        // from 0.
        callDuration = getIntent().getIntExtra(EXTRA_CALLING_TIME, 0);
        fromType = getIntent().getStringExtra("fromType");
        LogUtils.v("hys", "callingTime" + callDuration);
        //事件总线注册
        registerEvent(this);
        permissionChecker = new PermissionChecker(App.getAppContext());
        this.callController = IncomingCallAlerter.getInstance(App.getAppContext(),
                phoneNumber);
        ((KeyguardManager) App.getAppContext()
                .getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("unLock");
        // 距离感应息屏锁
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The lock is only created here; the proximity listener registered next acquires it, and
        // onDestroy unregisters the listener and releases the lock.
        wakeLock = powerManager.
                newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "PhoneCallActivity");
        sensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
        sensorManager.registerListener(proximityListener, sensorManager.
                getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_UI);
        // 如果手机屏幕是非亮屏幕状态,亮屏幕
        if (!powerManager.isScreenOn()) {
            PowerManager.WakeLock wl = powerManager.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK), "bright");
            //就点亮屏幕
            wl.acquire(10000);
            //释放屏幕控制权
            wl.release();
        }
        // API 27 and later use these calls to show over the lock screen; older versions rely on
        // the window flags added in bindViews.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        // Content is not fitted to system windows and the status bar is transparent with light
        // icons, so the blurred background reaches the top edge.
        immersionBar.fitsSystemWindows(false)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_call;
    }

    @Override
    public void initView(View view) {
        ActivityStack.getInstance().addActivity(this);

        // Interception runs before bindViews, so onPhoneNumberSet works without views; endCall
        // touches only the ringer, the call manager and the float window.
        if ((AppSettings.isBlackListInterception() || AppSettings.isPhoneInterception()) &&
                callType == CallType.CALL_IN) {
            onPhoneNumberSet(phoneNumber);
        }

        bindViews();

        // Runs after bindViews because bindViews resets callerArea to empty, and the area loaded
        // here must not be wiped.
        loadCallerInfo();
        Window window = getWindow();
        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // With a navigation bar present, the layout extends behind the navigation and status
            // bars, and sticky immersive mode brings them back only briefly after a swipe.
            if (hasNavigationBar()) {
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(option);
            }
        }
    }

    //从悬浮球恢复到通话界面布局
    private void restoreCallScreen() {

        // Does nothing unless the previous screen handed off to the float ball, so the restore
        // runs once per hand-off.
        if (!floatBallManager.isFromFloatBall()) {
            return;
        }
        floatBallManager.setFromFloatBall(false);
        //隐藏悬浮球
        if (floatBallManager.isShowing()) {
            floatBallManager.dismiss();
        }
        // A positive duration means the call was already connected: the keypad replaces the accept
        // controls and the timer carries on from callDuration.
        if (callDuration > 0) {
            if (dialView.getParent() != null) {
                ((ViewGroup) (dialView.getParent())).removeView(dialView);
            }
            dialContainer.addView(dialView);
            acceptView.setVisibility(View.GONE);
            acceptButton.cancelAnimation();
            startCallTimer();
        }
        dialView.restoreState();
        dialPad.restoreNumber();
    }

    /**
     * 获取手机虚拟按键是否存在
     */
    public boolean hasNavigationBar() {
        // Starts from the framework bool config_showNavigationBar, then reads the system property
        // qemu.hw.mainkeys by reflection. "1" forces false and "0" forces true; any other value,
        // or a reflection failure, keeps the resource value. For example, resource true and
        // property "1" gives false.
        boolean hasNav;
        Resources res = getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0) {
            hasNav = res.getBoolean(resourceId);
        } else {
            hasNav = false;
        }
        try {
            // check override flag
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {

        }
        return hasNav;
    }

    @Override
    public void initWithContext(Context context) {
        // CallShowService is started with the number and the state RINGING for incoming or OFFHOOK
        // for outgoing calls, except when coming back from the float ball.
        if (!floatBallManager.isFromFloatBall()) {
            callShowIntent = new Intent(this, CallShowService.class);
            callShowIntent.putExtra("phone_number", phoneNumber);
            if (CallType.CALL_IN == callType) {
                callShowIntent.putExtra(EXTRA_CALL_STATE, "RINGING");
            } else if (CallType.CALL_OUT == callType) {
                callShowIntent.putExtra(EXTRA_CALL_STATE, "OFFHOOK");
            }
            startService(callShowIntent);
        }
        restoreCallScreen();
        // Ringing is posted to the main handler after 100 ms and happens only for incoming calls.
        App.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CallType.CALL_IN == callType) {
                    callController.startAlert(phoneNumber);
                }
            }
        }, 100);
    }


    //加载布局
    private void bindViews() {
        Window window = getWindow();
        // These window flags keep the screen on and let the screen show over, and dismiss, the
        // keyguard; acceptCall may call bindViews again when views are missing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        contactLayout = findViewById(R.id.iv_contact_layout);
        //头像
        contactImage = findViewById(R.id.iv_contact_tx);
        //没有头像显示Name的第一个字
        contactInitialView = findViewById(R.id.iv_name_photo);
        rejectButton = findViewById(R.id.btn_reject);
        acceptButton = findViewById(R.id.btn_accept);
        acceptView = findViewById(R.id.accept_view);
        crankCallView = findViewById(R.id.crank_call);
        callNameView = findViewById(R.id.tv_call_name);
        simView = findViewById(R.id.tv_sim);
        backgroundImage = findViewById(R.id.phone_call_bg);
        callNumberView = findViewById(R.id.tv_call_number);
        callStatusView = findViewById(R.id.tv_phone_calling_time);
        dialContainer = findViewById(R.id.ll_container);
        rootContainer = findViewById(R.id.rl_container);
        contentView2 = findViewById(R.id.content_view);
        permissionTip = findViewById(R.id.permission_tip);

        // Each call creates new keypad views, so a second bindViews replaces the ones that
        // onNewIntent and the event handlers move between parents.
        dialView = new DialPadView(this);
        dialPad = new DialPad(App.getAppContext());
        dialView.setTag("DialView");
        dialPad.setTag("DialPad");

        // The transition on the keypad container animates every add and remove of the two keypad
        // views.
        layoutTransition = new LayoutTransition();
        dialContainer.setLayoutTransition(layoutTransition);

        setupLayoutTransition();

        //悬浮球
        floatBallManager = CallFloatBallManager.getInstance();

        simView.setVisibility(View.GONE);
        //电话归属置空处理
        callerArea = "";

        rejectButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        // An incoming call shows the accept button. An outgoing call first checks airplane mode
        // and then SIM state, and adds the keypad only when both pass. Both dialogs mark the call
        // ended, hang up and finish, whether confirmed or cancelled.
        if (callType == CallType.CALL_IN) {
            XLog.d("PhoneCallActivity 来电");
            callStatusView.setText("来电");
            acceptView.setVisibility(View.VISIBLE);
            //开始接听按钮动画
            acceptButton.playAnimation();
        } else if (callType == CallType.CALL_OUT) {
            XLog.d("PhoneCallActivity 呼出");
            callStatusView.setText("正在呼叫");
            acceptView.setVisibility(View.GONE);
            if (isAirplaneModeOn(this)) {
                XLog.d("飞行模式");
                simDialog = new AlertDialog.Builder(this, R.style.simErrorDialogStyle).setMessage("没有 SIM 卡或 SIM 卡错误").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callEnded = true;
                        endCall();
                        finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callEnded = true;
                        endCall();
                        finish();
                    }
                }).create();
                simDialog.show();
            } else {
                // Unknown, absent and not-ready SIM states count as unable to place a call.
                if (simState == TelephonyManager.SIM_STATE_UNKNOWN || simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_NOT_READY) {
                    XLog.d("SIM状态异常");
                    simDialog = new AlertDialog.Builder(this, R.style.simErrorDialogStyle)
                            .setMessage("无法访问移动网络").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callEnded = true;
                                    endCall();
                                    finish();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    callEnded = true;
                                    endCall();
                                    finish();
                                }
                            }).create();
                    simDialog.show();
                } else {
                    dialContainer.addView(dialView);
                }
            }
        }
        // The current wallpaper, blurred, serves as the screen background.
        ImageLoader.loadDrawableBlurred(this,
                WallpaperManager.getInstance(this).getDrawable(), backgroundImage);
    }
    /**
     * 判断手机是否处于飞行模式,当手机处于飞行模式下是不能建立电话连接的
     * return:true处于  false未处于*/
    public static boolean isAirplaneModeOn(Context context) {
        // Reads the global AIRPLANE_MODE_ON key through Settings.System with a default of 0, so a
        // missing value counts as not in airplane mode.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * 获取对方头像
     */
    public void updateContactPhoto() {
        // Runs on the main thread, posted from loadContactPhoto. A null photo skips both the
        // avatar load and the notification photo.
        if ((contactPhoto != null) && (this.contactImage != null)) {
            //加载的是处理成圆形的头像
            ImageLoader.loadBitmapWithPlaceholder(App.getAppContext(), this.contactPhoto, this.contactImage, R.drawable.contact_head);
            //通知栏中显示的头像
            if (!TextUtils.equals(fromType, "FloatBallManager")) {
                ImageLoader.updateCallNotification(App.getAppContext(), this.contactPhoto,
                        this.callType, R.drawable.notification_default_head);
            }
            LogUtils.i("hrx", "--1--" + contactPhoto);
        }
        // After 300 ms the SIM label follows AppConstants.pageIndex: 0 hides it, 1 or 2 shows that
        // digit, and any other value leaves it visible with its current text.
        App.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PhoneCallActivity.this.simView != null) {
                    PhoneCallActivity.this.simView.setVisibility(View.VISIBLE);
                    switch (AppConstants.pageIndex) {
                        case 0:
                            PhoneCallActivity.this.simView.setVisibility(View.GONE);
                            StatReporter.reportEvent8("call", "calling",
                                    "", "", "", "", "", "SF");
                            break;
                        case 1:
                            PhoneCallActivity.this.simView.setText("1");
                            StatReporter.reportEvent8("call", "calling",
                                    "", "", "", "", "", "SS");
                            break;
                        case 2:
                            PhoneCallActivity.this.simView.setText("2");
                            StatReporter.reportEvent8("call", "calling",
                                    "", "", "", "", "", "SS");
                            break;
                        default:
                            break;
                    }
                }
            }
        }, 300);
    }

    //获取来电部分的信息
    private void loadCallerInfo() {
        LogUtils.i("hys", "initData");
        // With READ_CONTACTS granted, photo and name load in the background; without it a fixed
        // placeholder name is shown at once. The area lookup runs on the calling thread either
        // way.
        if (PermissionUtils.hasPermissions(App.getAppContext(),
                new String[]{Manifest.permission.READ_CONTACTS})) {
            //根据来电号码 加载联系人头像
            loadContactPhoto(phoneNumber);
        } else {
            callerName = "缺少通讯录（联系人）权限";
            //设置名字
            updateCallerInfoUi();
        }
        loadCallerArea(phoneNumber);
    }

    private void loadContactPhoto(final String phoneNumber) {
        // The worker fetches the photo and then starts a second thread for the name, so the name
        // and photo updates reach the main thread in no fixed order. Both fields are written off
        // the main thread and read on it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                contactPhoto = AppUtils.getContactPhoto(phoneNumber, activityContext);
                loadCallerName(phoneNumber);
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //设置头像
                        updateContactPhoto();
                    }
                });
            }
        });
        thread.start();
    }

    private void loadCallerName(final String phoneNumber) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PhoneCallActivity.this.callerName = AppUtils.getContactName(activityContext, phoneNumber);
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //设置名字
                        updateCallerInfoUi();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Update contact info display
     */
    public void updateCallerInfoUi() {
        if (callNameView != null) {
            // With a name, the name line shows it and the number line shows number and area. If
            // there is no photo and the name is not the permission placeholder, the first
            // character of the name replaces the avatar. With no name, the number is shown as the
            // name.
            if (!TextUtils.isEmpty(this.callerName)) {
                //设置名字
                callNameView.setText(callerName);
                // Stores the shown identity in SettingsStore; onDestroy clears that store when the
                // call has ended.
                phoneInfoManager.setSecondaryId(callerName);
                //设置电话号码
                callNumberView.setText(phoneNumber + " " + callerArea);
                callNameView.setVisibility(View.VISIBLE);
                contactLayout.setBackgroundResource(R.drawable.bg_icon);
                contactImage.setVisibility(View.VISIBLE);
                contactInitialView.setVisibility(View.GONE);
                if ((this.contactPhoto == null) && (!TextUtils.equals("缺少通讯录（联系人）权限", callerName))) {
                    //没有头像时显示名字的首字
                    String contactName = AppUtils.getFirstChar(this.callerName);
                    if (!TextUtils.isEmpty(contactName)) {
                        contactImage.setVisibility(View.GONE);
                        contactInitialView.setVisibility(View.VISIBLE);
                        contactLayout.setBackground(null);
                        contactInitialView.setText(contactName);
                    }
                }
            } else {
                this.callNameView.setText(this.phoneNumber);
                this.phoneInfoManager.setSecondaryId(this.phoneNumber);
            }
        }
        if (this.callType == CallType.CALL_IN) {
            LogUtils.i("hys", "phoneCount:" + phoneCount);
            StatReporter.reportEvent6("appStart", "callin", "", "", "", "2");
        } else if (this.callType == CallType.CALL_OUT) {
            StatReporter.reportEvent6("appStart", "callout", "", "", "", "");
        }
        LogUtils.v("hys", "call");
        updateNotification();
    }

    public void updateNotification() {
        if (TextUtils.equals(fromType, "FloatBallManager")) {
            return;
        }
        // The builders are static fields of CallShowService, and each is checked for null before
        // use. For an incoming call with name N, number P and area A, the title becomes "N 来电" and
        // the text "P A"; with no name the title is "P 来电" and the text is A.
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (PhoneCallActivity.this.callType == CallType.CALL_IN) {
                    if (callNameView != null) {
                        if (!TextUtils.isEmpty(callerName)) {
                            if (CallShowService.callNotificationBuilder != null) {
                                CallShowService.callNotificationBuilder.setContentTitle(callerName + " 来电");
                                CallShowService.callNotificationBuilder.setContentText(phoneNumber + " " + callerArea);
                            }
                            if (CallShowService.actionNotificationBuilder != null) {
                                CallShowService.actionNotificationBuilder.setContentTitle(callerName + " 来电");
                                CallShowService.actionNotificationBuilder.setContentText(phoneNumber + " " + callerArea);
                            }
                        } else {
                            //没有联系人名字时显示号码
                            if (CallShowService.callNotificationBuilder != null) {
                                CallShowService.callNotificationBuilder.setContentTitle(phoneNumber + " 来电");
                                CallShowService.callNotificationBuilder.setContentText(callerArea);
                            }
                            if (CallShowService.actionNotificationBuilder != null) {
                                CallShowService.actionNotificationBuilder.setContentTitle(phoneNumber + " 来电");
                                CallShowService.actionNotificationBuilder.setContentText(callerArea);
                            }
                        }
                    }
                } else {
                    if (callNameView != null && CallShowService.callNotificationBuilder != null) {
                        if (!TextUtils.isEmpty(callerName)) {
                            CallShowService.callNotificationBuilder.setContentTitle(callerName + " 拨号中");
                            CallShowService.callNotificationBuilder.setContentText(phoneNumber + " " + callerArea);
                        } else {
                            CallShowService.callNotificationBuilder.setContentTitle(phoneNumber + " 拨号中");
                            CallShowService.callNotificationBuilder.setContentText(callerArea);
                        }
                    }
                }
                // An incoming call with an action builder cancels id 10001 and posts the action
                // builder; every other case reposts the call builder under the same id.
                if (CallShowService.notificationManager != null) {
                    if (PhoneCallActivity.this.callType == CallType.CALL_IN && null != CallShowService.actionNotificationBuilder) {
                        CallShowService.notificationManager.cancel(10001);
                        CallShowService.notificationManager.notify(10001, CallShowService.actionNotificationBuilder.build());
                    } else {
                        CallShowService.notificationManager.notify(10001, CallShowService.callNotificationBuilder.build());
                    }
                }
            }
        });
    }

    private void updatePhoneAreaUi() {
        // Skips the update when there is no number view yet or when fromType is
        // "FloatBallManager".
        if (callNumberView == null) {
            return;
        }
        if (TextUtils.equals(fromType, "FloatBallManager")) {
            return;
        }
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // A caller with no name gets only the area on the number line. A named caller gets
                // the number and area joined by two spaces, unlike the single space used in
                // updateCallerInfoUi.
                if (TextUtils.isEmpty(callerName)) { // 陌生号码只显示归属地
                    callNumberView.setText(callerArea);
                    if (CallShowService.callNotificationBuilder != null) {
                        CallShowService.callNotificationBuilder.setContentTitle(phoneNumber);
                        CallShowService.callNotificationBuilder.setContentText(callerArea);
                        if (CallShowService.actionNotificationBuilder != null) {
                            CallShowService.actionNotificationBuilder.setContentTitle(phoneNumber + " 来电");
                            CallShowService.actionNotificationBuilder.setContentText(callerArea);
                        }
                    }
                } else { // 名字显示姓名，电话显示 号码归属地
                    callNumberView.setText(phoneNumber + "  " + callerArea);
                    if (CallShowService.callNotificationBuilder != null) {
                        CallShowService.callNotificationBuilder.setContentTitle(callerName);
                        CallShowService.callNotificationBuilder.setContentText(phoneNumber + "  " + callerArea);
                        if (CallShowService.actionNotificationBuilder != null) {
                            CallShowService.actionNotificationBuilder.setContentTitle(callerName + " 来电");
                            CallShowService.actionNotificationBuilder.setContentText(phoneNumber + "  " + callerArea);
                        }
                    }
                }
                if (CallShowService.notificationManager != null) {
                    if (PhoneCallActivity.this.callType == CallType.CALL_IN && CallShowService.actionNotificationBuilder != null) {
                        CallShowService.notificationManager.cancel(10001);
                        CallShowService.notificationManager.notify(10001, CallShowService.actionNotificationBuilder.build());
                    } else if (CallShowService.callNotificationBuilder != null) {
                        CallShowService.notificationManager.notify(10001, CallShowService.callNotificationBuilder.build());
                    }
                }
            }
        });
        LogUtils.v("hys", "setPhoneAreaUI");
    }

    private void setupLayoutTransition() {
        // Each keypad add or remove animates for 300 ms. An added view slides up from half the
        // screen height and a removed view slides down by the same amount; on a 1920 px tall
        // screen that is from 960 to 0 and back.
        layoutTransition.setDuration(300);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(metrics);
        // 出现时从屏幕中部滑入，消失时滑出
        int dy2 = metrics.heightPixels / 2;
        float appearValues[] = {dy2, 0.0f};

        float disappearValues[] = {0.0f, dy2};

        ObjectAnimator appearAnim = ObjectAnimator.ofFloat(null, "translationY", appearValues);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, appearAnim);

        ObjectAnimator disappearAnim = ObjectAnimator.ofFloat(null, "translationY", disappearValues);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnim);

        PropertyValuesHolder left = PropertyValuesHolder.ofInt("left", 0, 0);
        PropertyValuesHolder top = PropertyValuesHolder.ofInt("top", 0, 0);
        PropertyValuesHolder right = PropertyValuesHolder.ofInt("right", 0, 0);
        PropertyValuesHolder bottom = PropertyValuesHolder.ofInt("bottom", 0, 0);

        layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reject:
                XLog.d("PhoneActivity onClick btn_reject");
                // callEnded is set before endCall so that onDestroy later stops the service and
                // clears notifications.
                callEnded = true;
                endCall();
                break;
            case R.id.btn_accept:
                XLog.d("PhoneActivity onClick btn_accept");
                acceptCall();
                break;
            default:
                break;
        }
    }

    //接听电话
    private void acceptCall() {
        XLog.d("PhoneCallActivity acceptCall");
        // The ring stops before the call is answered, and the float window is released because the
        // full screen now shows the call.
        callController.stopAlert();
        if (callConnection != null) {
            callConnection.answerCall();
        }
        //释放悬浮窗
        CallShowService.releaseFloatWindow();
        // Views can be missing when the answer comes through an event, so bindViews runs again to
        // recreate them.
        if (this.dialView == null || this.dialContainer == null ||
                this.acceptView == null || this.acceptButton == null) {
            bindViews();
        }
        //添加拨号键盘
        if (dialView != null && dialView.getParent() != null) {
            ((ViewGroup) dialView.getParent()).removeView(dialView);
        }
        if (dialView != null) {
            this.dialContainer.addView(dialView);
        }
        if (acceptView != null) {
            //隐藏接听拒绝布局
            acceptView.setVisibility(View.GONE);
        }
        //隐藏动画
        if (acceptButton != null) {
            acceptButton.cancelAnimation();
        }
        if (CallShowService.callNotificationBuilder != null && CallShowService.notificationManager != null) {
            updateOngoingNotification();
        }
    }

    //更新通知栏
    private void updateOngoingNotification() {
        // Sets the start time to now with a chronometer, so the notification counts up from the
        // answer. The caller must ensure the static builder and manager are non-null; both callers
        // check.
        CallShowService.callNotificationBuilder.setWhen(System.currentTimeMillis());
        CallShowService.callNotificationBuilder.setUsesChronometer(true);
        if (!TextUtils.isEmpty(callerName)) {
            CallShowService.callNotificationBuilder.setContentTitle(callerName + " 通话中");
            CallShowService.callNotificationBuilder.setContentText(phoneNumber + " " + callerArea);
        } else {
            CallShowService.callNotificationBuilder.setContentTitle(phoneNumber + " 通话中");
            CallShowService.callNotificationBuilder.setContentText(callerArea);
        }
        // Cancelling before notifying replaces the ringing notification under the same id with the
        // in-call one.
        CallShowService.notificationManager.cancel(10001);  //先取消显示信息
        CallShowService.notificationManager.notify(10001, CallShowService.callNotificationBuilder.build());
    }

    private void fillHoldingView(View holdingView) {
        TextView nameView = (TextView) holdingView.findViewById(R.id.tv_callhoding_name);
        TextView phoneView = (TextView) holdingView.findViewById(R.id.tv_callhoding_phone);
        TextView areaView = (TextView) holdingView.findViewById(R.id.tv_callhoding_area);
        // An empty saved name hides the name row; number and area are always written.
        if (!TextUtils.isEmpty(holdingName)) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(holdingName);
        } else {
            nameView.setVisibility(View.GONE);
        }
        phoneView.setText(holdingPhone);
        areaView.setText(holdingArea);
    }

    //挂断电话
    private void endCall() {
        XLog.d("PhoneCallActivity endCall");
        //挂断就停止播放铃声
        this.callController.stopAlert();
        // One call fewer. The screen finishes only when the count reaches 0 or below, after 800
        // ms. For example, with two calls a first hang-up leaves 1 and the screen stays; the next
        // leaves 0 and it closes.
        this.phoneCount -= 1;
        if (callConnection != null) {
            XLog.d("PhoneCallActivity endCall phoneCallManager.disconnect()");
            callConnection.hangUp();
        }

        if (phoneCount <= 0) {
            App.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    XLog.d("PhoneCallActivity endcall delay Finish");
                    finish();
                }
            }, 800);
        }
        CallShowService.releaseFloatWindow(); //如果有悬浮球则释放
    }

    /**
     * Finish ourselves
     */
    @Override
    public void finish() {

        // Moves the task to the back before finishing, so the previous app returns instead of
        // another activity in this task.
        moveTaskToBack(true);
        super.finish();
    }

    //开始通话计时
    private void startCallTimer() {
        // The notification switches to the in-call form only if the float ball has not already
        // started its own timer.
        if (CallShowService.callNotificationBuilder != null && CallShowService.notificationManager != null) {
            if (this.floatBallManager != null && !this.floatBallManager.isTimerStarted()) {
                updateOngoingNotification();
            }
        }
        // An incoming call that was answered elsewhere still needs the keypad, so it is added when
        // the container is empty.
        if (this.callType == CallType.CALL_IN) {
            if (this.dialContainer != null && this.dialContainer.getChildCount() == 0 && this.dialView != null) {
                this.dialContainer.addView(this.dialView);
            }
        }
        if (this.acceptView != null) {
            this.acceptView.setVisibility(View.GONE);
        }
        if (acceptButton != null) {
            this.acceptButton.cancelAnimation();
        }

        // The old timer is stopped first so a repeated start never runs two counters.
        // Integer.MAX_VALUE steps keeps it running for the whole call, and each step adds one to
        // callDuration and rewrites the status text.
        if (callTimer != null) {
            callTimer.stopTimer(CALL_TIME_TIMER_TAG);
            this.callTimer.startTimer(CALL_TIME_TIMER_TAG, Integer.MAX_VALUE, new TimerManager.TimerCallback() {
                @Override
                public void onStep(Timer timer, int count) {
                    PhoneCallActivity.this.callDuration += 1;
                    if (callStatusView != null) {
                        callStatusView.setText("通话中：" + formatCallDuration());
                    }
                }

                @Override
                public void onFinished(int count) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("devTest", "onResume");
        // Hides the float ball that onStop put up once the screen is visible again.
        if (!floatBallHidden && floatBallManager != null) {
            XLog.d("关闭绿色悬浮按钮");
            floatBallManager.dismiss();
            floatBallHidden = true;
        }
    }
    /**
     * Starts a fresh instance of the given activity's class with no extras; as the caller is an
     * activity, no new-task flag is needed.
     */
    public static void restartActivity(Activity activity){
        XLog.d("PhoneCallActivity Restart");
        Intent intent = new Intent();
        intent.setClass(activity,activity. getClass());
        activity.startActivity(intent);
    }
    @Override
    protected void onPause() {
        super.onPause();
        inBackground = false;
        LogUtils.d("devTest", "onPause");

    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("devTest", "onStop");
        XLog.d("PhoneCallActivity onStop");
        inBackground = true;
        // The float ball is offered only once per stop, while the call is live and the ball is not
        // already shown. Path one: gesture permission missing, phone not at the ear and the
        // overlay check returns 0. Path two: gesture permission present but basic permission
        // missing, with the same overlay check. Failures to show are swallowed, and
        // floatBallHidden becomes false either way.
        if (floatBallHidden && floatBallManager != null && !callEnded) {
            XLog.d("此时应该显示绿色悬浮球");
            if (AccessibilityUtils.lacksGesturePermission()) {
                if (!nearEar) {
                    if (permissionChecker == null) {
                        permissionChecker = new PermissionChecker(App.getAppContext());
                    }
                    if (permissionChecker.checkAppOp(PermissionType.TYPE_OVERLAY.getValue()) == 0) {
                        try {
                            floatBallManager.show(App.getAppContext(), callDuration);
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (!AccessibilityUtils.hasBasicPermission()) {
                if (permissionChecker == null) {
                    permissionChecker = new PermissionChecker(App.getAppContext());
                }
                if (permissionChecker.checkAppOp(PermissionType.TYPE_OVERLAY.getValue()) == 0) {
                    try {
                        floatBallManager.show(App.getAppContext(), callDuration);
                    } catch (Exception e) {
                    }
                }
            }
            floatBallHidden = false;
            nearEar = false;
        }
    }

    //格式化通话时间
    private String formatCallDuration() {
        // Splits seconds into hours, minutes and seconds, zero-padding minutes and seconds. 125
        // gives "02:05". 3725 gives second 5, minute 62 reduced to 2 and hour 1, so "01:02:05";
        // hours always get a single leading "0".
        int duration = this.callDuration;
        int second = duration % 60;
        int minute = duration / 60;
        int hour = minute / 60;

        if (minute >= 60) {
            minute = minute % 60;
        }
        if (hour == 0) {
            return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? ("0" + second) : second);
        } else {
            return "0" + hour + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? ("0" + second) : second);
        }
    }

    // 重置通话计时
    private void resetCallTimer() {
        // Stops the timer and zeroes the count; onDestroy calls this so no timer keeps running
        // after the screen is gone.
        if (callTimer != null) {
            callTimer.stopTimer(CALL_TIME_TIMER_TAG);
        }
        callDuration = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(VolumeEvent volumeEvent) {
        // Only a volume value of 4 starts the call timer; any other value or a null event is
        // ignored.
        if (volumeEvent != null && 4 == volumeEvent.getVolume()) {
            startCallTimer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(VisibleEvent visibleEvent) {
        LogUtils.v("hys", "receive");
        // Visible swaps the keypad view for the dial pad and shrinks the reject button to 0.8
        // while moving it 100 px down; hidden reverses both.
        if (visibleEvent.isVisible()) {
            dialContainer.removeView(dialView);

            dialContainer.addView(dialPad);
            animateDialButton(1.0f, 0.8f, 0.0f, 100.0f);
        } else {
            dialContainer.removeView(dialPad);
            dialContainer.addView(dialView);
            animateDialButton(0.8f, 1.0f, 100.0f, 0.0f);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(DismissEvent dismissEvent) {
        // Only marks the call ended so that onDestroy tears down fully; it does not hang up.
        if (dismissEvent != null) {
            callEnded = true;
        }
    }

    /**
     * fromScale→toScale is the scale on both axes and fromY→toY is translationY in pixels. The three animations
     * run together over 600 ms with deceleration.
     */
    private void animateDialButton(float fromScale, float toScale, float fromY, float toY) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(rejectButton, "scaleX", fromScale, toScale);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(rejectButton, "scaleY", fromScale, toScale);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(rejectButton, "translationY", fromY, toY);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(600);
        animSet.playTogether(anim1, anim2, translateY);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.start();
    }

    /**
     * 监听返回键：回到桌面
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of closing the call screen; onStop may
        // then show the float ball.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            XLog.d("拨号盘界面按了返回键");
            LogUtils.i("callui", "--2--");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        LogUtils.i("callui", "--3--");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Teardown in two parts: listener, dialog, timer, recorder, sensor and wake lock are
        // cleaned up every time. Notifications, the service, the call manager, settings and the
        // ring are cleaned up only when callEnded is set.
        super.onDestroy();
        unregisterEvent(this);
        if (CallShowService.notificationManager != null && callEnded) {
            try {
                CallShowService.notificationManager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callShowIntent != null && callEnded) {
            XLog.d("PhoneCallActivity stopService");
            stopService(callShowIntent);
        }
        if (simDialog != null && simDialog.isShowing()) {
            simDialog.dismiss();
        }
        resetCallTimer();
        AppConstants.showShare = false;
        AudioRecorder.getInstance().stopRecording();
        if (callEnded) {
            callConnection.release();
            phoneInfoManager.clear();
            callController.stopAlert();
        }
        if (floatBallManager != null) {
            if (callEnded) {
                floatBallManager.dismiss();
            } else {
                // A live call marks the float ball as the source, so the next screen's
                // initWithContext skips starting the service and restoreCallScreen restores the
                // keypad and timer.
                floatBallManager.setFromFloatBall(true);
            }
        }
        if (sensorManager != null && proximityListener != null) {
            sensorManager.unregisterListener(proximityListener);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        XLog.d("PhoneCallActivity onDestroy 传感器取消监听 释放息屏");
        wakeLock = null;
        powerManager = null;
    }

    //根据号码查询归属地
    private void loadCallerArea(String number) {
        // No matching record leaves callerArea unchanged and triggers no UI update.
        PhoneAttributions attributions = queryPhoneAttribution(number);
        if (attributions != null) {
            String city = attributions.getCity();
            String prov = attributions.getProv();
            String isp = attributions.getIsp();
            StringBuffer buffer = new StringBuffer();
            // 直辖市只显示城市名
            if (!"北京".equals(prov) && !"上海".equals(prov) && !"天津".equals(prov)
                    && !"重庆".equals(prov)) {
                if (city != null && isp != null) {
                    buffer.append(prov);
                    buffer.append(city);
                    buffer.append(" ");
                    buffer.append(isp);
                }
            } else {
                buffer.append(city);
                buffer.append(" ");
                buffer.append(isp);
            }
            if (!TextUtils.isEmpty(buffer.toString())) {
                callerArea = buffer.toString();
            } else {
                callerArea = "";
            }
            updatePhoneAreaUi();
        }
    }

    // 固话取区号，手机取前7位作为查询前缀
    private PhoneAttributions queryPhoneAttribution(String number) {
        // Picks the lookup prefix. "010" and "02" followed only by digits take 3 characters, other
        // numbers starting with 0 and longer than 4 take 4, and other numbers longer than 7 take
        // 7. Examples: "01012345678" gives "010", "075512345678" gives "0755", "13800138000" gives
        // "1380013"; shorter numbers skip the query.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String prefix;
        if (number.startsWith("0")) {
            if (number.startsWith("010") || number.matches("^02[0-9]\\d+$")) {
                prefix = number.substring(0, 3);
            } else if (number.length() > 4) {
                prefix = number.substring(0, 4);
            } else {
                prefix = null;
            }
        } else if (number.length() > 7) {
            prefix = number.substring(0, 7);
        } else {
            prefix = null;
        }
        if (prefix != null) {
            // Takes the first PhoneAttributions row whose phone column equals the prefix.
            List<PhoneAttributions> list = LitePal.where("phone = ?", prefix).limit(1).find(PhoneAttributions.class);
            if (list != null && list.size() != 0) {
                return list.get(0);
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(LockEvent lockEvent) {
        LogUtils.i("callui", "上层挂不了或接不了电话，发通知来这里请求挂断或接听电话");
        if (lockEvent != null) {
            XLog.d("来电视频悬浮窗 发通知来这里请求挂断或接听电话");
            //挂断就停止播放铃声
            this.callController.stopAlert();
            // true answers and false hangs up. This path does not set callEnded, so onDestroy
            // keeps the service and float ball unless another event sets it.
            if (lockEvent.isLocked()) {
                acceptCall();
            } else {
                endCall();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(MuteEvent muteEvent) {
        if (muteEvent != null) {
            muteEvent.isMuted();
        }
    }

    /**
     * Interception on the in-call screen: a blacklisted or marked caller (CallShowService's rule)
     * is hung up at once.
     */
    public void onPhoneNumberSet(String phoneNumber) {
        // callEnded is set before endCall so that onDestroy fully tears down the intercepted call.
        if (CallShowService.isIntercepted(phoneNumber)) {
            XLog.d("拦截来电：" + phoneNumber);
            callEnded = true;
            endCall();
        }
    }

}
