package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.bean.BellEntity;
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.bean.SearchSuggestBean;
import com.bralazo.beautyshow.bean.SearchTagBean;
import com.bralazo.beautyshow.bean.SuggestEntity;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.event.IndexSelectEvent;
import com.bralazo.beautyshow.view.fragment.BellListFragment;
import com.bralazo.beautyshow.view.fragment.HomeVideoListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.musiclibrary.manager.MusicManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home search (hot words, tags, videos and ringtones) and the ringtone search. */
public class SearchTest extends ServerBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeSearchShowsHotWordsTagsAndBothResultPages() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(1);
        home.findViewById(R.id.search_btn).performClick();
        SearchActivity search = launch(home, SearchActivity.class);
        settle(1);
        ViewGroup hotWords = search.findViewById(R.id.hot_key_view); // fetched, as none were stored
        assertEquals("日落", ((TextView) hotWords.getChildAt(0)).getText().toString());
        assertEquals(data.getAsJsonArray("searchHotWords").size(), hotWords.getChildCount());
        assertEquals(data.getAsJsonArray("searchHotWords").size(), AppSettings.getSearchHotWords().size());
        List<String> tagNames = new ArrayList<>();
        for (Object tag : adapter(search, R.id.suggest_tag_recyclerview).getData()) {
            tagNames.add(((SearchTagBean) tag).getTagName());
        }
        assertEquals(Arrays.asList("风景", "生活", "同城"), tagNames);

        EditText box = search.findViewById(R.id.et_search);
        box.setText("步");
        settle(2);
        List<String> words = new ArrayList<>();
        for (Object s : adapter(search, R.id.suggest_recycler_view).getData()) {
            words.add(((SearchSuggestBean) s).getText());
        }
        assertEquals(Arrays.asList("雪山徒步", "雨中漫步", "漫步人生路"), words);

        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(2);
        HomeVideoListFragment videos = find(search, HomeVideoListFragment.class).get(0);
        RecyclerView videoList = videos.getView().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("v1005", "v1008"), vids(((BaseQuickAdapter) videoList.getAdapter()).getData()));
        BellListFragment bells = find(search, BellListFragment.class).get(0);
        assertEquals(1, bells.items.size());
        ResItemSimple bell = bells.items.get(0);
        assertEquals("r3042", bell.getId());

        Thread.sleep(800); // a tap within 0.8 s of the last one counts as a double click
        videoList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = nextStarted(search, ShortVideoPlayActivityAB.class);
        assertEquals("v1008", play.getStringExtra("VID"));
        assertEquals(Arrays.asList("v1005", "v1008"), vids(ShortVideoCache.getInstance().getTopList()));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bell.getAudiourl()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        RecyclerView bellList = bells.getView().findViewById(R.id.recycler_view);
        bellList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view).performClick();
        settle(1);
        assertEquals(3, MusicManager.get().getStatus()); // playing
        assertEquals("r3042", MusicManager.get().getCurrPlayingMusic().getSongId());

        box.setText("无此词");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(2);
        videos = find(search, HomeVideoListFragment.class).get(0);
        assertTrue(shows(videos.getView(), "未找到相关视频"));
        assertTrue(shows(find(search, BellListFragment.class).get(0).getView(), "未找到相关铃声"));

        // The next pages are for the word searched, also once the search screen is covered (onStop).
        box.setText("风"); // 8 videos, 6 on the first page
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(2);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(search);
        EventBus.getDefault().post(new IndexSelectEvent(110, true)); // the player reached the last video
        settle(2);
        assertEquals(8, ShortVideoCache.getInstance().getTopList().size());
        box.setText("铃声"); // 25 ringtones, 20 on the first page
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(2);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(search);
        find(search, BellListFragment.class).get(0).onLoadMoreRequested();
        settle(2);
        assertEquals(25, find(search, BellListFragment.class).get(0).items.size());
    }

    @Test
    public void ringtoneSearchListsMatchesAndATapSetsTheRingtone() throws Exception {
        ringtoneHost(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(1);
        home.findViewById(R.id.bell_btn).performClick();
        BellActivity bellScreen = launch(home, BellActivity.class);
        bellScreen.findViewById(R.id.bell_search).performClick();
        BellSearchActivity search = launch(bellScreen, BellSearchActivity.class);

        EditText box = search.findViewById(R.id.et_search);
        box.setText("歌手6");
        settle(2);
        SuggestEntity suggestion = (SuggestEntity) adapter(search, R.id.suggest_recycler_view).getData().get(0);
        assertEquals("歌手6", suggestion.getText());
        assertEquals(1, suggestion.getType()); // a singer

        box.setText("热门铃声");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(2);
        List<String> mids = new ArrayList<>();
        for (Object b : adapter(search, R.id.recycler_view).getData()) {
            mids.add(((BellEntity) b).getMid());
        }
        assertEquals(20, mids.size()); // the first page of the 25 热门铃声
        assertEquals("r3001", mids.get(0));
        assertEquals(View.GONE, search.findViewById(R.id.suggest_recycler_view).getVisibility());

        RecyclerView list = search.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.default_bell_view).performClick(); // 设为铃声
        settle(6);
        assertEquals("热门铃声02", AppSettings.getCurrentBellName());
    }

    private static BaseQuickAdapter adapter(Activity activity, int id) {
        return (BaseQuickAdapter) ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0).isShown();
    }

    private static <T extends Activity> T launch(Activity from, Class<T> type) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, nextStarted(from, type)).setup().get();
        settle(1);
        return activity;
    }
}
