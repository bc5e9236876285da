package com.velvivia.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * Description: 视频播放器. Plays one video on a surface through the platform MediaPlayer. A play
 * range limits playback: positions are reported from the range start, and reaching the range end
 * counts as completion.
 */
public class VideoPlayer {

    /**
     * How often the position is checked against the range end, in ms.
     */
    private static final int RANGE_CHECK_INTERVAL = 30;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerCallback callback;
    private PlayerObserver observer;
    private PlayStatus status = PlayStatus.STATUS_STOPPED;
    private boolean prepared;
    private boolean startPending;
    private int rangeStart;
    private int rangeEnd = -1;

    private final Runnable rangeCheck = new Runnable() {
        @Override
        public void run() {
            if (status != PlayStatus.STATUS_PLAYING) {
                return;
            }
            if (rangeEnd > 0 && mediaPlayer.getCurrentPosition() >= rangeEnd) {
                mediaPlayer.pause();
                status = PlayStatus.STATUS_STOPPED;
                if (callback != null) {
                    callback.onCompleted();
                }
                return;
            }
            handler.postDelayed(this, RANGE_CHECK_INTERVAL);
        }
    };

    /**
     * @param nativeLibPath the app's native library folder; the platform player needs none
     */
    public VideoPlayer(String nativeLibPath) {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                status = PlayStatus.STATUS_PREPARED;
                if (rangeStart > 0) {
                    mp.seekTo(rangeStart);
                }
                if (callback != null) {
                    callback.onPrepared(mp.getVideoWidth(), mp.getVideoHeight());
                    callback.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
                }
                if (startPending) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                status = PlayStatus.STATUS_STOPPED;
                handler.removeCallbacks(rangeCheck);
                if (callback != null) {
                    callback.onCompleted();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                status = PlayStatus.STATUS_ERROR;
                if (callback != null) {
                    callback.onError(what, extra, new PlayerConfig());
                }
                return true;
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (callback != null) {
                    callback.onSeekCompleted();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (callback != null) {
                    callback.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setPlayerObserver(PlayerObserver observer) {
        this.observer = observer;
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    /**
     * The view scales the picture itself, so the size only matters to a renderer of its own.
     */
    public void setSurfaceSize(int width, int height) {
    }

    /**
     * Detaches the surface that is about to go away.
     */
    public void releaseTexture(int position) {
        mediaPlayer.setSurface(null);
    }

    public void setDataSource(String path) throws java.io.IOException {
        prepared = false;
        mediaPlayer.reset();
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepareAsync();
    }

    /**
     * Starts playing, or plays as soon as the video is prepared. Starting a playing video does
     * nothing.
     */
    public void start() {
        if (!prepared) {
            startPending = true;
            return;
        }
        startPending = false;
        if (status == PlayStatus.STATUS_PLAYING) {
            return;
        }
        mediaPlayer.start();
        status = PlayStatus.STATUS_PLAYING;
        handler.post(rangeCheck);
        if (callback != null) {
            callback.onStarted();
        }
    }

    public void pause(boolean isSeek) {
        startPending = false;
        if (prepared && status == PlayStatus.STATUS_PLAYING) {
            mediaPlayer.pause();
        }
        status = PlayStatus.STATUS_PAUSED;
        handler.removeCallbacks(rangeCheck);
        if (callback != null) {
            callback.onPaused();
        }
    }

    public void resume(boolean isSeek) {
        if (prepared && status != PlayStatus.STATUS_PLAYING) {
            mediaPlayer.start();
            status = PlayStatus.STATUS_PLAYING;
            handler.post(rangeCheck);
        }
    }

    /**
     * Stops at the range start; start() plays again from there.
     */
    public void stop() {
        startPending = false;
        if (prepared) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(rangeStart);
        }
        status = PlayStatus.STATUS_STOPPED;
        handler.removeCallbacks(rangeCheck);
        if (callback != null) {
            callback.onStopped();
        }
    }

    public void release() {
        handler.removeCallbacks(rangeCheck);
        mediaPlayer.release();
        prepared = false;
        status = PlayStatus.STATUS_STOPPED;
        if (callback != null) {
            callback.onReleased();
        }
    }

    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Limits playback to start..end (ms) and moves to the start.
     */
    public void setPlayRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
        seekTo(start);
    }

    /**
     * Moves back to the range start plus offset.
     */
    public void resetPosition(int offset, int flag) {
        seekTo(rangeStart + offset);
    }

    /**
     * The position from the range start, in ms.
     */
    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() - rangeStart : 0;
    }

    public PlayStatus getPlayStatus() {
        return status;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }
}
