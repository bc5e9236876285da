package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The 来电主题, 换壳 and 边缘闪 screens: a push opens them, their grids show the server's first
 * page, and offline the grids give way to the no-network tip.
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

    @Test
    public void eachScreenShowsTheServersItemsAndTheGroupsReachThePlayersCache() throws Exception {
        Object[][] screens = {{IdentityThemeActivity.class, "themes"}, {ChangeCallGroupActivity.class, "groups"}, {MarginalFlashActivity.class, "flashes"}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get();
            settle(1);
            RecyclerView grid = activity.findViewById(R.id.recycler_view);
            List<String> expected = ids(data.getAsJsonArray((String) screen[1])); // fewer than a page
            assertEquals(expected, ids(new Gson().toJsonTree(((BaseQuickAdapter) grid.getAdapter()).getData()).getAsJsonArray()));
        }
        assertEquals(ids(data.getAsJsonArray("groups")), ids(new Gson().toJsonTree(ShortVideoCache.getInstance().getChangeCallList()).getAsJsonArray()));
    }

    @Test
    public void aTappedThemeIsDownloadedUnpackedAndPreviewed() throws Exception {
        PhoneNumberBean number = new PhoneNumberBean(); // a call show is set up for a number
        number.setVideoPath("/sdcard/my.mp4");
        number.save();
        IdentityThemeActivity activity = Robolectric.buildActivity(IdentityThemeActivity.class).setup().get();
        settle(1);
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick(); // 星空: media/theme/star.zip
        settle(3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewVideoThemeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("star", next.getStringExtra("theme_name"));
        assertTrue(new File(AppConstants.APP_THEME_DIR + "star/star.html").exists());
    }

    private static List<String> ids(JsonArray items) {
        List<String> ids = new ArrayList<>();
        for (JsonElement item : items) {
            ids.add(item.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }
}
