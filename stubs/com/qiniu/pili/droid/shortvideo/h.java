// Stand-in for the Qiniu short-video SDK's video editor under its short name. The preview plays the video's sound and the mixed music with android.media.MediaPlayer while the GLSurfaceView shows a plain dark frame (no GL renderer is rebuilt); saving, which needs re-encoding that no served package does, writes a copy of the source and reports it as the result. Only the members this app calls.
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class h {

    private k setting;
    private String mixPath;
    private float videoVolume = 1f;
    private float musicVolume = 1f;
    private n saveListener;
    private MediaPlayer videoPlayer;
    private MediaPlayer musicPlayer;
    private final Set<MediaPlayer> preparedPlayers = new HashSet<>();
    private boolean paused;

    public h(GLSurfaceView preview, k setting) {
        this.setting = setting;
        preview.setEGLContextClientVersion(2);
        preview.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1f);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
        preview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /** setAudioMixFile; null removes the music. */
    public void a(String mixPath) {
        this.mixPath = mixPath;
    }

    /** setAudioMixVolume: the video's own sound and the music, 0 to 1. */
    public void a(float videoVolume, float musicVolume) {
        this.videoVolume = videoVolume;
        this.musicVolume = musicVolume;
        if (videoPlayer != null) {
            videoPlayer.setVolume(videoVolume, videoVolume);
        }
        if (musicPlayer != null) {
            musicPlayer.setVolume(musicVolume, musicVolume);
        }
    }

    /** startPlayback; the filter is not called, there being no GL pass. */
    public void a(l filterListener) {
        startPlayback();
    }

    /** resumePlayback */
    public void a() {
        paused = false;
        for (MediaPlayer player : preparedPlayers) {
            player.start();
        }
    }

    /** pausePlayback */
    public void b() {
        paused = true;
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    /** stopPlayback */
    public void c() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        preparedPlayers.clear();
    }

    /** setVideoEditSetting */
    public void a(k setting) {
        this.setting = setting;
    }

    /** setVideoSaveListener */
    public void a(n saveListener) {
        this.saveListener = saveListener;
    }

    /** addImageView; overlays are not drawn into the saved copy. */
    public void a(d_2 imageView) {
    }

    /** setImageViewWithStartTimeAndDuration; overlays are not drawn into the saved copy. */
    public void a(d_2 imageView, long startTimeMs, long durationMs) {
    }

    /**
     * save: copies the source to the destination on a worker thread and reports progress and the
     * result there.
     */
    public void d() {
        final String src = setting.sourcePath;
        final String dst = setting.destPath;
        final n listener = saveListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (FileInputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                    long total = in.getChannel().size();
                    long copied = 0;
                    byte[] buffer = new byte[64 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        copied += read;
                        if (listener != null && total > 0) {
                            listener.a((float) copied / total);
                        }
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        listener.a(-1);
                    }
                    return;
                }
                if (listener != null) {
                    listener.a(dst);
                }
            }
        }, "PLShortVideoSave").start();
    }

    /** release */
    public void e() {
        c();
    }

    private void startPlayback() {
        c();
        paused = false;
        videoPlayer = loopPlayer(setting.sourcePath);
        if (mixPath != null) {
            musicPlayer = loopPlayer(mixPath);
        }
    }

    /**
     * A player that loops path; it starts once prepared unless paused meanwhile. Null if path
     * cannot be read.
     */
    private MediaPlayer loopPlayer(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            player.release();
            return null;
        }
        player.setLooping(true);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                preparedPlayers.add(p);
                float volume = p == musicPlayer ? musicVolume : videoVolume;
                p.setVolume(volume, volume);
                if (!paused) {
                    p.start();
                }
            }
        });
        player.prepareAsync();
        return player;
    }
}
