package com.bralazo.beautyshow.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.service.PhoneNotificationService;
import com.bralazo.beautyshow.service.TimeAlarmService;
import com.bralazo.beautyshow.view.activity.RemindChangeVideoDialogActivity;
import com.bralazo.beautyshow.view.activity.SplashActivity;
import com.bralazo.beautyshow.view.activity.TransparentWindowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Re-engagement: the two-hourly alarm's daily banner, the prompt after a call to a user who has been away, and the
 * banner after a call whose caller show failed.
 */
public class ReminderTest extends ServerBase {

    @Test
    public void alarmShowsTheSetCallShowHintOnceADay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setAppShowTime(System.currentTimeMillis() - 2 * AlarmManager.INTERVAL_DAY); // app last opened two days ago
        Robolectric.buildService(TimeAlarmService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(2 * AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());

        alarms.fireAlarm(alarm);
        settle(1);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentWindowActivity.class.getName(), popup.getComponent().getClassName());
        ActivityController<TransparentWindowActivity> banner = Robolectric.buildActivity(TransparentWindowActivity.class, popup).setup();
        assertEquals("今天最热门的视频你还没看？", ((TextView) banner.get().findViewById(R.id.tv_title)).getText().toString());
        banner.get().findViewById(R.id.ll_container).performClick();
        assertEquals("100", shadowOf(app).getNextStartedActivity().getStringExtra("push_video_tab")); // the video tab
        banner.destroy();

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle(1);
        assertNull(shadowOf(app).getNextStartedActivity()); // shown today already
    }

    @Test
    public void aMissedCallRemindsAnAwayUserToChangeTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        File video = new File(app.getFilesDir(), "show.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        UserManager.getInstance().setCallshowVideoUrl(video.getPath()); // a caller show is set
        AppSettings.setAppShowTime(System.currentTimeMillis() - 7 * AlarmManager.INTERVAL_DAY); // app last opened a week ago

        phoneState(app, TelephonyManager.EXTRA_STATE_RINGING);
        AppSettings.setCallViewShowSuccess(true); // the caller show came up, as CallPlayView reports it
        shadowOf(app).clearStartedServices();
        phoneState(app, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(PhoneNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent remind = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindChangeVideoDialogActivity.class.getName(), remind.getComponent().getClassName());
        ActivityController<RemindChangeVideoDialogActivity> dialog = Robolectric.buildActivity(RemindChangeVideoDialogActivity.class, remind).setup();
        dialog.get().findViewById(R.id.open_btn).performClick();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("101", splash.getStringExtra("push_video_tab"));
        dialog.destroy();
    }

    @Test
    public void aFailedCallViewShowsTheBannerOnceADay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "show.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        UserManager.getInstance().setCallshowVideoUrl(video.getPath()); // a caller show is set
        AppSettings.setAppShowTime(System.currentTimeMillis()); // the app was opened today

        // The call rings and ends, and the caller show never came up.
        phoneState(app, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(app, TelephonyManager.EXTRA_STATE_IDLE);
        Intent banner = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentWindowActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(3, banner.getIntExtra("funContent", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
        Robolectric.buildActivity(TransparentWindowActivity.class, banner).setup(); // shown, then closed with the test

        phoneState(app, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(app, TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(shadowOf(app).getNextStartedActivity()); // once a day
    }

    private static void phoneState(Application app, String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800138000"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
