package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The 来电主题, 换壳 and 边缘闪 screens: a push opens them, and offline their grids give way to
 * the no-network tip. (Their loaders send no request yet: the server has no endpoint for them.)
 */
public class ZoneScreensTest extends ServerBase {

    @Test
    public void pushesEightAndNineOpenTheThemeAndFlashScreens() {
        Context app = RuntimeEnvironment.getApplication();
        String[][] pushes = {{"8", IdentityThemeActivity.class.getName()}, {"9", MarginalFlashActivity.class.getName()}};
        for (String[] push : pushes) {
            Intent intent = new Intent(app, HomeActivity.class).putExtra("push_type", push[0]);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            Intent next;
            do {
                next = shadowOf(home).getNextStartedActivity();
            } while (next != null && !next.getComponent().getClassName().equals(push[1]));
            assertEquals(push[1], next.getComponent().getClassName());
        }
    }

    @Test
    public void offlineEachScreenShowsTheNoNetworkTip() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Class<?>[] screens = {IdentityThemeActivity.class, ChangeCallGroupActivity.class, MarginalFlashActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            ViewGroup tip = activity.findViewById(R.id.rl_tip_contain);
            assertEquals(screen.getSimpleName(), View.VISIBLE, tip.findViewById(R.id.errortipview_no_network).getVisibility());
            assertEquals(screen.getSimpleName(), View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        }
    }
}
