package com.bralazo.beautyshow.wallpaper;

/**
 * The app's video live wallpaper. The SDK's wallpaper service does the work: it loops the video
 * stored by AppUtils.setLiveWallpaper (the same preferences and keys as AppSettings).
 */
public class LiveWallPaperService extends com.kq.atad.scene.lock.wallpaper.LiveWallPaperService {
}
