// Stand-in for the music library's playback service (keeps the app's process alive while music plays; stopping it stops the music): only what this app needs.
package com.lzx.musiclibrary;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lzx.musiclibrary.manager.MusicManager;

public class MusicService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        MusicManager.get().stopMusic();
        super.onDestroy();
    }
}
