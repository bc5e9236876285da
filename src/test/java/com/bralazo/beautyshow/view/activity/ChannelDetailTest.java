package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.adapter.ChannelAdapter;
import com.bralazo.beautyshow.adapter.VideoListAdapter;
import com.bralazo.beautyshow.bean.ChannelBean;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.view.fragment.ChannelListFragment;
import com.bralazo.beautyshow.view.widget.dialog.UnlockVideoClassifyDialog;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The 分类 tab of the home feed and the channel it opens. */
public class ChannelDetailTest extends ServerBase {

    @Test
    public void theCategoryTabListsTheChannelsAndOpensOneWithItsVideos() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(3);
        RecyclerView grid = find(home, ChannelListFragment.class).get(0).getView().findViewById(R.id.recycler_view);
        List<String> expected = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("channels")) {
            if (c.getAsJsonObject().get("type").getAsString().equals("3")) {
                expected.add(c.getAsJsonObject().get("channelName").getAsString());
            }
        }
        List<String> shown = new ArrayList<>();
        for (Object c : ((ChannelAdapter) grid.getAdapter()).getData()) {
            shown.add(((ChannelBean) c).getChannelName());
        }
        assertEquals(expected, shown);

        // with ads on, a channel not yet unlocked asks for a rewarded video first
        AppConstants.adAllControl = 1;
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockVideoClassifyDialog);
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        AppConstants.adAllControl = 0;
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class, next).setup().get();
        settle(3);
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        assertEquals(dataVids("channel", "1"), vids(((VideoListAdapter) list.getAdapter()).getData()));
    }
}
