package com.bralazo.beautyshow.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Application;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.view.activity.HomeActivity;
import com.bralazo.beautyshow.view.widget.TabBarView;
import com.bralazo.beautyshow.view.widget.dialog.BellSettingDialog;
import com.bralazo.beautyshow.view.widget.dialog.DownloadAdDialog;
import com.lzx.musiclibrary.manager.MusicManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;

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
    public void aTappedRingtonePlaysAndBecomesTheCallRingtone() throws Exception {
        // the user grants storage and 修改系统设置; the folders are the app's, fixed by the first test of this JVM
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.accsDir.replace("/HICShow_cn/accs/", "")));
        // the device's media store, empty: rows are kept as insert statements (Robolectric's fake one refuses a delete that finds no row)
        ShadowContentResolver.registerProviderInternal("media", null);
        shadowOf(app.getContentResolver()).setCursor(new RoboCursor());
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
}
