package com.bralazo.beautyshow.view.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.view.activity.CollectActivity;
import com.bralazo.beautyshow.view.activity.HomeActivity;
import com.bralazo.beautyshow.view.widget.TabBarView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Liking a ringtone in the 铃声 tab puts it in 我的收藏. */
public class BellLikeTest extends ServerBase {

    @Test
    public void aLikeAddsTheRingtoneToTheLikedList() throws Exception {
        // the bottom tabs as the splash stores them from the startup config
        AppSettings.setMainPageBottomTabs(data.getAsJsonObject("settings").get("mainPageBottomTabs").toString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabBarView) home.findViewById(R.id.tab_bar)).setCurrentSelected(2); // 铃声
        settle(3);
        BellListFragment bells = find(home, BellListFragment.class).get(0);
        RecyclerView list = bells.getView().findViewById(R.id.recycler_view);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        item.findViewById(R.id.root_view).performClick(); // plays it, which shows its buttons
        settle(1);
        item.findViewById(R.id.bell_collect_view).performClick();
        settle(1);
        ResItemSimple liked = bells.items.get(0);
        assertEquals(1, liked.getIsLike());

        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        settle(3);
        List<String> shown = new ArrayList<>();
        for (ResItemSimple r : find(collect, BellListFragment.class).get(0).items) {
            shown.add(r.getId());
        }
        assertEquals(Collections.singletonList(liked.getId()), shown);
    }
}
