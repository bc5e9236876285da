package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.RingtoneManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.tiktokapi.TikTokEntryActivity;
import com.bralazo.beautyshow.view.fragment.HomeVideoListFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedList;

/** Hot tab → vertical player → preview → set as caller show for all calls; the player's 抖音 share. */
public class SetCallShowTest extends ServerBase {

    @Before
    public void grantAndPointStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS);
        // AppConstants.videoDir was fixed by the first test of this JVM: point the storage there
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.videoDir.replace("/HICShow_cn/video/", "")));
    }

    /** Taps apply on the preview and confirms the dialog's defaults (不限, video ring), or the options picked; the dialog. */
    private static Dialog applyForAll(PlaySingleVideoActivityAB preview, int... picks) throws InterruptedException {
        settle(1);
        Thread.sleep(800); // a tap within 0.8 s of the last one counts as a double click
        preview.findViewById(R.id.call_show_status).performClick();
        settle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int pick : picks) {
            dialog.findViewById(pick).performClick();
        }
        dialog.findViewById(R.id.require_btn).performClick();
        settle(3);
        return dialog;
    }

    @Test
    public void aHotVideoSetForAllCallsIsDownloadedWhereTheCallScreenReadsIt() throws Exception {
        permissionsRepaired();
        String vid = dataVids("formType", "1").get(1);
        File video = new File(AppConstants.videoDir + vid);
        video.delete();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(3);
        for (HomeVideoListFragment f : find(home, HomeVideoListFragment.class)) {
            if (f.getArguments().getInt("home_video_tab") == 100) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                list.findViewHolderForAdapterPosition(1).itemView.performClick();
            }
        }
        Intent open = shadowOf(home).getNextStartedActivity();
        ShortVideoPlayActivityAB player = Robolectric.buildActivity(ShortVideoPlayActivityAB.class, open).setup().get();
        settle(1);
        assertEquals(1, player.mViewPager.getCurrentItem()); // the tapped video's page
        player.findViewById(R.id.set_callshow_btn).performClick();
        player.findViewById(R.id.use_video_ring).performClick();
        Intent preview = shadowOf(player).getNextStartedActivity();
        assertEquals(vid, ((ShortVideoInfoBean) preview.getSerializableExtra("ShortVideoInfoBean")).getVid());

        applyForAll(Robolectric.buildActivity(PlaySingleVideoActivityAB.class, preview).setup().get());

        assertTrue(video.length() > 0);
        // what CallPlayView plays for a number without a video of its own, and CallShowService checks
        assertEquals(video.getPath(), AppSettings.getCallshowVideoUrlExcludingLast());
        assertEquals(video.getPath(), UserManager.getInstance().getRandomCallshowVideoUrl());
        assertEquals(vid, AppSettings.getCallshowVideoId());
    }

    @Test
    public void theDouyinShareAnswersInThePlayerThatShared() throws Exception {
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(douyin);
        ShortVideoInfoBean bean = new ShortVideoInfoBean();
        bean.setVid("v1002");
        bean.setUrl(serverUrl + "media/video/v1002.mp4");
        ShortVideoCache.getInstance().setHotList(new LinkedList<>(Collections.singletonList(bean)));
        ActivityController<ShortVideoPlayActivityAB> player = Robolectric.buildActivity(ShortVideoPlayActivityAB.class,
                new Intent().putExtra("FORMTYPPE", 151)).setup();
        player.get().findViewById(R.id.share_btn).performClick();
        player.get().findViewById(R.id.douyin_share).performClick();
        Intent share = shadowOf(player.get()).getNextStartedActivity();
        assertEquals("com.ss.android.ugc.aweme", share.getPackage());

        // Douyin answers the app's entry with the request's state, as the SDK stand-in reads it
        Robolectric.buildActivity(TikTokEntryActivity.class, new Intent().putExtra("type", 4)
                .putExtra("state", share.getStringExtra("state"))).create();
        Intent answer = nextStarted(player.get(), ShortVideoPlayActivityAB.class);
        assertTrue((answer.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0); // the open player, not a new one over the entry
        player.newIntent(answer);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keepingTheSystemRingtoneSetsOnlyTheVideoWhileTheVideoRingAlsoSetsItsSound() throws Exception {
        permissionsRepaired();
        Application app = RuntimeEnvironment.getApplication();
        ringtoneHost(app);
        JsonObject video = data.getAsJsonArray("videos").get(0).getAsJsonObject();
        String vid = video.get("vid").getAsString();
        new File(AppConstants.audioDir + vid + ".mp3").delete();
        // the host's player reads the downloaded video's length as a phone's would
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConstants.videoDir + vid), new ShadowMediaPlayer.MediaInfo(15000, 0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(3);
        for (HomeVideoListFragment f : find(home, HomeVideoListFragment.class)) {
            if (f.getArguments().getInt("home_video_tab") == 100) {
                ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
            }
        }
        ShortVideoPlayActivityAB player = Robolectric.buildActivity(ShortVideoPlayActivityAB.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle(1);

        player.findViewById(R.id.set_callshow_btn).performClick();
        player.findViewById(R.id.keep_system_ring).performClick(); // 保留系统铃声: video only (12)
        Intent fromPlayer = shadowOf(player).getNextStartedActivity();
        Dialog dialog = applyForAll(Robolectric.buildActivity(PlaySingleVideoActivityAB.class, fromPlayer).setup().get());
        // the dialog asks only who: its ring options are not shown over the player's choice
        assertEquals(View.GONE, ((View) dialog.findViewById(R.id.set_ring).getParent()).getVisibility());
        assertEquals(vid, AppSettings.getCallshowVideoId());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

        player.findViewById(R.id.set_callshow_btn).performClick();
        player.findViewById(R.id.use_video_ring).performClick(); // 使用视频铃声: video and its sound (13)
        applyForAll(Robolectric.buildActivity(PlaySingleVideoActivityAB.class, shadowOf(player).getNextStartedActivity()).setup().get());
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals(video.get("title").getAsString(), AppSettings.getCurrentBellName());
        assertTrue(new File(AppConstants.audioDir + vid + ".mp3").length() > 0); // the video's musicUrl, downloaded

        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, null);
        // opened from the video without a player choice, the dialog's 仅将视频声音设为铃声 (21) stands
        PlaySingleVideoActivityAB.startWithVideo(player, (ShortVideoInfoBean) fromPlayer.getSerializableExtra("ShortVideoInfoBean"), 124);
        applyForAll(Robolectric.buildActivity(PlaySingleVideoActivityAB.class, shadowOf(player).getNextStartedActivity()).setup().get(), R.id.set_ring);
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void withoutTheSpecialPermissionsTheRepairOpensAndNothingIsSet() throws Exception {
        AppSettings.setCanPhoneCall(false); // one permission the repair has not fixed yet
        ShortVideoInfoBean bean = new ShortVideoInfoBean();
        bean.setVid("v1002");
        bean.setTitle("城市夜景");
        bean.setUrl(serverUrl + "media/video/v1002.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaySingleVideoActivityAB.class)
                .putExtra("ShortVideoInfoBean", bean).putExtra("FormType", 124);
        PlaySingleVideoActivityAB preview = Robolectric.buildActivity(PlaySingleVideoActivityAB.class, intent).setup().get();
        applyForAll(preview);

        assertEquals(AutoPermissionActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertFalse(("" + AppSettings.getCallshowVideoUrl()).contains("v1002"));
    }
}
