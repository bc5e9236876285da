// Stand-in for the music library's player manager (a play queue on one in-process android.media.MediaPlayer): only the members this app calls.
package com.lzx.musiclibrary.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Status values are those of PlaybackStateCompat (3 is playing, 6 is buffering). Play mode 1
 * repeats the current song, 3 goes round the queue; any other mode plays the queue once.
 * Listeners are called on the main thread.
 */
public class MusicManager {

    private static final int MODE_SINGLE_LOOP = 1;
    private static final int MODE_LIST_LOOP = 3;

    private static final MusicManager INSTANCE = new MusicManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<SongInfo> playList = new ArrayList<>();
    private MediaPlayer player;
    private int currentIndex = -1;
    private int status = PlaybackStateCompat.STATE_NONE;
    private int playMode;
    private int pendingSeek = -1;
    private float volume = 1f;

    public static MusicManager get() {
        return INSTANCE;
    }

    public void setPlayList(List<SongInfo> list) {
        SongInfo current = getCurrPlayingMusic();
        playList.clear();
        playList.addAll(list);
        currentIndex = current == null ? -1 : indexOf(current);
    }

    public void setPlayMode(int mode) {
        playMode = mode;
        if (player != null) {
            player.setLooping(mode == MODE_SINGLE_LOOP);
        }
    }

    public void playMusicByIndex(int index) {
        if (index >= 0 && index < playList.size()) {
            play(index);
        }
    }

    /**
     * A song of the queue is played at its place, the paused current one going on where it
     * stopped; any other song replaces the queue.
     */
    public void playMusicByInfo(SongInfo info) {
        if (info == null) {
            return;
        }
        int index = indexOf(info);
        if (index == currentIndex && status == PlaybackStateCompat.STATE_PAUSED) {
            resumeMusic();
            return;
        }
        if (index < 0) {
            playList.clear();
            playList.add(info);
            index = 0;
        }
        play(index);
    }

    public void playNext() {
        if (!playList.isEmpty()) {
            play((currentIndex + 1) % playList.size());
        }
    }

    public void pauseMusic() {
        if (player != null && status == PlaybackStateCompat.STATE_PLAYING) {
            player.pause();
            status = PlaybackStateCompat.STATE_PAUSED;
            for (OnPlayerEventListener l : listeners) {
                l.onPlayerPause();
            }
        }
    }

    public void resumeMusic() {
        if (player != null && status == PlaybackStateCompat.STATE_PAUSED) {
            player.start();
            status = PlaybackStateCompat.STATE_PLAYING;
            for (OnPlayerEventListener l : listeners) {
                l.onPlayerStart();
            }
        }
    }

    /**
     * Stops and frees the player; the queue and the current song stay, so they can be played
     * again.
     */
    public void stopMusic() {
        if (player != null) {
            releasePlayer();
            status = PlaybackStateCompat.STATE_STOPPED;
            for (OnPlayerEventListener l : listeners) {
                l.onPlayerStop();
            }
        }
    }

    /**
     * Back to the first state: no player, no queue, no current song, full volume. Listeners stay.
     */
    public void reset() {
        releasePlayer();
        playList.clear();
        currentIndex = -1;
        volume = 1f;
        status = PlaybackStateCompat.STATE_NONE;
    }

    /**
     * Before the song is prepared the position is kept and applied once it is.
     */
    public void seekTo(int position) {
        if (isPrepared()) {
            player.seekTo(position);
        } else {
            pendingSeek = position;
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public int getStatus() {
        return status;
    }

    public long getProgress() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isPrepared() ? player.getDuration() : 0;
    }

    public SongInfo getCurrPlayingMusic() {
        return currentIndex >= 0 && currentIndex < playList.size() ? playList.get(currentIndex) : null;
    }

    /**
     * True when the given song (same id and url) is the current one and is playing.
     */
    public static boolean isCurrMusicIsPlaying(SongInfo songInfo) {
        SongInfo current = INSTANCE.getCurrPlayingMusic();
        return current != null && INSTANCE.status == PlaybackStateCompat.STATE_PLAYING
                && isSameSong(current, songInfo);
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        listeners.add(listener);
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public void clearPlayerEventListener() {
        listeners.clear();
    }

    private void play(int index) {
        releasePlayer();
        currentIndex = index;
        final SongInfo song = playList.get(index);
        status = PlaybackStateCompat.STATE_BUFFERING;
        for (OnPlayerEventListener l : listeners) {
            l.onMusicSwitch(song);
            l.onAsyncLoading(true);
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setLooping(playMode == MODE_SINGLE_LOOP);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != player) {
                    return;
                }
                p.setVolume(volume, volume);
                p.setLooping(playMode == MODE_SINGLE_LOOP);
                if (pendingSeek >= 0) {
                    p.seekTo(pendingSeek);
                    pendingSeek = -1;
                }
                p.start();
                status = PlaybackStateCompat.STATE_PLAYING;
                for (OnPlayerEventListener l : listeners) {
                    l.onAsyncLoading(false);
                    l.onPlayerStart();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p != player) {
                    return;
                }
                status = PlaybackStateCompat.STATE_STOPPED;
                for (OnPlayerEventListener l : listeners) {
                    l.onPlayCompletion(song);
                }
                if (playMode == MODE_LIST_LOOP) {
                    playNext();
                } else if (playMode != MODE_SINGLE_LOOP && currentIndex + 1 < playList.size()) {
                    play(currentIndex + 1);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p == player) {
                    fail("MediaPlayer error " + what + "," + extra);
                }
                return true;
            }
        });
        try {
            if (TextUtils.isEmpty(song.getSongUrl())) {
                throw new IllegalArgumentException("empty song url");
            }
            mp.setDataSource(song.getSongUrl());
            mp.prepareAsync();
        } catch (Exception e) {
            // Reported the way a player error is: after this call returns, on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mp == player) {
                        fail(String.valueOf(e.getMessage()));
                    }
                }
            });
        }
    }

    private void fail(String message) {
        releasePlayer();
        status = PlaybackStateCompat.STATE_ERROR;
        for (OnPlayerEventListener l : listeners) {
            l.onAsyncLoading(false);
            l.onError(message);
        }
    }

    private boolean isPrepared() {
        return player != null && (status == PlaybackStateCompat.STATE_PLAYING
                || status == PlaybackStateCompat.STATE_PAUSED);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        pendingSeek = -1;
    }

    private int indexOf(SongInfo info) {
        for (int i = 0; i < playList.size(); i++) {
            if (isSameSong(playList.get(i), info)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isSameSong(SongInfo a, SongInfo b) {
        return TextUtils.equals(a.getSongId(), b.getSongId()) && TextUtils.equals(a.getSongUrl(), b.getSongUrl());
    }
}
