/*
 * Shows a reminder after the user rejected a call, naming the caller (contact name, else the
 * number), the number's home area from a local lookup, and how long ago the call came. start
 * passes the delay type and the number as extras. onCreate records the show time and, when
 * accessibility is enabled, sets up lock-screen display and the guard service before filling in
 * the text. The buttons open the call-show page, open the dialer on that number, or close the
 * screen. When started, CallGuardService runs in the foreground until onDestroy stops it.
 */
package com.bralazo.beautyshow.view.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvishew.xlog.XLog;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.utils.AppUtils;
import com.velvivia.accessibility.AccessibilityUtils;

/**
 * 拒接来电提醒弹窗 界面
 * <p>
 * 1、打开主页跳转到来电秀页面
 * 2、给拒接号码拨号
 */
public class RemindCallRefuseDialogActivity extends FragmentActivity {

    /**
     * 拒接提示
     */
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * 来电姓名
     */
    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * 来电号码归宿地
     */
    @BindView(R.id.tv_area)
    TextView tvArea;

    /**
     * 修改来电秀
     */
    @BindView(R.id.btn_change_callshow)
    TextView btnChangeCallshow;

    /**
     * 回电话
     */
    @BindView(R.id.btn_call_back)
    TextView btnCallBack;

    @BindView(R.id.btn_close)
    ImageView btnClose;

    // 来电号码
    private String phoneNumber = "";

    /**
     * Stays empty when the local database has no area for the number.
     */
    private String phoneArea = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startCallGuard();

