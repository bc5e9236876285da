package com.bralazo.beautyshow.utils;

import android.content.Context;
import android.content.Intent;

import com.bralazo.beautyshow.App;
import com.lzx.musiclibrary.MusicService;

/**
 * Starts and stops the music library's playback service for the screens that play ringtones.
 * Stopping the service stops the music.
 */
public class AppComponentInitializer {

    private static AppComponentInitializer instance;
    private final Context context;

    private AppComponentInitializer() {
        context = App.getAppContext();
    }

    public static synchronized AppComponentInitializer getInstance() {
        if (instance == null) {
            instance = new AppComponentInitializer();
        }
        return instance;
    }

    public void startMusicService() {
        context.startService(new Intent(context, MusicService.class));
    }

    public void stopMusicService() {
        context.stopService(new Intent(context, MusicService.class));
    }
}
