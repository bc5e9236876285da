/*
 * Second shared player holder, built like VideoPlayerManager but with its cache field in the app
 * cache directory. It adds background preloading, a one-shot skipRelease guard and pause tracking
 * across background and foreground. The constructor sets up extractors, cache, bandwidth meter and
 * data source factories, and initPlayer then creates player with internalListener, which forwards
 * state changes to playerListener. pause records position and resume seeks back to it, while
 * pauseOnBackground and resumeOnForeground pair up through the paused flag. attachView rebuilds
 * the player for each new view, and release detaches the view and listeners unless skipRelease
 * defers it once.
 */
package com.bralazo.beautyshow.player;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.ac;
import com.google.android.exoplayer2.extractor.e_2;
import com.google.android.exoplayer2.extractor.j;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.cache.c;
import com.google.android.exoplayer2.upstream.cache.n;
import com.google.android.exoplayer2.upstream.cache.p;
import com.google.android.exoplayer2.upstream.g;
import com.google.android.exoplayer2.upstream.i;
import com.google.android.exoplayer2.upstream.k;
import com.google.android.exoplayer2.upstream.m;
import com.google.android.exoplayer2.util.ae;
import com.google.android.exoplayer2.v;
import com.google.android.exoplayer2.video.f;
import com.bralazo.beautyshow.App;

public class VideoPlayerManager2 {

    public ac player;
    public long position;

    public PlayerView playerView;
    public j extractorsFactory;
    /**
     * While true, pause and release do nothing, and release resets it to false, so it defers
     * exactly one release. For example: set skipRelease = true, pause() does nothing, release()
     * only clears the flag, and the next release() runs in full.
     */
    public boolean skipRelease;
    public boolean audible;
    /**
     * Set by pauseOnBackground when it paused a playing video; resumeOnForeground resumes only
     * then.
     */
    public boolean paused;
    public p cache = null;
    k bandwidthMeter;
    public g.a_2 cacheDataSourceFactory = null;
    public g.a_2 upstreamFactory;
    public v.a_2 playerListener;
    /**
     * Kept in a field so release can unregister it through player.b.
     */
    private v.a_2 internalListener;
    /**
     * Filled on the first getInstance call and returned unchanged after that.
     */
    public static VideoPlayerManager2 instance;

    public static VideoPlayerManager2 getInstance() {

        if (instance == null) {
            instance = new VideoPlayerManager2();
        }
        return instance;
    }


    /**
     * bandwidthMeter has to exist before upstreamFactory and initPlayer use it, and cache and
     * upstreamFactory before cacheDataSourceFactory wraps them.
     */
    private VideoPlayerManager2() {
        extractorsFactory = new e_2();
        skipRelease = false;
        audible = false;
        // 256 * 1024 * 1024 = 268,435,456, computed as an int well within range.
        cache = new p(App.getAppContext().getCacheDir(), new n(256 * 1024 * 1024));
        bandwidthMeter = new k();
        upstreamFactory = new m(App.getAppContext(), ae.a(App.getAppContext(), "callShow"), bandwidthMeter);
        cacheDataSourceFactory = new c(cache, upstreamFactory);

        initPlayer();
    }