        setContentView(R.layout.activity_remind_refuse_phone);
        ButterKnife.bind(this);
        initContent();
    }

    /**
     * 记录展示时间，无障碍服务开启时在锁屏上显示并启动前台服务
     */
    public void startCallGuard() {
        // The show time is stored on every display; only the lock-screen and service steps below
        // depend on the accessibility check.
        AppSettings.setAppShowTime(System.currentTimeMillis());
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            // Android O_MR1 及以上 锁屏上显示并点亮屏幕
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            }
            Intent intent = new Intent(this, CallGuardService.class);
            // From Android O on, the service must be started with startForegroundService and must
            // then call startForeground promptly, which CallGuardService.onStartCommand does;
            // earlier versions use plain startService.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startService(intent);
            } else {
                startForegroundService(intent);
            }
        }
    }

    /**
     * 静态启动方式
     *
     * @param context
     * @param delayType
     * @param delayPhone
     */
    public static void start(Context context, int delayType, String delayPhone) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity; delayType
        // picks the "how long ago" text (0, 1 or 2) and delayPhone is the rejected number.
        Intent intent = new Intent(context, RemindCallRefuseDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("delayType", delayType);
        intent.putExtra("delayPhone", delayPhone);
        context.startActivity(intent);
    }

    public void initContent() {
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Missing extras give a null number and delay type 0, which shows the half-hour text.
        phoneNumber = intent.getStringExtra("delayPhone");
        int delayType = intent.getIntExtra("delayType", 0);
        String phoneNumberName = AppUtils.getContactName(RemindCallRefuseDialogActivity.this, phoneNumber);//根据电话号码获取对应联系人或者为空显示手机号
        StringBuffer area = AppUtils.getPhoneAttribution(phoneNumber);//获取电话号码对应城市，利用本地数据库

        // A null result and an empty result both fall back to an empty area string.
        if (area == null || area.toString().equals("")) {
            XLog.d("本地数据库号码归属地查询失败");
            phoneArea = "";
        } else {
            XLog.d("phoneArea赋值");
            phoneArea = area.toString();
        }

        // Only logs when offline; the area shown still comes from the local lookup above.
        checkNetwork();

        // Values 0, 1 and 2 pick half an hour, one hour and two hours; any other value leaves the
        // layout's own text in tvContent.
        switch (delayType) {
            case 0:
                tvContent.setText("半小时前来电被您拒接了");
                break;
            case 1:
                tvContent.setText("1小时前来电被您拒接了");
                break;
            case 2:
                tvContent.setText("2小时前来电被您拒接了");
                break;
        }
        // Falls back to the raw number when no contact name is found.
        if (TextUtils.isEmpty(phoneNumberName)) {
            tvName.setText(phoneNumber);
        } else {
            tvName.setText(phoneNumberName);
        }
        tvArea.setText(phoneArea);
    }

    private void checkNetwork() {
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            XLog.d("无网络，无法查询归宿地");
            return;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adds keep-screen-on, show-when-locked and turn-screen-on to the window flags on every
        // attach, whatever the accessibility state, then makes the window background transparent
        // and paints the decor with its own drawable.
        View decor = getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decor.getLayoutParams();
        lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON // 保持亮屏
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED // 使用这个 标识 的 Activity就覆盖在锁屏 Activity 上
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;// 点亮屏幕
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        decor.setBackgroundResource(R.drawable.bg_btn_startegy);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations after finishing closes the dialog with no transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Pins fontScale to 1.0 on every lookup so the system font-size setting does not resize this
     * dialog's text; for example, a user scale of 1.3 is reset to 1.0 before the resources are
     * returned, and the configuration is reapplied even when it is already 1.0.
     */
    @Override
    public Resources getResources() {//重写写这个方法锁死字体缩放
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (1.0f != configuration.fontScale) {
                configuration.fontScale = 1.0f;
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConstants.debugEnabled) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (AppConstants.debugEnabled) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same accessibility condition as startCallGuard to stop the guard service when
        // the dialog goes away.
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            stopService(new Intent(this, CallGuardService.class));
        }
    }


    @OnClick({R.id.btn_change_callshow, R.id.btn_call_back, R.id.btn_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_change_callshow://直接到主页来电秀
                Intent intent1;
                // A backgrounded app is relaunched through SplashActivity; otherwise HomeActivity
                // is opened directly with the video_tab and fromType extras.
                if (AppUtils.isAppInBackground(App.getAppContext())) {//app不运行
                    intent1 = new Intent(App.getAppContext(), SplashActivity.class);
                } else {
                    intent1 = new Intent(App.getAppContext(), HomeActivity.class);
                    intent1.putExtra("video_tab", 100);
                    intent1.putExtra("fromType", 136);
                }
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // The intent is wrapped in a PendingIntent (request code 0, FLAG_UPDATE_CURRENT)
                // and sent at once. The static flag is set before sending, and the dialog closes
                // only if the send succeeds; on CanceledException it stays open with the flag
                // already true.
                PendingIntent pendingIntent1 = PendingIntent.getActivity(App.getAppContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    jumpedToCallShow = true;
                    pendingIntent1.send();
                    finish();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_call_back:
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // presses call and no call permission is needed.
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNumber);
                intent2.setData(data);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                finish();
                break;
        }
    }


    // 已跳转去修改来电秀
    public static boolean jumpedToCallShow;


    /**
     * Foreground service that exists to post its ongoing notification while the reminder is shown;
     * onBind returns null, so it cannot be bound.
     */
    public static class CallGuardService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Rebuilds and posts the notification on every start command; tapping it, or the
         * full-screen intent on O and later, opens SplashActivity in a new task.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent appIntent = new Intent(this, SplashActivity.class);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // A vibration pattern with no on-durations and a null sound keep the notification
            // silent before O; from O on, the low-importance channel governs that.
            Notification.Builder builder = new Notification.Builder(getApplicationContext())
                    .setWhen(System.currentTimeMillis())
                    .setVibrate(new long[]{0})
                    .setSound(null)
                    .setContentTitle("嗨炫来电秀守护")
                    .setContentText("正在为您的通话保驾护航")
                    .setSmallIcon(R.mipmap.icon_launcher);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                builder.setContentIntent(pendingIntent)
                ;
            } else {
                // 此设置用于悬浮通知条
                builder.setFullScreenIntent(pendingIntent, false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists leaves it unchanged, so doing this on
                // each start is harmless; the builder names the same id, which O and later require
                // for the notification to show.
                NotificationChannel channel = new NotificationChannel("refuse_id", "refuse", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
                builder.setChannelId("refuse_id");
            }
            // The fixed id makes repeated starts replace the same notification instead of adding
            // new ones; returning super.onStartCommand keeps the base Service's default restart
            // mode.
            startForeground(1234, builder.build());
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
