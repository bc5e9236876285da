package com.bralazo.beautyshow.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.android.internal.os.HandlerCaller;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.utils.AppInitializer;
import com.bralazo.beautyshow.view.activity.PlaySingleVideoActivityAB;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Preview → 设为壁纸 → download → the live-wallpaper chooser for this app's service, whose engine plays the video. */
@Config(shadows = LiveWallpaperTest.NoLiveWallpaper.class)
public class LiveWallpaperTest extends ServerBase {

    /** Robolectric's own WallpaperManager shadow needs an API 36 class; this one has no live wallpaper set. */
    @Implements(WallpaperManager.class)
    public static class NoLiveWallpaper {
        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return null;
        }
    }

    @Test
    public void theChosenVideoIsDownloadedAndPlayedByTheWallpaperTheChooserNames() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // AppConstants.videoDir was fixed by the first test of this JVM: point the storage there
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.videoDir.replace("/HICShow_cn/video/", "")));
        File video = new File(AppConstants.videoDir + "v1002");
        video.delete();
        ShortVideoInfoBean bean = new ShortVideoInfoBean();
        bean.setVid("v1002");
        bean.setUrl(serverUrl + "media/video/v1002.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaySingleVideoActivityAB.class)
                .putExtra("ShortVideoInfoBean", bean).putExtra("FormType", 124);
        PlaySingleVideoActivityAB preview = Robolectric.buildActivity(PlaySingleVideoActivityAB.class, intent).setup().get();
        settle(1);
        Thread.sleep(800); // a tap within 0.8 s of the last one counts as a double click
        preview.findViewById(R.id.call_show_livewallpaper_btn).performClick();
        settle(3);

        assertTrue(video.length() > 0);
        assertEquals(video.getPath(), AppSettings.getCurrentLiveWallpaper());
        Intent chooser = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallPaperService.class.getName(), service.getClassName());
        // the system binds only a wallpaper service the manifest declares with its permission and meta-data
        ServiceInfo declared = RuntimeEnvironment.getApplication().getPackageManager()
                .getServiceInfo(service, PackageManager.GET_META_DATA);
        assertEquals(Manifest.permission.BIND_WALLPAPER, declared.permission);
        assertTrue(declared.metaData.containsKey(WallpaperService.SERVICE_META_DATA));

        // the system starts the service in the app's process (App runs AppInitializer for a returning user)
        AppInitializer.init();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        WallpaperService wallpaper = Robolectric.buildService(LiveWallPaperService.class).create().get();
        WallpaperService.Engine engine = wallpaper.onCreateEngine();
        // what the system's attach gives the engine: the caller that its surface changes go through
        ReflectionHelpers.setField(engine, "mCaller", new HandlerCaller(wallpaper, Looper.getMainLooper(), msg -> { }, true));
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(video.getPath()), players.get(0).getDataSource());
        assertTrue(players.get(0).isReallyPlaying());
    }
}
