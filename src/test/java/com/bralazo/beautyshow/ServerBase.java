package com.bralazo.beautyshow;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.service.CallShowService;
import com.bralazo.beautyshow.utils.AppUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileReader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Base of the tests that run the app's screens against the server replacement (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerBase {
    protected String serverUrl;
    /** The server's data file. */
    protected JsonObject data;

    @Before
    public void startServer() throws Exception {
        serverUrl = backend.AppServer.start();
        System.setProperty("beautyshow.api.url", serverUrl);
        AppSettings.setFirstSecret(false); // a returning user: consent given
        AppConstants.adAllControl = 0; // ads off until a startup config says otherwise (statics outlive a test)
        AppConstants.updateChecked = true; // no update dialog over the screens under test (its own test clears it)
        // ButterKnife takes a click only after the last one's re-enable ran on the main looper; one
        // posted to an earlier test's looper never runs, so clicks start enabled as in a new process
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        ReflectionHelpers.setStaticField(CallShowService.class, "floatWindow", null); // no earlier test's call overlay left up (statics outlive a test)
        try (FileReader reader = new FileReader("stubs/backend/data.json")) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    @After
    public void stopServer() {
        // No process ends between tests: screens left running would go on reacting to the next
        // test's events and requests, so they are destroyed as the end of the process would.
        for (Activity activity : new ArrayList<>(BaseActivity.activityStack)) {
            if (!activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
        BaseActivity.activityStack.clear();
        backend.AppServer.stop();
        loginRecord("").commit(); // signed out again: UserManager keeps what it read
        UserManager.getInstance().getToken();
    }

    /** A signed-in user, stored as AppSettings.getLoginInfo reads it (the app has no login screen). */
    protected static void signIn() {
        loginRecord("{\"token\": \"token-1\", \"nick\": \"用户01\"}").commit();
    }

    private static SharedPreferences.Editor loginRecord(String json) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("BeautyLivePrefs", Context.MODE_PRIVATE)
                .edit().putString("loginInfo", json);
    }

    /** Lets the main looper run, with the clock going on, while server answers come back. */
    protected static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Every fragment of the given type in the activity, child fragments included. */
    protected static <T extends Fragment> List<T> find(FragmentActivity activity, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), type, out);
        return out;
    }

    private static <T extends Fragment> void collect(List<Fragment> fragments, Class<T> type, List<T> out) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
            collect(f.getChildFragmentManager().getFragments(), type, out);
        }
    }

    /** The vids of the videos in data.json whose field has the given value, in file order. */
    protected List<String> dataVids(String field, String value) {
        List<String> vids = new ArrayList<>();
        for (JsonElement v : data.getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get(field).getAsString().equals(value)) {
                vids.add(v.getAsJsonObject().get("vid").getAsString());
            }
        }
        return vids;
    }

    /** The vids a list shows, ads left out. */
    protected static List<String> vids(List<ShortVideoInfoBean> list) {
        List<String> vids = new ArrayList<>();
        for (ShortVideoInfoBean v : list) {
            if (v.getNativeAd() == null) {
                vids.add(v.getVid());
            }
        }
        return vids;
    }

    /** The next screen of the given type that the activity started, or null. */
    protected static Intent nextStarted(Activity from, Class<?> type) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(type.getName()));
        return next;
    }

    /** The next screen the activity started, built and shown. */
    protected static Activity next(Activity from) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        Activity next = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        settle(1);
        return next;
    }

    /**
     * The system's phone-state broadcast for a call from number; the caller-show service it starts is run as the
     * system would (null if none started).
     */
    protected static ServiceController<CallShowService> phoneState(Application app, String state, String number) {
        int callState = TelephonyManager.EXTRA_STATE_RINGING.equals(state) ? TelephonyManager.CALL_STATE_RINGING
                : TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE;
        if (callState == TelephonyManager.CALL_STATE_RINGING) {
            // a call comes in well after any tap: the overlay's double-tap guard (0.8 s) takes no ring for a tap
            ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L);
        }
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(callState, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(CallShowService.class.getName())) {
                return Robolectric.buildService(CallShowService.class, started).create().startCommand(0, 1);
            }
        }
        return null;
    }

    /** The views in the app's windows (overlays and the screens still open), in the order added. */
    protected static List<View> overlays() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The view measured and laid out on a 720x1280 screen, so its lists bind their rows. */
    protected static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** The screen class an intent names. */
    @SuppressWarnings("unchecked")
    protected static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The special permissions the permission repair records once the user has fixed them. */
    protected static void permissionsRepaired() {
        AppSettings.setCanOverlay(true);
        AppSettings.setNotificationListener(true);
        AppSettings.setSystemSet(true);
        AppSettings.setAllowNotification(true);
        AppSettings.setCanPhoneCall(true);
    }

    /**
     * A phone on which ringtones can be set: the user granted storage and 修改系统设置, the folders
     * are the app's, and the media store is empty and keeps its rows as insert statements
     * (Robolectric's fake one refuses a delete that finds no row).
     */
    protected static void ringtoneHost(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.accsDir.replace("/HICShow_cn/accs/", "")));
        ShadowContentResolver.registerProviderInternal("media", null);
        shadowOf(app.getContentResolver()).setCursor(new RoboCursor());
    }
}
