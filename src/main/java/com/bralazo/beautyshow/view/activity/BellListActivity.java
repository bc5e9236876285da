/*
 * Shows the bells of one category, passed in as a BellBannerlBean, in a single-page pager hosting
 * BellListFragment, with a mini player bar above it. The fragment's selections arrive as
 * ResSelectEvent on the event bus. They show the song in the bar, start a 500 ms progress loop and
 * a rotating cover, and record the playing index. The bar's buttons pause or resume, skip to the
 * next song, open the play list, or open the bell-setting dialog, and they drive MusicManager and
 * the fragment's methods directly. Shared fields carry state between these paths. pausedProgress
 * links pausing to resuming, playingIndex links the selection event to the setting dialog, and
 * reportedPlay with currentSongId limits the play report to once per song.
 */
package com.bralazo.beautyshow.view.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.HomeVideoPageAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.bean.BellBannerlBean;
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.event.BackEvent;
import com.bralazo.beautyshow.event.ResSelectEvent;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.fragment.BellListFragment;
import com.bralazo.beautyshow.view.widget.DownloadProgressView;
import com.bralazo.beautyshow.view.widget.dialog.BellSettingDialog;
import com.bralazo.beautyshow.view.widget.dialog.PlayListDialog;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BellListActivity extends BaseActivity {

    @BindView(R.id.tv_top_bar_title)
    TextView tvTopBarTitle;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.bell_play_status)
    ImageView bellPlayStatus;
    @BindView(R.id.music_icon)
    ImageView musicIcon;
    @BindView(R.id.music_name)
    TextView musicName;
    @BindView(R.id.music_next)
    ImageView musicNext;
    @BindView(R.id.music_list_btn)
    ImageView musicListBtn;
    @BindView(R.id.play_menu_view)
    RelativeLayout playMenuView;
    @BindView(R.id.music_progress)
    DownloadProgressView musicProgressView;
    @BindView(R.id.bell_set)
    ImageView bellSet;
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.btn_introduce)
    Button btnIntroduce;
    @BindView(R.id.progress_view)
    RelativeLayout progressView;

    private BellListFragment listFragment;
    private HomeVideoPageAdapter pageAdapter;

    /**
     * Category id from the banner, handed to BellListFragment as its "cateId" argument.
     */
    private String cateId;
    private BellBannerlBean banner;

    private ObjectAnimator rotateAnimator;
    /**
     * Reset for each song in showSong and set once the play report is sent, so each song is
     * reported at most once.
     */
    private boolean reportedPlay;
    private String currentSongId;// reported songId


    @Override
    public int getLayoutId() {
        return R.layout.activity_bell_list;
    }

    @Override
    public void initData(Bundle bundle) {
        // The key matches the one start() writes.
        banner = (BellBannerlBean) getIntent().getSerializableExtra("BellBannerBean");
        if (banner == null) {
            finish();
        }
        cateId = banner.getId();
        // Subscribes this activity for ResSelectEvent and BackEvent; it is unsubscribed in
        // onDestroy.
        registerEvent(this);
    }

    @Override
    public void initView(View rootView) {
        tvTopBarTitle.setText(banner.getName());
        initFragment();
        // The animator exists only on API 19 and above. Every later use is behind the same check,
        // because pause, resume and isPaused need that level.
        if (Build.VERSION.SDK_INT >= 19)
            initAnimator();
        // If music is already playing when the screen opens and a selected item is recorded, the
        // bar shows it at once instead of waiting for an event.
        if (MusicManager.get().getStatus() == PlaybackStateCompat.STATE_PLAYING && AppConstants.selectedResItem != null) {
            showSong(AppConstants.selectedResItem);
            if (Build.VERSION.SDK_INT >= 19)
                rotateAnimator.start();
        }
    }

    @Override
    public void initWithContext(Context activityContext) {

    }


    private void initFragment() {
        ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        listFragment = new BellListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cateId", cateId);
        listFragment.setArguments(bundle);
        fragmentList.add(listFragment);
        pageAdapter = new HomeVideoPageAdapter(((FragmentActivity) activityContext).getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pageAdapter);
        // The adapter holds exactly one page, the list fragment, so the pager always shows page 0.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
    }

    public static void start(Context context, BellBannerlBean banner) {

        Intent intent = new Intent(context, BellListActivity.class);
        intent.putExtra("BellBannerBean", banner);
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initAnimator() {
        // One full turn every 10 seconds at constant speed, restarting from 0 and repeating
        // without end.
        rotateAnimator = ObjectAnimator.ofFloat(musicIcon, "rotation",
                0f, 360f);
        rotateAnimator.setDuration(10000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Playback position saved at pause and sought back to on resume, e.g. paused at 42000 ms,
     * resumes at 42000.
     */
    private long pausedProgress;
    /**
     * Index from the latest selecting ResSelectEvent. The bell-setting dialog applies to this
     * item.
     */
    private int playingIndex;

    @OnClick({ R.id.bell_play_status, R.id.music_next, R.id.bell_set, R.id.btn_close, R.id.music_list_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bell_play_status:
            case R.id.progress_view:
                // Toggles playback. Pausing saves the position and pauses the cover. Resuming
                // replays the current song and seeks to the saved position. The last report
                // argument is "2" for pause and "3" for resume.
                if (MusicManager.get().getStatus() == PlaybackStateCompat.STATE_PLAYING) {
                    MusicManager.get().pauseMusic();
                    pausedProgress = MusicManager.get().getProgress();
                    bellPlayStatus.setImageResource(R.drawable.control_play_icon);
                    if (Build.VERSION.SDK_INT >= 19)
                        if (rotateAnimator != null && rotateAnimator.isRunning()) {
                            rotateAnimator.pause();
                        }
                    StatReporter.reportEvent6("click","audiocontrol","","","","2");
                } else {
                    SongInfo songInfo = MusicManager.get().getCurrPlayingMusic();
                    MusicManager.get().playMusicByInfo(songInfo);
                    MusicManager.get().seekTo((int) pausedProgress);
                    bellPlayStatus.setImageResource(R.drawable.control_stop_icon);
                    if (Build.VERSION.SDK_INT >= 19)
                        if (rotateAnimator != null && rotateAnimator.isPaused()) {
                            rotateAnimator.resume();
                        }
                    StatReporter.reportEvent6("click","audiocontrol","","","","3");
                }
                break;
            case R.id.bell_set:
                StatReporter.reportEvent6("click","audiocontrol","","","","1");
                // Copied now so the dialog acts on the song playing when it opened, even if
                // playingIndex changes before an option is picked.
                int index = playingIndex;

                BellSettingDialog dialog = new BellSettingDialog(this);
                dialog.loadAndShow();
                dialog.setListener(new BellSettingDialog.BellSettingListener() {
                    @Override
                    public void onBellSelected(int option) {

                        // Options 1 to 5 map to fragment actions, and options 2 and 5 make the
                        // same request. The first result argument is the option plus one. The
                        // second is "2" here and "3" in the play-list dialog's copy of this
                        // mapping.
                        if (option == 1) {
                            listFragment.showBellWebPage(index);
                            listFragment.reportSetBellClick("1");
                            listFragment.reportSetBellResult("2", "2");
                        } else if (option == 2) {
                            listFragment.requestRingtonePermission(index);
                            listFragment.reportSetBellClick("2");
                            listFragment.reportSetBellResult("3", "2");
                        } else if (option == 3) {
                            listFragment.requestStorageAccess(index);
                            listFragment.reportSetBellClick("3");
                            listFragment.reportSetBellResult("4", "2");
                        } else if (option == 4) {
                            listFragment.requestStorageForCall(index);
                            listFragment.reportSetBellClick("4");
                            listFragment.reportSetBellResult("5", "2");
                        } else if (option == 5) {
                            listFragment.requestRingtonePermission(index);
                            listFragment.reportSetBellClick("5");
                            listFragment.reportSetBellResult("6", "2");
                        }
                    }
                });

                break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.music_list_btn:
                PlayListDialog playListDialog = new PlayListDialog(this);
                // Like, unlike and set-bell callbacks receive indexes into this same items list of
                // the fragment.
                playListDialog.addItems(listFragment.items);
                playListDialog.setListener(new PlayListDialog.PlayListCallback() {
                    @Override
                    public void onLike(int index) {
                        listFragment.likeItem(index);
                    }

                    @Override
                    public void onUnlike(int index) {
                        listFragment.unlikeItem(index);
                    }

                    @Override
                    public void onSetBell(int option, int index) {

                        // Same option mapping as the bell_set dialog, with "3" as the second
                        // result argument.
                        if (option == 1) {
                            listFragment.showBellWebPage(index);
                            listFragment.reportSetBellClick("1");
                            listFragment.reportSetBellResult("2", "3");
                        } else if (option == 2) {
                            listFragment.requestRingtonePermission(index);
                            listFragment.reportSetBellClick("2");
                            listFragment.reportSetBellResult("3", "3");
                        } else if (option == 3) {
                            listFragment.requestStorageAccess(index);
                            listFragment.reportSetBellClick("3");
                            listFragment.reportSetBellResult("4", "3");
                        } else if (option == 4) {
                            listFragment.requestStorageForCall(index);
                            listFragment.reportSetBellClick("4");
                            listFragment.reportSetBellResult("5", "3");
                        } else if (option == 5) {
                            listFragment.requestRingtonePermission(index);
                            listFragment.reportSetBellClick("5");
                            listFragment.reportSetBellResult("6", "3");
                        }
                    }
                });
                StatReporter.reportEvent6("click","audiocontrol","","","","5");
                break;
            case R.id.music_next:
                // Skipping needs a connection. Without one, the user sees a toast and the method
                // returns before playNext and before the report.
                if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                    ToastUtils.showCustomToast(App.getAppContext(), getResources().getString(R.string.net_work_error));
                    return;
                }
                MusicManager.get().playNext();
                StatReporter.reportEvent6("click","audiocontrol","","","","4");
                break;
        }
    }

    /**
     * Repeats every 500 ms and updates only while duration is above 0, so a song still preparing
     * is picked up once it reports one. For example, 45000 ms of 180000 gives 25.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before anything else, so the loop keeps running while duration is
            // still 0. It stops only through removeCallbacks in showSong, on deselect, or in
            // onDestroy.
            App.getMainHandler().postDelayed(this, 500);
            if (MusicManager.get().getDuration() > 0) {
                // Multiplying before dividing keeps whole-number precision, and small positions
                // truncate: 1000 of 180000 gives 0.
                int progress = (int) ((MusicManager.get().getProgress() * 100) / MusicManager.get().getDuration());
                musicProgressView.setProgress(progress);
                // Checked inside the duration test, so the report waits until the song reports a
                // duration and more than 3000 ms have played.
                if (!reportedPlay && MusicManager.get().getProgress() > 3000) {
                    listFragment.reportClick(currentSongId,"2");
                    reportedPlay = true;// report after user listen more than 3 sec
                }
            }
        }
    };

    private void showSong(ResItemSimple resItem) {

        playMenuView.setVisibility(View.VISIBLE);
        // Clearing the flag lets the new song earn its own play report.
        reportedPlay = false;

        ImageLoader2.loadImageNoAnimation(App.getAppContext(), resItem.getImgurl(), musicIcon, R.drawable.bell_cover);
        currentSongId = resItem.getId();
        musicName.setText(resItem.getTitle());
        musicName.setFocusable(true);
        bellPlayStatus.setImageResource(R.drawable.control_stop_icon);
        // Removing before posting keeps a single loop running. Without it, each new song would add
        // another self-reposting loop and progress would update several times per 500 ms.
        App.getMainHandler().removeCallbacks(progressRunnable);
        App.getMainHandler().post(progressRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ResSelectEvent event) {
        if (event != null) {
            LogUtils.debug("my_tag", "event.isPlaying():" + event.isSelected() + ",event.getPosition():" + event.getIndex());
            // A selection with an item shows it, records its index and restarts the rotation from
            // 0. Any other event hides the bar only when selectedAudioUrl is empty, so the bar
            // stays while that global still holds a url.
            if (event.isSelected() && event.getResItem() != null) {
                showSong(event.getResItem());
                playingIndex = event.getIndex();
                if (Build.VERSION.SDK_INT >= 19)
                    rotateAnimator.start();
            } else {
                if (TextUtils.isEmpty(AppConstants.selectedAudioUrl)) {
                    playMenuView.setVisibility(View.GONE);
                    App.getMainHandler().removeCallbacks(progressRunnable);
                    if (Build.VERSION.SDK_INT >= 19)
                        rotateAnimator.pause();
                }
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(BackEvent event) {
        if (event != null) {
            // Pauses like the play button does, saving the position for a later resume, but sends
            // no stat report and does nothing when not playing.
            if (MusicManager.get().getStatus() == PlaybackStateCompat.STATE_PLAYING) {
                MusicManager.get().pauseMusic();
                pausedProgress = MusicManager.get().getProgress();
                bellPlayStatus.setImageResource(R.drawable.control_play_icon);
                if (Build.VERSION.SDK_INT >= 19)
                    if (rotateAnimator != null && rotateAnimator.isRunning())
                        rotateAnimator.pause();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes and stops the progress loop, which reads the bar's views and listFragment
        // and would otherwise keep reposting itself after the screen is gone.
        unregisterEvent(this);
        App.getMainHandler().removeCallbacks(progressRunnable);
        if (rotateAnimator != null)
        if (Build.VERSION.SDK_INT >= 19) {
            // The null check above skips this when the animator was never created; on API 19 and
            // above it is paused and then cancelled.
            rotateAnimator.pause();
            rotateAnimator.cancel();
        }
    }
}
