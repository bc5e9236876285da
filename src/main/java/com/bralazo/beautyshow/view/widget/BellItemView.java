/*
 * Renders one ringtone row from a ResItemSimple and, when the row is tapped, plays the whole list
 * starting at that row's song. bindItem draws the item and opens or closes an animated action bar
 * from the item's playing flag and the global AppConstants.selectedAudioUrl. onClick either stops
 * the current song or, when online, builds a MusicManager queue from bellList and listens for
 * start and switch events. With ads enabled, each start is counted in AppSettings, and when that
 * count equals a configured threshold a chain of dialogs and a rewarded ad runs before play
 * resumes. setBellList and setActivity must be called before a tap that plays.
 */
package com.bralazo.beautyshow.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.callback.LoadCallback;
import com.bralazo.beautyshow.callback.ServiceCallback;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.PlayQueueManager;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.event.BackEvent;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.toponad.AdSwitches;
import com.bralazo.beautyshow.toponad.Placement;
import com.bralazo.beautyshow.utils.AdManager;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.widget.dialog.RewardAdAgainDialog;
import com.bralazo.beautyshow.view.widget.dialog.UnlockVipDialog;
import com.bralazo.beautyshow.view.widget.dialog.VipDialog;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for itself and five child views, and only the case for id root_view starts or
 * stops playback, so the row itself is expected to carry that id.
 */
