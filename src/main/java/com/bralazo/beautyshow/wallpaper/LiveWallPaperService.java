package com.bralazo.beautyshow.wallpaper;

import com.kq.atad.scene.lock.wallpaper.WallpaperConfig;

/**
 * The app's video live wallpaper. The SDK's wallpaper service does the work: it loops the video
 * stored by AppUtils.setLiveWallpaper (the same preferences and keys as AppSettings).
 */
public class LiveWallPaperService extends com.kq.atad.scene.lock.wallpaper.LiveWallPaperService {

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK opens these settings only once its ad config is ready; the wallpaper needs them anyway.
        WallpaperConfig.initPrefs(this);
    }
}
