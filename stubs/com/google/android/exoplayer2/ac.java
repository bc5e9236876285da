// Stand-in for ExoPlayer 2.9's SimpleExoPlayer under its short name (plays one media source with android.media.MediaPlayer onto the Surface a PlayerView hands in): only the members this app calls.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.f;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * States are those of Player (1 idle, 2 buffering, 3 ready, 4 ended). Listeners are called on the
 * thread that prepared the player (the main thread in this app).
 */
public class ac implements v {

    private final Context context;
    private final List<v.a_2> listeners = new CopyOnWriteArrayList<>();
    private final List<f> videoListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean playWhenReady;
    private boolean prepared;
    private int playbackState = Player.STATE_IDLE;
    private float volume = 1f;
    private long pendingSeek = -1;

    ac(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * prepare: drops what was playing and opens the source; playback starts once it is ready and
     * playWhenReady is set.
     */
    public void a(MediaSource source) {
        releaseMediaPlayer();
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                prepared = true;
                p.setVolume(volume, volume);
                if (pendingSeek >= 0) {
                    p.seekTo((int) pendingSeek);
                    pendingSeek = -1;
                }
                if (playWhenReady) {
                    p.start();
                }
                setState(Player.STATE_READY);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                setState(Player.STATE_ENDED);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                fail(new ExoPlaybackException("MediaPlayer error " + what + "," + extra));
                return true;
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer p, int width, int height) {
                if (width > 0 && height > 0) {
                    for (f l : videoListeners) {
                        l.a(width, height, 0, 1f);
                    }
                }
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    for (f l : videoListeners) {
                        l.c();
                    }
                }
                return false;
            }
        });
        if (surface != null) {
            mp.setSurface(surface);
        }
        setState(Player.STATE_BUFFERING);
        try {
            source.setDataSource(context, mp);
            mp.prepareAsync();
        } catch (Exception e) {
            fail(new ExoPlaybackException(String.valueOf(e.getMessage())));
        }
    }

    /**
     * setPlayWhenReady
     */
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady && playbackState != Player.STATE_ENDED) {
                mediaPlayer.start();
            } else if (!playWhenReady && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (v.a_2 l : listeners) {
            l.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    /**
     * getPlayWhenReady
     */
    public boolean k() {
        return playWhenReady;
    }

    /**
     * setVolume
     */
    public void a(float volume) {
        this.volume = volume;
        if (prepared) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * seekTo, in ms. A seek after the end makes the player ready again.
     */
    public void a(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
            if (playbackState == Player.STATE_ENDED) {
                setState(Player.STATE_READY);
            }
        } else {
            pendingSeek = positionMs;
        }
    }

    /**
     * getCurrentPosition, in ms.
     */
    public long s() {
        if (prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return Math.max(pendingSeek, 0);
    }

    /**
     * release: frees the media player. A later prepare opens a new one.
     */
    public void p() {
        releaseMediaPlayer();
        playbackState = Player.STATE_IDLE;
    }

    /**
     * addListener
     */
    public void a(v.a_2 listener) {
        listeners.add(listener);
    }

    /**
     * removeListener
     */
    public void b(v.a_2 listener) {
        listeners.remove(listener);
    }

    /**
     * addVideoListener
     */
    public void a(f listener) {
        videoListeners.add(listener);
    }

    /**
     * removeVideoListener
     */
    public void b(f listener) {
        videoListeners.remove(listener);
    }

    /**
     * Where the video is drawn; PlayerView sets it, null detaches.
     */
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    private void fail(ExoPlaybackException error) {
        releaseMediaPlayer();
        for (v.a_2 l : listeners) {
            l.onPlayerError(error);
        }
        setState(Player.STATE_IDLE);
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            for (v.a_2 l : listeners) {
                l.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        pendingSeek = -1;
    }
}
