package com.bralazo.beautyshow.wallpaper;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.utils.AppUtils;

/**
 * The live wallpaper's audio focus, held by the SDK's focus manager that the wallpaper engine
 * reports to.
 */
public class AudioFocusManager {

    private static AudioFocusManager instance;

    private AudioFocusManager() {
    }

    public static synchronized AudioFocusManager getInstance() {
        if (instance == null) {
            instance = new AudioFocusManager();
        }
        return instance;
    }

    /**
     * AudioManager's result code; 1 is AUDIOFOCUS_REQUEST_GRANTED.
     */
    public int requestFocus() {
        return com.kq.atad.scene.lock.wallpaper.AudioFocusManager.getInstance().requestFocus();
    }

    public void abandonFocus() {
        com.kq.atad.scene.lock.wallpaper.AudioFocusManager.getInstance().abandonFocus();
    }

    /**
     * After a call, lets the running wallpaper restore its sound unless other music plays.
     */
    public void notifyRestart() {
        if (AppUtils.isLiveWallpaperActive(App.getAppContext())) {
            com.kq.atad.scene.lock.wallpaper.AudioFocusManager.getInstance().updateForMusicState();
        }
    }
}
