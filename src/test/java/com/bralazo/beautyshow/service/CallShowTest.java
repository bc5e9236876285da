package com.bralazo.beautyshow.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.bean.BlackListBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.view.widget.CallPlayView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/** An incoming call shows the caller-show overlay with the video the user set; a blacklisted caller is hung up. */
@Config(shadows = CallShowTest.EndCallRecorder.class)
public class CallShowTest extends ServerBase {

    private static final String NUMBER = "13800138000";
    private Application app;
    private TelephonyManager tm;
    private File video;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        video = new File(app.getFilesDir(), "show.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        UserManager.getInstance().setUserId(video.getPath()); // as the set-video screen stores it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        EndCallRecorder.ended = 0;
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

    private static List<View> overlays() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The system's phone-state broadcast; a service it starts is run as the system would. */
    private ServiceController<CallShowService> phoneState(String state) {
        shadowOf(tm).setCallState(TelephonyManager.EXTRA_STATE_RINGING.equals(state)
                ? TelephonyManager.CALL_STATE_RINGING : TelephonyManager.CALL_STATE_IDLE, NUMBER);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : Robolectric.buildService(CallShowService.class, started).create().startCommand(0, 1);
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
