package com.bralazo.beautyshow.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.view.activity.UserContactsListActivity;
import com.bralazo.beautyshow.view.activity.HomeActivity;
import com.bralazo.beautyshow.view.widget.TabBarView;
import com.bralazo.beautyshow.view.widget.dialog.BellSettingDialog;
import com.bralazo.beautyshow.view.widget.dialog.DownloadAdDialog;
import com.bralazo.beautyshow.view.widget.dialog.RewardAdAgainDialog;
import com.bralazo.beautyshow.view.widget.dialog.VipDialog;
import com.lzx.musiclibrary.manager.MusicManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** In the 铃声 tab a tapped ringtone plays in the mini player, and 来电铃声 makes its mp3 the phone's ringtone. */
public class BellRingtoneTest extends ServerBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    /** The first category's list, shown in the 铃声 tab. */
    private BellListFragment openBellTab() throws Exception {
        AppSettings.setMainPageBottomTabs(data.getAsJsonObject("settings").get("mainPageBottomTabs").toString());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabBarView) home.findViewById(R.id.tab_bar)).setCurrentSelected(2); // 铃声
        settle(3);
        return find(home, BellListFragment.class).get(0);
    }

    private static View row(BellListFragment bells, int position) {
        return ((RecyclerView) bells.getView().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theServersCategoriesReplaceTheCachedOnesOnTheirPages() throws Exception {
        AppSettings.setBellChannel("[{\"channel\":\"209\",\"channelName\":\"旧\"}]"); // an earlier start's categories
        assertEquals("201", openBellTab().getArguments().getString("cateId")); // 热门, the server's first
    }

    @Test
    public void aTappedRingtonePlaysAndBecomesTheCallRingtone() throws Exception {
        ringtoneHost(app);
        BellListFragment bells = openBellTab();
        ResItemSimple bell = bells.items.get(1); // not the first: the set must take the tapped row
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bell.getAudiourl()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        File download = new File(AppConstants.audioDir, Uri.parse(bell.getAudiourl()).getLastPathSegment());
        download.delete();

        row(bells, 1).findViewById(R.id.root_view).performClick();
        settle(1);
        assertEquals(3, MusicManager.get().getStatus()); // playing
        assertEquals(bell.getId(), MusicManager.get().getCurrPlayingMusic().getSongId());
        assertEquals(View.VISIBLE, home.findViewById(R.id.play_menu_view).getVisibility());
        assertEquals(bell.getTitle(), ((TextView) home.findViewById(R.id.music_name)).getText().toString());

        row(bells, 1).findViewById(R.id.bell_default_call_view).performClick(); // 设为铃声: ads are off, so no ad first
        settle(1);
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        options.findViewHolderForAdapterPosition(1).itemView.performClick(); // 来电铃声
        settle(4);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        ShadowContentResolver.InsertStatement mediaRow = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(mediaRow.getUri().toString(), ringtone.toString().substring(0, ringtone.toString().lastIndexOf('/')));
        File file = new File(mediaRow.getContentValues().getAsString("_data")); // the app's copy of the download
        assertEquals(download.getName(), file.getName());
        assertTrue(download.length() > 0);
        assertEquals(download.length(), file.length());
        assertEquals(bell.getTitle(), AppSettings.getCurrentBellName());
    }

    @Test
    public void withAdsOnTheOptionsComeOnlyAfterTheRewardedAd() throws Exception {
        AppConstants.adAllControl = 1;
        AppSettings.setFirstSetBell(false); // the free first set is used up
        BellListFragment bells = openBellTab();
        row(bells, 0).findViewById(R.id.bell_default_call_view).performClick();
        settle(1);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof DownloadAdDialog); // 看视频 before the options
        prompt.findViewById(R.id.btn_show_ad).performClick();
        settle(1);
        ArrayList<View> close = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick(); // the user watches the ad through and closes it
        settle(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BellSettingDialog);
    }

    @Test
    public void atATrialLevelTheRewardedAdPlaysAndItsCloseOffersTheVipLevel() throws Exception {
        AppConstants.adAllControl = 1;
        // five ringtones heard to the end: the first trial level (AppConstants.ringIndexList)
        AppSettings.saveBellListenComplete(new ArrayList<>(Arrays.asList("1,a", "2,b", "3,c", "4,d", "5,e")));
        BellListFragment bells = openBellTab();
        row(bells, 1).findViewById(R.id.root_view).performClick();
        settle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_upgrade).performClick();
        settle(1);
        if (ShadowDialog.getLatestDialog() instanceof RewardAdAgainDialog) { // with interstitials on, asked once more
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_show_ad).performClick();
            settle(1);
        }
        ArrayList<View> close = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, close.size()); // the ad covers the screen
        close.get(0).performClick();
        settle(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
    }

    @Test
    public void alarmNotificationAndChosenContactsGetTheTappedRingtoneAndTheMiniPlayerFollows() throws Exception {
        ringtoneHost(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // the phone's two contacts, one number each
        RoboCursor phones = new RoboCursor();
        phones.setColumnNames(Arrays.asList(Phone.CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME));
        phones.setResults(new Object[][]{{7, "138 0000 0007", "Anna"}, {8, "138-0000-0008", "Bob"}});
        shadowOf(app.getContentResolver()).setCursor(Phone.CONTENT_URI, phones);
        RoboCursor count = new RoboCursor();
        count.setColumnNames(Arrays.asList(ContactsContract.Contacts._COUNT));
        count.setResults(new Object[][]{{2}});
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.Contacts.CONTENT_URI, count);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));

        BellListFragment hot = openBellTab();
        row(hot, 1).findViewById(R.id.root_view).performClick(); // 热门 row 1 plays: the play queue is the 热门 list
        settle(1);
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1); // the 抖音 tab
        settle(3);
        BellListFragment douyin = null;
        for (BellListFragment f : find(home, BellListFragment.class)) {
            douyin = "202".equals(f.getArguments().getString("cateId")) ? f : douyin;
        }
        setFromRow(douyin, 2, 2); // 闹钟铃声
        assertEquals(douyin.items.get(2).getTitle(), defaultTitle(RingtoneManager.TYPE_ALARM));
        setFromRow(douyin, 3, 3); // 通知铃声
        assertEquals(douyin.items.get(3).getTitle(), defaultTitle(RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(douyin.items.get(2).getTitle(), defaultTitle(RingtoneManager.TYPE_ALARM));

        // 指定联系人 from the mini player, for the ringtone that plays there
        ResItemSimple bell = douyin.items.get(4);
        shown(douyin, 4).findViewById(R.id.root_view).performClick();
        settle(1);
        home.findViewById(R.id.bell_set).performClick();
        settle(1);
        option(4);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(UserContactsListActivity.class.getName(), pick.getComponent().getClassName());
        UserContactsListActivity picker = Robolectric.buildActivity(UserContactsListActivity.class, pick).setup().get();
        settle(1);
        RecyclerView contacts = picker.findViewById(R.id.rv_constacts_list);
        contacts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_contacts).performClick();
        contacts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_contacts).performClick();
        picker.findViewById(R.id.btn_ensure).performClick();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        settle(2);
        List<String> set = new ArrayList<>();
        for (ShadowContentResolver.UpdateStatement u : shadowOf(app.getContentResolver()).getUpdateStatements()) {
            set.add(u.getUri().getLastPathSegment() + " " + title(u.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE)));
        }
        assertEquals(Arrays.asList("7 " + bell.getTitle(), "8 " + bell.getTitle()), set);
        assertEquals(bell.getTitle(), LitePal.where("phoneNumber = ?", "13800000008").find(PhoneNumberBean.class).get(0).getBellName());

        // 下一首, tapped twice in quick succession, names the ringtone that plays; pause then play goes on with it
        home.findViewById(R.id.music_next).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the button takes taps again
        home.findViewById(R.id.music_next).performClick();
        ResItemSimple next = douyin.items.get(6);
        assertEquals(next.getId(), MusicManager.get().getCurrPlayingMusic().getSongId());
        assertEquals(next.getTitle(), ((TextView) home.findViewById(R.id.music_name)).getText().toString());
        settle(1);
        home.findViewById(R.id.bell_play_status).performClick();
        settle(1);
        long paused = MusicManager.get().getProgress();
        home.findViewById(R.id.bell_play_status).performClick();
        assertEquals(3, MusicManager.get().getStatus()); // on at once, not loaded again
        assertEquals(next.getId(), MusicManager.get().getCurrPlayingMusic().getSongId());
        assertEquals(paused, MusicManager.get().getProgress());
        shadowOf(Looper.getMainLooper()).idle(); // the buttons take taps again (the next test's too)
    }

    @Test
    public void theMiniPlayerProgressFollowsTheTappedRingtone() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        BellListFragment bells = openBellTab();
        row(bells, 0).findViewById(R.id.root_view).performClick();
        settle(1); // the clock goes on some seconds: a few percent of the ringtone played
        int progress = ReflectionHelpers.getField(home.findViewById(R.id.music_progress), "progress");
        assertTrue("progress " + progress, progress > 0);
    }

    @Test
    public void theCachedCategoriesHaveTheirPagesOfflineAndKeepThemWhenTheServerAnswers() throws Exception {
        openBellTab(); // the server's categories, which the tab caches
        String cached = AppSettings.getBellChannel();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals("201", openBellTab().getArguments().getString("cateId")); // the first cached category's page
        shadowOf(network).setActiveNetworkInfo(online);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        assertEquals("201", openBellTab().getArguments().getString("cateId"));
        assertEquals(cached, AppSettings.getBellChannel());
    }

    /** 设为铃声 on a row, then the option at that place of the dialog. */
    private void setFromRow(BellListFragment bells, int position, int choice) throws Exception {
        shown(bells, position).findViewById(R.id.bell_default_call_view).performClick();
        settle(1);
        option(choice);
    }

    private static View shown(BellListFragment bells, int position) throws Exception {
        ((RecyclerView) bells.getView().findViewById(R.id.recycler_view)).scrollToPosition(position);
        settle(1);
        return row(bells, position);
    }

    private void option(int choice) throws Exception {
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        options.scrollToPosition(choice); // the list shows three options at a time
        settle(1);
        options.findViewHolderForAdapterPosition(choice).itemView.performClick();
        settle(4);
    }

    /** The ringtone title of a default of this type: rows are numbered as they are inserted. */
    private String defaultTitle(int type) {
        return title(RingtoneManager.getActualDefaultRingtoneUri(app, type).toString());
    }

    private String title(String mediaRow) {
        int id = Integer.parseInt(Uri.parse(mediaRow).getLastPathSegment());
        String name = shadowOf(app.getContentResolver()).getInsertStatements().get(id - 1).getContentValues().getAsString("title");
        return name.substring(name.indexOf('—') + 1);
    }
}
