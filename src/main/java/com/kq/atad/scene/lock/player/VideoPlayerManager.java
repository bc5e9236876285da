/*
 * Keeps one process-wide ExoPlayer that streams videos by URL through a disk cache in the app
 * cache directory, and binds it to the PlayerView that was attached last. The constructor builds
 * the cache, the network source and a first player. attachPlayerView builds a fresh player with
 * the same track selection, gives it to the view and picks the resize mode from each reported
 * video size. prepare loads a URL, pause stores savedPosition for resume to pass back to the
 * player, and release unbinds the view and the outside listener. While skipNextRelease is set,
 * every pause and one release are skipped, and that release clears the flag.
 */
package com.kq.atad.scene.lock.player;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.kq.atad.common.core.AdSdkImpl;

/**
 * 通用视频播放器
 *
 */
public class VideoPlayerManager {
    /**
     * Created on the first getInstance call; construction needs AdSdkImpl's context to be
     * available.
     */
    public static VideoPlayerManager instance;
    public ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
    public SimpleCache cache = null;
    public DataSource.Factory upstreamFactory;
    /**
     * Reads through the cache before falling back to upstreamFactory. prepare uses only this
     * factory, so every prepared video goes through the cache.
     */
    public DataSource.Factory cacheDataSourceFactory = null;
    /**
     * The same meter feeds both the upstream data source and the adaptive track selection in
     * initPlayer.
     */
    DefaultBandwidthMeter bandwidthMeter;
    public SimpleExoPlayer player = null;
    public PlayerView playerView;

    /**
     * The outside listener that stateListener forwards state changes to; it can be swapped without
     * touching the player.
     */
    public Player.EventListener playerListener;
    /**
     * The single forwarding listener that initPlayer registers on each player it builds.
     */
    private Player.EventListener stateListener;
    /**
     * Written by pause and read by resume; release resets it to 0. AudioFocusManager compares it
     * with 0 when deciding whether to restore wallpaper volume.
     */
    public long savedPosition;
    /**
     * While true, pause does nothing, and the next release only resets the flag to false instead
     * of tearing down.
     */
    public boolean skipNextRelease = false;

    /**
     * Set to true by play; nothing in this class sets it back to false.
     */
    public boolean playing = false;

    private VideoPlayerManager() {
        // The least-recently-used evictor caps the cache at 256 * 1024 * 1024 = 268,435,456 bytes.
        cache = new SimpleCache(AdSdkImpl.getContext().getCacheDir(), new LeastRecentlyUsedCacheEvictor(256 * 1024 * 1024));
        bandwidthMeter = new DefaultBandwidthMeter();
        upstreamFactory = new DefaultDataSourceFactory(AdSdkImpl.getContext(), Util.getUserAgent(AdSdkImpl.getContext(), "callShow"),
                bandwidthMeter);
        cacheDataSourceFactory = new CacheDataSourceFactory(cache, upstreamFactory);
        initPlayer();
    }

    public static VideoPlayerManager getInstance() {
        if (instance == null)
            instance = new VideoPlayerManager();
        return instance;
    }

    private void initPlayer() {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(AdSdkImpl.getContext(), trackSelector);
        // Wrapping the outside listener lets playerListener be replaced or set to null without
        // changing the player's listener list. The null check covers state changes that arrive
        // before any listener is attached.
        stateListener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playerListener != null)
                    playerListener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        };
        player.addListener(stateListener);
    }

    /**
     * A null or empty URL is ignored and leaves the player unchanged.
     */
    public void prepare(String videoURL) {
        Log.e("sai", "prepare:" + videoURL);
        if (TextUtils.isEmpty(videoURL)) {
            return;
        }
        Uri mp4VideoUri = Uri.parse(videoURL);
        MediaSource videoSource = new ExtractorMediaSource(mp4VideoUri, cacheDataSourceFactory, extractorsFactory,
                null, null);
        player.prepare(videoSource);
        player.a(true);
    }

    public void play() {
        if (player != null) {
            player.a(1f);
            playing = true;
        }
    }

    public void pause() {
        // Skipped entirely while skipNextRelease is set. Exceptions from the player are swallowed;
        // if one is thrown, savedPosition keeps its earlier value.
        if (!skipNextRelease) {
            try {
                if (player != null) {
                    savedPosition = player.s();
                    player.a(false);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void release() {
        // When skipNextRelease is set, this call only clears the flag, so the player, the view
        // binding and the listener stay in place.
        if (!skipNextRelease) {
            play();
            pause();
            if (playerView != null) {
                playerView.setPlayer(null);
                playerView = null;
            }
            // This branch also drops playerListener, so later state changes reach no outside
            // listener until the next attach.
            if (stateListener != null) {
                player.removeListener(stateListener);
                playerListener = null;
            }
            player.p();
            savedPosition = 0;
        } else {
            skipNextRelease = false;
        }
    }

    public void resume(){
        // Passes on savedPosition from the last pause, which is 0 after a release; any exception
        // is swallowed.
        Log.e("sai","resume:"+VideoPlayerManager.getInstance().savedPosition);
        try{
            if (player != null) {
                player.a(savedPosition);
                player.a(true);
            }
        }catch (Exception ignored){}
    }

    /**
     * progress is widened to long before it reaches the player; exceptions are swallowed.
     */
    public void seekTo(int progress) {
        if(player != null){
            try {
                player.a((long) progress);
                player.a(true);
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Each attach rebuilds the player through initPlayer, so anything prepared earlier has to be
     * prepared again afterwards. The previous view is unbound first.
     */
    public void attachPlayerView(PlayerView playerview, Player.EventListener stateListener) {
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        player.p();
        initPlayer();
        // A null listener keeps the current playerListener instead of clearing it.
        if (stateListener != null)
            this.playerListener = stateListener;
        playerView = playerview;
        playerView.setPlayer(player);
        playerView.setControllerAutoShow(false);
        playerView.setUseController(false);
        if (player != null) {
            player.addVideoListener(new VideoListener() {
                @Override
                public void onRenderedFirstFrame() {

                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {

                }

                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    if (playerView != null) {
                        // The ratio is height over width. A 1280x720 video gives 0.5625 and fit;
                        // 720x1280 gives about 1.78 and zoom; 640x480 gives exactly 0.75, which is
                        // not above the threshold, so fit.
                        float widthHeight = (float) height / width;
                        // 4: zoom, 0: fit
                        if (widthHeight > 0.75) {
                            playerView.setResizeMode(4);
                        } else {
                            playerView.setResizeMode(0);
                        }
                    }
                }
            });
        }
    }

}
