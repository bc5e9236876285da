/*
 * Lets the user pick a segment of a short video and trim it to a file. A TextureView plays the
 * clip through VideoPlayer, and a horizontal strip of thumbnails with a RangeSeekBarView on top
 * selects a window. That window, leftProgressPos to rightProgressPos in milliseconds, is shared
 * state. The seek-bar listener moves its edges, the strip's scroll listener shifts it by
 * scrollOffset, and both push it to the player's play range and to the position-indicator
 * animation. Playback begins once the texture surface is available; onStarted then applies the
 * range and starts the indicator. The next button trims the window into a temporary file through
 * VideoEditor and opens VideoEditActivity on success.
 */
package com.bralazo.beautyshow.ugc.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.event.ClearEvent;
import com.bralazo.beautyshow.ugc.adapter.ThumbAdapter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.AudioFocusHelper;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.FontUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.VideoEditor;
import com.bralazo.beautyshow.utils.VideoFrameExtractor;
import com.bralazo.beautyshow.view.widget.DownloadProgressView;
import com.velvivia.media.player.PlayStatus;
import com.velvivia.media.player.PlayerCallback;
import com.velvivia.media.player.PlayerConfig;
import com.velvivia.media.player.PlayerObserver;
import com.velvivia.media.player.VideoPlayer;
import com.velvivia.zmvideoedit.MediaEditor;
import com.velvivia.zmvideoedit.engine.EditEngine;

import java.util.ArrayList;
import java.util.List;

import lib.task.core.callback.ResultCallback;
import lib.task.core.scheduler.TaskScheduler;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own SurfaceTextureListener, so the player is bound to, resized with and
 * stopped with the preview TextureView's surface.
 */