    private void initPlayer() {
        //初始化Player
        com.google.android.exoplayer2.trackselection.a_2.a_3 trackSelectionFactory = new com.google.android.exoplayer2.trackselection.a_2.a_3(bandwidthMeter);
        DefaultTrackSelector selector = new DefaultTrackSelector(trackSelectionFactory);
        player = com.google.android.exoplayer2.j.a(App.getAppContext(), selector);

        // Only onPlayerStateChanged is overridden. It reads playerListener at call time, so
        // setPlayerListener reaches the current player without re-registering. Each initPlayer
        // call replaces both player and this field.
        internalListener = (new v.a_2() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playerListener != null) {
                    playerListener.onPlayerStateChanged(playWhenReady, playbackState);
                }
            }

        });
        player.a(internalListener);
    }

    public void preload(final String url) {
        // Logged before the empty check, so a null url still logs "preloadVideo:null" and then
        // returns.
        Log.e("lumo", "preloadVideo:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each call starts a new thread and returns at once; failures only print a stack trace and
        // never reach the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // dataSpec gets the parsed URI with the values 0 and 2 * 1024 * 1024 =
                    // 2,097,152. The data source passed next comes straight from upstreamFactory,
                    // not cacheDataSourceFactory, and the cache field is passed alongside it.
                    i dataSpec = new i(Uri.parse(url), 0L, 2 * 1024 * 1024L, null);
                    com.google.android.exoplayer2.upstream.cache.g.a_2 counters = new com.google.android.exoplayer2.upstream.cache.g.a_2();
                    com.google.android.exoplayer2.upstream.cache.g.a(dataSpec, cache, upstreamFactory.createDataSource(), counters, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    public void prepare(final String url) {
        // Logged before the empty check, unlike VideoPlayerManager.prepare; a null or empty url
        // then returns without touching player.
        Log.e("lumo", "prepare:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        com.google.android.exoplayer2.source.k videoSource = new com.google.android.exoplayer2.source.k(Uri.parse(url), cacheDataSourceFactory, extractorsFactory, null, null);
        player.a(videoSource);
        player.a(true);

    }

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
        // While skipRelease is true, position and player are left untouched; otherwise any
        // exception is swallowed, and if player.s() throws, position keeps its earlier value.
        if (skipRelease == false) {
            try {
                if (player != null) {
                    position = player.s();
                    //将播放视频的位置记录到类变量里
                    player.a(false);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * 退出播放器，此时记录的position没有意义
     */
    public void release() {
        // unmute runs before pause, so audible ends true; position is then reset to 0, which makes
        // a later resume pass 0L.
        if (skipRelease == false) {
            unmute();
            pause();
            if (playerView != null) {
                playerView.setPlayer(null);
                playerView = null;
            }
            // initPlayer always assigns internalListener, so after construction this branch runs
            // and clears playerListener; state changes then reach no one until attachView or
            // setPlayerListener supplies a new listener.
            if (internalListener != null) {
                player.b(internalListener);
                playerListener = null;
            }
            // player is kept rather than set to null, and a later attachView calls player.p() on
            // it again before building a new one.
            player.p();
            position = 0;
        } else {
            skipRelease = false;
        }


    }

    public void resume() {
        // The log reads position through getInstance(), which returns this object once instance
        // has been set.
        Log.e("lumo", "resume:" + VideoPlayerManager2.getInstance().position);
        try{
            if (player != null) {
                // Passes the position recorded by the last pause, or 0L after release; any
                // exception is swallowed, and if this call throws, player.a(true) is skipped.
                player.a(position);
                player.a(true);
            }
        }catch (Exception e){}
    }

    /**
     * A video the caller had paused itself (playWhenReady false) stays paused on return.
     */
    public void pauseOnBackground() {
        // When player is null or player.k() returns false, nothing happens and paused keeps its
        // previous value.
        if (player != null && player.k()) {
            pause();
            paused = true;
        }
    }

    public void resumeOnForeground() {
        if (paused) {
            // Cleared before resume, so a second resumeOnForeground call does nothing until the
            // next pauseOnBackground sets the flag again.
            paused = false;
            resume();
        }
    }

    /**
     * On a live call the video is the ringtone and is heard until the call is answered.
     */
    public void enterCallMode() {
        // Delegates to unmute alone, so audible becomes true only when player is non-null.
        unmute();
    }

    public void seekTo(int state) {
        if (player != null) {
            try{
                // As in VideoPlayerManager, the int is widened to long and passed to player.a, and
                // then true is passed; an exception skips the rest of the block silently.
                player.a((long) state);
                player.a(true);
            }catch (Exception e){}
        }
    }

    public void setPlayerListener(v.a_2 newListener) {
        // A null argument is ignored, so this cannot clear playerListener; only release does that.
        if (newListener != null) {
            playerListener = newListener;
        }
    }

    /**
     * view must not be null, because it is used unchecked. The old view is detached and the player
     * rebuilt, and a null newListener keeps the current playerListener.
     */
    public void attachView(PlayerView view, v.a_2 newListener) {
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        // The old player's internalListener is not unregistered here; initPlayer registers a new
        // one on the new player, and that is the one release later removes.
        player.p();
        initPlayer();
        if (newListener != null) {
            playerListener = newListener;
        }
        playerView = view;
        playerView.setPlayer(player);
        playerView.setControllerAutoShow(false);
        playerView.setUseController(false);

        if (player != null) {
            // This size listener is added only in attachView, so a player built by the constructor
            // alone never changes resize mode.
            player.a(new f() {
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
