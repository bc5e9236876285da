package com.bralazo.beautyshow.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.ugc.view.PublishVideoActivity;
import com.bralazo.beautyshow.view.activity.MyMakeActivity;
import com.bralazo.beautyshow.view.activity.MyUploadActivity;
import com.bralazo.beautyshow.view.activity.PlaySingleVideoActivityAB;
import com.bralazo.beautyshow.view.fragment.UploadFragment;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Making a video, started as MeFragmentAB starts it: LocalVideoActivity(1) with two videos of
 * the phone's own, through save, trim, music, cover, encode and publish, then my uploads.
 */
public class MakeVideoTest extends ServerBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's video table as MediaStore answers it, one row per file. */
    public static class PhoneVideos extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.SIZE});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void phoneWithTwoVideos() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.trimDir.replace("/HICShow_cn/trim/", "")));
        new File(AppConstants.trimDir).mkdirs(); // the app's folders, made when its process started
        new File(AppConstants.musicDir).mkdirs();
        new File(AppConstants.audioDir).mkdirs();
        signIn();
        permissionsRepaired();
        // The phone's media framework: players know every file's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        PhoneVideos.rows.clear();
        File dir = new File(AppConstants.trimDir).getParentFile();
        for (int i = 1; i <= 2; i++) {
            File video = new File(dir, "DCIM/clip" + i + ".mp4");
            video.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(video)) {
                out.write(new byte[2048 * i]);
            }
            media(video.getPath());
            PhoneVideos.rows.add(new Object[]{i, "clip" + i, "", "", "clip" + i + ".mp4", "video/mp4", video.getPath(), 8000 * i, 2048 * i});
        }
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(PhoneVideos.class));
    }

    /** What the phone's media framework reads from a video file: one track of its bytes, 8 s, a frame a second. */
    private static void media(String path) throws IOException {
        media(path, MediaFormat.createVideoFormat("video/avc", 320, 240), Files.readAllBytes(Paths.get(path)));
    }

    private static void media(String path, MediaFormat track, byte[] bytes) {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), track, bytes);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        for (int ms = 0; ms < 8000; ms += 1000) {
            for (int[] size : new int[][]{{600, 800}, {800, 600}}) {
                ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(path), ms * 1000L, size[0], size[1],
                        Bitmap.createBitmap(size[0] / 100, size[1] / 100, Bitmap.Config.ARGB_8888));
            }
        }
    }

    interface Act {
        void on(Activity a) throws Exception;
    }

    /** Opens the screen started for a result, lets act run on it, and hands its result back. */
    private static void forResult(Activity from, Act act) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity child = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        settle(2);
        act.on(child);
        settle(1);
        shadowOf(from).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(2);
    }

    private static void click(Activity a, int id) throws InterruptedException {
        Thread.sleep(800); // taps closer than 0.8 s count as a double click
        a.findViewById(id).performClick();
        settle(2);
    }

    private static void tap(Activity a, int position) throws InterruptedException {
        Thread.sleep(800);
        ((RecyclerView) a.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView.performClick();
        settle(1);
    }

    /**
     * Opens the encode screen that from started and, with a title typed, taps 设为来电秀 while the clip is being made.
     * Once made, the making tip is gone, the made clip is the call show and its sound the ringtone, named by the title.
     */
    private Activity setCallShowWhileMaking(Activity from, String title) throws Exception {
        List<File> before = Arrays.asList(new File(AppConstants.trimDir).listFiles());
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<Activity> opening = Robolectric.buildActivity(classOf(intent), intent).create();
        Activity encode = opening.get();
        ((EditText) encode.findViewById(R.id.video_title)).setText(title);
        encode.findViewById(R.id.set_call_show).performClick(); // the main loop has not run yet: still making
        List<File> made = new ArrayList<>(); // the file being made, where my made videos lists it
        for (int i = 0; made.isEmpty() && i < 500; i++) {
            Thread.sleep(20);
            made = new ArrayList<>(Arrays.asList(new File(AppConstants.trimDir).listFiles()));
            made.removeAll(before);
        }
        MediaFormat sound = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        sound.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1 << 20);
        media(made.get(0).getPath(), sound, new byte[2048]); // read from then on as its sound, which 设为来电秀 takes out
        opening.start().postCreate(null).resume().visible();
        for (int i = 0; i < 25 && encode.findViewById(R.id.loading_view).isShown(); i++) {
            settle(1); // until the clip is made
        }
        settle(2);
        assertFalse(encode.findViewById(R.id.loading_tip).isShown());
        assertEquals(made.get(0).getPath(), AppSettings.getCallshowVideoUrl());
        assertEquals(title, AppSettings.getCurrentBellName());
        return encode;
    }

    /**
     * Opens the encode screen that from started and taps 发布, then 关闭, while the clip is being made: once the
     * making has ended, no publish screen is opened, no toast shown and no made file left.
     */
    private static void closeWhileMaking(Activity from) throws Exception {
        List<String> before = Arrays.asList(new File(AppConstants.trimDir).list());
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity encode = Robolectric.buildActivity(classOf(intent), intent).create().get();
        int toasts = ShadowToast.shownToastCount();
        Thread.sleep(800); // taps closer than 0.8 s count as a double click
        encode.findViewById(R.id.publish_btn).performClick();
        nextFrame();
        encode.findViewById(R.id.btn_close).performClick();
        nextFrame();
        Thread.sleep(1000); // the making's thread is done; its end waits for the main loop
        settle(2);
        assertTrue(encode.isFinishing());
        assertEquals(null, shadowOf(encode).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(new java.util.HashSet<>(before), new java.util.HashSet<>(Arrays.asList(new File(AppConstants.trimDir).list())));
    }

    /** ButterKnife takes taps again a frame after one; a screen that is only created runs no frame. */
    private static void nextFrame() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** LocalVideoActivity(1) → the first video saved, set as the call show and to publish → not now → my made videos. */
    private Activity madeVideos() throws Exception {
        LocalVideoActivity.start(app, 1);
        Activity local = Robolectric.buildActivity(LocalVideoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle(2);
        assertEquals(2, ((RecyclerView) local.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        tap(local, 0);
        closeWhileMaking(local);
        tap(local, 0);
        Activity publish = next(setCallShowWhileMaking(local, "第一段"));
        assertEquals(PublishVideoActivity.class, publish.getClass());
        return publish;
    }

    @Test
    public void aTrimmedVideoWithMusicIsPublishedAndPlaysFromMyUploads() throws Exception {
        Activity publish = madeVideos();
        click(publish, R.id.no_publish_btn);
        Activity made = next(publish);
        RecyclerView madeList = made.findViewById(R.id.rv_make);
        assertEquals(1, madeList.getAdapter().getItemCount());
        madeList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Left unresumed: while it plays, the trim screen polls the position on every pass of the
        // main loop, which a paused test looper never gets through.
        Intent toTrim = shadowOf(made).getNextStartedActivity();
        ActivityController<Activity> trimming = Robolectric.buildActivity(classOf(toTrim), toTrim).create().start().visible();
        Activity trim = trimming.get();
        // the video shows and starts (the toggle reads 暂停); it is paused, tapped to play, then paused
        ((TextureView.SurfaceTextureListener) trim).onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        View toggle = trim.findViewById(R.id.ugc_show_view);
        assertTrue(toggle.isSelected());
        trimming.pause();
        assertFalse(toggle.isSelected());
        toggle.performClick();
        assertTrue(toggle.isSelected());
        trimming.pause();
        assertFalse(toggle.isSelected());
        settle(1);
        click(trim, R.id.next_step);
        media(AppConstants.trimDir + "trim_temp");
        Activity edit = next(trim);

        click(edit, R.id.music_layout);
        forResult(edit, library -> {
            EditText box = library.findViewById(R.id.et_search);
            box.setText("无此曲");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle(1);
            TextView empty = library.findViewById(R.id.no_data_tv);
            assertTrue(empty.isShown());
            assertEquals("未找到相关铃声", empty.getText().toString());
            assertFalse(library.findViewById(R.id.search_result_view).isShown());
            box.setText("热门铃声0"); // the served tracks' titles
            settle(1);
            ((RecyclerView) library.findViewById(R.id.suggest_recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
            settle(1);
            ((RecyclerView) library.findViewById(R.id.search_result_view)).findViewHolderForAdapterPosition(0)
                    .itemView.findViewById(R.id.use_btn).performClick();
        });
        assertTrue(new File(AppConstants.musicDir + "mix_file").length() > 0);
        click(edit, R.id.cover_layout);
        forResult(edit, cover -> cover.findViewById(R.id.complete_btn).performClick());
        click(edit, R.id.complete_btn);
        closeWhileMaking(edit);
        click(edit, R.id.complete_btn);
        publish = next(setCallShowWhileMaking(edit, "海边剪辑"));
        click(publish, R.id.publish_btn);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        Activity mine = Robolectric.buildActivity(MyUploadActivity.class).setup().get();
        settle(2);
        UploadFragment uploaded = find((android.support.v4.app.FragmentActivity) mine, UploadFragment.class).get(0);
        RecyclerView list = uploaded.getView().findViewById(R.id.recycler_view);
        List<ShortVideoInfoBean> shown = ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData();
        assertEquals(1, shown.size());
        assertEquals("海边剪辑", shown.get(0).getTitle());
        Thread.sleep(800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // row 0 is the header
        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(PlaySingleVideoActivityAB.class.getName(), play.getComponent().getClassName());
        String url = ((ShortVideoInfoBean) play.getSerializableExtra("ShortVideoInfoBean")).getUrl();
        assertEquals(new File(AppConstants.trimDir + "trim_temp").length(), new URL(url).openStream().readAllBytes().length);
        assertFalse(Robolectric.buildActivity(PlaySingleVideoActivityAB.class, play).setup().get().isFinishing());
    }

    @Test
    public void offlinePublishKeepsTheFileThenMyUploadsListTheVideoWithItsFrameAsCover() throws Exception {
        Activity publish = madeVideos();
        String file = publish.getIntent().getStringExtra("UploadVideoPath");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        click(publish, R.id.publish_btn);
        assertEquals(app.getString(R.string.net_work_error), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(file).exists());

        shadowOf(network).setActiveNetworkInfo(online);
        click(publish, R.id.publish_btn);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Activity mine = Robolectric.buildActivity(MyUploadActivity.class).setup().get();
        settle(2);
        List<UploadFragment> pages = find((android.support.v4.app.FragmentActivity) mine, UploadFragment.class);
        List<ShortVideoInfoBean> uploaded = ((com.chad.library.adapter.base.BaseQuickAdapter)
                ((RecyclerView) pages.get(0).getView().findViewById(R.id.recycler_view)).getAdapter()).getData();
        assertEquals(1, uploaded.size());
        assertEquals("第一段", uploaded.get(0).getTitle());
        assertTrue(new URL(uploaded.get(0).getImg()).openStream().readAllBytes().length > 0); // the video's first frame
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast()); // the empty 已发布 page shows its tip, no error toast
    }

    @Test
    public void myMadeVideosListAVideoKeptInASubfolderOfTheTrimFolder() throws Exception {
        File video = new File(AppConstants.trimDir, "saved/clip.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[2048]);
        Activity made = Robolectric.buildActivity(MyMakeActivity.class).setup().get();
        settle(2);
        List<String> shown = new ArrayList<>();
        for (Object v : ((com.chad.library.adapter.base.BaseQuickAdapter) ((RecyclerView) made.findViewById(R.id.rv_make)).getAdapter()).getData()) {
            shown.add(((ShortVideoInfoBean) v).getUrl());
        }
        assertTrue(shown.toString(), shown.contains(video.getAbsolutePath()));
    }
}
