/*
 * Follows the phone's call state to show a call-show overlay (an HTML theme or a video view) for
 * incoming calls, blink the camera torch, end calls from blacklisted or marked numbers, and keep a
 * foreground notification with answer and hang-up buttons. onCreate registers a
 * PhoneStateListener, a receiver for the notification buttons and a receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS, and onDestroy unregisters all three. The flags isCallRinging,
 * isCallAnswered and isOffHook are shared by onStartCommand, the listener and handleCallAction.
 * They decide whether the overlay appears and which reminder dialog follows an idle state. Answer
 * and hang-up from the overlay, the notification or interception all go through handleCallAction,
 * which picks an API by SDK level and posts MuteEvent or LockEvent on EventBus.
 */
package com.bralazo.beautyshow.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.InterceptionType;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.db.NamePhoneBean;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.event.LockEvent;
import com.bralazo.beautyshow.event.MuteEvent;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.permission.utils.PermissionChecker;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.ActivityStack;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.TorchBlinker;
import com.bralazo.beautyshow.view.floatwindow.CallFloatBallManager;
import com.bralazo.beautyshow.view.floatwindow.FloatWindow;
import com.bralazo.beautyshow.view.floatwindow.OverlayWindow;
import com.bralazo.beautyshow.view.activity.AddBlackListActvity;
import com.bralazo.beautyshow.view.activity.PhoneCallActivity;
import com.bralazo.beautyshow.view.activity.RemindChangeVideoDialogActivity;
import com.bralazo.beautyshow.view.activity.RemindInterceptionDialogActivity;
import com.bralazo.beautyshow.view.activity.SplashActivity;
import com.bralazo.beautyshow.view.widget.CallPlayView;
import com.bralazo.beautyshow.view.widget.IdentityThemeView;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.PermissionType;
import com.zero.callhelper.lib.CallHelper;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class CallShowService extends Service {
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    /**
     * Static so releaseFloatWindow can be called from other classes; null means no overlay is
     * showing, and showFloatWindow creates one only while it is null.
     */
    private static FloatWindow floatWindow;
    private String phoneNumber;
    /**
     * Set true only by onStartCommand for a RINGING intent; cleared by the listener on RINGING and
     * OFFHOOK and by handleCallAction. On IDLE, only a false value lets the post-call reminder
     * logic run.
     */
    private boolean isCallRinging = false;
    /**
     * While true, showFloatWindow returns at once, so an answered or outgoing call gets no
     * overlay.
     */
    private boolean isOffHook = false;
    /**
     * Set by OFFHOOK and reset on RINGING; on IDLE, a false value sends the flow to the
     * change-video reminder instead of the contact lookup.
     */
    private boolean isCallAnswered = false;//电话是否接听
    public static boolean isRunning = false;
    public static NotificationManager notificationManager;
    public static Notification.Builder callNotificationBuilder;
    public static Notification.Builder actionNotificationBuilder;
    /**
     * Once a dialer notification has gone foreground, later starts without dialer role or number
     * keep it instead of posting the guard notification.
     */
    private boolean isForegroundStarted = false;
    /**
     * Random per service instance. Every action intent carries it, and answerReceiver ignores
     * broadcasts whose token differs, so only this instance's own notification buttons trigger
     * answer or hang-up.
     */
    private final String actionToken = UUID.randomUUID().toString();


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug("renhong", "service onCreate");
        XLog.d("来电service onCreat");
        // Set before any registration; cleared only in onDestroy.
        isRunning = true;
        //电话状态监听
        registerPhoneStateListener();
        registerAnswerReceiver();
        // homeKeyReceiver and answerReceiver are field initializers, so they already exist when
        // onCreate runs; both are unregistered in onDestroy.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }


    /**
     * 监听HOME键事件广播接收者
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        // Extra key and reason values carried by ACTION_CLOSE_SYSTEM_DIALOGS; both a home press
        // and the recent-apps key drop the overlay and stop the torch.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //点击了home键，立马关闭背景视频
                    releaseFloatWindow();
                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                    //当用户长按home键是，也立马关闭背景视频
                    releaseFloatWindow();
                }
            }
        }
    };

    /**
     * setPackage keeps the broadcast inside this app, and the token ties it to this service
     * instance.
     */
    private Intent createActionIntent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        intent.putExtra("action_token", actionToken);
        return intent;
    }

    private void registerAnswerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hangup");
        intentFilter.addAction("accept");
        registerReceiver(answerReceiver, intentFilter);
    }

    private void registerPhoneStateListener() {
        // One listener handles all three states. RINGING starts the overlay, OFFHOOK hides it, and
        // IDLE hides it and may open a reminder dialog.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                // Overwritten on every state change, including IDLE, so the IDLE branch works with
                // whatever number the system last reported, which may be empty.
                phoneNumber = incomingNumber;
                XLog.d("onCallStateChanged电话号码：" + incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        LogUtils.debug("renhong", "CallShowService - CALL_STATE_RINGING");
                        XLog.d("CallShowService - onCallStateChanged - CALL_STATE_RINGING");
                        // Ring time stamp; the IDLE branch compares it with
                        // AppConstants.syncIntervalMs.
                        AppConstants.lastSyncTime = System.currentTimeMillis();
                        // Interception runs before the flags are reset and the overlay is shown;
                        // an intercepted number is ended through handleCallAction(this, false).
                        if (AppSettings.isInterceptionBlackList() || AppSettings.isInterceptionPhone()) {
                            onPhoneNumber(phoneNumber);
                        }
                        // Resets all three flags for a new call, which also clears an
                        // isCallRinging value set by onStartCommand.
                        isCallRinging = false;
                        isCallAnswered = false;
                        isOffHook = false;
                        LogUtils.log("incomingNumber:" + incomingNumber);
                        // Runs with isOffHook just cleared, so only the call-show and flash
                        // settings gate it here.
                        showFloatWindow();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        LogUtils.debug("renhong", "CallShowService - CALL_STATE_OFFHOOK");
                        XLog.d("CallShowService - onCallStateChanged - CALL_STATE_OFFHOOK");
                        //用户接听电话，电话现在是一个去电电话，而非来电。我们需要隐藏浮窗
                        isCallRinging = false;
                        isCallAnswered = true;
                        isOffHook = true;
                        releaseFloatWindow();
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        LogUtils.debug("renhong", "CallShowService - CALL_STATE_IDLE");
                        XLog.d("CallShowService - onCallStateChanged - CALL_STATE_IDLE");
                        isOffHook = false;
                        releaseFloatWindow();
                        //这段代码负责：用户取消或拒绝接听电话
                        if (!isCallRinging) {
                            XLog.d("CallShowService -CALL_STATE_IDLE releaseWindow");
                            if (AppSettings.isCallIn()) {
                                long time = AppSettings.getAppShowTime();
                                //通电话距离现在的天数
                                int day = (int) ((System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24));
                                // Any one of these conditions takes the change-video branch: an
                                // empty number, AppUtils.isDaysElapsed(time, 1) false, ring time
                                // at least syncIntervalMs ago, or a call that was never answered.
                                // Only an answered call with a number, inside the interval,
                                // reaches the contact lookup.
                                if (TextUtils.isEmpty(phoneNumber) || !AppUtils.isDaysElapsed(time, 1) || System.currentTimeMillis() - AppConstants.lastSyncTime >= AppConstants.syncIntervalMs || !isCallAnswered) {
                                    if (day > 5) {
                                        RemindChangeVideoDialogActivity.start(CallShowService.this);
                                        StatReporter.reportEvent6("backwindow", String.valueOf(0), "", "", "", "2-2");
                                    }
                                } else {
                                    // Looks the number up in the local name table; a null or empty
                                    // result opens the interception reminder for that number.
                                    List<NamePhoneBean> nameBeans = LitePal.where("phoneNum = ?", phoneNumber).find(NamePhoneBean.class);
                                    //根据通话号码找到本地是否有该用户，没有则提醒拦截
                                    if (nameBeans == null) {
                                        RemindInterceptionDialogActivity.start(CallShowService.this, phoneNumber);
                                    } else {
                                        if (nameBeans.size() == 0) {
                                            RemindInterceptionDialogActivity.start(CallShowService.this, phoneNumber);
                                        }
                                    }
                                }
                                // Runs after either branch whenever isCallIn is on: closes a
                                // PhoneCallActivity through ActivityStack and dismisses the
                                // floating call ball.
                                ActivityStack.getInstance().finishFirstOfClass(PhoneCallActivity.class);
                                CallFloatBallManager.getInstance().dismiss();
                            }
                        }


                        break;
                }
            }
        };

        //注册电话状态监听
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state callbacks keep coming until onDestroy passes LISTEN_NONE for the same
        // listener.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }


    /**
     * Reads the call_state and phone_number extras. A RINGING state marks the call as ringing, and
     * a non-empty number is stored and shown in the overlay. The notification is posted on every
     * start; with a null intent, the number and state stay empty.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("renhong", "CallShowService onStartCommand");
        XLog.d("CallShowService onStartCommand");
        // The local shadows the field; it is copied to the field only for a RINGING state with a
        // non-empty number.
        String phoneNumber = "";
        String callState = "";
        if (null != intent) {
            callState = intent.getStringExtra("call_state");
            phoneNumber = intent.getStringExtra("phone_number");
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(callState)) {
                isCallRinging = true;
                if (!TextUtils.isEmpty(phoneNumber)) {
                    this.phoneNumber = phoneNumber;
                    showFloatWindow();
                }
            }

            XLog.d("CallShowService IS_CALL_RINGING : " + isCallRinging);
            XLog.d("CallShowService onStartCommand phoneNumber: " + phoneNumber);
        }
        showCallNotification(phoneNumber, callState);
        return Service.START_NOT_STICKY; //服务意外终止时，无需重启
    }

    /**
     * There are three paths. As default dialer with a number on Xiaomi, one group-summary
     * notification is built. As default dialer elsewhere, answer/decline and hang-up variants are
     * built. Otherwise a generic guard notification is posted, but only while no dialer
     * notification has gone foreground. Both dialer paths use id 10001, so each later call
     * replaces the same foreground notification.
     */
    private void showCallNotification(String phoneNumber, String callState) {
        if (DefaultDialerHelper.isDefaultDialer(App.getAppContext()) && !TextUtils.isEmpty(phoneNumber)) {
            if (AccessibilityUtils.isXiaomiBrand()) {
                // notificationManager must be set before createNotificationBuilder, which uses it
                // to create the channel on O and above.
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                callNotificationBuilder = createNotificationBuilder();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    callNotificationBuilder.setGroupSummary(true);
                    callNotificationBuilder.setGroup("callshow");
                }
                // Only the title differs between ringing and dialing here; this path adds no
                // buttons.
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(callState)) {
                    callNotificationBuilder.setContentTitle(phoneNumber + " 来电");
                } else {
                    callNotificationBuilder.setContentTitle(phoneNumber + " 拨号中");
                }
                //发送通知
                startForeground(10001, callNotificationBuilder.build());
                isForegroundStarted = true;
            } else {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                callNotificationBuilder = createNotificationBuilder();
                actionNotificationBuilder = createNotificationBuilder();
                // Both buttons use request code 1 with FLAG_UPDATE_CURRENT; because their intents
                // have different actions, they resolve to separate PendingIntents.
                actionNotificationBuilder.addAction(R.drawable.contact_head, "拒接", PendingIntent.getBroadcast(getApplicationContext(), 1, createActionIntent("hangup"), PendingIntent.FLAG_UPDATE_CURRENT))
                        .addAction(R.drawable.contact_head, "接听", PendingIntent.getBroadcast(getApplicationContext(), 1, createActionIntent("accept"), PendingIntent.FLAG_UPDATE_CURRENT));
                // Same action and request code as the decline button above, so both share one
                // PendingIntent.
                callNotificationBuilder.addAction(R.drawable.contact_head, "挂断", PendingIntent.getBroadcast(getApplicationContext(), 1, createActionIntent("hangup"), PendingIntent.FLAG_UPDATE_CURRENT));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    actionNotificationBuilder.setColor(getResources().getColor(R.color.color_ff000000));
                    callNotificationBuilder.setColor(getResources().getColor(R.color.color_ff000000));
                }
                // A ringing call shows the answer/decline variant; any other state shows the
                // dialing variant with only hang-up. answerReceiver later reposts the hang-up
                // variant on accept.
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(callState)) {
                    actionNotificationBuilder.setContentTitle(phoneNumber + " 来电");
                    startForeground(10001, actionNotificationBuilder.build());
                } else {
                    callNotificationBuilder.setContentTitle(phoneNumber + " 拨号中");
                    startForeground(10001, callNotificationBuilder.build());
                }
                isForegroundStarted = true;
            }
        } else {
            // Keeps an existing dialer foreground notification rather than replacing it with the
            // guard one.
            if (isForegroundStarted) {
                return;
            }
            Intent notificationIntent = new Intent(this, SplashActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Below O this branch posts nothing and never calls startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("call_phone_notification", "background_service", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(new long[]{0});
                notificationChannel.setSound(null, null);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
                Notification notification = new NotificationCompat.Builder(App.getAppContext(), "call_phone_notification")
                        .setContentTitle("嗨炫来电秀守护")
                        .setContentText("正在为您的通话保驾护航")
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.icon_launcher)
                        .setVibrate(new long[]{0})
                        .setSound(null)
                        .setDefaults(8)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setContentIntent(pendingIntent)
                        .setFullScreenIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT), false)
                        .build();
                // The id is taken from the clock and lies in 1..10000; for example, 123456789 ms
                // gives 6790. isForegroundStarted stays false here, so each later fallback start
                // posts again under a new id.
                int id = (int) (System.currentTimeMillis() % 10000) + 1;
                startForeground(id, notification);
            }
        }

    }


    /**
     * Shared base for the dialer notifications. Tapping it opens PhoneCallActivity, it sets no
     * sound or vibration, and on O and above it is bound to the call_phone_notification channel.
     * The static notificationManager must be non-null before this is called on O and above.
     */
    public Notification.Builder createNotificationBuilder() {
        Intent intent = new Intent(this, PhoneCallActivity.class);
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{0})
                .setSound(null)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
                .setDefaults(8)
                .setSmallIcon(App.getAppContext().getApplicationInfo().icon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setFullScreenIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT), false);
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.notification_default_head))
                .setShowWhen(true);
        if (Build.VERSION.SDK_INT >= Build
                .VERSION_CODES.O) { //Android 8.0需要设置Notification的channelId，否则不显示通知
            // Same channel id as the guard notification in showCallNotification, so both kinds of
            // notification share one channel id.
            NotificationChannel notificationChannel = new NotificationChannel("call_phone_notification", "来电通知服务", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("call_phone_notification");
        }
        return builder;
    }


    /**
     * Does nothing once the call is off-hook. The overlay is created only if the call-show setting
     * is on, none is showing, a number is known and AppUtils.isFastDoubleClick() returns false.
     * That matters because both the listener and onStartCommand call this for the same ring.
     */
    private void showFloatWindow() {
        if (isOffHook) {
            return;
        }

        XLog.d("悬浮窗权限状态：" + new PermissionChecker(App.getAppContext()).checkAppOp(PermissionType.TYPE_OVERLAY.getValue()));
        if (AppSettings.isCallFloatEnabled()) {//服务配置来电秀功能是否开启
            if (floatWindow == null && !TextUtils.isEmpty(phoneNumber) && !AppUtils.isFastDoubleClick()) {
                //开启浮窗
                floatWindow = createFloatWindow(this, phoneNumber);
            }
        }
        //开启来电闪光灯
        if (AppSettings.isOpenCallFlash()) {
            if (PermissionUtils.hasPermissions(App.getAppContext(), new String[]{Manifest.permission.CAMERA})) {
                XLog.d("开启来电闪光灯");
                TorchBlinker.getInstance().startTimer();
            }
        }
    }


    /**
     * 创建浮窗
     */
    private FloatWindow createFloatWindow(final Context context, String phone) {
        // Without camera type or an existing call-show video file, the overlay needs a stored
        // video for this number. With no record, an empty video name or a missing file, no window
        // is created.
        if (!AppSettings.isCameraType() && (TextUtils.isEmpty(UserManager.getInstance().getRandomCallshowVideoUrl()) || !FileUtils.fileExists(UserManager.getInstance().getRandomCallshowVideoUrl()))) {
            List<PhoneNumberBean> list = LitePal.where("phoneNumber = ?", phone).find(PhoneNumberBean.class);
            // Returning null leaves the static field null, so a later showFloatWindow may try
            // again.
            if (list == null || list.size() == 0) return null;
            String videoPath = list.get(0).getVideoName();
            String videourl = list.get(0).getVideoPath();
            if (TextUtils.isEmpty(videoPath) || !FileUtils.fileExists(videourl)) {
                return null;
            }
        }
        LogUtils.debug("renhong", "CallShowService创建来电浮窗");
        XLog.d("CallShowService创建来电浮窗");
        // The local shadows the static field; showFloatWindow stores the returned window in it.
        final FloatWindow floatWindow = new OverlayWindow(context);
        // The theme is used only if its page exists where themes are unpacked; for example, theme
        // "t1" needs APP_THEME_DIR + "t1/t1.html". Otherwise the video call view is shown.
        if (!TextUtils.isEmpty(AppSettings.getAppTheme()) && FileUtils.fileExists(AppConstants.APP_THEME_DIR + AppSettings.getAppTheme() + "/" + AppSettings.getAppTheme() + ".html")) {
            IdentityThemeView identityThemeView = new IdentityThemeView(context);
            identityThemeView.setPhoneCallStatus(phone);
            identityThemeView.setLoadUrl(AppSettings.getAppTheme());
            identityThemeView.showSimIcon();
            identityThemeView.setOnBackListener(new IdentityThemeView.BackListener() {
                @Override
                public void onAnswer() {
                    XLog.d("CallShowService_h5接听电话");
                    ((OverlayWindow) floatWindow).setNotFocusable();
                    handleCallAction(context, true);
                }

                @Override
                public void onHangUp() {
                    XLog.d("CallShowService_h5挂断电话");
                    handleCallAction(context, false);
                }

                @Override
                public void onClose() {
                    XLog.d("CallShowService_h5关闭悬浮窗");
                    // Closing only hides the overlay and torch; the call itself is left untouched.
                    releaseFloatWindow();
                }
            });
            floatWindow.setView(identityThemeView);
        } else {
            CallPlayView callPlayView = new CallPlayView(context);
            callPlayView.startCall(phone);
            callPlayView.showSimIndicator();
            callPlayView.setOnActionClickListener(new CallPlayView.ActionListener() {
                @Override
                public void onHangUp() {
                    XLog.d("CallShowService挂断电话");
                    handleCallAction(context, false);
                }

                @Override
                public void onAnswer() {
                    XLog.d("CallShowService接听电话");
                    ((OverlayWindow) floatWindow).setNotFocusable();
                    handleCallAction(context, true);
                }

                @Override
                public void onClose() {
                    XLog.d("CallShowService关闭悬浮窗");
                    releaseFloatWindow();
                }
            });
            floatWindow.setView(callPlayView);
        }

        // A failing show() is only printed, and the window object is still returned and stored in
        // the static field.
        try {
            floatWindow.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return floatWindow;
    }

    /**
     * Works only on O and above with ANSWER_PHONE_CALLS or MODIFY_PHONE_STATE granted; otherwise
     * it returns silently, and handleCallAction still posts its events as if the answer had
     * succeeded.
     */
    public void acceptCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.MODIFY_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelecomManager telecomManager = (TelecomManager) App.getAppContext().getSystemService(TELECOM_SERVICE);
                telecomManager.acceptRingingCall();
            }
        }
    }

    /**
     * TelecomManager.endCall is used only on P and above with one of the two permissions;
     * otherwise nothing happens.
     */
    public void endCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.MODIFY_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelecomManager telecomManager = (TelecomManager) App.getAppContext().getSystemService(TELECOM_SERVICE);
                telecomManager.endCall();
            }
        }
    }


    /**
     * 执行浮窗接听挂断操作
     */
    private void handleCallAction(final Context context, boolean isAccept) {
        // Cleared first, so the IDLE that follows an overlay, notification or interception action
        // is treated as a non-ringing end and may open a reminder.
        isCallRinging = false;
        if (isAccept) {
            try {
                // O and above goes through TelecomManager; older versions go through CallHelper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    acceptCall();
                } else {
                    CallHelper.getInstance(this).acceptCall(this);
                }
                //执行接听，给播放器发静音事件
                MuteEvent event = new MuteEvent();
                event.setMuted(true);
                EventBus.getDefault().post(event);
                XLog.d("来电视频悬浮窗接听电话成功");
                //锁屏也能进入聊天界面事件
                LockEvent lockEvent = new LockEvent();
                lockEvent.setLocked(true);
                EventBus.getDefault().post(lockEvent);
                // On success the overlay stays for one second before being released on the main
                // thread.
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releaseFloatWindow();
                    }
                }, 1000);

            } catch (Exception e) {
                e.printStackTrace();
                //接听失败打开聊天
                LockEvent lockEvent = new LockEvent();
                lockEvent.setLocked(true);
                EventBus.getDefault().post(lockEvent);
                XLog.d("来电视频悬浮窗接听电话失败时关闭来电视频");
                releaseFloatWindow();
                XLog.d("来电视频悬浮窗接听电话失败");
            }
        } else {
            try {
                // SDK above 28 uses endCall. Exactly 28 uses it only on Xiaomi. Anything else,
                // including other brands at 28, goes through CallHelper.
                if (Build.VERSION.SDK_INT > 28) {
                    endCall();
                } else if (Build.VERSION.SDK_INT >= 28 && AccessibilityUtils.isXiaomiBrand()) {
                    endCall();
                } else {
                    CallHelper.getInstance(this).endCall(this);
                }
                LogUtils.debug("renhong", "CallShowService挂断电话");
                XLog.d("来电视频悬浮窗挂断电话成功");
                //锁屏也能进入聊天界面事件
                LockEvent lockEvent = new LockEvent();
                lockEvent.setLocked(false);
                EventBus.getDefault().post(lockEvent);
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releaseFloatWindow();
                    }
                }, 1000);

            } catch (Exception e) {
                e.printStackTrace();
                //挂断失败打开聊天
                LockEvent lockEvent = new LockEvent();
                lockEvent.setLocked(false);
                EventBus.getDefault().post(lockEvent);
                XLog.d("来电视频悬浮窗挂断电话失败时关闭来电视频");
                releaseFloatWindow();
                XLog.d("来电视频悬浮窗挂断电话失败");
            }
        }
    }

    /**
     * Callable from anywhere and repeatable: a second call finds the window already null. The
     * torch stop runs whenever the flash setting is on, even if the torch was never started.
     */
    public static void releaseFloatWindow() {
        if (floatWindow != null) {
            XLog.d("来电视频 mWindow.dismiss()");
            floatWindow.dismiss();
            floatWindow = null;
        }
        //关闭来电闪光灯
        if (AppSettings.isOpenCallFlash()) {
            XLog.d("关闭来电闪光灯");
            TorchBlinker.getInstance().stop();
        }
    }


    /**
     * Handles the notification's accept and hangup broadcasts; those without an action or without
     * this instance's token are ignored.
     */
    private BroadcastReceiver answerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || !actionToken.equals(intent.getStringExtra("action_token"))) {
                return;
            }
            LockEvent lockEvent = new LockEvent();
            switch (action) {
                case "accept":
                    // On accept, id 10001 is reposted from callNotificationBuilder, which on the
                    // non-Xiaomi path carries only the hang-up button, so the notification
                    // switches to its in-call form.
                    if (notificationManager != null) {
                        if (callNotificationBuilder != null) {
                            notificationManager.notify(10001, callNotificationBuilder.build());
                        }
                    }
                    //接听
                    lockEvent.setLocked(true);
                    handleCallAction(context, true);
                    break;
                case "hangup":
                    //挂断
                    lockEvent.setLocked(false);
                    handleCallAction(context, false);
                    break;
            }
        }
    };

    /**
     * Called from the RINGING branch only when at least one interception setting is on;
     * isIntercepted checks each setting again itself.
     */
    public void onPhoneNumber(String phoneNumber) {
        //黑名单或已标记类型的来电直接挂断
        if (isIntercepted(phoneNumber)) {
            XLog.d("拦截来电：" + phoneNumber);
            handleCallAction(this, false);
        }
    }

    /**
     * Whether a ringing call from this number is ended: it is on the blacklist (kept, or not yet
     * sent to the server) while blacklist interception is on, or harassment interception is on and
     * the number carries a mark whose category is switched on (MarkInterceptionDialog codes 1-4).
     * PhoneCallActivity asks the same for the in-call screen.
     */
    public static boolean isIntercepted(String phoneNumber) {
        if (AppSettings.isInterceptionBlackList()
                && (AddBlackListActvity.indexOf(AppSettings.getBlackList(), phoneNumber) >= 0
                || AddBlackListActvity.indexOf(AppSettings.getUnconnectBlackList(), phoneNumber) >= 0)) {
            return true;
        }
        if (AppSettings.isInterceptionPhone()) {
            InterceptionType type = AppSettings.getInterceptionInfo();
            // A missing stored setting falls back to a new InterceptionType, whose own flags then
            // decide each category.
            if (type == null) {
                type = new InterceptionType();
            }
            // The first matching mark returns true; marks outside 1 to 4 never match. For example,
            // marks [5, 2] with harassment on return true at 2.
            for (int mark : AppSettings.getPhoneMarks(phoneNumber)) {
                if ((mark == 1 && type.isCheats()) || (mark == 2 && type.isHarass())
                        || (mark == 3 && type.isHoursePromote()) || (mark == 4 && type.isAd())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Undoes onCreate and the start commands. It stops the listener, drops the overlay and torch,
     * clears the static notification state, unregisters both receivers and removes the foreground
     * notification.
     */
    @Override
    public void onDestroy() {
        XLog.d("CallShowService onDestroy()");
        LogUtils.debug("renhong", "CallShowService onDestroy");
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        releaseFloatWindow();
        isRunning = false;
        notificationManager = null;
        callNotificationBuilder = null;
        actionNotificationBuilder = null;
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        if (answerReceiver != null) {
            unregisterReceiver(answerReceiver);
        }
        isForegroundStarted = false;
        // Passing true also removes the foreground notification, including the 10001 call
        // notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }
}
