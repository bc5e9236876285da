package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.bean.CallBtnPreviewBean;
import com.bralazo.beautyshow.bean.PersonalAvatarBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.player.VideoPlayerManager2;
import com.bralazo.beautyshow.service.CallShowService;
import com.bralazo.beautyshow.tiktokapi.TikTokEntryActivity;
import com.bralazo.beautyshow.view.widget.CallPlayView;
import com.bralazo.beautyshow.view.widget.IdentityThemeView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A signed-in user personalises the call screen: call buttons (个性按钮), a call theme and a
 * call-show group, locked ones unlocked with coins through the gold dialog.
 */
public class PersonaliseCallTest extends ServerBase {
    private Application app;

    @Before
    public void signedInWithPermissions() {
        app = RuntimeEnvironment.getApplication();
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS);
        permissionsRepaired();
    }

    @Test
    public void callButtonsComeFromTheServerAndALockedOneIsSetOnlyWithEnoughCoins() throws Exception {
        AppSettings.setUserScore(100);
        Intent intent = new Intent(app, PlaySingleVideoActivityAB.class).putExtra("videoPath", "/sdcard/my.mp4").putExtra("FormType", 131);
        PlaySingleVideoActivityAB preview = Robolectric.buildActivity(PlaySingleVideoActivityAB.class, intent).setup().get();
        settle(1);
        preview.findViewById(R.id.personal_button_btn).performClick(); // 个性按钮
        settle(1);
        RecyclerView grid = preview.findViewById(R.id.rv_set_callbtn);
        List<String> expected = new ArrayList<>();
        for (JsonElement b : data.getAsJsonArray("callBtns")) {
            expected.add(b.getAsJsonObject().get("id").getAsString());
        }
        assertEquals(expected, buttonIds(grid));

        pickAndSave(preview, grid, 1); // free
        assertEquals(expected.get(1), AppSettings.getFileSetCallbtnId());

        pickAndSave(preview, grid, 2); // locked, 60 coins
        Button unlock = ShadowDialog.getLatestDialog().findViewById(R.id.right_btn);
        assertEquals("解锁", unlock.getText().toString());
        unlock.performClick();
        settle(2);
        assertEquals(40, AppSettings.getUserScore());
        assertEquals(expected.get(2), AppSettings.getFileSetCallbtnId());
        assertFalse(((CallBtnPreviewBean) ((BaseQuickAdapter) grid.getAdapter()).getData().get(2)).isLock()); // listed unlocked now

        pickAndSave(preview, grid, 3); // locked, 500 coins: too few
        Button earn = ShadowDialog.getLatestDialog().findViewById(R.id.right_btn);
        assertEquals("立即赚取", earn.getText().toString());
        earn.performClick();
        settle(1);
        assertEquals(TaskWebViewActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertEquals(40, AppSettings.getUserScore());
        assertEquals(expected.get(2), AppSettings.getFileSetCallbtnId());
    }

    @Test
    public void theAvatarFrameAndAnswerTypePanelsAddTheServersItemsToTheirOwn() throws Exception {
        Intent intent = new Intent(app, PlaySingleVideoActivityAB.class).putExtra("videoPath", "/sdcard/my.mp4").putExtra("FormType", 131);
        PlaySingleVideoActivityAB preview = Robolectric.buildActivity(PlaySingleVideoActivityAB.class, intent).setup().get();
        settle(1);
        preview.findViewById(R.id.personal_avatar_btn).performClick(); // 人物框
        settle(1);
        preview.findViewById(R.id.change_answer_type_btn).performClick(); // 接听方式
        settle(1);
        RecyclerView avatars = preview.mCallPlayView.getmPersonalAvatarView().findViewById(R.id.recycler_view);
        RecyclerView answers = preview.mCallPlayView.getAnswerTypeView().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("default_avatar", "hide_avatar", "a9001", "a9002"), itemIds(avatars));
        assertEquals(Arrays.asList("default_answer", "answer_type_1", "answer_type_2"), itemIds(answers));
    }

    @Test
    public void aLockedThemeIsUnlockedAppliedAndShownOnTheNextCall() throws Exception {
        AppSettings.setUserScore(300);
        UserManager.getInstance().setCallshowVideoUrl(videoFile().getPath()); // a caller show is set
        IdentityThemeActivity themes = Robolectric.buildActivity(IdentityThemeActivity.class).setup().get();
        settle(1);
        RecyclerView grid = themes.findViewById(R.id.recycler_view);
        grid.scrollToPosition(3);
        settle(1);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick(); // 金色: locked, 200 coins
        settle(3);
        Intent open = shadowOf(themes).getNextStartedActivity();
        PreviewVideoThemeActivity preview = Robolectric.buildActivity(PreviewVideoThemeActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.set_lock).getVisibility());
        preview.findViewById(R.id.set_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick(); // 解锁
        settle(2);
        assertEquals(100, AppSettings.getUserScore());
        assertEquals("gold", AppSettings.getAppTheme());

        ServiceController<CallShowService> call = ring();
        List<View> windows = overlays(); // the screens still open, then the call overlay
        assertTrue(windows.get(windows.size() - 1) instanceof IdentityThemeView);
        hangUp(call);
    }

    @Test
    public void aThemeIsSharedToDouyinAndTheAnswerShowsOnItsScreen() throws Exception {
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        shadowOf(app.getPackageManager()).installPackage(douyin);
        ActivityController<PreviewVideoThemeActivity> preview = openStarSky();
        assertEquals(View.GONE, preview.get().findViewById(R.id.share_pop_view).getVisibility());
        preview.get().findViewById(R.id.share_theme_btn).performClick(); // 分享主题
        settle(1); // ButterKnife takes the panel's click once this one's re-enable has run
        preview.get().findViewById(R.id.douyin_share).performClick();
        Intent share = shadowOf(preview.get()).getNextStartedActivity();
        assertEquals("com.ss.android.ugc.aweme", share.getPackage());
        assertEquals(serverUrl + "media/cover/t5001.png", share.getParcelableExtra(Intent.EXTRA_STREAM).toString()); // the theme's picture

        // Douyin answers the app's entry with the request's state, as the SDK stand-in reads it
        Robolectric.buildActivity(TikTokEntryActivity.class, new Intent().putExtra("type", 4)
                .putExtra("state", share.getStringExtra("state"))).create();
        preview.newIntent(nextStarted(preview.get(), PreviewVideoThemeActivity.class));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo(); // QQ, and no QZone app: QQ空间 goes through QQ
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        preview.get().findViewById(R.id.share_theme_btn).performClick();
        settle(1);
        preview.get().findViewById(R.id.tv_zone_share).performClick();
        assertEquals("com.tencent.mobileqq", shadowOf(preview.get()).getNextStartedActivity().getPackage());
    }

    @Test
    public void aThemePreviewPlaysWhileShownAndPausesWhileInTheBackground() throws Exception {
        ActivityController<PreviewVideoThemeActivity> preview = openStarSky();
        assertTrue(VideoPlayerManager2.getInstance().player.k()); // the caller show plays in the theme
        preview.pause().stop(); // to the background
        assertFalse(VideoPlayerManager2.getInstance().player.k());
        preview.restart().resume(); // back
        assertTrue(VideoPlayerManager2.getInstance().player.k());
    }

    @Test
    public void theSharePanelOpensOnATapAndClosesOnATouchOutsideIt() throws Exception {
        PreviewVideoThemeActivity preview = openStarSky().get();
        View panel = preview.findViewById(R.id.share_pop_view);
        tap(preview, preview.findViewById(R.id.share_theme_btn)); // 分享主题
        assertEquals(View.VISIBLE, panel.getVisibility());
        tap(preview, preview.findViewById(R.id.identity_theme_view)); // the theme above the panel
        assertEquals(View.GONE, panel.getVisibility());
        tap(preview, preview.findViewById(R.id.share_theme_btn));
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void applyingOnAThemeScreenOpenedWithoutAThemeAppliesNothing() throws Exception {
        String theme = AppSettings.getAppTheme();
        // Douyin answers a theme share after the screen that shared is gone: the answer opens a new one
        Robolectric.buildActivity(TikTokEntryActivity.class, new Intent().putExtra("type", 4).putExtra("state", "theme")).create();
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewVideoThemeActivity.class.getName(), answer.getComponent().getClassName());
        PreviewVideoThemeActivity preview = Robolectric.buildActivity(PreviewVideoThemeActivity.class, answer).setup().get();
        preview.findViewById(R.id.set_btn).performClick(); // 应用
        settle(1);
        assertEquals(theme, AppSettings.getAppTheme());
    }

    @Test
    public void aLockedGroupIsUnlockedSetAndItsVideosRotateOverCalls() throws Exception {
        AppSettings.setUserScore(400);
        List<String> rotation = Arrays.asList(AppConstants.videoDir + "v1006", AppConstants.videoDir + "v1007");
        for (String path : rotation) {
            new File(path).delete();
        }
        ChangeCallGroupActivity groups = Robolectric.buildActivity(ChangeCallGroupActivity.class).setup().get();
        settle(1);
        RecyclerView grid = groups.findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick(); // 萌宠合集: free
        ChangeCallPlayActivity free = Robolectric.buildActivity(ChangeCallPlayActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, free.mLockView.getVisibility());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick(); // 舞蹈合集: locked, 300 coins
        ChangeCallPlayActivity play = Robolectric.buildActivity(ChangeCallPlayActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        settle(1);
        assertEquals(View.VISIBLE, play.mLockView.getVisibility());
        play.mSetCallshowBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick(); // 解锁
        settle(2);
        assertEquals(100, AppSettings.getUserScore());
        assertEquals(View.GONE, play.mLockView.getVisibility());
        play.findViewById(R.id.keep_system_ring).performClick(); // 保留系统铃声
        settle(3);
        assertEquals(rotation, AppSettings.getChangeCallshowVideoUrls());
        for (String path : rotation) {
            assertTrue(new File(path).length() > 0);
        }

        List<String> played = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ServiceController<CallShowService> call = ring();
            List<View> windows = overlays();
            assertTrue(windows.toString(), windows.get(windows.size() - 1) instanceof CallPlayView);
            played.add(AppSettings.getLastCallshowVideoUrl()); // the video the call screen plays
            hangUp(call);
        }
        assertTrue(rotation.containsAll(played));
        assertNotEquals(played.get(0), played.get(1)); // the last one shown is left out next time
    }

    private static List<String> buttonIds(RecyclerView grid) {
        List<String> ids = new ArrayList<>();
        for (Object b : ((BaseQuickAdapter) grid.getAdapter()).getData()) {
            ids.add(((CallBtnPreviewBean) b).getId());
        }
        return ids;
    }

    private static List<String> itemIds(RecyclerView grid) {
        List<String> ids = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter) grid.getAdapter()).getData()) {
            ids.add(((PersonalAvatarBean) item).getId());
        }
        return ids;
    }

    private static void pickAndSave(PlaySingleVideoActivityAB preview, RecyclerView grid, int position) throws InterruptedException {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_callbtn).performClick();
        preview.findViewById(R.id.set_btn_save).performClick();
        settle(1);
    }

    /** The preview of the free theme 星空, opened from the theme list while a caller show is set. */
    private ActivityController<PreviewVideoThemeActivity> openStarSky() throws Exception {
        UserManager.getInstance().setCallshowVideoUrl(videoFile().getPath());
        IdentityThemeActivity themes = Robolectric.buildActivity(IdentityThemeActivity.class).setup().get();
        settle(1);
        ((RecyclerView) themes.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick(); // 星空
        settle(3);
        ActivityController<PreviewVideoThemeActivity> preview = Robolectric.buildActivity(PreviewVideoThemeActivity.class,
                shadowOf(themes).getNextStartedActivity()).setup();
        settle(1);
        return preview;
    }

    /** A finger down and up at the middle of the view where it shows on the screen. */
    private static void tap(Activity activity, View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        settle(1);
    }

    private File videoFile() throws Exception {
        File video = new File(app.getFilesDir(), "show.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        return video;
    }

    /** The system's phone-state broadcast for a ringing call; the service it starts runs as the system would. */
    private ServiceController<CallShowService> ring() throws InterruptedException {
        ServiceController<CallShowService> service = phoneState(app, TelephonyManager.EXTRA_STATE_RINGING, "13800138000");
        settle(2);
        return service;
    }

    private void hangUp(ServiceController<CallShowService> service) {
        phoneState(app, TelephonyManager.EXTRA_STATE_IDLE, "13800138000");
        service.destroy();
    }
}
