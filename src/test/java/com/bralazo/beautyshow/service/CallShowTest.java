package com.bralazo.beautyshow.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.bean.BlackListBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.view.activity.RemindCallRefuseDialogActivity;
import com.bralazo.beautyshow.view.widget.CallPlayView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/**
 * An incoming call shows the caller-show overlay with the video the user set; a blacklisted caller is hung up; a call
 * declined with a call-back reminder brings the reminder screen when its alarm fires.
 */
@Config(shadows = CallShowTest.EndCallRecorder.class)
public class CallShowTest extends ServerBase {

    private static final String NUMBER = "13800138000";
    private Application app;
    private File video;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        video = setCallShow(app);
    }

    /** A caller show set for all calls, the answer-calls permission granted, no call ended or tap made yet. */
    static File setCallShow(Application app) throws Exception {
        File video = new File(app.getFilesDir(), "show.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        UserManager.getInstance().setCallshowVideoUrl(video.getPath()); // as the set-video screen stores it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        EndCallRecorder.ended = 0;
        ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L); // statics outlive a test: no earlier tap
        return video;
    }

    @Test
    public void ringingShowsTheSetVideoAndIdleRemovesIt() throws Exception {
        ServiceController<CallShowService> service = phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        settle(2);
        List<View> views = overlays();
        assertEquals(1, views.size());
        assertTrue(views.get(0) instanceof CallPlayView);
        assertEquals(video.getPath(), AppSettings.getLastCallshowVideoUrl()); // the video the view plays
        assertEquals(View.GONE, views.get(0).findViewById(R.id.iv_photo).getVisibility()); // playing: the cover is hidden
        assertEquals(0, EndCallRecorder.ended);

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(CallShowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy(); // the system ends the stopped service
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void aBlacklistedCallerIsHungUp() throws Exception {
        BlackListBean bean = new BlackListBean();
        bean.setPhone(NUMBER);
        AppSettings.saveBlackList(Collections.singletonList(bean));
        AppSettings.setInterceptionBlackList(true);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        settle(2);
        assertEquals(1, EndCallRecorder.ended);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void aCallBackReminderChosenOnDeclineOpensItsScreenWhenTheAlarmFires() throws Exception {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        settle(2);
        View show = overlays().get(0);
        show.findViewById(R.id.btn_notice).performClick(); // 拒接提醒
        RecyclerView choices = laidOut(show).findViewById(R.id.rv_strategy);
        TextView oneHour = choices.getChildAt(1).findViewById(R.id.tv_content);
        assertEquals("1小时后", oneHour.getText().toString());
        oneHour.performClick();
        assertEquals(1, EndCallRecorder.ended);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(60 * 60 * 1000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5000);
        shadowOf(app).clearNextStartedActivities();
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent remind = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindCallRefuseDialogActivity.class.getName(), remind.getComponent().getClassName());
        RemindCallRefuseDialogActivity screen = Robolectric.buildActivity(RemindCallRefuseDialogActivity.class, remind).setup().get();
        assertEquals("1小时前来电被您拒接了", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(NUMBER, ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
    }

    private ServiceController<CallShowService> phoneState(String state) {
        return phoneState(app, state, NUMBER);
    }

    /** The platform's end-call, counted. */
    @Implements(TelecomManager.class)
    public static class EndCallRecorder extends ShadowTelecomManager {
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }
}
