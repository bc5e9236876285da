package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.view.fragment.BellFragment;
import com.bralazo.beautyshow.view.fragment.DydFragment;
import com.bralazo.beautyshow.view.fragment.HomeFragment;
import com.bralazo.beautyshow.view.fragment.MeFragment;
import com.bralazo.beautyshow.view.widget.TabItemView;
import com.bralazo.beautyshow.view.widget.dialog.PrivacyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The start: launcher splash, privacy consent, then home and its bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // a fresh process: no screen of an earlier test is running (else the splash skips itself)
        BaseActivity.activityStack.clear();
        System.setProperty("beautyshow.api.url", backend.AppServer.start());
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> c : started) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        backend.AppServer.stop();
    }

    @Test
    public void firstRunAcceptsPrivacyThenReachesHomeWithTheServersTabs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash instanceof SplashActivity);
        settle(3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.findViewById(R.id.btn_accept).performClick();
        settle(6);
        assertFalse(dialog.isShowing());
        assertTrue(splash.isDestroyed());
        FragmentActivity home = launch(shadowOf(splash).getNextStartedActivity());
        assertTrue(home instanceof HomeActivity);
        // the tabs come from the server's settings (data.json), stored by the splash
        assertEquals(Arrays.asList("首页", "DIY", "视频", "铃声", "我"), titles(home));
        assertTrue(shown(home) instanceof HomeFragment);
    }

    @Test
    public void returningUserGoesStraightHome() throws Exception {
        AppSettings.setFirstSecret(false);
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(5);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        assertTrue(splash.isDestroyed());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedTabJsonShapesTheBar() throws Exception {
        AppSettings.setMainPageBottomTabs("[{\"id\":\"dyd\",\"name\":\"DIY\"}]");
        FragmentActivity home = launchHome();
        assertEquals(Arrays.asList("首页", "DIY", "我"), titles(home));
        bar(home).getChildAt(1).performClick();
        settle(1);
        assertTrue(shown(home) instanceof DydFragment);
        assertEquals("DIY", ((TextView) shown(home).getView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aStoredTabOfAnotherIdIsLeftOutAndTheTabsAfterItStay() throws Exception {
        AppSettings.setMainPageBottomTabs("[{\"id\":\"video\",\"name\":\"视频\"},{\"id\":\"task\",\"name\":\"任务\"},{\"id\":\"bell\",\"name\":\"铃声\"}]");
        assertEquals(Arrays.asList("首页", "视频", "铃声", "我"), titles(launchHome()));
    }

    @Test
    public void tabJsonFallbacks() throws Exception {
        // nothing stored yet (before the first settings): the code's own home and me
        assertEquals(Arrays.asList("首页", "我"), titles(launchHome()));

        AppSettings.setMainPageBottomTabs("null");
        assertEquals(Arrays.asList("首页", "视频", "铃声", "我"), titles(launchHome()));

        // malformed: parsing fails before any tab is added, and home still shows
        AppSettings.setMainPageBottomTabs("[{\"id\":\"dyd\"");
        FragmentActivity home = launchHome();
        assertEquals(0, bar(home).getChildCount());
        assertTrue(shown(home) instanceof HomeFragment);
    }

    @Test
    public void clickingATabShowsItsFragment() throws Exception {
        AppSettings.setMainPageBottomTabs("[{\"id\":\"video\",\"name\":\"视频\"},{\"id\":\"bell\",\"name\":\"铃声\"}]");
        FragmentActivity home = launchHome();
        bar(home).getChildAt(2).performClick(); // 铃声
        settle(1);
        assertTrue(shown(home) instanceof BellFragment);
        assertTrue(bar(home).getChildAt(2).isSelected());
        bar(home).getChildAt(3).performClick(); // 我
        settle(1);
        assertTrue(shown(home) instanceof MeFragment);
        bar(home).getChildAt(0).performClick(); // 首页
        settle(1);
        assertTrue(shown(home) instanceof HomeFragment);
        assertFalse(bar(home).getChildAt(3).isSelected());
    }

    private FragmentActivity launchHome() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        settle(1);
        return controller.get();
    }

    /** Runs the main looper with the clock going on; a screen that finishes is destroyed, as on a phone. */
    private void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            for (ActivityController<? extends Activity> c : started) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            }
        }
    }

    private static ViewGroup bar(Activity home) {
        return home.findViewById(R.id.tab_bar).findViewById(R.id.ll_container);
    }

    private static List<String> titles(Activity home) {
        List<String> titles = new ArrayList<>();
        ViewGroup bar = bar(home);
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(((TabItemView) bar.getChildAt(i)).getTitle());
        }
        return titles;
    }

    /** The bottom tab's fragment on screen (HomeFragment's pages share the activity's manager). */
    private static Fragment shown(FragmentActivity home) {
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container_view && f.isVisible()) {
                assertNull("one tab fragment at a time", shown);
                shown = f;
            }
        }
        return shown;
    }
}
