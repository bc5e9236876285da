package com.bralazo.beautyshow.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.view.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The home feed's hot tab, fed by the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("beautyshow.api.url", backend.AppServer.start());
        AppSettings.setFirstSecret(false); // a returning user: consent given
    }

    @After
    public void tearDown() {
        backend.AppServer.stop();
    }

    static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    static <T extends Fragment> List<T> find(List<Fragment> fragments, Class<T> type, List<T> out) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
            find(f.getChildFragmentManager().getFragments(), type, out);
        }
        return out;
    }

    @Test
    public void hotTabShowsTheFirstPageThenLoadsMore() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(5);
        List<HomeVideoListFragment> lists = find(home.getSupportFragmentManager().getFragments(), HomeVideoListFragment.class, new ArrayList<>());
        System.out.println("lists " + lists.size());
        HomeVideoListFragment hot = lists.get(0);
        RecyclerView recycler = hot.getView().findViewById(R.id.recycler_view);
        System.out.println("count " + recycler.getAdapter().getItemCount() + " h=" + recycler.getHeight());
    }
}