public class BellItemView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private Activity activity;
    private ImageView icon, playingIcon;
    private TextView nameView, authorView, durationView, playCountView;
    private LinearLayout setView, defaultBellView, exclusiveBellView;
    private RelativeLayout setViewAb;
    private LinearLayout defaultCallView;
    private LinearLayout collectView;
    private LinearLayout crbtView;
    /**
     * Both animators are built on the first show or hide and then reused.
     */
    private ValueAnimator showAnimator, hideAnimator;

    private BellItemListener listener;
    private List<ResItemSimple> bellList;
    private ResItemSimple item;
    /**
     * Song last tapped, or last switched to by the player; playBellList looks its id up in
     * bellList.
     */
    SongInfo currentSong;
    /**
     * Index in bellList of this row's item; playBellList overwrites it with the index of the
     * tapped song.
     */
    private int position;
    /**
     * Index of that song inside the filtered queue handed to MusicManager, which differs from
     * position when earlier entries have null ids.
     */
    private int songIndex;
    private boolean playing;
    private ImageView collectIcon;
    private String lastClickedId;
    /**
     * isCurrentSong holds while the song in play is the one this row started; retryPlayAfterAd and
     * the VIP-level dialog only replay when it is true.
     */
    boolean isCurrentSong = false;
    /**
     * Passed to checkPlayUnlock as isAppVip, and only when it is true can that method start
     * playback itself.
     */
    boolean isAdUnlocked = false;
    com.anythink.b.b.a_2 rewardedAd;
    RewardAdAgainDialog vipDialog;
    private VipDialog vipLevelDialog;

    private UnlockVipDialog unlockDialog;

    private OnPlayerEventListener playerEventListener;

    /**
     * Zero means no callback has been seen yet; otherwise each holds the time of the last start or
     * switch that got through the one-second filter.
     */
    private long lastStartTime = 0, lastSwitchTime = 0;

    /**
     * Icons match the thresholds in AdSwitches' id list by index; vipIcon starts at the first and
     * takes the one for the last threshold matched.
     */
    private int[] vipIcons = {R.drawable.ic_vip_level1, R.drawable.ic_vip_level2, R.drawable.ic_vip_level3, R.drawable.ic_vip_level4,R.drawable.ic_vip_level5};
    private int vipIcon = vipIcons[0];


    public void setBellList(List<ResItemSimple> bellList) {
        this.bellList = bellList;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBellItemViewListener(BellItemListener listener) {
        this.listener = listener;
    }

    public BellItemView(Context context) {
        this(context, null);
    }

    public BellItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Nothing is looked up here, because child views are found in onFinishInflate, so the row only
     * works when inflated from XML that contains them.
     */
    public BellItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        icon = (ImageView) ViewUtils.findView(this, R.id.bell_icon);
        playingIcon = (ImageView) ViewUtils.findView(this, R.id.bell_playing_icon);
        nameView = (TextView) ViewUtils.findView(this, R.id.bell_name);
        // Caps the title at screen width minus 112dp; for example, 1080px minus 336px at 3x
        // density leaves 744px, so a long title scrolls instead of widening the row.
        nameView.setMaxWidth(AppUtils.getScreenWidth(App.getAppContext()) - AppUtils.dpToPx(App.getAppContext(), 112.0F));
        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A TextView marquee only runs while the view is selected, and bindItem later sets this
        // from the playing flag.
        nameView.setSelected(true);
        // -1 repeats the marquee indefinitely.
        nameView.setMarqueeRepeatLimit(-1);
        nameView.setSingleLine(true);
        authorView = (TextView) ViewUtils.findView(this, R.id.bell_author);
        durationView = (TextView) ViewUtils.findView(this, R.id.bell_duration);
        playCountView = (TextView) ViewUtils.findView(this, R.id.bell_play_count);
        setView = (LinearLayout) ViewUtils.findView(this, R.id.set_view);
        defaultBellView = (LinearLayout) ViewUtils.findView(this, R.id.default_bell_view);
        exclusiveBellView = (LinearLayout) ViewUtils.findView(this, R.id.exclusive_bell_view);
        setViewAb = (RelativeLayout) ViewUtils.findView(this, R.id.set_view_ab);
        defaultCallView = (LinearLayout) ViewUtils.findView(this, R.id.bell_default_call_view);
        collectView = (LinearLayout) ViewUtils.findView(this, R.id.bell_collect_view);
        collectIcon = (ImageView) ViewUtils.findView(this, R.id.collect_icon);
        crbtView = (LinearLayout) ViewUtils.findView(this, R.id.bell_crbt_view);

        // 设置点击监听器
        setOnClickListener(this);
        defaultBellView.setOnClickListener(this);
        exclusiveBellView.setOnClickListener(this);
        defaultCallView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        crbtView.setOnClickListener(this);
        // set_view must already have a LayoutTransition, or getLayoutTransition returns null;
        // CHANGING animates its children when their sizes change.
        setView.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
    }

    /**
     * A null item leaves the row showing whatever was bound before.
     */
    public void bindItem(ResItemSimple item, int position) {
        this.item = item;
        this.position = position;
        if (this.item != null) {
            // An empty global selectedAudioUrl means nothing is playing, so a stale playing flag
            // is cleared on the item itself.
            if (TextUtils.isEmpty(AppConstants.selectedAudioUrl)){
                item.setPlaying(false);
            }
            // The tag holds the last bound cover url, so a rebind with the same url skips the
            // reload, while a first bind or a new url loads it with radius 6 over the default
            // cover.
            if (playingIcon.getTag() != null) {
                if (!TextUtils.equals(playingIcon.getTag().toString(), item.getImgurl())) {
                    ImageLoader2.loadImageWithRadius(context, item.getImgurl(), icon, R.drawable.bell_default_cover, 6);
                }
            } else {
                ImageLoader2.loadImageWithRadius(context, item.getImgurl(), icon, R.drawable.bell_default_cover, 6);
            }
            playingIcon.setTag(item.getImgurl());
            nameView.setText(item.getTitle());
            authorView.setText(item.getSinger());
            durationView.setText(String.format("%s秒", item.getDuration()));
            // getListencount must be a decimal integer string, or parseInt throws
            // NumberFormatException.
            playCountView.setText(AppUtils.formatCountCn(Integer.parseInt(item.getListencount())));
            // 根据播放状态显示/隐藏 playingIcon 和 setViewAb
            if (item.isPlaying() && !TextUtils.isEmpty(AppConstants.selectedAudioUrl)) {
                playingIcon.setVisibility(View.VISIBLE);
                if (setViewAb.getVisibility() != View.VISIBLE) {
                    // The bar opens 100 ms later through the main handler, and only when it isn't
                    // already visible.
                    App.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showView(setViewAb);
                        }
                    }, 100);
                }
            } else {
                playingIcon.setVisibility(View.GONE);
                if (setViewAb.getVisibility() == View.VISIBLE) {
                    hideView(setViewAb);
                }
            }
            // 根据收藏状态切换收藏图标
            if (item.getIsLike() == 1) {
                collectIcon.setImageResource(R.drawable.bell_collect_selected);
            } else {
                collectIcon.setImageResource(R.drawable.bell_collect);
            }
            // Selection drives the title marquee, so the text scrolls only for the playing item.
            nameView.setSelected(item.isPlaying());
            authorView.setSelected(item.isPlaying());
            playCountView.setSelected(item.isPlaying());
            durationView.setSelected(item.isPlaying());
        }
    }

    /**
     * Returns the index of the first bellList entry with that id. A null or empty id, a null or
     * empty list, or no match each fall back to the bound position.
     */
    private int findPositionById(String id) {
        if (id == null || id.isEmpty()) {
            return position;
        }
        int position = this.position;
        if (bellList == null || bellList.isEmpty()) {
            return position;
        }
        for (int i = 0; i < bellList.size(); i++) {
            if (id.equals(bellList.get(i).getId())) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * The same search over the queue by song id; it returns songIndex unchanged when songs is null
     * or empty, targetId is null, or nothing matches.
     */
    private int findSongIndex(int songIndex, String targetId, List<SongInfo> songs) {
        if (songs == null || songs.isEmpty()) {
            return songIndex;
        }
        for (int i = 0; i < songs.size(); i++) {
            if (targetId != null && targetId.equals(songs.get(i).getSongId())) {
                songIndex = i;
                break;
            }
        }
        return songIndex;
    }

    /**
     * Grows the view from 0 to 68dp over 400 ms, with alpha following the height.
     */
    private void showView(View view) {
        view.setVisibility(VISIBLE);
        // Alpha starts at 0 so the bar does not show at full opacity before the first frame.
        view.setAlpha(0f);
        if (showAnimator == null) {
            showAnimator = createHeightAnimator(view, 0, AppUtils.dpToPx(App.getAppContext(), 68.0F));
            showAnimator.setDuration(400);
        }
        showAnimator.start();
    }

    /**
     * Shrinks the view from its current height to 0 over 300 ms and sets it GONE when the
     * animation ends.
     */
    private void hideView(View view) {
        int fromHeight = view.getHeight();
        view.setAlpha(1f);
        if (hideAnimator == null) {
            hideAnimator = createHeightAnimator(view, fromHeight, 0);
            hideAnimator.setDuration(300);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(GONE);
                }
            });
        }
        hideAnimator.start();
    }

    /**
     * Each frame writes the animated int into the layout height and sets alpha to height over
     * 68dp: at 34dp alpha is 0.5, and at 68dp it is 1.
     */
    private ValueAnimator createHeightAnimator(View view, int fromHeight, int toHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                float alpha = (float) height / AppUtils.dpToPx(App.getAppContext(), 68.0F);
                view.setAlpha(alpha);
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    @Override
    public void onClick(View v) {
        // Every branch except root_view reports the stored position, not one looked up by id.
        switch (v.getId()) {
            case R.id.default_bell_view:
            case R.id.bell_default_call_view:
                if (listener != null) {
                    listener.onDefaultCallClick(position);
                }
                break;
            case R.id.exclusive_bell_view:
            case R.id.bell_exclusive_call_view:
                if (listener != null) {
                    listener.onExclusiveCallClick(position);
                }
                break;
            // The listener runs first, then the icon is set opposite to the item's current isLike
            // so the tap shows at once; the next bindItem redraws it from isLike.
            case R.id.bell_collect_view:
                if (listener != null) {
                    listener.onCollectClick(position);
                }
                if (item.getIsLike() == 1) {
                    collectIcon.setImageResource(R.drawable.bell_collect);
                } else {
                    collectIcon.setImageResource(R.drawable.bell_collect_selected);
                }
                break;
            case R.id.bell_crbt_view:
                if (listener != null) {
                    listener.onCrbtClick(position);
                }
                break;
            case R.id.root_view:
                // A fast repeat tap on the same item is dropped, while a fast tap on a different
                // item still goes through.
                if (AppUtils.isFastDoubleClick() && !TextUtils.isEmpty(lastClickedId) && item.getId().equals(lastClickedId)) {
                    return;
                }
                // lastClickedId is updated before the audio url check, so a tap on an item without
                // audio still counts toward the double-tap filter.
                lastClickedId = item.getId();
                if (TextUtils.isEmpty(item.getAudiourl())) {
                    return;
                }
                // currentSong carries only the id and url, and playBellList later finds its
                // positions by that id.
                currentSong = new SongInfo();
                currentSong.setSongId(item.getId());
                currentSong.setSongUrl(item.getAudiourl());
                // Tapping the song that is playing stops it and clears selectedAudioUrl, which
                // makes bindItem mark every item as not playing on its next bind.
                if (MusicManager.get().isCurrMusicIsPlaying(currentSong)) {
                    MusicManager.get().stopMusic();
                    MusicManager.get().reset();
                    playing = false;
                    AppConstants.selectedAudioUrl = "";
                    AppConstants.selectedResItem = null;
                    if (listener != null) {
                        listener.onPlayStateChanged(position, playing);
                    }
                } else {
                    // An offline tap only shows a toast and starts nothing.
                    if (AppUtils.isNetworkConnected(App.getAppContext())) {
                        isCurrentSong = true;
                        // isAdUnlocked is true here, so checkPlayUnlock either shows the unlock
                        // dialog at a threshold or plays at once, since isCurrentSong was just
                        // set.
                        if (AdSwitches.getInstance().isAdEnabled()) {
                            isAdUnlocked = true;
                            checkPlayUnlock(isAdUnlocked);
                        } else {
                            playBellList();
                        }
                    } else {
                        ToastUtils.showCustomToast(App.getAppContext(), getResources().getString(R.string.net_work_error));
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the player queue from the whole bellList on every call, starts it at currentSong
     * and attaches a new event listener.
     */
    private void playBellList() {
        List<SongInfo> ubitList = new ArrayList<>();
        List<ResItemSimple> resItemSimpleList = new ArrayList<>();
        // Entries with a null id are skipped in both lists so the queue and PlayQueueManager's
        // list stay aligned, while trackNumber keeps the bellList index. For example, with [x(null
        // id), b, c], tapping c gives position 2, songIndex 1 and trackNumber 2.
        for (int i = 0; i < bellList.size(); i++) {
            if (bellList.get(i).getId() != null) {
                SongInfo info = new SongInfo();
                info.setSongId(bellList.get(i).getId());
                info.setSongUrl(bellList.get(i).getAudiourl());
                info.setTrackNumber(i);
                ubitList.add(info);
                resItemSimpleList.add(bellList.get(i));
            }
        }
        // Requires currentSong to be set, and recomputes position and songIndex from its id.
        position = findPositionById(currentSong.getSongId());
        songIndex = findSongIndex(position, currentSong.getSongId(), ubitList);
        playing = true;
        // The listener hears the new state before the player is touched.
        if (listener != null) {
            listener.onPlayStateChanged(position, playing);
        }
        // The player is reset and its listeners cleared before the new list is set and played, and
        // this row's listener is added only afterwards.
        MusicManager.get().reset();
        PlayQueueManager.getInstance().setBellList(resItemSimpleList);
        MusicManager.get().clearPlayerEventListener();
        MusicManager.get().setPlayList(ubitList);
        MusicManager.get().playMusicByIndex(songIndex);
        MusicManager.get().setPlayMode(3);
        playerEventListener = new OnPlayerEventListener() {
            @Override
            public void onAsyncLoading(boolean isLoading) {

            }

            @Override
            public void onPlayerStart() {
                // 忽略1秒内的重复回调
                if (lastStartTime == 0) {
                    // The first start is recorded and counted as well.
                    lastStartTime = System.currentTimeMillis();
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Repeat starts within 1 s are dropped: after a start at t, one at t+400 ms is
                    // ignored and one at t+1500 ms is counted.
                    if (currentTimeMillis - lastStartTime > 1000) {
                        lastStartTime = currentTimeMillis;
                    } else {
                        return;
                    }
                }
                // Each counted start adds currentSong to the listen record whose size
                // checkPlayUnlock compares with the thresholds.
                if (AdSwitches.getInstance().isAdEnabled()) {
                    AppSettings.addBellListenComplete(currentSong);
                }
            }

            @Override
            public void onPlayerPause() {

            }

            @Override
            public void onPlayerStop() {

            }

            @Override
            public void onPlayCompletion(SongInfo songInfo) {

            }

            @Override
            public void onMusicSwitch(SongInfo songInfo) {
                // 忽略1秒内的重复回调: a switch to another song is no repeat and goes through.
                if (lastSwitchTime == 0) {
                    lastSwitchTime = System.currentTimeMillis();
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastSwitchTime > 1000 || !songInfo.getSongId().equals(currentSong.getSongId())) {
                        lastSwitchTime = currentTimeMillis;
                    } else {
                        return;
                    }
                }
                // currentSong follows the player, so a later playBellList restarts from the song
                // switched to.
                currentSong = songInfo;
                playing = true;
                if (listener != null) {
                    // Reports the bellList index carried in trackNumber, not the queue index.
                    listener.onSongSwitched(songInfo.getTrackNumber());
                    // position still points at the row's own song, so any other song clears both
                    // flags.
                    if (!songInfo.getSongId().equals(bellList.get(position).getId())) {
                        isCurrentSong = false;
                        isAdUnlocked = false;
                    } else {
                        isCurrentSong = true;
                        isAdUnlocked = true;
                    }
                    // Only a switch away from the row's song reaches checkPlayUnlock, and
                    // isAdUnlocked is then false, so it can show the unlock dialog but never
                    // replays.
                    if (AdSwitches.getInstance().isAdEnabled()) {
                        if (!isCurrentSong) {
                            checkPlayUnlock(isAdUnlocked);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
            }

        };
        // One listener is added per playBellList call, and onDetachedFromWindow removes one only
        // once the activity is destroyed.
        MusicManager.get().addPlayerEventListener(playerEventListener);
        recordPlay(item.getId());
        StatReporter.reportEvent9("bell", "play", "", item.getId(), "", "", "", "", "");
    }

    /**
     * Compares the number of counted listens with the threshold list from AdSwitches. On an exact
     * match it picks that threshold's icon and shows the unlock dialog instead of playing;
     * otherwise, when isAppVip is true, it replays through retryPlayAfterAd. With thresholds [3,
     * 6, 9], a total of 6 picks vipIcons[1] and shows the dialog, a total of 4 or 10 plays at
     * once, and an empty list always plays.
     */
    private void checkPlayUnlock(boolean isAppVip) {
        ArrayList<Integer> idList = AdSwitches.getInstance().getIdList();
        int total = AppSettings.getBellListenComplete().size();
        if (!idList.isEmpty()) {
            // 非vip尝试铃声，（如果有播放过）播放之前【判断】是否有未解锁档位范围
            if (total <= idList.get(idList.size() - 1)) {
                // 记录本次是否匹配到档位，没有匹配则直接播放
                boolean isMatchLevel = false;
                for (int i = 0; i < idList.size(); i++) {
                    if (total == idList.get(i)) {
                        isMatchLevel = true;
                        try {
                           // With more than five thresholds the out-of-range index is caught, and
                           // vipIcon keeps its previous value.
                           vipIcon = vipIcons[i];
                        } catch (Exception e) {
                        }
                        showUnlockDialog();
                    }
                }
                if (isAppVip) {
                    if (!isMatchLevel) {
                        retryPlayAfterAd();
                    }
                }
            } else {
                // 非vip尝试铃声封顶了，（如果有播放过）直接播放即可，没有可尝试的铃声
                if (isAppVip) {
                    retryPlayAfterAd();
                }
            }
        } else {
            // 未配置vip尝试铃声档位，（如果有播放过）直接播放即可，没有可尝试的铃声
            if (isAppVip) {
                retryPlayAfterAd();
            }
        }
    }

    /**
     * Replays only when the song in question is the row's own; otherwise nothing happens.
     */
    private void retryPlayAfterAd() {
        if (isCurrentSong) {
            playBellList();
        }
    }

    /**
     * 显示点击激励视频弹窗
     */
    private void showUnlockDialog(){
        org.greenrobot.eventbus.EventBus.getDefault().post(new BackEvent());
        // The dialog is built on activity, so setActivity must have been called. onLoaded only
        // closes it; onFailed closes it and moves on to the RewardAdAgainDialog when interstitials
        // are enabled, or straight to a rewarded ad otherwise.
        unlockDialog = new UnlockVipDialog(activity, new LoadCallback() {
            @Override
            public void onLoaded() {
                if (unlockDialog != null) {
                    unlockDialog.dismiss();
                }
                unlockDialog = null;
            }

            @Override
            public void onFailed() {
                if (unlockDialog != null) {
                    unlockDialog.dismiss();
                }
                unlockDialog = null;
                if (AdSwitches.getInstance().isInterstitialEnabled()) {
                    showVipDialog();
                } else {
                    showRewardedAd();
                }
            }
        });
        unlockDialog.show();
    }

    /**
     * Builds the dialog once and reuses it. onLoaded discards it with a failure toast. Offline,
     * onFailed only dismisses it and keeps it for reuse; online, onFailed opens the rewarded ad.
     */
    private void showVipDialog(){
        if (vipDialog == null) {
            vipDialog = new RewardAdAgainDialog(getContext(), new LoadCallback() {
                @Override
                public void onLoaded() {
                    vipDialog.dismiss();
                    vipDialog = null;
                    ToastUtils.showCustomToast(App.getAppContext(), "解锁失败");
                }

                @Override
                public void onFailed() {
                    if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                        ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                        vipDialog.dismiss();
                        return;
                    }
                    showRewardedAd();
                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.show();
    }

    private void showRewardedAd() {
        // A new ad for the audition placement is created on every call, and the field keeps only
        // the latest.
        rewardedAd = AdManager.getInstance().createRewardedVideoAd(activity, Placement.BELL_AUDITION_VIP_REWARDED_AD.getId());
        AdManager.getInstance().showRewardedVideo(activity, Placement.BELL_AUDITION_VIP_REWARDED_AD.getId(), rewardedAd, new ServiceCallback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onReset() {
                Log.e("qqq", "激励视频返回");
                // Opens the VIP-level dialog with the icon picked in checkPlayUnlock.
                showVipLevelDialog(vipIcon);
            }
            @Override
            public void onStop() {
            }
        }, "a8");
    }

    /**
     * onLoaded only closes the dialog. onFailed replays for the row's own song, or else hands over
     * to the listener through onUnlockConfirmed.
     */
    private void showVipLevelDialog(int vipIcon) {
        vipLevelDialog = new VipDialog(getContext(), vipIcon, new LoadCallback() {
            @Override
            public void onLoaded() {
                if (vipLevelDialog != null) {
                    vipLevelDialog.dismiss();
                }
                vipLevelDialog = null;
            }

            @Override
            public void onFailed() {
                if (vipLevelDialog != null) {
                    vipLevelDialog.dismiss();
                }
                vipLevelDialog = null;
                if (isCurrentSong) {
                    playBellList();
                } else {
                    if (listener != null) {
                        listener.onUnlockConfirmed();
                    }
                }
            }
        });
        vipLevelDialog.show();
    }

    private void recordPlay(String id) {

    }

    @Override
    protected void onDetachedFromWindow() {
        // A row scrolled out of view keeps following the queue; only its destroyed screen lets go.
        if (playerEventListener != null && activity != null && activity.isDestroyed()) {
            MusicManager.get().removePlayerEventListener(playerEventListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Positions are bellList indexes. onSongSwitched gets the song's trackNumber, and
     * onUnlockConfirmed fires when the VIP-level dialog fails on a song other than the row's own.
     */
    public interface BellItemListener {
        void onDefaultCallClick(int position);

        void onExclusiveCallClick(int position);

        void onCollectClick(int position);

        void onCrbtClick(int position);

        void onPlayStateChanged(int position, boolean playing);

        void onSongSwitched(int position);

        void onUnlockConfirmed();
    }
}
