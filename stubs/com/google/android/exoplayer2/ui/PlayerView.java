// Stand-in for ExoPlayer 2.9's PlayerView (a FrameLayout holding a TextureView that the player draws into; no playback controls): only the members this app calls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ac;
import com.google.android.exoplayer2.video.f;

/**
 * Resize mode 4 zooms the video to fill the view, cropping the overflow; any other mode fits the
 * whole video inside the view.
 */
public class PlayerView extends FrameLayout {

    private static final int RESIZE_MODE_ZOOM = 4;

    private final TextureView textureView;
    private Surface surface;
    private ac player;
    private int resizeMode;
    private int videoWidth;
    private int videoHeight;

    private final f videoSizeListener = new f() {
        @Override
        public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }

        @Override
        public void a(int width, int height) {
        }

        @Override
        public void c() {
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setVideoSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) {
                    player.setVideoSurface(null);
                }
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * null detaches the current player from this view.
     */
    public void setPlayer(ac player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.b(videoSizeListener);
            this.player.setVideoSurface(null);
        }
        this.player = player;
        videoWidth = 0;
        videoHeight = 0;
        if (player != null) {
            player.a(videoSizeListener);
            if (surface != null) {
                player.setVideoSurface(surface);
            }
        }
        requestLayout();
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    /** There are no playback controls to show. */
    public void setUseController(boolean useController) {
    }

    /** There are no playback controls to show. */
    public void setControllerAutoShow(boolean controllerAutoShow) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float scaleX = (float) width / videoWidth;
        float scaleY = (float) height / videoHeight;
        float scale = resizeMode == RESIZE_MODE_ZOOM ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        // The centred texture view gets the scaled video size; FrameLayout clips what overflows.
        textureView.measure(MeasureSpec.makeMeasureSpec(Math.round(videoWidth * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(videoHeight * scale), MeasureSpec.EXACTLY));
    }
}
