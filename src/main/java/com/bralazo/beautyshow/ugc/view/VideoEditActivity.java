/*
 * Runs the edit screen for a recorded video: it previews the file named by the MP4_PATH extra on a
 * GLSurfaceView through a PLShortVideoEditor. The user can pick background music, set the video
 * and music volumes and choose a cover frame, then grant storage permission to move on to
 * EncodeVideoActivity. Volume and mix choices are written into one PLVideoEditParams object, which
 * is also handed to the shared VideoEditor instance. Playback is tracked by a three-state enum
 * that the lifecycle callbacks and the play button move through startPlayback, pausePlayback and
 * stopPlayback. A ClearEvent from the event bus closes the screen.
 */
package com.bralazo.beautyshow.ugc.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.BellEntity;
import com.bralazo.beautyshow.bean.PLVideoEditParams;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.event.ClearEvent;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.VideoEditor;
import com.velvivia.zmvideoedit.MediaEditor;
import com.velvivia.zmvideoedit.util.MediaEditClient;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoEditActivity extends BaseActivity {

    private String videoPath;//视频的路径
    private BellEntity musicEntity;//音乐对象
    /**
     * Sent as selectPosition whenever SelectCoverActivity is opened, and updated only when a cover
     * result carries bytes; it stays 0 until then.
     */
    private int coverPosition = 0;//封面照片起始的position
    /**
     * Null until a cover result arrives, and passed as is to EncodeVideoActivity, so finishing
     * without picking a cover sends null.
     */
    private byte[] coverBytes;//封面照片
    /**
     * Measured from the preview in the runnable posted by loadVideo. Both are 0 until it runs, and
     * those zeros would then reach the cover and encode screens.
     */
    private int videoWidth, videoHeight;//预览视图的宽高

    @BindView(R.id.back_btn)
    ImageView mBackBtn;
    @BindView(R.id.complete_btn)
    TextView mCompleteBtn;
    @BindView(R.id.music_name)
    TextView mMusicName;
    @BindView(R.id.music_layout)
    LinearLayout mMusicLayout;
    @BindView(R.id.volume_layout)
    LinearLayout mVolumeLayout;
    @BindView(R.id.cover_layout)
    LinearLayout mCoverLayout;
    @BindView(R.id.tab_view)
    LinearLayout mTabView;
    @BindView(R.id.volume_control_view)
    VolumeControlView mVolumeControlView;
    @BindView(R.id.ugc_show_view)
    RelativeLayout mUgcShowView;
    @BindView(R.id.play_status_icon)
    ImageView mPlayStatusIcon;
    @BindView(R.id.play_status_text)
    TextView mPlayStatusText;
    @BindView(R.id.play_status_view)
    LinearLayout mPlayStatusView;
    @BindView(R.id.video_play_view)
    GLSurfaceView mPreview;
    /**
     * Shared by the tab bar and the volume panel.
     */
    private Animation showAnim, hideAnim;
    private String musicUrl;
    private VideoEditor videoProcessor;
    private PLVideoEditParams editParams;

    /**
     * Only the path extra is set, so the MusicEntity read in initData is null when the screen is
     * opened this way.
     */
    public static void start(Context mActivity, String videoPath) {
        Intent intent = new Intent(mActivity, VideoEditActivity.class);
        intent.putExtra("MP4_PATH", videoPath);
        mActivity.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Draws under a transparent status bar with light icons, and pans the window instead of
        // resizing it when the keyboard opens.
        immersionBar.fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(false).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).init();
    }

    @Override
    public void initData(Bundle bundle) {
        videoPath = getIntent().getStringExtra("MP4_PATH");
        musicEntity = (BellEntity) getIntent().getSerializableExtra("MusicEntity");
        // Slides the view up from one full own height below into its laid-out place over 300 ms;
        // hideAnim makes the reverse move.
        showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnim.setDuration(300);
        hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnim.setDuration(300);
        // Subscribes to ClearEvent; the matching unregister is in onDestroy.
        registerEvent(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_edit;
    }

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
        // Keeps the screen on for the whole editing session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoProcessor = VideoEditor.getInstance();
        editParams = new PLVideoEditParams(false);
        videoProcessor.setEditParams(editParams);

        mVolumeControlView.setSelectListener(new VolumeControlView.OnVolumeChangeListener() {
            @Override
            public void onVolumeChanged(int videoVolume, int musicVolume) {
                // Volumes are divided by 100, so 75 becomes 0.75. The same pair goes to the live
                // editor and is also recorded in editParams.
                editor.a(videoVolume / 100f, musicVolume / 100f);
                editParams.setVolume(videoVolume / 100f, musicVolume / 100f);
            }
        });

        // The icon starts in the playing state, matching the startPlayback calls from onStart and
        // onResume.
        updatePlayIcon(true);

        loadVideo();
    }

    private void loadVideo() {
        videoPath = getIntent().getStringExtra("MP4_PATH");

        PLVideoEditSetting shortVideoEditSetting = new PLVideoEditSetting();
        shortVideoEditSetting.a(videoPath);
        editParams.setOriginPath(videoPath);
        // The output name is ten digits for month, day, hour, minute and second plus _edited.mp4,
        // placed in trimDir. Two edits started within the same second therefore get the same name.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        String saveFile = format.format(new Date()) + "_edited.mp4";
        shortVideoEditSetting.b(AppConstants.trimDir + saveFile);
        // The editor renders into mPreview. Until this assignment every playback helper returns
        // without doing anything.
        editor = new PLShortVideoEditor(mPreview, shortVideoEditSetting);

        // Posted so the preview has been measured first; reading its size directly here could give
        // 0.
        mPreview.post(new Runnable() {
            @Override
            public void run() {
                videoWidth = mPreview.getWidth();
                videoHeight = mPreview.getHeight();
                // Orientation decides the argument order. A 1080 by 1920 preview is taller, so 600
                // then 800 is passed. A square preview also takes the else branch because the test
                // is strict.
                if (videoWidth > videoHeight) {
                    videoProcessor.extractFrames(videoPath, 800, 600, null);
                } else {
                    videoProcessor.extractFrames(videoPath, 600, 800, null);
                }
            }
        });
    }

    /**
     * Created once in loadVideo; every playback helper checks it for null first.
     */
    private PLShortVideoEditor editor;

    private enum PLShortVideoEditorStatus {
        Idle, Playing, Paused,
    }

    /**
     * Starts Idle so the first startPlayback takes the setup branch.
     */
    private PLShortVideoEditorStatus editorStatus = PLShortVideoEditorStatus.Idle;

    /**
     * From Idle, the editor is given a filter listener and the state becomes Playing. From Paused,
     * an argument-less editor call is made and the state becomes Playing. While already Playing
     * nothing happens, so the back-to-back calls from onStart and onResume do not repeat the
     * setup.
     */
    private void startPlayback() {
        if (editor != null) {
            if (editorStatus == PLShortVideoEditorStatus.Idle) {
                editor.a(new PLVideoFilterListener() {
                    @Override
                    public void onSurfaceChanged(int width, int height) {

                    }

                    @Override
                    public void b() {

                    }

                    @Override
                    public int onDrawFrame(int texture, int texWidth, int texHeight, long tsInNanoTime, float[] transformMatrix) {
                        // Returns the incoming texture unchanged, so preview frames are drawn
                        // without any filtering.
                        return texture;
                    }

                    @Override
                    public void a() {

                    }
                });
                editorStatus = PLShortVideoEditorStatus.Playing;
            } else if (editorStatus == PLShortVideoEditorStatus.Paused) {
                editor.a();
                editorStatus = PLShortVideoEditorStatus.Playing;
            }
        }
    }

    private void stopPlayback() {
        if (editor != null) {
            editor.c();
            // Resetting to Idle makes the next start go through the setup branch again, which is
            // what happens on onStop followed by onStart.
            editorStatus = PLShortVideoEditorStatus.Idle;
        }
    }

    private void pausePlayback() {
        if (editor != null) {
            editor.b();
            // Marks Paused regardless of the earlier state, so the next start takes the Paused
            // branch.
            editorStatus = PLShortVideoEditorStatus.Paused;
        }
    }

    /**
     * Drives only the icon, with true showing the pause image. It is flipped on each toggle and
     * set directly by the lifecycle callbacks.
     */
    private boolean playIconVisible = true;

    /**
     * Takes whether playback is running: true shows the pause image and label, false shows the
     * play image and label.
     */
    private void updatePlayIcon(boolean isPlaying) {
        if (isPlaying) {
            mPlayStatusIcon.setImageResource(R.drawable.pause_btn);
            mPlayStatusText.setText("暂停");
        } else {
            mPlayStatusIcon.setImageResource(R.drawable.play_btn);
            mPlayStatusText.setText("播放");
        }
    }

    @OnClick({R.id.cover_layout, R.id.volume_layout, R.id.music_layout, R.id.back_btn,
            R.id.complete_btn, R.id.play_status_view, R.id.ugc_show_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.play_status_view:
                togglePlayBack();
                break;
            case R.id.volume_layout:
                showVolumePanel();
                break;
            case R.id.music_layout:
                //选取背景音乐
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                startActivityForResult(new Intent(VideoEditActivity.this, MusicLibraryActivity.class), REQUEST_CODE_MUSIC);
                break;
            case R.id.back_btn:
                closeEditor();
                break;
            case R.id.complete_btn:
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                // Both storage permissions are requested together, and the hand-off happens only
                // once they are granted.
                PermissionUtils.requestPermissions(this, 0, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Opens the encode screen with the current cover bytes and preview
                                // size, then stops the review.
                                EncodeVideoActivity.launch(VideoEditActivity.this, coverBytes, videoWidth,
                                        videoHeight);
                                MediaEditClient.stopReview();
                            }

                            @Override
                            public void onDenied() {
                                PermissionUtils.ignore(VideoEditActivity.this, "存储权限");
                            }
                        });
                break;
            case R.id.cover_layout://选取封面照片
                // Frame extraction is cancelled before the double-tap check, so even a dropped tap
                // stops it.
                videoProcessor.cancelFrameTask();
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                Intent coverActivity = new Intent(VideoEditActivity.this, SelectCoverActivity.class);
                coverActivity.putExtra("width", videoWidth);
                coverActivity.putExtra("height", videoHeight);
                coverActivity.putExtra("selectPosition", coverPosition);
                startActivityForResult(coverActivity, REQUEST_CODE_COVER);
                break;
            case R.id.ugc_show_view://隐藏音量面板并显示Tab界面
                // Only acts while the volume panel is shown; otherwise a tap on the show view does
                // nothing.
                if (mVolumeControlView.getVisibility() == View.VISIBLE) {
                    hideVolumeControl();
                    showTabView();
                }
                break;
        }
    }

    /**
     * 加载音乐数据
     */
    private void loadMusic() {
        // Does nothing without a URL. With a URL but no title, it only shows a fallback label and
        // leaves the editor alone.
        if (musicEntity != null && !TextUtils.isEmpty(musicEntity.getUrl())) {
            musicUrl = musicEntity.getUrl();
            if (!TextUtils.isEmpty(musicEntity.getTitle())) {
                AppConstants.lastTitle = musicEntity.getUrl();
                mMusicName.setText(musicEntity.getTitle());
                // Passes null and then the downloaded mix_file path to the editor, in that order.
                // That path is the fixed name used by the download in onActivityResult.
                editor.a((String) null);
                editor.a(AppConstants.musicDir + "mix_file");
            } else {
                mMusicName.setText("音乐");
            }
        }
    }

    /**
     * 显示音量控制面板
     */
    private void showVolumePanel() {
        // The tab bar is hidden at once without animation, and then the panel slides in.
        mTabView.setVisibility(View.GONE);
        showVolumeControl();
    }

    /**
     * 显示Tab界面
     */
    private void showTabView() {
        if (mTabView != null) {
            mTabView.startAnimation(showAnim);
            mTabView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示音量控制界面
     */
    private void showVolumeControl() {
        if (mVolumeControlView != null) {
            mVolumeControlView.startAnimation(showAnim);
            mVolumeControlView.setVisibility(View.VISIBLE);
            // musicUrl stays null until a music download has finished and loadMusic has run.
            mVolumeControlView.setMusicPath(musicUrl);
        }
    }

    /**
     * 隐藏音量调节面板
     */
    private void hideVolumeControl() {
        if (mVolumeControlView != null) {
            mVolumeControlView.startAnimation(hideAnim);
            mVolumeControlView.setVisibility(View.GONE);
        }
    }

    /**
     * 控制视频的播放和暂停
     */
    private void togglePlayBack() {
        if (editorStatus == PLShortVideoEditorStatus.Playing) {
            pausePlayback();
        } else {
            startPlayback();
        }
        // The icon flips on every tap, even when startPlayback does nothing because the editor is
        // null.
        playIconVisible = !playIconVisible;
        updatePlayIcon(playIconVisible);
    }

    @Override
    public void onStart() {
        super.onStart();
        startPlayback();
        // Sets the flag but leaves the icon update to onResume.
        playIconVisible = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        playIconVisible = true;
        updatePlayIcon(playIconVisible);
        startPlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here means a return through onResume takes the Paused branch. onStop then resets
        // to Idle, so a return through onStart sets the editor up again.
        pausePlayback();
        playIconVisible = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlayback();
        playIconVisible = false;
    }

    /**
     * Request codes that tell the two results apart in onActivityResult.
     */
    private final int REQUEST_CODE_MUSIC = 10;//选取音乐
    private final int REQUEST_CODE_COVER = 11;//选取封面

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, leaving music and cover as they were.
        if (Activity.RESULT_OK == resultCode) {
            //选择音乐的回调
            if (REQUEST_CODE_MUSIC == requestCode) {
                musicEntity = (BellEntity) data.getSerializableExtra("MusicEntity");
                if (musicEntity != null) {
                    // Mixing is switched on before the download starts and switched off again only
                    // if the download fails.
                    editParams.setMix(true);
                    // The file is saved as mix_file in musicDir, the same path loadMusic hands to
                    // the editor.
                    PRDownloader.download(musicEntity.getUrl(), AppConstants.musicDir, "mix_file").build().start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Run on the UI thread because loadMusic updates the music name view.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadMusic();
                                }
                            });
                        }

                        @Override
                        public void onError(Error error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    editParams.setMix(false);
                                    Toast.makeText(VideoEditActivity.this, "音乐下载失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            }
            if (REQUEST_CODE_COVER == requestCode) {
                // A result without cover bytes keeps the previous cover and position.
                if (data.getByteArrayExtra("selectCover") != null) {
                    coverBytes = data.getByteArrayExtra("selectCover");
                    coverPosition = data.getIntExtra("selectPosition", 0);
                }
            }
        }
    }

    /**
     * 关闭页面
     */
    private void closeEditor() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断是否是点击返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeEditor();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ClearEvent event) {
        // Any non-null ClearEvent closes this screen; it is delivered on the main thread.
        if (null != event) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEvent(this);
        // Releases the review, the editor caches and the permission state, and clears the
        // extracted frames if the VideoEditor instance was obtained.
        MediaEditClient.stopReview();
        MediaEditor.clearCache();
        PermissionUtils.clearState();
        if (videoProcessor != null) {
            videoProcessor.clearFrames();
        }
    }
}
