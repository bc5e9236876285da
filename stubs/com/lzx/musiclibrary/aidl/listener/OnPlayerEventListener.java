// Stand-in for the music library's play-state callbacks: only the members this app calls. MusicManager calls them on the main thread.
package com.lzx.musiclibrary.aidl.listener;

import com.lzx.musiclibrary.aidl.model.SongInfo;

public interface OnPlayerEventListener {

    void onMusicSwitch(SongInfo songInfo);

    void onPlayerStart();

    void onPlayerPause();

    void onPlayerStop();

    void onPlayCompletion(SongInfo songInfo);

    void onError(String errorMsg);

    void onAsyncLoading(boolean isLoading);
}