public class TrimVideoActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    private static final String LOG_TAG = TrimVideoActivity.class.getSimpleName();

    @BindView(R.id.back_btn)
    ImageView mBackBtn;
    @BindView(R.id.mute_switch)
    ImageView mMuteSwitch;
    @BindView(R.id.ugc_show_view)
    RelativeLayout mUgcShowView;
    @BindView(R.id.play_texture_view)
    TextureView mPlayTextureView;
    @BindView(R.id.trim_dura)
    TextView mTrimDura;
    @BindView(R.id.next_step)
    TextView mNextStep;
    @BindView(R.id.video_frames_recyclerView)
    RecyclerView mVideoFramesRecyclerView;
    @BindView(R.id.seekbar_layout)
    LinearLayout mSeekBarLayout;
    @BindView(R.id.position_icon)
    ImageView mPositionIcon;
    @BindView(R.id.left_gray_view)
    View mLeftGrayView;
    @BindView(R.id.right_gray_view)
    View mRightGrayView;
    @BindView(R.id.video_frames_layout)
    FrameLayout mVideoFramesLayout;
    @BindView(R.id.prigress_view)
    DownloadProgressView mProgressView;
    private VideoPlayer player = null;
    /**
     * Absolute millisecond position where the indicator animation starts and where a resumed
     * playback seeks to; it returns to leftProgressPos whenever the window edges change or
     * playback reaches the right edge.
     */
    private long playPos = 0;
    private long videoDuration = 0;  //视频长度
    /**
     * Milliseconds of video scrolled off the left of the thumbnail strip. Seek-bar values are
     * relative to the visible strip, so adding this offset turns them into absolute video times.
     */
    private long scrollOffset = 0;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;
    private int textureWidth;
    private int textureHeight;
    private EditEngine videoEditor;
    private ThumbAdapter frameAdapter;
    private RangeSeekBarView rangeSeekBar;
    private ShortVideoInfoBean videoInfo;
    /**
     * Pixel width that the seek bar's full range spans; the millisecond/pixel ratios below are
     * derived from it.
     */
    private int trimWidth = VideoFrameExtractor.frameWidth;
    private VideoEditor trimmer;
    private Handler progressHandler = new Handler();
    private List<Bitmap> frameBitmaps = new ArrayList<>();
    private int lastPlayPosition;
    private long leftProgressPos;
    private long rightProgressPos;
    private ValueAnimator positionAnimator;
    private int thumbCount;
    /**
     * While true, the indicator follows playPos directly instead of the animator's interpolated
     * value.
     */
    private boolean userScrolling;
    /**
     * Milliseconds of video per pixel across the whole thumbnail strip, used to turn a scroll
     * distance into scrollOffset.
     */
    private float msPerPixel;
    /**
     * Pixels per millisecond inside the selected window, used to place the position indicator.
     */
    private float pixelsPerMs;
    private int lastScrollX;
    private int scrollSlop;
    private boolean scrollMoved;
    private boolean muted = false;

    /**
     * Passes the bean as a Serializable extra; initData reads it back under the same key.
     */
    public static void start(Context context, ShortVideoInfoBean videoInfo) {

        Intent intent = new Intent(context, TrimVideoActivity.class);
        intent.putExtra("ShortVideoInfoBean", videoInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Draws the layout under a transparent status bar with light status-bar icons, and pans
        // rather than resizes when a soft keyboard opens.
        immersionBar.fitsSystemWindows(false)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trim_video;
    }

    @Override
    public void initData(Bundle savedInstanceState) {


        // Must match the extra key written in start.
        videoInfo = (ShortVideoInfoBean) getIntent().getSerializableExtra("ShortVideoInfoBean");
        if (videoInfo == null) {
            finish();
        }
        // Native editor set-up; onDestroy balances it with MediaEditor.release on a background
        // thread.
        MediaEditor.init();
        videoEditor = new EditEngine();
        String nativeLibPath = getApplicationInfo().nativeLibraryDir;
        // Drops any player left from an earlier initialisation so that only one native player
        // exists.
        if (player != null) {
            player.release();
            player = null;
        }
        player = new VideoPlayer(nativeLibPath);
        player.setPlayerCallback(playerCallback);
        player.setPlayerObserver(emptyPlayerListener);
        trimmer = VideoEditor.getInstance();
        // The duration is treated as milliseconds throughout, since it is compared against 60 *
        // 1000 and the 5000 ms minimum.
        videoDuration = videoInfo.getDura();
        registerEvent(this);
    }

    @Override
    public void initView(View view) {

        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Playback cannot begin until the surface exists; onSurfaceTextureAvailable starts it.
        mPlayTextureView.setSurfaceTextureListener(this);

        mVideoFramesRecyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()
                , LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new ThumbAdapter(frameBitmaps, 1);
        mVideoFramesRecyclerView.setAdapter(frameAdapter);
        mVideoFramesRecyclerView.addOnScrollListener(scrollListener);
        // Must run before updateDurationText, which reads the window edges set here.
        initTrimRange();
        updateDurationText(false);
        mTrimDura.setTypeface(FontUtils.getTypeface(App.getAppContext()));
        refreshMuteState();
    }

    /**
     * Sizes the strip and window from the duration. A 30 s video gives 8 thumbnails across
     * trimWidth and a window of 0..30000. A 150 s video with trimWidth 800 gives thumbCount
     * 150000/60000*8 = 20, a strip of 800/8*20 = 2000 px and a window of 0..60000. That makes
     * msPerPixel 150000/2000 = 75 and pixelsPerMs 800/60000.
     */
    private void initTrimRange() {
        // Only the first call builds the seek bar, so repeated calls add no second bar or item
        // decoration.
        if (rangeSeekBar != null) {
            return;
        }

        leftProgressPos = 0;
        playPos = leftProgressPos;
        int thumbWidth = trimWidth;
        // Videos up to one minute fit the visible strip whole, so no right-hand gray overlay is
        // needed.
        if (videoDuration <= 60 * 1000) {
            thumbCount = 8;
            thumbWidth = trimWidth;
            rightProgressPos = videoDuration;
            mRightGrayView.setVisibility(View.INVISIBLE);
        } else {

            // Eight thumbnails per minute of video, truncated and never fewer than eight; the
            // window starts as the first minute.
            thumbCount = (int) (videoDuration * 1.f / (60 * 1000) * 8);
            thumbCount = thumbCount < 8 ? 8 : thumbCount;
            // trimWidth / 8 is integer division, so any remainder is lost before scaling by
            // thumbCount.
            thumbWidth = trimWidth / 8 * thumbCount;
            rightProgressPos = 60 * 1000;
            mRightGrayView.setVisibility(View.VISIBLE);
        }
        // Adds edge spacing of VideoFrameExtractor.edgeMargin around the thumbnails; scroll
        // positions below are measured with that margin in mind.
        mVideoFramesRecyclerView.addItemDecoration(new EdgeSpacingDecoration(VideoFrameExtractor.edgeMargin, thumbCount));

        rangeSeekBar = new RangeSeekBarView(activityContext, leftProgressPos, rightProgressPos);
        rangeSeekBar.setSelectedMinValue(leftProgressPos);
        rangeSeekBar.setSelectedMaxValue(rightProgressPos);
        rangeSeekBar.setStartEndTime(leftProgressPos, rightProgressPos);
        // Matches the 5000 ms lower bound that submitTrim enforces.
        rangeSeekBar.setMinShootTime(5000);
        rangeSeekBar.setNotifyWhileDragging(true);

        rangeSeekBar.setOnRangeSeekBarChangeListener(seekBarListener);
        mSeekBarLayout.addView(rangeSeekBar);
        // msPerPixel spans the full video over the full strip width, while pixelsPerMs spans only
        // the selected window over trimWidth.
        msPerPixel = videoDuration * 1.f / thumbWidth * 1.f;
        pixelsPerMs = (trimWidth * 1.f / (rightProgressPos - leftProgressPos));
    }

    /**
     * Shows the window length in seconds with one decimal, for example 12345 ms as "12.3s".
     */
    private void updateDurationText(final boolean withAnimation) {
        long duration = rightProgressPos - leftProgressPos;
        String durationSeconde = String.format("%.1f", duration / 1000.0);
        // Any length from 5000 to 5099 ms is shown as "5.0". For example, 5080 ms would otherwise
        // format as "5.1".
        if (duration / 100 == 50) {
            durationSeconde = "5.0";
        }
        mTrimDura.setText(durationSeconde + "s");
    }

    /**
     * Asks VideoFrameExtractor for thumbCount frames between the two positions. Each non-null
     * bitmap is posted through TaskScheduler and appended to the adapter in arrival order; null
     * results are dropped.
     */
    private void extractFrames(Context context, Uri videoPathUri, int thumbCount, long leftProgressPos,
                               long rightProgressPos) {

        VideoFrameExtractor.extractFrames(videoInfo, thumbCount, leftProgressPos, rightProgressPos, new ResultCallback<Bitmap, Integer>() {
            @Override
            public void onResult(final Bitmap bitmap, Integer val) {

                if (bitmap != null) {
                    TaskScheduler.postDelayed("", new Runnable() {
                        @Override
                        public void run() {
                            frameAdapter.addThumb(bitmap);
                        }
                    }, 0);
                }
            }
        });
    }

    /**
     * Thumbnails always cover the entire video, 0 to videoDuration, with at least eight frames.
     */
    @Override
    public void initWithContext(final Context context) {
        extractFrames(this, Uri.parse(videoInfo.getUrl()),
                thumbCount < 8 ? 8 : thumbCount, 0, videoDuration);
    }

    @OnClick({R.id.back_btn, R.id.ugc_show_view, R.id.next_step, R.id.mute_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mute_switch:
                muted = !muted;
                refreshMuteState();
                break;
            case R.id.back_btn:
                closeActivity();
                break;
            case R.id.next_step:
                // A visible progress view means a trim is already running, so further taps on next
                // are ignored until it finishes.
                if (mProgressView.getVisibility() != View.VISIBLE) {
                    submitTrim();
                }
                break;
            case R.id.ugc_show_view:
                togglePlayback();
                break;
        }
    }

    /**
     * The mute icon's selected state mirrors the muted flag, and volume is set to 0 or full. With
     * no player, only the icon changes.
     */
    public void refreshMuteState() {
        mMuteSwitch.setSelected(muted);
        if (null != player) {
            if (muted) {
                player.setVolume(0f, 0f);
            } else {
                player.setVolume(1f, 1f);
            }
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showProgress(int progress) {
        if (null != mProgressView) {
            mProgressView.setVisibility(View.VISIBLE);
            mProgressView.setProgress(progress);
        }
    }

    /**
     * Rejects windows shorter than 5000 ms or longer than 300000 ms with a toast. Otherwise it
     * trims into a fixed temporary path and reports progress through mProgressView.
     */
    private void submitTrim() {

        long duration = rightProgressPos - leftProgressPos;
        // Enforced at the moment of submission, in addition to the seek bar's own minimum.
        if (duration < 5000) {
            ToastUtils.showLongToast(App.getAppContext(), "暂不支持上传5秒钟以下的视频");
            return;
        }
        if (duration > 300000) {
            ToastUtils.showLongToast(App.getAppContext(), "暂不支持上传5分钟以上的视频");
            return;
        }
        // The same temporary path is reused for every trim, so any earlier output is deleted
        // first.
        String video2Path = AppConstants.trimDir + "trim_" + "temp";

        if (FileUtils.fileExists(video2Path)) {
            FileUtils.deleteFile(video2Path);
        }
        // Each callback hops to the UI thread with runOnUiThread before it touches views.
        trimmer.trimVideo(leftProgressPos, rightProgressPos, videoInfo.getUrl(), video2Path, new VideoEditor.TrimCallback() {
            @Override
            public void onTrimSuccess(final String video2Path) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress view is hidden only after the next screen is launched,
                        // which keeps a second tap on next blocked until then.
                        VideoEditActivity.start(TrimVideoActivity.this, video2Path);
                        if (null != mProgressView) {
                            mProgressView.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onTrimFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TrimVideoActivity.this, "裁剪失败", Toast.LENGTH_SHORT).show();
                        if (null != mProgressView) {
                            mProgressView.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // A cancelled trim shows the same failure toast as a failed one.
            @Override
            public void onTrimCancel() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TrimVideoActivity.this, "裁剪失败", Toast.LENGTH_SHORT).show();
                        if (null != mProgressView) {
                            mProgressView.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onTrimProgress(final float progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress arrives as a fraction and is shown as a whole percentage, for
                        // example 0.42 as 42.
                        showProgress((int) Math.abs(progress * 100));
                    }
                });
            }
        });
    }

    /**
     * Binds the new surface, sets the source, requests audio focus and starts playback. A
     * data-source exception is only printed, and start is still called.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
            try {
                player.setDataSource(videoInfo.getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
            initVideoHelper();
            player.start();
        }
        // These sizes are the bounds that onVideoSizeChanged fits the video into.
        textureWidth = mPlayTextureView.getWidth();
        textureHeight = mPlayTextureView.getHeight();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        LogUtils.debug("playerlog", "onSurfaceTextureSizeChanged");
        if (player != null) {
            player.start();
            player.setSurfaceSize(i, i1);
        }
    }

    /**
     * Releases the player's texture and stops it when the preview surface goes away.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        LogUtils.debug("playerlog", "onSurfaceTextureDestroyed");
        if (player != null) {
            player.releaseTexture(lastPlayPosition);
            player.stop();
        }
        // Returning false leaves releasing the SurfaceTexture to the app rather than the
        // TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    private PlayerCallback playerCallback = new PlayerCallback() {

        @Override
        public void onPrepared(int nWidth, int nHeight) {
            LogUtils.debug("playerlog", "onPrepared");
            if (player != null) {
                player.start();
            }
        }

        @Override
        public void onStarted() {
            LogUtils.debug("playerlog", "onStarted");
            if (player != null) {
                player.start();
                LogUtils.debug("playerlogtest", "mLeftProgressPos:" + leftProgressPos);
                LogUtils.debug("playerlogtest", "mRightProgressPos:" + rightProgressPos);
                // Confines playback to the current selection; the int casts limit positions to
                // Integer.MAX_VALUE ms.
                player.setPlayRange((int) leftProgressPos, (int) rightProgressPos);

            }
            startPlayback();
            // The toggle reads 暂停 from the moment the player plays.
            updatePlayButton(true);
        }

        @Override
        public void onPaused() {
            LogUtils.debug("playerlog", "onPaused");
        }

        // Loops the clip by pausing, resetting the position to zero and resuming. It also moves
        // playPos back to the window start for the indicator.
        @Override
        public void onCompleted() {
            LogUtils.debug("playerlog", "onCompleted");
            player.pause(false);
            player.resetPosition(0, 0);
            player.resume(false);
            playPos = leftProgressPos;
        }

        @Override
        public void onError(int nErrorType, int nErrorCode, PlayerConfig nPlayerConfig) {
            LogUtils.debug("playerlog", "onError");
            player.stop();
        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onInfo(int i) {

        }

        @Override
        public void onBufferingUpdate(int nPercent) {
            LogUtils.debug("playerlog", "nPercent:" + nPercent);
        }

        @Override
        public void onSeekCompleted() {

        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingEnd() {

        }

        @Override
        public void onRenderingStart() {

        }

        @Override
        public void onLoopCompleted() {
        }

        @Override
        public void onReleased() {

        }

        // Fits the video inside the texture's recorded bounds while keeping its aspect ratio, and
        // ignores reports with a zero dimension.
        @Override
        public void onVideoSizeChanged(int nWidth, int nHeight) {

            ViewGroup.LayoutParams videoParams = mPlayTextureView.getLayoutParams();
            if (nWidth == 0 || nHeight == 0) {
                return;
            }

            videoWidth = nWidth;
            videoHeight = nHeight;
            int vw = textureWidth;
            int vh = textureHeight;
            // Compares aspect ratios by cross-multiplying. For example, with a 1080x1920 texture
            // and a 1920x1080 video, 1166400 is not greater than 3686400, so the else branch fits
            // the width.
            if (textureWidth * videoHeight > videoWidth * textureHeight) {

                vh = textureHeight;
                // The division is integer arithmetic, so Math.round receives an already-truncated
                // int. In the example above, 1080*1080/1920 gives a height of 607.
                vw = Math.round(textureHeight * videoWidth / videoHeight);
            } else {
                vw = textureWidth;
                vh = Math.round(textureWidth * videoHeight / videoWidth);
            }

            // 如果和原来的大小相差不到2个像素，就不重新设置了，变化太小看不出
            if (Math.abs(videoParams.width - vw) < 2 && Math.abs(videoParams.height - vh) < 2) {
                return;
            }
            // A fitted size within 2 px of the full texture needs no layout change either.
            if (Math.abs(textureWidth - vw) < 2 && Math.abs(textureHeight - vh) < 2) {
                return;
            }
            videoParams.width = vw;
            videoParams.height = vh;
            mPlayTextureView.setLayoutParams(videoParams);
        }
    };

    /**
     * Observer with no overrides; the player is given it as its observer.
     */
    private PlayerObserver emptyPlayerListener = new PlayerObserver() {

    };
    /**
     * Handles thumb drags on the seek bar. minValue and maxValue are relative to the visible
     * strip, so scrollOffset is added to get absolute times.
     */
    private final RangeSeekBarView.OnRangeSeekBarChangeListener seekBarListener =
            new RangeSeekBarView.OnRangeSeekBarChangeListener() {
                @Override
                public void onValuesChanged(final RangeSeekBarView bar, final long minValue, final long maxValue, final int action,
                                            final boolean isMin, final RangeSeekBarView.Thumb pressedThumb) {
                    Log.d(LOG_TAG, "-----minValue----->>>>>>" + minValue);
                    Log.d(LOG_TAG, "-----maxValue----->>>>>>" + maxValue);

                    // Any change of an edge moves the playback restart point back to the new left
                    // edge.
                    leftProgressPos = minValue + scrollOffset;
                    playPos = leftProgressPos;
                    rightProgressPos = maxValue + scrollOffset;
                    Log.d(LOG_TAG, "-----mLeftProgressPos----->>>>>>" + leftProgressPos);
                    Log.d(LOG_TAG, "-----mRightProgressPos----->>>>>>" + rightProgressPos);
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            userScrolling = false;
                            break;
                        // During a drag the preview is muted and playback starts at the dragged
                        // edge. The frame under the moving thumb is shown, and the duration label
                        // updates live.
                        case MotionEvent.ACTION_MOVE:
                            player.setVolume(0f, 0f);
                            userScrolling = true;
                            // Dragging the max thumb gives a range of right..right, which holds
                            // the preview at the right edge.
                            player.setPlayRange(
                                    (int) (pressedThumb == RangeSeekBarView.Thumb.MIN
                                            ? leftProgressPos : rightProgressPos), (int) rightProgressPos);
                            LogUtils.info("mLeftProgressPos", "playProxy设置开始时间"
                                    + leftProgressPos + ",pressedThumb:" + pressedThumb.toString());
                            updateDurationText(isMin);
                            rangeSeekBar.setStartEndTime(leftProgressPos, rightProgressPos);
                            break;
                        case MotionEvent.ACTION_UP:
                            // On release the volume follows the mute switch again.
                            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
                            userScrolling = false;
                            break;
                    }
                }
            };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.d(LOG_TAG, "newState = " + newState);
            // An offset of zero means the strip is at its initial position, so state changes there
            // only restore sound. Otherwise sound is muted while dragging or settling and restored
            // when idle.
            if (scrollOffset != 0) //区分第一次加载出来的滑动
            {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    userScrolling = false;
                    player.setVolume(1f, 1f);
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    player.setVolume(0f, 0f);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    player.setVolume(0f, 0f);
                }
            } else {
                userScrolling = false;
                player.setVolume(1f, 1f);
            }
        }

        // Updates the gray overlays on every scroll. When the strip has moved at least scrollSlop
        // pixels, it recomputes scrollOffset and shifts the whole window by it.
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);

            userScrolling = false;
            int scrollX = getScrollX();
            Log.d(LOG_TAG, "scrollX = " + scrollX);
            Log.d(LOG_TAG, "lastScrollX = " + lastScrollX);
            // A negative scrollX means leading spacing is still visible, so the left overlay moves
            // right by that amount.
            if (scrollX < 0) {
                setLeftGrayMargin(-scrollX);
            } else {
                setLeftGrayMargin(0);
            }
            Log.d(LOG_TAG, "getRecycleTotalLong() = " + getRecycleTotalLength() + "---scrollX:" + scrollX);
            Log.d(LOG_TAG, "getRecycleTotalLong()-Tools.getScreenWidth(App.getContext() = " +
                    (getRecycleTotalLength() - AppUtils.getScreenWidth(App.getAppContext())));
            // Past the last screen-width of the strip, the right overlay margin grows by however
            // far the scroll has gone beyond it.
            if (scrollX >= getRecycleTotalLength() - AppUtils.getScreenWidth(App.getAppContext())) {
                setRightGrayMargin(scrollX - (getRecycleTotalLength() - AppUtils.getScreenWidth(App.getAppContext())));
            } else {
                setRightGrayMargin(0);
            }
            // Movements smaller than scrollSlop pixels change neither the window nor lastScrollX.
            if (Math.abs(lastScrollX - scrollX) < scrollSlop) {
                Log.d(LOG_TAG, "scrollX 达不到滑动的距离");
                scrollMoved = false;
                return;
            }
            scrollMoved = true;
            // scrollX equal to -edgeMargin is the strip's starting position, where no time is
            // scrolled off.
            if (scrollX == -VideoFrameExtractor.edgeMargin) {

                scrollOffset = 0;
            } else {
                userScrolling = true;
                // For example, with edgeMargin 40, scrollX 160 and msPerPixel 75, the offset is
                // 200*75 = 15000 ms. A seek bar at 0..60000 then becomes the window 15000..75000.
                scrollOffset = (long) (msPerPixel * (VideoFrameExtractor.edgeMargin + scrollX));
                leftProgressPos = rangeSeekBar.getSelectedMinValue() + scrollOffset;
                rightProgressPos = rangeSeekBar.getSelectedMaxValue() + scrollOffset;
                Log.d(LOG_TAG, "onScrolled >>>> mLeftProgressPos = " + leftProgressPos);
                Log.d(LOG_TAG, "onScrolled >>>> mRightProgressPos = " + rightProgressPos);

                playPos = leftProgressPos;
                player.setPlayRange((int) leftProgressPos, (int) rightProgressPos);
                rangeSeekBar.setStartEndTime(leftProgressPos, rightProgressPos);
                rangeSeekBar.invalidate();
            }
            lastScrollX = scrollX;
        }
    };

    /**
     * Estimates horizontal scroll from the first visible thumbnail. This assumes all items share
     * its width and that a visible child exists.
     */
    private int getScrollX() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mVideoFramesRecyclerView.getLayoutManager();
        int position = mLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = mLayoutManager.findViewByPosition(position);
        int itemWidth = firstVisiableChildView.getWidth();
        // For example, with item 2 at left -30 and width 100, the result is 2*100+30 = 230 px.
        return (position) * itemWidth - firstVisiableChildView.getLeft();
    }

    /**
     * Width of all thumbnails together, excluding edge spacing, using the first visible item's
     * width for every item.
     */
    private int getRecycleTotalLength() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mVideoFramesRecyclerView.getLayoutManager();
        int position = mLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = mLayoutManager.findViewByPosition(position);
        int itemWidth = firstVisiableChildView.getWidth();
        return itemWidth * thumbCount;
    }

    private void setLeftGrayMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLeftGrayView.getLayoutParams();
        layoutParams.leftMargin = margin;
        mLeftGrayView.setLayoutParams(layoutParams);
    }

    private void setRightGrayMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRightGrayView.getLayoutParams();
        layoutParams.rightMargin = margin;
        mRightGrayView.setLayoutParams(layoutParams);
    }

    /**
     * Casts to int, so positions beyond Integer.MAX_VALUE ms would overflow.
     */
    private void seekTo(long pos) {

        player.seekTo((int) pos);
    }

    /**
     * Cancels any running indicator first so that only one animator drives it, then starts the
     * end-of-window poll.
     */
    private void startPlayback() {
        stopPositionAnimation();
        startPositionAnimation();
        progressHandler.post(progressRunnable);
    }

    private void startPositionAnimation() {
        if (null == mPositionIcon) return;
        if (mPositionIcon.getVisibility() == View.GONE) {
            mPositionIcon.setVisibility(View.VISIBLE);
        }
        Log.d(LOG_TAG, "-----mLeftProgressPos----->>>>>>" + leftProgressPos);
        Log.d(LOG_TAG, "-----mRightProgressPos----->>>>>>" + rightProgressPos);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPositionIcon.getLayoutParams();
        // Maps times to strip pixels as edgeMargin plus (time - scrollOffset) * pixelsPerMs,
        // shifted left by a few dp to line up the icon. For example, with playPos equal to
        // scrollOffset, start is edgeMargin minus 7 dp.
        int start = (int) (VideoFrameExtractor.edgeMargin + (playPos - scrollOffset) * pixelsPerMs - AppUtils.dipToPx(App.getAppContext(), 7f));
        int end = (int) (VideoFrameExtractor.edgeMargin + (rightProgressPos - scrollOffset) * pixelsPerMs - AppUtils.dipToPx(App.getAppContext(), 5f));
        Log.d(LOG_TAG, "-----start----->>>>>>" + start);
        Log.d(LOG_TAG, "-----end----->>>>>>" + end);
        // The duration equals the milliseconds left in the window, so the icon moves at playback
        // speed.
        positionAnimator = ValueAnimator.ofInt(start, end)
                .setDuration((rightProgressPos - scrollOffset) - (playPos - scrollOffset));
        positionAnimator.setInterpolator(new LinearInterpolator());
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // While the user scrolls or drags, the icon is pinned to playPos instead of
                // following the animator.
                if (userScrolling) {
                    params.leftMargin = (int) (VideoFrameExtractor.edgeMargin + (playPos - scrollOffset) * pixelsPerMs - AppUtils.dipToPx(App.getAppContext(), 7f));
                } else {
                    params.leftMargin = (int) animation.getAnimatedValue();
                }
                mPositionIcon.setLayoutParams(params);
                Log.d(LOG_TAG, "----onAnimationUpdate--->>>>>>>" + playPos);
            }
        });
        positionAnimator.start();
    }

    /**
     * Progress polling is removed and the animator cancelled only when the animator is running.
     */
    private void stopPositionAnimation() {

        if (mPositionIcon != null) {
            mPositionIcon.clearAnimation();
        }
        // progressHandler is nulled in onDestroy, so this check prevents use after teardown.
        if (positionAnimator != null && progressHandler != null && positionAnimator.isRunning()) {
            progressHandler.removeCallbacks(progressRunnable);
            positionAnimator.cancel();
        }

    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Polls the player position. At or past the right edge it resets playPos and stops the
     * indicator; otherwise it reposts itself with no delay, so it runs every main-loop pass until
     * then.
     */
    private void updateProgress() {
        long position = player.getCurrentPosition();
        Log.d(LOG_TAG, "updateVideoProgress currentPosition = " + position);
        if (position >= rightProgressPos) {

            playPos = leftProgressPos;
            stopPositionAnimation();
        } else {
            // Reposted without delay, so polling repeats until the right edge or until
            // stopPositionAnimation removes it.
            progressHandler.post(progressRunnable);
        }
    }

    /**
     * Pauses when playing. Otherwise it resumes, seeks to playPos and restarts the indicator.
     * onResume also calls it.
     */
    private void togglePlayback() {
        if (player == null) {
            return;
        }
        // The player's position is added to leftProgressPos to get the seek target.
        playPos = player.getCurrentPosition() + leftProgressPos;
        if (player.getPlayStatus() == PlayStatus.STATUS_PLAYING) {

            player.pause(true);
            stopPositionAnimation();
        } else {

            player.resume(false);

            seekTo(playPos);
            startPlayback();
        }

        // The button state is read back from the player after the call, not assumed from the
        // branch taken.
        updatePlayButton(player.getPlayStatus() == PlayStatus.STATUS_PLAYING);
    }

    /**
     * Unlike togglePlayback, this always pauses; onPause uses it so that leaving the screen never
     * starts playback.
     */
    private void pausePlayback() {
        if (player == null) {
            return;
        }
        playPos = player.getCurrentPosition() + leftProgressPos;
        player.pause(false);
        stopPositionAnimation();
        updatePlayButton(player.getPlayStatus() == PlayStatus.STATUS_PLAYING);
    }

    private AudioFocusHelper videoHelper;

    /**
     * Audio focus is requested when the surface appears and abandoned in onDestroy.
     */
    private void initVideoHelper() {
        videoHelper = new AudioFocusHelper();
        if (videoHelper != null) {
            videoHelper.requestAudioFocus(App.getAppContext());
        }
    };

    private void releaseVideoHelper() {
        if(videoHelper!=null) {
            videoHelper.abandonAudioFocus();
        }
    }

    /**
     * The play toggle shows 暂停 while the video plays and 播放 otherwise.
     */
    private void updatePlayButton(final boolean select) {
        mUgcShowView.setSelected(select);
    }

    /**
     * Each return to the foreground toggles playback, so a paused video resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppConstants.lastTitle = "";
        togglePlayback();

    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Any ClearEvent closes this screen. It is delivered on the main thread while registered,
     * between initData and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ClearEvent event) {
        if (event != null) {//接收到处理
            finish();
        }
    }

    /**
     * Tears down in order: event bus, progress polling, player, trimmer, then native editor
     * release on a separate thread, then audio focus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent(this);
        // Nulling the handler after removing callbacks stops any later progress poll from being
        // posted.
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler = null;
        }
        if (player != null) {
            player.stop();
            if (lastPlayPosition != 0) {
                player.releaseTexture(lastPlayPosition);
                lastPlayPosition = 0;
            }
            player.release();
            player = null;
        }
        if (trimmer != null) {
            trimmer.release();
        }
        // MediaEditor.release runs off the main thread, so the activity finishes without waiting
        // on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaEditor.release();
                Log.e(LOG_TAG, "native_release");
            }
        }).start();
        releaseVideoHelper();

    }
}
