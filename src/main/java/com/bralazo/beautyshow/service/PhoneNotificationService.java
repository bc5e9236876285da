/*
 * Keeps an ongoing foreground notification that shows the newest call log entry: the name or
 * number, whether the call was dialed, answered or missed, and its time, with buttons to dial
 * back, send a text, open the call-show screen or close. The static start() launches the service
 * only when call-log permission is granted, the setting is on and no instance is running. The
 * first onStartCommand posts a placeholder notification, registers one broadcast receiver and a
 * call-log observer, queries the newest call and replaces the placeholder with the custom layout
 * under id 10001. Later start commands and observer changes re-query and redraw that entry, and
 * each received broadcast redraws the time, which a repeating alarm updates around midnight so it
 * can switch from hour:minute to month/day.
 */
package com.bralazo.beautyshow.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.view.activity.HomeActivity;
import com.bralazo.beautyshow.view.activity.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PhoneNotificationService extends Service {

    /**
     * Static, so it is shared by every instance and initialised once from a resource;
     * resolveNotificationTextColor overwrites it whenever it finds a matching TextView, so it
     * holds the last resolved colour and is the fallback when none is found.
     */
    private static int defaultTextColor = App.getAppContext().getResources().getColor(R.color.color_ff131C2E);
    /**
     * Set to true just before the call-show activity is sent from the notification; nothing in
     * this class resets it.
     */
    public static boolean callShowLaunched = false;

    private Notification notification;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private ContentResolver contentResolver;
    private String phoneNumber;
    private String contactName;
    private long callDate;
    private int callType;
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    private boolean alarmScheduled = false;
    /**
     * Set in onCreate and cleared in onDestroy; start() reads it to skip launching a second time.
     */
    private static boolean running = false;
    private CallLogObserver callLogObserver;
    /**
     * Guards both the broadcast receiver and the call-log observer, which are registered together
     * and unregistered together.
     */
    private boolean receiverRegistered = false;
    private CallActionReceiver callActionReceiver = new CallActionReceiver();
    /**
     * True from onCreate until the first onStartCommand, so the full setup runs once per instance
     * and later commands only refresh.
     */
    private boolean firstStart = false;


    /**
     * Start-only service: binding is not supported and always yields null.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 启动通话提示服务
     */
    public synchronized static void start() {

        // The three checks run in order and any failure returns silently without starting
        // anything.
        if (!PermissionUtils.hasPermissions(App.getAppContext(), new String[]{Manifest.permission.READ_CALL_LOG})) {
            return;
        }
        if (!AppSettings.isCallLogShow()) {
            return;
        }
        if (running) {
            return;
        }
        Intent i = new Intent(App.getAppContext(), PhoneNotificationService.class);
        // On API 26 and up a background start must go through startForegroundService, and the
        // service must then call startForeground promptly; onStartCommand does that first of all
        // through startForegroundNotification.
        if (Build.VERSION.SDK_INT >= 26) {
            App.getAppContext().startForegroundService(i);
        } else {
            App.getAppContext().startService(i);
        }

    }


    /**
     * 停止通话提示服务
     */
    public synchronized static void stop() {
        // stopService is valid whether or not the service runs; all cleanup happens in onDestroy.
        // It is also called from inside the service when the query finds nothing or fails, and
        // from the close button.
        Intent intent = new Intent(App.getAppContext(), PhoneNotificationService.class);
        App.getAppContext().stopService(intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        firstStart = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The order matters: the placeholder foreground notification goes up before the slower
        // query, and queryLastCall must fill the fields before the views are drawn. If the query
        // finds no rows, stop() is requested but this block still runs with the fields at their
        // previous values, null and 0 on a first run, so type 0 falls to the missed-call branch.
        if (firstStart) {
            startForegroundNotification();
            firstStart = false;
            registerReceivers();
            queryLastCall();
            // The views must exist before buildNotification, which attaches them to the builder.
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_call_log);
            if (remoteViews != null) {
                notification = buildNotification();
                // Besides writing the time text, updateCallTime also schedules the midnight alarm.
                updateCallState(callType);
                updateCallTime(callDate);
                remoteViews.setViewVisibility(R.id.view, View.VISIBLE);
                // Falls back to the raw number when neither the call log nor the contact lookup
                // gave a name.
                if (!TextUtils.isEmpty(contactName)) {
                    remoteViews.setTextViewText(R.id.tv_calllog_name, contactName);
                } else {
                    remoteViews.setTextViewText(R.id.tv_calllog_name, phoneNumber);
                }

                // The colours come from a throwaway standard notification, so the custom text
                // matches the system's title and content text colours; they are set only here and
                // not again on refresh.
                remoteViews.setTextColor(R.id.tv_calllog_name,
                        getNotificationTextColor(App.getAppContext(), "title"));

                remoteViews.setTextColor(R.id.tv_calllog_time,
                        getNotificationTextColor(App.getAppContext(), "content"));

            }
            // These four actions are in the filter added by registerReceivers. All four
            // PendingIntents share request code 1 with FLAG_UPDATE_CURRENT but stay distinct
            // because their actions differ, and intent matching compares the action.
            Intent callOutIntent = new Intent("PhoneNotificationService.call_out");
            Intent messageIntent = new Intent("PhoneNotificationService.message");
            Intent callShowIntent = new Intent("PhoneNotificationService.change_callshow");
            Intent closeIntent = new Intent("PhoneNotificationService.close");
            remoteViews.setOnClickPendingIntent(R.id.btn_calllog_callout, PendingIntent.getBroadcast(getApplicationContext(), 1, callOutIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            remoteViews.setOnClickPendingIntent(R.id.btn_calllog_message, PendingIntent.getBroadcast(getApplicationContext(), 1, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            remoteViews.setOnClickPendingIntent(R.id.btn_calllog_changcallshow, PendingIntent.getBroadcast(getApplicationContext(), 1, callShowIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            remoteViews.setOnClickPendingIntent(R.id.btn_calllog_close, PendingIntent.getBroadcast(getApplicationContext(), 1, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            // Value 0 marks the notification being shown; the buttons report 1, 2 and 3.
            StatReporter.reportEvent6("P-Notification", String.valueOf(0),
                    "", "", "", "");
            // Reuses id 10001, so the custom notification replaces the placeholder posted moments
            // earlier.
            startForeground(10001, notification);
        } else {
            // Any later start command only re-reads and redraws the newest call.
            refreshCallLog();
        }
        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed; start() must be called again.
        return START_NOT_STICKY;
    }


    /**
     * Posts a plain text notification under id 10001 whose tap opens the splash screen: below API
     * 26 through the content intent, from 26 on through a full-screen intent with highPriority
     * false. The call-log observer also calls this on every change, briefly replacing the custom
     * view until refreshCallLog reposts it.
     */
    private void startForegroundNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent launchIntent = new Intent(this, SplashActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{0})
                .setSound(null)
                .setContentTitle("嗨炫来电秀守护")
                .setContentText("正在为您的通话保驾护航")
                .setSmallIcon(R.mipmap.icon_launcher);
        if (Build.VERSION.SDK_INT < 26) {
            builder.setContentIntent(pendingIntent);
        } else {
            builder.setFullScreenIntent(pendingIntent, false);
        }


        // The same low-importance channel id is used by buildNotification; creating a channel that
        // already exists does not change its importance.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("call_phone_notification",
                    "通话记录通知",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("call_phone_notification");
        }
        startForeground(10001, builder.build());
    }


    /**
     * Wraps the shared remoteViews as both the collapsed and expanded layout and stores the result
     * in the notification field as well as returning it. FLAG_ONGOING_EVENT keeps the user from
     * swiping it away.
     */
    private Notification buildNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{0})
                .setSound(null)
                .setSmallIcon(R.mipmap.icon_launcher);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("call_phone_notification",
                    "通话记录通知",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("call_phone_notification")
                    .setCustomContentView(remoteViews)
                    .setCustomBigContentView(remoteViews);
        } else {
            builder.setContent(remoteViews);
        }

        notification = builder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Below API 26 the views are also written straight into contentView and bigContentView so
        // the expanded form uses the same layout.
        if (Build.VERSION.SDK_INT < 26) {
            notification.contentView = remoteViews;
            notification.bigContentView = remoteViews;
        }
        return notification;
    }


    /**
     * Null-safe, because the query may throw before any cursor is assigned.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 查询最近1条通话记录
     */
    private void queryLastCall() {
        Cursor cursor = null;
        String[] projection = {CallLog.Calls.CACHED_NAME,
                CallLog.Calls.NUMBER,
                CallLog.Calls.DATE,
                CallLog.Calls.TYPE};
        contentResolver = getContentResolver();
        try {
            cursor = contentResolver.query(CallLog.Calls.CONTENT_URI,
                    projection,
                    null,
                    null,
                    CallLog.Calls.DEFAULT_SORT_ORDER);

            // getCount guards an empty log, and moveToFirst must succeed before any column is
            // read.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                XLog.d("查询通话记录成功");

                contactName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                phoneNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                // When the call log has no cached name, the contacts are consulted through
                // AppUtils; that may still leave the name empty, which the display handles by
                // showing the number.
                if (TextUtils.isEmpty(contactName)) {
                    contactName = AppUtils.getContactName(App.getAppContext(), phoneNumber);
                }
                callDate = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
            } else {
                XLog.d("无通话记录");
                closeCursor(cursor);
                // stop() only requests destruction; this method still returns normally and its
                // caller goes on to draw the views.
                stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            XLog.d("查询通话记录失败");
            closeCursor(cursor);
            stop();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 刷新通话记录提示
     */
    private void refreshCallLog() {
        // Re-queries first so the redraw uses fresh fields, then reposts under id 10001 so the
        // changed views actually reach the status bar; it builds the notification if none exists
        // yet.
        queryLastCall();
        if (remoteViews != null) {
            updateCallState(callType);
            updateCallTime(callDate);
            remoteViews.setViewVisibility(R.id.view, View.VISIBLE);
            if (!TextUtils.isEmpty(contactName)) {
                remoteViews.setTextViewText(R.id.tv_calllog_name, contactName);
            } else {
                remoteViews.setTextViewText(R.id.tv_calllog_name, phoneNumber);
            }
            if (notification != null) {
                startForeground(10001, notification);
            } else {
                notification = buildNotification();
                startForeground(10001, notification);
            }

        }
    }

    /**
     * 通话类型
     */
    private void updateCallState(int callType) {
        // Outgoing and incoming calls share the answered icon and green text; every other type
        // value, including 0 when nothing was read, shows the missed icon and red text.
        switch (callType) {
            case CallLog.Calls.OUTGOING_TYPE:
                remoteViews.setImageViewResource(R.id.iv_calllog_type,
                        R.drawable.icon_calllog_state_answer);
                remoteViews.setTextViewText(R.id.tv_calllog_state, "已拨电话");
                remoteViews.setTextColor(R.id.tv_calllog_state,
                        getResources().getColor(R.color.color_FF089B29));
                break;
            case CallLog.Calls.INCOMING_TYPE:
                remoteViews.setImageViewResource(R.id.iv_calllog_type,
                        R.drawable.icon_calllog_state_answer);
                remoteViews.setTextViewText(R.id.tv_calllog_state, "已接来电");
                remoteViews.setTextColor(R.id.tv_calllog_state,
                        getResources().getColor(R.color.color_FF089B29));
                break;

            default:
                remoteViews.setImageViewResource(R.id.iv_calllog_type,
                        R.drawable.icon_calllog_state_unanswer);
                remoteViews.setTextViewText(R.id.tv_calllog_state, "未接来电");
                remoteViews.setTextColor(R.id.tv_calllog_state,
                        getResources().getColor(R.color.color_FFFF5353));
                break;
        }

    }

    /**
     * 通话时间
     */
    private void updateCallTime(long callDate) {
        // Writes the call time and reschedules the refresh alarm. A date that
        // AppUtils.isDateWithinDays accepts with a day count of 0 is shown as hour:minute, so a
        // call at 9:30 shows 09:30; any other date is shown as month/day.
        try {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // CallActionReceiver is registered at run time, so the alarm reaches it by an action of
            // its filter; any action first redraws the time.
            Intent intent = new Intent("PhoneNotificationService.update_time");
            // Restricting the broadcast to this package keeps it from being delivered to other
            // apps.
            intent.setPackage(getPackageName());
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call,
            // so cancel below matches the alarm scheduled earlier.
            alarmIntent = PendingIntent.getBroadcast(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            boolean dateWithinOneDay = AppUtils.isDateWithinDays(AppUtils.formatDate(callDate), 0);
            if (dateWithinOneDay) {
                String callTime = new SimpleDateFormat("HH:mm").format(new Date(callDate));
                remoteViews.setTextViewText(R.id.tv_calllog_time, callTime);
            } else {
                String callTime = new SimpleDateFormat("MM/dd").format(new Date(callDate));
                remoteViews.setTextViewText(R.id.tv_calllog_time, callTime);
            }

            // Cancels the previous schedule before setting a new one, so only one alarm for this
            // PendingIntent is pending.
            if (alarmManager != null && alarmIntent != null && alarmScheduled) {
                alarmManager.cancel(alarmIntent);
                alarmScheduled = false;
            }
            if (alarmManager != null) {
                alarmScheduled = true;
                // First trigger is midnight (a trigger of now would reach the receiver at once, which
                // reschedules again). The repeat interval is the time to midnight as measured at
                // this moment, and it stays fixed until the next reschedule.
                alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + getMillisUntilMidnight(),
                        getMillisUntilMidnight(), alarmIntent);
            }

        } catch (Exception e) {
            // Any failure here is swallowed, leaving the previous text and alarm in place.
            e.printStackTrace();
        }
    }

    /**
     * Setting HOUR_OF_DAY to 24 makes the lenient Calendar roll over to 00:00 of the next day. For
     * example, at 22:30:00.000 the result is 5,400,000 ms, an hour and a half.
     */
    public long getMillisUntilMidnight() {
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long midnight = calendar.getTimeInMillis();
        long millisUntilMidnight = midnight - currentTimeMillis;
        return millisUntilMidnight;
    }


    @Override
    public void onDestroy() {
        // Passing true also removes the notification from the status bar.
        stopForeground(true);
        running = false;
        notification = null;
        notificationManager = null;
        // The flag prevents unregistering a receiver that was never registered, which would throw
        // IllegalArgumentException; the observer shares the same flag.
        if (this.callActionReceiver != null && receiverRegistered) {
            unregisterReceiver(this.callActionReceiver);
            //注销监听器
            contentResolver.unregisterContentObserver(callLogObserver);
            receiverRegistered = false;
        }
        // Cancelling ends the repeating alarm, so no update broadcast is sent to the unregistered
        // receiver.
        if (alarmManager != null && alarmIntent != null && alarmScheduled) {
            alarmManager.cancel(alarmIntent);
            alarmManager = null;

        }
        super.onDestroy();

    }

    /**
     * 通话记录变化监听器
     */
    private class CallLogObserver extends ContentObserver {
        CallLogObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            startForegroundNotification();
            App.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshCallLog();
                }
            }, 800);
        }
    }


    /**
     * Registers the receiver for the four button actions plus the alarm's update_time action, and
     * the call-log observer, once per instance; the observer's Handler is created on the calling
     * thread, so onChange is delivered there.
     */
    private void registerReceivers() {
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("PhoneNotificationService.change_callshow");
            intentFilter.addAction("PhoneNotificationService.call_out");
            intentFilter.addAction("PhoneNotificationService.message");
            intentFilter.addAction("PhoneNotificationService.close");
            intentFilter.addAction("PhoneNotificationService.update_time");
            registerReceiver(this.callActionReceiver, intentFilter);
            contentResolver = getContentResolver();
            //创建监听器,监听URI对应的数据库
            callLogObserver = new CallLogObserver(new Handler());
            contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true,
                    callLogObserver);
            receiverRegistered = true;


        }

    }


    /**
     * Each action is followed by a repost of the notification so the redrawn time shows.
     * update_time matches no case, so for the alarm only the redraw and repost run; the other
     * cases report an event, launch an activity and collapse the status bar, or stop the service.
     */
    private class CallActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCallTime(callDate);
            if (notification != null) {
                startForeground(10001, notification);
            }
            String action = intent.getAction();
            if (action != null) {
                Uri uri;
                switch (action) {
                    case "PhoneNotificationService.change_callshow":
                        StatReporter.reportEvent6("P-Notification",
                                String.valueOf(1),
                                "",
                                "",
                                "",
                                "");
                        Intent intent1;
                        // When the app is in the background the splash screen is opened; otherwise
                        // the home screen is opened directly with the two extras.
                        if (AppUtils.isAppInBackground(App.getAppContext())) {
                            intent1 = new Intent(App.getAppContext(), SplashActivity.class);
                        } else {
                            intent1 = new Intent(App.getAppContext(), HomeActivity.class);
                            intent1.putExtra("video_tab", 100);
                            int formType = 136;
                            intent1.putExtra("fromType", formType);
                        }
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        // Sending through a PendingIntent, with request code 0, rather than
                        // startActivity.
                        PendingIntent pendingIntent = PendingIntent.getActivity(App.getAppContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            callShowLaunched = true;
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                        AppUtils.collapseStatusBar(context);

                        break;
                    case "PhoneNotificationService.call_out":
                        StatReporter.reportEvent6("P-Notification",
                                String.valueOf(2),
                                "",
                                "",
                                "",
                                "");
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent2 = new Intent(Intent.ACTION_DIAL);
                        uri = Uri.parse("tel:" + phoneNumber);
                        intent2.setData(uri);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                        AppUtils.collapseStatusBar(context);
                        break;
                    case "PhoneNotificationService.message":
                        StatReporter.reportEvent6("P-Notification",
                                String.valueOf(3),
                                "",
                                "",
                                "",
                                "");
                        // The smsto: URI with ACTION_SENDTO opens a messaging app addressed to the
                        // last call's number.
                        uri = Uri.parse("smsto:" + phoneNumber);
                        Intent intent3 = new Intent(Intent.ACTION_SENDTO, uri);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent3);
                        AppUtils.collapseStatusBar(context);
                        break;
                    case "PhoneNotificationService.close":
                        // Leads to onDestroy, which removes the notification and unregisters this
                        // receiver.
                        stop();
                        break;
                }
            }
        }

    }


    /**
     * Get notification text color
     */
    public int getNotificationTextColor(Context context, String type) {
        return resolveNotificationTextColor(context, type);
    }

    /**
     * Resolve notification text color
     */
    private int resolveNotificationTextColor(Context context, String type) {
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = builder.setContentTitle("title")
                .setContentText("content")
                .build();
        RemoteViews contentView;
        if (Build.VERSION.SDK_INT >= 24) {
            contentView = builder.createContentView();
        } else {
            contentView = notification.contentView;
        }

        if (contentView != null) {
            View layout = contentView.apply(context, new LinearLayout(context));
            if (layout instanceof ViewGroup) {
                TextView tv = findTextView((ViewGroup) layout, type);
                if (tv != null) {
                    defaultTextColor = tv.getCurrentTextColor();
                }
            }
        }
        return defaultTextColor;
    }

    /**
     * Find textView on notification
     */
    private TextView findTextView(ViewGroup group, String type) {
        if (group == null) {
            return null;
        }

        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                CharSequence text = textView.getText();
                if (TextUtils.equals(text, type)) {
                    return textView;
                }
            } else if (view instanceof ViewGroup) {
                TextView textView = findTextView((ViewGroup) view, type);
                if (textView != null) {
                    return textView;
                }
            }
        }

        return null;
    }

}
