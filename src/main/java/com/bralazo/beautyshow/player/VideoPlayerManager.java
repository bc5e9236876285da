/*
 * Keeps one shared player for the process, along with the cache field (rooted at
 * AppConstants.callCacheDir) and the data source factories it reads media through. Callers can
 * give it a URL, mute or unmute it, pause it, seek it and release it. The constructor builds the
 * extractor factory, cache, bandwidth meter and factories once, and initPlayer creates player.
 * attachView discards that player and builds a fresh one for each new PlayerView. State changes
 * from whichever player is current are forwarded to the public listener field, which attachView
 * sets.
 */
package com.bralazo.beautyshow.player;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ac;
import com.google.android.exoplayer2.ad;
import com.google.android.exoplayer2.extractor.e_2;
import com.google.android.exoplayer2.extractor.j;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.t;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.f;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.cache.c;
import com.google.android.exoplayer2.upstream.cache.n;
import com.google.android.exoplayer2.upstream.cache.p;
import com.google.android.exoplayer2.upstream.g;
import com.google.android.exoplayer2.upstream.k;
import com.google.android.exoplayer2.upstream.m;
import com.google.android.exoplayer2.util.ae;
import com.google.android.exoplayer2.v;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.config.AppConstants;

import java.io.File;

public class VideoPlayerManager {

    /**
     * Replaced on every initPlayer call, so a reference taken before attachView still points to
     * the previous player.
     */
    public ac player;
    /**
     * Written by pause from player.s() and reset to 0 by release.
     */
    public long position;
    public PlayerView playerView;
    public j extractorsFactory;
    /**
     * Tracks the last volume call: false at construction and after mute, true after unmute.
     */
    public boolean audible;
    public p cache = null;
    k bandwidthMeter;
    public g.a_2 cacheDataSourceFactory = null;
    public g.a_2 upstreamFactory;
    /**
     * Read at callback time by the listener that initPlayer registers, so assigning it later takes
     * effect without re-registering; while it is null, state changes are dropped.
     */
    public v.a_2 listener;

    /**
     * The JVM initialises this holder on the first getInstance call, so the manager, and with it a
     * player, is built lazily and only once.
     */
    private static class SingletonHolder {
        private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();
    }

    public static VideoPlayerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Order matters: bandwidthMeter must exist before upstreamFactory and initPlayer use it, and
     * cache and upstreamFactory must exist before cacheDataSourceFactory wraps them.
     */
    private VideoPlayerManager() {
        extractorsFactory = new e_2();
        audible = false;
        // The product 512 * 1024 * 1024 = 536,870,912 is computed as an int and stays below
        // Integer.MAX_VALUE.
        cache = new p(new File(AppConstants.callCacheDir), new n(512 * 1024 * 1024));
        bandwidthMeter = new k();
        upstreamFactory = new m(App.getAppContext(), ae.a(App.getAppContext(), "callShow_phone"), bandwidthMeter);
        cacheDataSourceFactory = new c(cache, upstreamFactory);
        initPlayer();
    }

    private void initPlayer() {
        //初始化Player
        com.google.android.exoplayer2.trackselection.a_2.a_3 trackSelectionFactory = new com.google.android.exoplayer2.trackselection.a_2.a_3(bandwidthMeter);
        DefaultTrackSelector selector = new DefaultTrackSelector(trackSelectionFactory);
        // Each call makes a fresh selector and player and leaves the old one alone, which is why
        // attachView calls player.p() before calling this.
        player = com.google.android.exoplayer2.j.a(App.getAppContext(), selector);
        player.a(new v.a_2() {
            @Override
            public void onTimelineChanged(ad timeline, @Nullable Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, f trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // listener starts null, so state changes that arrive before one is assigned are
                // not forwarded.
                if (listener != null) {
                    listener.onPlayerStateChanged(playWhenReady, playbackState);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Errors are only logged through XLog; nothing is passed to listener.
                XLog.d("ExoPlayer Error" + error.getMessage());
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(t playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
    }

    /**
     * A null or empty url returns before the log line, so nothing happens. Otherwise a source is
     * built over cacheDataSourceFactory and extractorsFactory and handed to player.a, and then
     * true is passed to player.a.
     */
    public void prepare(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Log.e("lumo", "prepare:" + url);
        com.google.android.exoplayer2.source.k videoSource = new com.google.android.exoplayer2.source.k(Uri.parse(url), cacheDataSourceFactory, extractorsFactory, null, null);
        player.a(videoSource);
        player.a(true);

    }

    /**
     * When player is null nothing happens, and audible keeps its value.
     */
    public void mute() {
        if (player != null) {
            player.a(0f);
            audible = false;
        }

    }

    public void unmute() {
        if (player != null) {

            player.a(1f);
            audible = true;
        }

    }

    public void pause() {

        // Any exception is swallowed; if player.s() throws, position keeps its earlier value and
        // player.a(false) is not reached.
        try {
            if (player != null) {
                position = player.s();
                //将播放视频的位置记录到类变量里
                player.a(false);
            }

        } catch (Exception e) {
        }

    }

    /**
     * 退出播放器，此时记录的position没有意义
     */
    public void release() {
        // unmute runs before pause, so audible ends up true; the position that pause records is
        // then overwritten with 0.
        unmute();
        pause();
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        // player is not set to null, so a later attachView calls player.p() on this same object
        // before building a new one.
        player.p();
        position = 0;
    }

    public void seekTo(int state) {
        if (player != null) {
            try {
                // The argument is used as a position: seekTo(1500) passes 1500L here and then
                // passes true. Being an int, it cannot exceed 2,147,483,647. If this call throws,
                // the next one is skipped and the exception is dropped.
                player.a((long) state);
                player.a(true);
            }catch (Exception e){

            }
        }


    }


    /**
     * view must not be null, because it is dereferenced without a check. The old view is detached
     * before the player is rebuilt, and a null newListener keeps the previous listener.
     */
    public void attachView(PlayerView view, v.a_2 newListener) {
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        // Anything that earlier prepare calls gave the old player stays with it, so call prepare
        // after attachView to give the new player a source.
        player.p();
        initPlayer();
        if (newListener != null) {
            listener = newListener;
        }
        playerView = view;
        playerView.setPlayer(player);
        playerView.setControllerAutoShow(false);
        playerView.setUseController(false);

        if (player != null) {
            // This size listener is added only here, so a player built by the constructor alone
            // never changes resize mode.
            player.a(new com.google.android.exoplayer2.video.f() {
                @Override
                public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    if (playerView != null) {
                        // tall videos get resize mode 4, the rest resize mode 0
                        float scale = (float) height / (float) width;
                        if (scale > 0.75) {
                            playerView.setResizeMode(4);
                        } else {
                            playerView.setResizeMode(0);
                        }
                    }
                }

                @Override
                public void a(int i, int i2) {
                }

                @Override
                public void c() {
                }


            });
        }
    }


}
