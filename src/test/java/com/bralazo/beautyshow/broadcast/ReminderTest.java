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

/** Re-engagement: the two-hourly alarm's daily banner, and the prompt after a call to a user who has been away. */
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
}
