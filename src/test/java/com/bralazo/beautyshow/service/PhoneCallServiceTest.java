package com.bralazo.beautyshow.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.internal.telecom.IInCallAdapter;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.config.CallManager;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.view.activity.PhoneCallActivity;
import com.bralazo.beautyshow.view.widget.CallPlayView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Default-dialer mode: a ringing call handed to the in-call service opens the app's call screen, whose buttons act on
 * that call: answer, hang up, mute and the dial pad's tones.
 */
@Config(shadows = PhoneCallServiceTest.PlainWallpaper.class)
public class PhoneCallServiceTest extends ServerBase {

    private static final String NUMBER = "13800138000";

    private final List<String> sent = new ArrayList<>();
    private ServiceController<PhoneCallService> controller;
    private Call call;

    @After
    public void endService() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /** A ringing call as the system hands it to the in-call service; what the call sends back to the system is recorded. */
    private void ring(Application app) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        File video = new File(app.getFilesDir(), "show.mp4"); // the caller show the user set
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        UserManager.getInstance().setCallshowVideoUrl(video.getPath());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        controller = Robolectric.buildService(PhoneCallService.class).create();
        PhoneCallService service = controller.get();
        IInCallAdapter telecom = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    sent.add(method.getName() + (method.getName().equals("playDtmfTone") ? args[1] : ""));
                    return null;
                });
        call = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(Phone.class, ReflectionHelpers.getField(service, "mPhone")),
                ClassParameter.from(String.class, "call-1"),
                ClassParameter.from(InCallAdapter.class, new InCallAdapter(telecom)),
                ClassParameter.from(String.class, app.getPackageName()),
                ClassParameter.from(int.class, 35));
        Call.Details details = Shadow.newInstanceOf(Call.Details.class);
        ReflectionHelpers.setField(details, "mHandle", Uri.fromParts("tel", NUMBER, null));
        shadowOf(call).setDetails(details);
        shadowOf(call).setState(Call.STATE_RINGING);
        shadowOf(service).addCall(call);
        service.onCallAdded(call);
    }

    @Test
    public void aRingingCallOpensTheCallScreenWhoseButtonsAnswerAndHangUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ring(app);

        assertSame(call, CallManager.currentCall);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneCallActivity.class.getName(), open.getComponent().getClassName());
        PhoneCallActivity screen = Robolectric.buildActivity(PhoneCallActivity.class, open).setup().get();
        settle(1);
        assertEquals(NUMBER, ((TextView) screen.findViewById(R.id.tv_call_name)).getText().toString());
        // the caller-show video is put up by CallShowService for this ringing number
        Intent show = shadowOf(app).getNextStartedService();
        assertEquals(CallShowService.class.getName(), show.getComponent().getClassName());
        assertEquals(NUMBER, show.getStringExtra("phone_number"));
        assertEquals("RINGING", show.getStringExtra("call_state"));
        Robolectric.buildService(CallShowService.class, show).create().startCommand(0, 1);
        settle(1);
        assertEquals(1, videoOverlays());

        screen.findViewById(R.id.btn_accept).performClick();
        assertEquals("[answerCall]", sent.toString());
        assertEquals(0, videoOverlays()); // answered: the video overlay is released
        screen.findViewById(R.id.btn_reject).performClick();
        assertEquals("[answerCall, disconnectCall]", sent.toString());
    }

    @Test
    public void theInCallPadSendsTonesAndMuteMutesTheCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ring(app);
        PhoneCallActivity screen = Robolectric.buildActivity(PhoneCallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.btn_accept).performClick();
        sent.clear();
        View root = laidOut(screen);

        button(root, "静音").performClick();
        assertTrue(controller.get().getCallAudioState().isMuted());
        button(root, "拨号键盘").performClick();
        root = laidOut(screen);
        RecyclerView pad = root.findViewWithTag("DialPad").findViewById(R.id.recycler_view);
        pad.getChildAt(4).performClick(); // 5
        pad.getChildAt(10).performClick(); // 0
        assertEquals("[playDtmfTone5, stopDtmfTone, playDtmfTone0, stopDtmfTone]", sent.toString());
    }

    @Test
    public void aCallEndedWhileItsRingtoneIsNotPlayingLetsTheNextCallVibrateAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        for (int i = 0; i < 2; i++) { // this phone has no ringtone set: the lookup finds none and nothing plays
            ring(app);
            PhoneCallActivity screen = Robolectric.buildActivity(PhoneCallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            settle(1);
            assertTrue("call " + (i + 1), shadowOf(vibrator).isVibrating());
            screen.findViewById(R.id.btn_reject).performClick();
            assertFalse(shadowOf(vibrator).isVibrating());
            settle(1); // the call screen closes
            if (i == 0) {
                controller.destroy(); // the in-call service ends with the call
            }
        }
    }

    private static View laidOut(PhoneCallActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return laidOut(screen.getWindow().getDecorView());
    }

    /** The toggle under the given title in the call screen's button grid. */
    private static View button(View root, String title) {
        List<View> titles = new ArrayList<>();
        root.findViewsWithText((ArrayList<View>) titles, title, View.FIND_VIEWS_WITH_TEXT);
        for (View t : titles) {
            if (t.getId() == R.id.rv_item_title) {
                return ((View) t.getParent()).findViewById(R.id.rv_item_button);
            }
        }
        throw new AssertionError("no button " + title);
    }

    private static long videoOverlays() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        return views.stream().filter(v -> v instanceof CallPlayView).count();
    }

    /** The home-screen wallpaper the call screen blurs behind it (Robolectric's own shadow needs API 36 classes). */
    @Implements(WallpaperManager.class)
    public static class PlainWallpaper {
        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            return Shadow.newInstanceOf(WallpaperManager.class);
        }

        @Implementation
        protected Drawable getDrawable() {
            return new ColorDrawable(Color.DKGRAY);
        }
    }
}
