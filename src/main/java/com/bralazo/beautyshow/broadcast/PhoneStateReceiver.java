/*
 * Drives the incoming-call video from the system phone-state broadcast, tracking the call in
 * AppSettings flags (call in, idle, off hook, call view shown). RINGING starts CallShowService
 * with the state and number, OFFHOOK marks the call answered, and IDLE may open a reminder dialog,
 * then restarts PhoneNotificationService, stops CallShowService and may show a once-a-day failure
 * banner. The flags written on earlier states decide what IDLE does.
 */
package com.bralazo.beautyshow.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.db.NamePhoneBean;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.service.CallShowService;
import com.bralazo.beautyshow.service.PhoneNotificationService;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.view.activity.RemindChangeVideoDialogActivity;
import com.bralazo.beautyshow.view.activity.RemindInterceptionDialogActivity;
import com.bralazo.beautyshow.view.activity.TransparentWindowActivity;

import java.util.List;

import org.litepal.LitePal;

public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("callshow", "电话广播");
        XLog.d("收到电话广播");

        // Does nothing unless call show is enabled and the call-show video URL is non-empty and
        // names an existing file.
        if (AppSettings.isCallShowEnabled() && !TextUtils.isEmpty(UserManager.getInstance().getRandomCallshowVideoUrl()) &&
                FileUtils.fileExists(UserManager.getInstance().getRandomCallshowVideoUrl())) {
            String phoneState = intent.getStringExtra("state");
            String phoneNumber = intent.getStringExtra("incoming_number");
            XLog.d("电话状态：" + phoneState + ",phoneNumber:" + phoneNumber);

            Intent intent1 = new Intent(context, CallShowService.class);

            if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
                XLog.d("开启来电视频服务");
                // lastSyncTime marks when ringing began; IDLE later compares it with
                // syncIntervalMs.
                AppConstants.lastSyncTime = System.currentTimeMillis();

                // Flags are reset for a new incoming call; callIn lets IDLE tell this call from
                // one that never rang.
                AppSettings.setCallIn(true);
                AppSettings.setIdle(false);
                AppSettings.setOffHook(false);
                if (!AppSettings.isCallViewShowSuccess()) {
                    AppSettings.setCallViewShowSuccess(false);
                }

                intent1.putExtra("call_state", phoneState);
                intent1.putExtra("phone_number", phoneNumber);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent1);
                } else {
                    context.startService(intent1);
                }

                // The report's last field records whether the broadcast carried a number: NF
                // without one, NS with one.
                if (TextUtils.isEmpty(phoneNumber)) {
                    StatReporter.reportEvent6("call", "notice", "",
                            "", "", "NF");
                } else {
                    StatReporter.reportEvent6("call", "notice", "",
                            "", "", "NS");
                }

            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
                AppSettings.setIdle(false);
                AppSettings.setOffHook(true);
                // 回落到主动拨号
                if (!AppSettings.isCallIn()) {
                    // Off hook without an earlier ring marks the call view as shown, so the
                    // following IDLE skips the failure banner and just clears the flag.
                    AppSettings.setCallViewShowSuccess(true);
                }
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
                if (AppSettings.isCallIn()) {

                    long currentTime = System.currentTimeMillis();
                    long appShowTime = AppSettings.getAppShowTime();
                    // days is whole days since the app was last shown, rounded down: 6 days and 2
                    // hours gives 6, which passes days > 5.
                    int days = (int) ((currentTime - appShowTime) / (1000 * 3600 * 24));
                    // The interception reminder needs a known number, at least a day since the app
                    // was shown, an answered call, and ringing that began less than syncIntervalMs
                    // ago.
                    if (!TextUtils.isEmpty(phoneNumber) &&
                            AppUtils.isDaysElapsed(appShowTime, 1)
                            && System.currentTimeMillis() - AppConstants.lastSyncTime < AppConstants.syncIntervalMs
                            && AppSettings.isOffhook()) {
                        List<NamePhoneBean> namePhoneBeans = LitePal.where("phoneNum = ?", phoneNumber).find(NamePhoneBean.class);
                        // A null or an empty query result both mean no contact row holds this
                        // number, so the reminder is offered either way.
                        if (namePhoneBeans == null) {
                            //通讯录没有存该联系人的手机号码
                            RemindInterceptionDialogActivity.start(context, phoneNumber);

                        } else if (namePhoneBeans.size() == 0) {
                            RemindInterceptionDialogActivity.start(context, phoneNumber);
                        }
                    } else if (days > 5) {
                        // Reached only when the interception conditions fail; more than five days
                        // without the app shown offers a video change instead.
                        RemindChangeVideoDialogActivity.start(context);
                        StatReporter.reportEvent6("backwindow", String.valueOf(0), "", "", "",
                                "2-2");
                    }
                }

                PhoneNotificationService.start();
                context.stopService(intent1);

                // callIn is cleared so a later OFFHOOK with no ring is treated as a call that
                // never rang.
                AppSettings.setCallIn(false);
                // The isIdle guard makes repeated IDLE broadcasts show the banner or reset the
                // flag only once.
                if (!AppSettings.isIdle()) {
                    AppSettings.setIdle(true);
                    AppSettings.setOffHook(false);
                    // No failure time stored yet (0) counts as a day elapsed, so the first failed
                    // call view shows the banner.
                    long showTime = AppSettings.getShowCallshowFailTime();

                    // The banner shows at most once a day because its time is stored before
                    // launch; otherwise the success flag is cleared for the next call.
                    if (!AppSettings.isCallViewShowSuccess() && AppUtils.isDaysElapsed(showTime, 1)) {
                        AppSettings.setShowCallshowFailTime(System.currentTimeMillis());
                        StatReporter.reportEvent6("backwindow", String.valueOf(0), "", "", "",
                                "1-3");
                        TransparentWindowActivity.launch(App.getAppContext(), 1, 3);
                    } else {
                        AppSettings.setCallViewShowSuccess(false);
                    }
                }
            }
        }
    }
}
