package com.bralazo.beautyshow.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.adapter.VideoListAdapter;
import com.bralazo.beautyshow.view.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The home feed's hot tab, fed by the server replacement. */
public class HomeFeedTest extends ServerBase {

    private static HomeVideoListFragment hotTab(HomeActivity home) {
        for (HomeVideoListFragment f : find(home, HomeVideoListFragment.class)) {
            if (f.getArguments().getInt("home_video_tab") == 100) {
                return f;
            }
        }
        throw new AssertionError("no hot tab");
    }

    @Test
    public void hotTabShowsTheFirstPageThenLoadsMore() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(3);
        RecyclerView list = hotTab(home).getView().findViewById(R.id.recycler_view);
        VideoListAdapter adapter = (VideoListAdapter) list.getAdapter();
        List<String> hot = dataVids("formType", "1"); // the hot tab's form type; pages of 6
        assertEquals(hot.subList(0, 6), vids(adapter.getData()));

        list.scrollToPosition(adapter.getItemCount() - 1); // the load-more footer comes into view
        settle(3);
        assertEquals(hot.subList(0, 12), vids(adapter.getData()));
    }

    @Test
    public void aServerErrorEndsInTheNoNetworkTipWhoseTapReloads() throws Exception {
        System.setProperty("beautyshow.api.url", serverUrl + "down/"); // every call answers 404
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(5); // the automatic retries fail too
        View page = hotTab(home).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
        View noNetwork = page.findViewById(R.id.errortipview_no_network);
        assertTrue(noNetwork.isShown());

        System.setProperty("beautyshow.api.url", serverUrl);
        noNetwork.performClick();
        settle(3);
        assertEquals(dataVids("formType", "1").subList(0, 6), vids(((VideoListAdapter) list.getAdapter()).getData()));
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.rl_tip_contain)).getChildCount());
    }
}
