/*
 * On each alarm broadcast, decides whether to launch one of several TransparentWindowActivity
 * prompts, but only when both the last popup time and the last app-show time are at least a day
 * old. showPendingWindow checks the hints in a fixed priority, launches only the first that
 * qualifies, and reports it through reportBackWindow. Separately, a user-present flag from
 * TimeAlarmService can lead to setting AppConstants.permissionGranted and a report when the
 * red-packets reminder qualifies.
 */
package com.bralazo.beautyshow.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.service.TimeAlarmService;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.view.activity.TransparentWindowActivity;

import java.util.Calendar;

public class TimeAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        long popupShowTime = AppSettings.getPopupShowTime();
        long appShowTime = AppSettings.getAppShowTime();
        //每天首次弹窗
        if (AppUtils.isDaysElapsed(popupShowTime, 1) && AppUtils.isDaysElapsed(appShowTime, 1)) {
            showPendingWindow();
        }

        // The user-present flag is consumed here, so one set flag gives at most one check; it is
        // cleared even when mic or camera use ends the check early.
        if (TimeAlarmService.isUserPresent && AppUtils.isDaysElapsed(AppSettings.getFirstSplashTime(), 1)) {
            TimeAlarmService.isUserPresent = false;
            if (AppConstants.micOn || AppConstants.cameraOn) {
                return;
            }
            if (AppConstants.frameRate == 1) {
                if (shouldRemindAgain()) {
                    AppConstants.permissionGranted = true;
                    StatReporter.reportEvent6("backwindow", String.valueOf(0), "", "", "",
                            "3");
                }
            }
        }
    }

    /**
     * Order sets priority: the first check that passes wins, so a later hint shows only when every
     * earlier check fails.
     */
    private void showPendingWindow() {
        // 具体弹窗逻辑
        if (shouldShowFirstHint()) {
            reportBackWindow(0, 1);
            TransparentWindowActivity.launch(App.getAppContext(), 3, 1);
        } else if (shouldShowPermissionHint()) {
            reportBackWindow(0, 2);
            TransparentWindowActivity.launch(App.getAppContext(), 0, 2);
        } else if (shouldShowSecondHint()) {
            reportBackWindow(0, 3);
            TransparentWindowActivity.launch(App.getAppContext(), 1, 3);
        } else if (isDateMatched()) {
            reportBackWindow(0, 4);
            TransparentWindowActivity.launch(App.getAppContext(), 2, 4);
        } else if (shouldShowThirdHint()) {
            reportBackWindow(0, 5);
            TransparentWindowActivity.launch(App.getAppContext(), 4, 5);
        }
    }

    private boolean shouldShowPermissionHint() {
        long callViewShowTime = AppSettings.getCallViewShowSuccessTime();
        // days counts whole days since the call view last showed successfully, rounded down; 23
        // hours gives 0 and fails days >= 1.
        int days = (int) ((System.currentTimeMillis() - callViewShowTime) / (1000 * 3600 * 24));
        // The default-dialer prompt needs Android N or later, call show on with a video set, this
        // app not the default dialer, and no earlier showing counted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                AppSettings.isCallShowEnabled() &&
                days >= 1 &&
                !TextUtils.isEmpty(AppSettings.getRandomCallshowVideoUrl()) &&
                !DefaultDialerHelper.isDefaultDialer(App.getAppContext()) &&
                AppSettings.getPopupShowDefaultShowCount() < 1) {
            return true;
        }
        return false;
    }

    private boolean shouldShowSecondHint() {
        long callViewShowTime = AppSettings.getCallViewShowSuccessTime();
        int days = (int) ((System.currentTimeMillis() - callViewShowTime) / (1000 * 3600 * 24));
        return !TextUtils.isEmpty(AppSettings.getRandomCallshowVideoUrl()) &&
                AppSettings.isCallShowEnabled() &&
                days >= 1 &&
                AppSettings.getPopupShowSteadyShowCount() < 1;
    }

    private boolean shouldShowFirstHint() {
        // Needs a day since the first splash, an empty getCallshowVideoUrlExcludingLast and fewer
        // than three earlier showings.
        return AppUtils.isDaysElapsed(AppSettings.getFirstSplashTime(), 1)
                && TextUtils.isEmpty(AppSettings.getCallshowVideoUrlExcludingLast()) &&
                AppSettings.getPopupShowSetCallShow() < 3;
    }

    private boolean shouldShowThirdHint() {
        long appShowTime = AppSettings.getAppShowTime();
        // Needs a day since the first splash, three days since the app was shown, a video set and
        // no earlier showing.
        return AppUtils.isDaysElapsed(AppSettings.getFirstSplashTime(), 1) &&
                AppUtils.isDaysElapsed(appShowTime, 3)
                && !TextUtils.isEmpty(AppSettings.getRandomCallshowVideoUrl())
                && AppSettings.getPopupShowSetPersonalCount() < 1;
    }

    private boolean shouldRemindAgain() {
        long redPacketsTime = AppSettings.getRedPacketsTime();
        // Both the days count and isDaysElapsed test the same stored time; the reminder also needs
        // red packets unused and fewer than three showings.
        int days = (int) ((System.currentTimeMillis() - redPacketsTime) / (1000 * 3600 * 24));
        return !AppSettings.isRedPacketsUse() &&
                AppUtils.isDaysElapsed(AppSettings.getRedPacketsTime(), 1) &&
                days >= 1 &&
                AppSettings.getPopupShowRedPacketsCount() < 3;
    }

    // 判断当前时间是否为第六天或第29天
    private boolean isDateMatched() {
        Calendar calendar = Calendar.getInstance();
        boolean isHit = false;
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        String firstOpenAppDate = AppSettings.getFirstOpenAppDate();
        if (!TextUtils.isEmpty(firstOpenAppDate)) {
            // The stored value is read as four year digits followed by the day of year, so
            // anything shorter than five characters is rejected.
            if (firstOpenAppDate.length() < 5) {
                return false;
            }
            String year = firstOpenAppDate.substring(0, 4);
            String day = firstOpenAppDate.substring(4, firstOpenAppDate.length());

            int days = 0;
            //每4年闰一天
            int interval = currentYear - Integer.valueOf(year);
            // Each whole year from the stored year up to the current one adds 366 days if
            // divisible by four, else 365; day 360 of a year not divisible by four and day 5 of
            // the next gives 365 + 5 - 360 = 10.
            for (int i = 0; i < interval; i++) {
                if ((Integer.valueOf(year) + i) % 4 == 0) {
                    days += 366;
                } else {
                    days += 365;
                }
            }

            days = days + currentDay - Integer.valueOf(day);
            if (days == 6 || days == 29) {
                isHit = true;
            }

            return isHit && !TextUtils.isEmpty(AppSettings.getRandomCallshowVideoUrl());
        }
        return false;
    }

    /**
     * Condition n is reported as "1-n", so showPendingWindow's five hints report 1-1 through 1-5.
     */
    public static void reportBackWindow(int value, int condition) {
        StatReporter.reportEvent6("backwindow", String.valueOf(value), "",
                "", "", "1-" + condition);
    }
}
