/*
 * Shows the user's collection in two tabs, videos and bells, with a mini player bar for bell
 * playback. initData registers for events and starts the music service, and onDestroy stops the
 * service and unregisters. initView builds the pager and tab strip, prepares the spinning cover
 * animation and restores the bar's song info if music is already playing. ResSelectEvent messages
 * from the bell list show or hide the bar, while progressUpdater polls MusicManager on the main
 * handler. The bar appears only on the bell tab during playback, and onPageSelected, onStop and
 * onRestart keep it in step.
 */
package com.bralazo.beautyshow.view.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.event.ResSelectEvent;
import com.bralazo.beautyshow.utils.AppComponentInitializer;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.fragment.BellListFragment;
import com.bralazo.beautyshow.view.fragment.HomeVideoListFragment;
import com.bralazo.beautyshow.view.widget.DownloadProgressView;
import com.bralazo.beautyshow.view.widget.dialog.BellSettingDialog;
import com.bralazo.beautyshow.view.widget.dialog.PlayListDialog;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectActivity extends BaseActivity {

    @BindView(R.id.btn_close)
    Button mCloseBtn;

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.music_progress)
    DownloadProgressView mMusicProgress;
    /**
     * Titles line up with the fragment order built in initViewPager: index 0 is the video list,
     * index 1 the bell list.
     */
    private String[] tabTitles = new String[]{"视频", "铃声"};
    /**
     * Shared by the pager listener, the title click handler and onRestart; index 1 is the only tab
     * that may show the player bar.
     */
    private int currentTab = 0;
    private HomeVideoPageAdapter pageAdapter;

    private HomeVideoListFragment videoFragment;
    private BellListFragment bellFragment;
    @BindView(R.id.music_icon)
    ImageView musicIcon;
    @BindView(R.id.music_name)
    TextView musicName;
    @BindView(R.id.bell_play_status)
    ImageView bellPlayStatus;
    @BindView(R.id.music_list_btn)
    ImageView musicListBtn;
    @BindView(R.id.play_menu_view)
    RelativeLayout playMenuView;
    @BindView(R.id.music_next)
    ImageView musicNext;
    @BindView(R.id.progress_view)
    RelativeLayout progressView;
    @BindView(R.id.bell_set)
    ImageView bellSet;

    /**
     * Created only on API 19 and above, so its uses sit behind SDK checks.
     */
    private ObjectAnimator iconAnimator;

    /**
     * Position saved when playback is paused from this screen, used to seek back after playback is
     * restarted.
     */
    private long pausedProgress;
    /**
     * Bell position from the latest selecting ResSelectEvent, used as the target when the bell
     * settings dialog is opened.
     */
    private int selectedBellIndex;

    public static void launch(Context context) {
        Intent intent = new Intent(context, CollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registration is paired with unregisterEvent in onDestroy, and the music service start
        // with its stop there.
        registerEvent(this);
        AppComponentInitializer.getInstance().startMusicService();
    }

    @Override
    public void initView(View rootView) {
        initViewPager();
        initMagicIndicator();
        if (Build.VERSION.SDK_INT >= 19) {
            initRotateAnimator();
        }
        // Entering while a song already plays restores the cover, title, progress loop and spin,
        // but only when AppConstants.playingResItem is set.
        if (MusicManager.get().getStatus() == PlaybackStateCompat.STATE_PLAYING) {
            if (AppConstants.playingResItem != null) {
                showSongInfo(AppConstants.playingResItem);
                if (Build.VERSION.SDK_INT >= 19) {
                    iconAnimator.start();
                }
            }
        }
    }

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initRotateAnimator() {
        // One full turn every 10 seconds at constant speed, restarting from 0 each time, gives a
        // steady spin.
        iconAnimator = ObjectAnimator.ofFloat(musicIcon, "rotation", 0f, 360f);
        iconAnimator.setDuration(10000);
        iconAnimator.setRepeatCount(ValueAnimator.INFINITE);//不断旋转
        iconAnimator.setRepeatMode(ValueAnimator.RESTART);
        iconAnimator.setInterpolator(new LinearInterpolator());
    }

    private void initViewPager() {
        ArrayList<BaseFragment> list = new ArrayList<>();
        videoFragment = new HomeVideoListFragment();
        Bundle bundleV = new Bundle();
        // Each fragment receives its mode through arguments; the values are interpreted by the
        // fragments themselves.
        bundleV.putInt("home_video_tab", 102);
        videoFragment.setArguments(bundleV);
        bellFragment = new BellListFragment();
        Bundle bundleB = new Bundle();
        bundleB.putString("cateId", "9998");
        bellFragment.setArguments(bundleB);
        list.add(videoFragment);
        list.add(bellFragment);
        // The cast requires activityContext to be a FragmentActivity.
        pageAdapter = new HomeVideoPageAdapter(((FragmentActivity)activityContext).getSupportFragmentManager(), list);
        mViewPager.setAdapter(pageAdapter);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        // With only two pages, a limit of 1 keeps both fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(currentTab);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(App.getAppContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // load custom layout
                View tabLayout = LayoutInflater.from(context).inflate(R.layout.tab_search_item, null);
                final TextView title = (TextView) tabLayout.findViewById(R.id.tv_title);
                final View line = tabLayout.findViewById(R.id.tab_line);
                title.bringToFront();
                title.setText(tabTitles[i]);
                title.setTextSize(16);

                commonPagerTitleView.setContentView(tabLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    // The two-argument callbacks toggle selection styling: one selects the title
                    // and shows its underline, the other deselects and hides it; the four-argument
                    // variants do nothing.
                    @Override
                    public void a(int index, int totalCount) {
                        title.setSelected(true);
                        line.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void b(int index, int totalCount) {
                        title.setSelected(false);
                        line.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void a(int index, int totalCount, float percent, boolean leftToRight) {
                    }

                    @Override
                    public void b(int index, int totalCount, float percent, boolean leftToRight) {
                    }
                });
                // Tapping a title moves the pager and records the tab directly, besides the record
                // made by onPageSelected.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(i);
                        currentTab = i;
                    }
                });
                // Only the title for the starting tab is clicked at build time, which moves the
                // pager there and marks its text selected.
                if (i == currentTab) {
                    commonPagerTitleView.performClick();
                    title.setSelected(true);
                }
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding keeps the tab strip in step with swipes on the pager.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        mMagicIndicator.a(currentTab);
    }

    @OnClick({R.id.btn_close, R.id.music_list_btn, R.id.music_next, R.id.bell_play_status, R.id.bell_set, R.id.progress_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.music_list_btn:
                final PlayListDialog dialog = new PlayListDialog(CollectActivity.this);
                // The dialog lists the bell fragment's current items, and all of its callbacks act
                // on the bell fragment.
                dialog.addItems(bellFragment.items);
                dialog.setListener(new PlayListDialog.PlayListCallback() {

                    @Override
                    public void onLike(int flag) {
                        bellFragment.likeItem(flag);
                    }

                    @Override
                    public void onUnlike(int flag) {
                        bellFragment.unlikeItem(flag);
                    }

                    @Override
                    public void onSetBell(int flag, int index) {
                        // Flags 1 to 5 map to bell fragment actions, with 2 and 5 both requesting
                        // the ringtone permission; any other flag does nothing. The bell_set case
                        // below uses the same table, so the two must change together.
                        if (flag == 1) {

                            bellFragment.showBellWebPage(index);
                        } else if (flag == 2) {
                            bellFragment.requestRingtonePermission(index);
                        } else if (flag == 3) {
                            bellFragment.requestStorageAccess(index);
                        } else if (flag == 4) {
                            bellFragment.requestStorageForCall(index);
                        } else if (flag == 5) {
                            bellFragment.requestRingtonePermission(index);
                        }
                    }
                });
                break;
            case R.id.music_next:
                MusicManager.get().playNext();
                break;
            case R.id.bell_play_status:
            case R.id.progress_view:
                // The status icon and the progress area share one toggle: while playing it pauses,
                // saves the position, shows the play icon and pauses the spin; otherwise it plays
                // the current song again, seeks to the saved position, shows the stop icon and
                // resumes the spin.
                if (MusicManager.get().getStatus() == PlaybackStateCompat.STATE_PLAYING) {
                    MusicManager.get().pauseMusic();
                    pausedProgress = MusicManager.get().getProgress();
                    bellPlayStatus.setImageResource(R.drawable.control_play_icon);
                    if (Build.VERSION.SDK_INT >= 19) {
                        if (iconAnimator != null && iconAnimator.isRunning()) {
                            iconAnimator.pause();
                        }
                    }
                } else {
                    SongInfo info = MusicManager.get().getCurrPlayingMusic();
                    MusicManager.get().playMusicByInfo(info);
                    // The saved long position is narrowed to int for seekTo.
                    MusicManager.get().seekTo((int) pausedProgress);
                    bellPlayStatus.setImageResource(R.drawable.control_stop_icon);
                    if (Build.VERSION.SDK_INT >= 19) {
                        if (iconAnimator != null && iconAnimator.isPaused()) {
                            iconAnimator.resume();
                        }
                    }
                }
                break;
            case R.id.bell_set:
                // The index is captured when the dialog opens, so a later selection event does not
                // change which bell this dialog acts on.
                final int index = selectedBellIndex;
                BellSettingDialog settingDialog = new BellSettingDialog(this);
                settingDialog.loadAndShow();
                settingDialog.setListener(new BellSettingDialog.BellSettingListener() {
                    @Override
                    public void onBellSelected(int flag) {
                        if (flag == 1) {
                            bellFragment.showBellWebPage(index);
                        } else if (flag == 2) {
                            bellFragment.requestRingtonePermission(index);
                        } else if (flag == 3) {
                            bellFragment.requestStorageAccess(index);
                        } else if (flag == 4) {
                            bellFragment.requestStorageForCall(index);
                        } else if (flag == 5) {
                            bellFragment.requestRingtonePermission(index);
                        }
                    }
                });
                break;

            default:
                break;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping pauses the spin, hides the bar and ends the progress loop; onRestart brings
        // these back if music is still playing.
        if (iconAnimator != null && Build.VERSION.SDK_INT >= 19) {
            iconAnimator.pause();
        }
        playMenuView.setVisibility(View.GONE);
        App.getMainHandler().removeCallbacks(progressUpdater);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back while music plays restores what onStop hid, paused and stopped.
        if (MusicManager.get().getStatus() == PlaybackStateCompat.STATE_PLAYING) {
            if (currentTab == 1) {
                // Even during playback the bar returns only when the bell tab is current.
                playMenuView.setVisibility(View.VISIBLE);
            }
            // Removing before posting keeps a single progress loop running instead of stacking a
            // second one.
            App.getMainHandler().removeCallbacks(progressUpdater);
            App.getMainHandler().post(progressUpdater);
            if (iconAnimator != null && Build.VERSION.SDK_INT >= 19 && iconAnimator.isPaused()) {
                iconAnimator.resume();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ResSelectEvent res) {
        if (res != null) {
            // A selection with an item shows the bar, fills in the song, records its index and
            // starts the spin. A deselection hides the bar and stops the loop and spin only when
            // no selected audio URL remains.
            if (res.isSelected() && res.getResItem() != null) {
                playMenuView.setVisibility(View.VISIBLE);
                showSongInfo(res.getResItem());
                selectedBellIndex = res.getIndex();
                if (Build.VERSION.SDK_INT >= 19) {
                    iconAnimator.start();
                }
            } else {
                if (TextUtils.isEmpty(AppConstants.selectedAudioUrl)) {
                    playMenuView.setVisibility(View.GONE);
                    App.getMainHandler().removeCallbacks(progressUpdater);
                    if (Build.VERSION.SDK_INT >= 19) {
                        iconAnimator.pause();
                    }
                }
            }
        }
    }

    private void showSongInfo(ResItemSimple resItem) {
        // The cover falls back to the bell_cover drawable, and the stop icon marks the toggle as
        // playing.
        ImageLoader2.loadImageNoAnimation(App.getAppContext(), resItem.getImgurl(), musicIcon, R.drawable.bell_cover);
        musicName.setText(resItem.getTitle());
        musicName.setFocusable(true);
        bellPlayStatus.setImageResource(R.drawable.control_stop_icon);
        // Any running loop is removed before a new one is posted, so switching songs never leaves
        // two loops updating the progress.
        App.getMainHandler().removeCallbacks(progressUpdater);
        App.getMainHandler().post(progressUpdater);
    }

    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The loop reposts every 500 ms and updates only while the duration is positive, which
            // also avoids dividing by zero, so a song still preparing is picked up once it reports
            // one. The long multiply avoids int overflow; e.g. progress 30000 of duration 120000
            // gives 25.
            App.getMainHandler().postDelayed(this, 500);
            if (MusicManager.get().getDuration() > 0) {
                // 计算进度（获取进度条最大刻度*当前音乐播放位置 / 当前音乐时长）
                int progress = (int) ((long) 100 * MusicManager.get().getProgress() / MusicManager.get().getDuration());
                //更新进度
                mMusicProgress.setProgress(progress);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppComponentInitializer.getInstance().stopMusicService();
        unregisterEvent(this);
    }

    /**
     * Page selection is the main place currentTab changes; it shows the bar only on tab 1 while
     * music plays and hides it in every other case.
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            if (currentTab == 1) {
                if (MusicManager.get().getStatus() == PlaybackStateCompat.STATE_PLAYING) {
                    playMenuView.setVisibility(View.VISIBLE);
                } else {
                    playMenuView.setVisibility(View.GONE);
                }
            } else {
                playMenuView.setVisibility(View.GONE);
            }

        }

    }

}
