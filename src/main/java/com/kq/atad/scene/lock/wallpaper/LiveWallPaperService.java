/*
 * Runs a live wallpaper that loops a configured video file, scales it to cover the surface, and
 * sets its sound from the wallpaper settings. Each engine starts the video when its surface is
 * created, rebuilds and restarts it each time the wallpaper becomes visible, pauses it when
 * hidden, and releases it together with the surface. Sound is coordinated with AudioFocusManager:
 * the engine acts as its VolumeController, and a screen broadcast receiver mutes on screen-off and
 * re-requests focus on screen-on or unlock. Layout gravity and fixed-size permission are reached
 * through reflection on Engine internals.
 */
package com.kq.atad.scene.lock.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.kq.atad.common.core.AdSdkImpl;
import com.kq.atad.common.utils.CommonUtils;
import com.kq.atad.common.utils.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LiveWallPaperService extends WallpaperService {

    /**
     * Shared by all engines; obtained when an engine is created and set to null when the service
     * is destroyed, after which the engines' null checks skip focus work.
     */
    private AudioFocusManager audioFocusManager;

    @Override
    public Engine onCreateEngine() {
        audioFocusManager = AudioFocusManager.getInstance();
        Logger.log("壁纸服务开启");
        return new VideoEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("壁纸服务关闭");
        if (audioFocusManager != null) {
            // Focus is abandoned before the reference is dropped, because engines cannot reach the
            // manager afterwards.
            audioFocusManager.abandonFocus();
            audioFocusManager = null;
        }
    }

    class VideoEngine extends Engine implements AudioFocusManager.VolumeController {

        /**
         * Null until startVideo creates it and again after releaseSurface; the playback methods
         * treat null as "no video" and do nothing.
         */
        private MediaPlayer mediaPlayer;
        private SurfaceHolder surfaceHolder;
        private Surface surface;

        /**
         * Registered only while sound may be wanted; receiverRegistered makes repeated register
         * and unregister calls harmless.
         */
        ScreenReceiver screenReceiver = new ScreenReceiver();
        boolean receiverRegistered = false;

        VideoEngine() {

        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return super.getSurfaceHolder();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);

            // The video can only start once a surface exists, so playback begins here and not in
            // onCreate.
            startVideo();
        }


        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            // A non-positive offset step means there are no horizontal pages to scroll, so the
            // video is centered; otherwise it is anchored to the top-left corner.
            if (xOffsetStep <= 0){//不出现左右滑动
                WindowManager.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams != null){
                    layoutParams.gravity = Gravity.CENTER;
                }
            }else {
                WindowManager.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams != null){
                    layoutParams.gravity = Gravity.TOP | Gravity.START;
                }
            }
        }

        /**
         * Returns null, after printing the exception, when the method cannot be found; startVideo
         * then skips the call.
         */
        private Method getFixedSizeMethod() {
            Method method = null;
            try {
                method = Engine.class.getMethod("setFixedSizeAllowed", Boolean.TYPE);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (method != null) {
                method.setAccessible(true);
            }
            return method;
        }

        private WindowManager.LayoutParams getLayoutParams() {
            WindowManager.LayoutParams params = null;
            try {
                // Reads Engine's private mLayout field and returns null on any reflection failure;
                // every caller checks for null before setting gravity.
                Field mLayoutField = Engine.class.getDeclaredField("mLayout");
                mLayoutField.setAccessible(true);
                params = (WindowManager.LayoutParams) mLayoutField.get(VideoEngine.this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            return params;
        }

        private void startVideo() {

            // The wallpaper's surface holder rejects setFixedSize unless fixed sizing is allowed
            // on the engine, so this step runs first.
            Method method = getFixedSizeMethod();
            if (method != null) {
                try {
                    method.invoke(this, true);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            // Only the first call builds a player; later calls with a player already present do
            // nothing. An empty wallpaper path leaves mediaPlayer null, and onVisibilityChanged
            // then does nothing either.
            if (mediaPlayer == null) {

                if (TextUtils.isEmpty(WallpaperConfig.getCurrentWallpaper())) {
                    return;
                }

                WindowManager.LayoutParams params = getLayoutParams();
                if (params != null) {
                    params.gravity = Gravity.CENTER;
                }

                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(WallpaperConfig.getCurrentWallpaper());
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                    surfaceHolder = getSurfaceHolder();
                    Rect rect = surfaceHolder.getSurfaceFrame();
                    float rectWidth = (float) rect.width();
                    float rectHeight = (float) rect.height();
                    float videoWith = (float) mediaPlayer.getVideoWidth();
                    float videoHeight = (float) mediaPlayer.getVideoHeight();
                    // Cover scaling: the larger ratio fills both dimensions and crops the other.
                    // For a 1080x2340 surface and a 1920x1080 video, widthScale is 0.5625 and
                    // heightScale about 2.167, so the fixed size becomes about 4160x2340.
                    float widthScale = rectWidth / videoWith;
                    float heightScale = rectHeight / videoHeight;
                    float scale = widthScale > heightScale ? widthScale : heightScale;
                    surfaceHolder.setFixedSize((int) (videoWith * scale), (int) (videoHeight * scale));
                    surface = surfaceHolder.getSurface();
                    mediaPlayer.setSurface(surface);
                    // Playback starts muted; sound is set up later by restartVideo.
                    mediaPlayer.setVolume(0, 0);
                    mediaPlayer.start();
                } catch (IOException e) {
                    // Only IOException is caught; a partly set-up player stays in mediaPlayer, and
                    // the next restartVideo resets it.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Nothing happens until startVideo has created a player.
            if (mediaPlayer != null) {
                // 根据是否可见播放/暂停壁纸
                if (visible) {
                    // The two conditions are exact complements, so exactly one runs: the receiver
                    // is removed when both mute settings are on and registered otherwise.
                    if (!WallpaperConfig.isMuteWallPaper() || !WallpaperConfig.isMuteWallPaperInScreenOff()) {
                        registerScreenReceiver();
                    }
                    if (WallpaperConfig.isMuteWallPaper() && WallpaperConfig.isMuteWallPaperInScreenOff()){
                        unregisterScreenReceiver();
                    }
                    restartVideo();

                } else {
                    // Hiding gives up focus and pauses without releasing, so the next visibility
                    // gain can rebuild playback in restartVideo.
                    if (audioFocusManager != null) {
                        audioFocusManager.abandonFocus();
                    }
                    mediaPlayer.pause();
                }
            }
        }

        /**
         * Rebuilds playback from the current wallpaper path on every call, so a changed path takes
         * effect the next time the wallpaper becomes visible.
         */
        public void restartVideo() {
            if (mediaPlayer != null) {
                if (TextUtils.isEmpty(WallpaperConfig.getCurrentWallpaper())) {
                    return;
                }

                // reset returns the player to idle so that a new data source can be set.
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(WallpaperConfig.getCurrentWallpaper());
                    try {
                        mediaPlayer.prepare();
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(WallpaperConfig.getCurrentWallpaper());
                        }
                    } catch (IllegalStateException e) {
                        // An IllegalStateException from prepare is handled by building and
                        // preparing a fresh player; failures during this retry are not caught
                        // here, apart from IOException.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(WallpaperConfig.getCurrentWallpaper());
                        mediaPlayer.prepare();
                    }

                    surfaceHolder = getSurfaceHolder();
                    //动态调整视频大小以适应屏幕
                    float rectWidth = (float) CommonUtils.getScreenWidth(AdSdkImpl.getContext());
                    float rectHeight = (float) CommonUtils.getScreenHeight(AdSdkImpl.getContext());
                    float videoWith = (float) mediaPlayer.getVideoWidth();
                    float videoHeight = (float) mediaPlayer.getVideoHeight();
                    float widthScale = rectWidth / videoWith;
                    float heightScale = rectHeight / videoHeight;
                    float scale = widthScale > heightScale ? widthScale : heightScale;
                    surfaceHolder.setFixedSize((int) (videoWith * scale), (int) (videoHeight * scale));

                    surface = surfaceHolder.getSurface();
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.setLooping(true);
                    // With both mute settings on, playback is silent and focus is not touched;
                    // otherwise the stream is marked as media and a level is chosen.
                    if (WallpaperConfig.isMuteWallPaper() && WallpaperConfig.isMuteWallPaperInScreenOff()) {
                        mediaPlayer.setVolume(0, 0);
                    } else {
                        configureAudioStream();
                        float volume;
                        if (CommonUtils.isKeyguardRestricted() && !WallpaperConfig.isMuteWallPaperInScreenOff()) {
                            // A setting is divided by 50 and halved, so 50 becomes 0.5 and 100
                            // becomes 1.0. Screen voice applies while the keyguard is restricted
                            // and screen-off sound is allowed; desktop voice applies otherwise,
                            // unless desktop mute is on, in which case the level is 0.
                            volume = (WallpaperConfig.getScreenVoice() / 50.0F) * 0.5f;
                        } else if (!WallpaperConfig.isMuteWallPaper()) {
                            volume = (WallpaperConfig.getDesktopVoice() / 50.0F) * 0.5f;
                        } else {
                            volume = 0;
                        }
                        mediaPlayer.setVolume(volume, volume);
                        if (audioFocusManager != null) {
                            // The engine registers itself before the music check, because
                            // updateForMusicState calls the controller directly and may override
                            // the level just set.
                            audioFocusManager.setVolumeController(this);
                            audioFocusManager.updateForMusicState();
                        }
                    }
                    mediaPlayer.start();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            releaseSurface();
        }

        private void releaseSurface() {
            if (mediaPlayer != null) {
                // The player is detached from the surface before either is released. Clearing
                // mediaPlayer makes startVideo build a new one when a surface appears again.
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (surfaceHolder != null) {
                surfaceHolder = null;
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }

        @Override
        public void restoreVolume() {
            // Screen-off muting with a restricted keyguard forces mute even when focus is
            // regained.
            if (WallpaperConfig.isMuteWallPaperInScreenOff() && CommonUtils.isKeyguardRestricted()) {
                mute();
                return;
            }
            // With desktop mute on, the volume is left as it is when screen-off muting is also on
            // or the wallpaper is hidden.
            if (WallpaperConfig.isMuteWallPaper() && (WallpaperConfig.isMuteWallPaperInScreenOff() || !isVisible())) {

                return;
            }
            // 配置音频流
            if (mediaPlayer != null) {
                configureAudioStream();
                float volume;
                if (CommonUtils.isKeyguardRestricted() && !WallpaperConfig.isMuteWallPaperInScreenOff()) {// 锁屏时音量计算（叠加锁屏音量比例）
                    volume = (WallpaperConfig.getScreenVoice() / 50.0F) * 0.5f;
                } else if (!WallpaperConfig.isMuteWallPaper()) {// 普通背景音量计算
                    volume = (WallpaperConfig.getDesktopVoice() / 50.0F) * 0.5f;
                } else {
                    volume = 0;
                }
                mediaPlayer.setVolume(volume, volume);
            }
        }

        /**
         * Marks the player's output as media music, matching the usage and stream that
         * AudioFocusManager requests focus for.
         */
        private void configureAudioStream() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 创建兼容高版本的音频属性
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                mediaPlayer.setAudioAttributes(audioAttributes);
            } else {
                // 兼容低版本
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        }

        @Override
        public void mute() {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(0, 0);
            }
        }

        @Override
        public void lowerVolume() {
            if (mediaPlayer != null) {
                configureAudioStream();
                float volume;
                if (CommonUtils.isKeyguardRestricted() && !WallpaperConfig.isMuteWallPaperInScreenOff()) {// 锁屏时音量计算（叠加锁屏音量比例）
                    // One third of the normal level: a setting of 60 gives 60 / 50 / 3 * 0.5 = 0.2
                    // instead of 0.6.
                    volume = (WallpaperConfig.getScreenVoice() / 50.0F / 3) * 0.5f;
                } else if (!WallpaperConfig.isMuteWallPaper()) {// 普通背景音量计算
                    volume = (WallpaperConfig.getDesktopVoice() / 50.0F / 3) * 0.5f;
                } else {
                    volume = 0;
                }
                mediaPlayer.setVolume(volume, volume);
            }
        }

        public void unregisterScreenReceiver() {
            // The flag prevents unregistering a receiver that is not registered, which would throw
            // IllegalArgumentException.
            if (receiverRegistered) {
                unregisterReceiver(screenReceiver);
                receiverRegistered = false;
            }
        }
        private void registerScreenReceiver() {
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                registerReceiver(screenReceiver, filter);
                receiverRegistered = true;
            }
        }

        private class ScreenReceiver extends BroadcastReceiver {

            private String lastAction = null;

            @Override
            public void onReceive(Context context, Intent intent) {
                lastAction = intent.getAction();
                // Unless screen-off muting is set, focus is dropped and requested again. Volume
                // returns only if no other music was seen at the last updateForMusicState and the
                // request is granted; a delayed grant counts as not granted.
                if (Intent.ACTION_SCREEN_ON.equals(lastAction)){
                    if (audioFocusManager != null && !WallpaperConfig.isMuteWallPaperInScreenOff()) {
                        audioFocusManager.abandonFocus();
                        AudioFocusManager focusManager = AudioFocusManager.getInstance();
                        if (!focusManager.isMusicActive() && audioFocusManager.requestFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            restoreVolume();
                        }
                    }else {
                        mute();
                    }
                }else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)){
                    // Screen-off mutes a running player whatever the settings are.
                    if (mediaPlayer != null) {
                        mute();
                    }
                }else if(Intent.ACTION_USER_PRESENT.equals(lastAction)){
                    //抢占
                    if (audioFocusManager != null && !WallpaperConfig.isMuteWallPaper()) {
                        // Unlock checks the desktop mute setting instead of the screen-off one,
                        // then runs the same abandon, re-request and restore sequence.
                        audioFocusManager.abandonFocus();
                        AudioFocusManager focusManager = AudioFocusManager.getInstance();
                        if (!focusManager.isMusicActive() && audioFocusManager.requestFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            restoreVolume();
                        }
                    }else {
                        mute();
                    }
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Unregistering here keeps the receiver from outliving its engine; the player itself
            // is released through onSurfaceDestroyed.
            unregisterScreenReceiver();
        }
    }
}
