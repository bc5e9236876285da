/*
 * Shows the music queue as a bottom sheet and keeps its highlighted row in step with the player
 * held by MusicManager. Tapping a row starts or stops that track by position and posts a
 * ResSelectEvent over EventBus. The dialog also subscribes to that event, so highlight changes
 * posted elsewhere reach it. Like, unlike and ring-tone actions go to a PlayListCallback, the last
 * one through a BellSettingDialog. It registers with EventBus in onCreate and unregisters in
 * dismiss; addItems fills the list and shows the dialog.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.BellPlayListAdapter;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.event.HideEvent;
import com.bralazo.beautyshow.event.ResSelectEvent;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.view.widget.CustomLoadMoreView;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 播放列表对话框
 */
public class PlayListDialog extends BaseDialog {

    private TextView cancelButton;
    private RecyclerView recyclerView;
    private BellPlayListAdapter adapter;
    private CustomLoadMoreView loadMoreView;

    private Context context;
    private PlayListCallback listener;

    // 播放列表
    private List<ResItemSimple> playList = new ArrayList<>();

    /**
     * The cancel button sets this to false before it dismisses, so dismiss skips code 6 and the
     * button reports code 5 instead. A touch outside leaves it true.
     */
    private boolean reportDismiss = true;

    public PlayListDialog(Context context) {
        super(context);
        this.context = context;
    }

    // 收藏回调列表
    public void setListener(PlayListCallback listener) {
        this.listener = listener;
    }

    public boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    /**
     * Guarded because EventBus throws if the same subscriber registers twice; unregister is
     * guarded the same way, so a second dismiss does nothing.
     */
    public void register(Object subscriber) {
        if (!isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_bell_play_list);

        initViews();

        setCanceledOnTouchOutside(true);

        initWindow();

        // This is the only place the dialog registers, and Android runs onCreate once per dialog
        // instance, on its first show. After dismiss unregisters it, showing the same instance
        // again receives no events.
        register(this);

    }

    private void initViews() {
        cancelButton = (TextView) ViewUtils.findView(this, R.id.cancle_btn);

        recyclerView = (RecyclerView) ViewUtils.findView(this, R.id.recycler_view);
        adapter = new BellPlayListAdapter(playList);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext(), LinearLayoutManager.VERTICAL, false));
        loadMoreView = new CustomLoadMoreView();
        // Together with loadMoreEnd below, this puts the footer into its end state as soon as the
        // adapter is attached.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 列表一次性加载, 无需加载更多
            }
        }, recyclerView);
        adapter.setLoadMoreView(loadMoreView);
        recyclerView.setAdapter(adapter);

        adapter.loadMoreEnd();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportDismiss = false;
                dismiss();
                StatReporter.reportEvent6("click", "playlist", "", "", "", "5");
            }
        });

        // Row positions and MusicManager queue indices are used as the same number in both
        // directions. Here the current song's track number picks the row, and below a tapped row's
        // position goes to playMusicByIndex. The list order must therefore match the player's
        // queue order.
        SongInfo songInfo = MusicManager.get().getCurrPlayingMusic();
        if(songInfo != null) {
            int playIndex = songInfo.getTrackNumber();
            adapter.setSelectedPosition(playIndex);
            recyclerView.scrollToPosition(playIndex);
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int i) {
                LogUtils.debug("my_tag", "onItemClick");
                // Records which branch ran, and so decides the final highlight below.
                boolean hasSelected = false;
                ResItemSimple resItem = playList.get(i);

                // A temporary SongInfo carrying only the id and audio URL, which is what
                // isCurrMusicIsPlaying is given to compare against the playing track.
                SongInfo songInfo = new SongInfo();
                songInfo.setSongId(resItem.getId());
                songInfo.setSongUrl(resItem.getAudiourl());
                if (MusicManager.get().isCurrMusicIsPlaying(songInfo)) {
                    MusicManager.get().stopMusic();
                    // Cleared before the post because a MAIN-thread subscriber posted to from the
                    // main thread runs at once, and onMessageEventBus resets the highlight only
                    // when selectedAudioUrl is empty.
                    AppConstants.selectedAudioUrl = "";
                    AppConstants.selectedResItem = null;

                    ResSelectEvent event = new ResSelectEvent();
                    event.setSelected(false);
                    event.setIndex(i);
                    EventBus.getDefault().post(event);

                } else {
                    // Starts the tapped row by queue index. The selected event below carries the
                    // item, so other subscribers can show it.
                    MusicManager.get().playMusicByIndex(i);
                    hasSelected = true;

                    ResSelectEvent event = new ResSelectEvent();
                    event.setSelected(true);
                    event.setResItem(playList.get(i));
                    event.setIndex(i);
                    EventBus.getDefault().post(event);

                    StatReporter.reportEvent6("click", "playlist", "", "", "", "1");

                }

                // Set after the event was posted, so this row wins even if the subscriber read a
                // different track number; tapping row 4 always ends with row 4 highlighted.
                if (hasSelected) {
                    adapter.setSelectedPosition(i);
                } else {
                    LogUtils.debug("my_tag", "onItemClick setPlayIndex(-1)");
                    adapter.setSelectedPosition(-1);
                }
            }
        });

        adapter.setActionListener(new BellPlayListAdapter.OnPlayListActionListener() {
            @Override
            public void onSetBellClick(final int i) {
                // Creates a new BellSettingDialog on each tap. The row index i is captured, so the
                // callback gets both the chosen bell and this row; for example, bell 2 on row 5
                // gives onSetBell(2, 5).
                BellSettingDialog bellSettingDialog = new BellSettingDialog(context);
                bellSettingDialog.loadAndShow();

                bellSettingDialog.setListener(new BellSettingDialog.BellSettingListener() {
                    @Override
                    public void onBellSelected(int bellId) {
                        if (listener != null) {
                            listener.onSetBell(bellId, i);
                        }
                    }
                });

                StatReporter.reportEvent6("click", "playlist", "", "", "", "4");
            }

            @Override
            public void onCollectClick(int i) {
                ResItemSimple resItemSimple = playList.get(i);
                // An isLike of 1 means the item is liked, so the tap asks to unlike; any other
                // value asks to like. The dialog does not change isLike itself, and it sends no
                // statistics when no callback is set.
                if (resItemSimple.getIsLike() == 1) {
                    if (listener != null) {
                        listener.onUnlike(i);
                        StatReporter.reportEvent6("click", "playlist", "", "", "", "3");
                    }
                } else {
                    if (listener != null) {
                        listener.onLike(i);
                        StatReporter.reportEvent6("click", "playlist", "", "", "", "2");
                    }
                }
            }
        });

    }

    /**
     * Appends instead of replacing, then shows. On the first call, show() runs onCreate, which
     * builds the adapter over this same list.
     */
    public void addItems(List<ResItemSimple> items) {

        playList.addAll(items);

        show();
    }

    private void initWindow() {
        this.getWindow().setWindowAnimations(com.bralazo.beautyshow.R.style.popupwindow_anim);

        android.view.WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        WindowManager windowManager = this.getWindow().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        attributes.width = outMetrics.widthPixels; //设置宽度全屏
        // The height is 60% of the real screen height, truncated; on a 2340 px screen that is 1404
        // px.
        attributes.height = (int) (0.60 * AppUtils.getRealScreenHeight(App.getAppContext()));

        attributes.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(attributes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ResSelectEvent event) {
        if (event != null) {
            // 如果是选中, 则设置播放的index
            if (event.isSelected()) {
                SongInfo songInfo = MusicManager.get().getCurrPlayingMusic();
                if (songInfo != null) {
                    int playIndex = songInfo.getTrackNumber();
                    adapter.setSelectedPosition(playIndex);
                }
            } else if(TextUtils.isEmpty(AppConstants.selectedAudioUrl)){
                LogUtils.debug("my_tag", "onMessageEventBus setPlayIndex(-1)");
                adapter.setSelectedPosition(-1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(HideEvent event) {
        if (event != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        // After this, no ResSelectEvent or HideEvent reaches this dialog.
        unregister(this);
        if (reportDismiss) {
            StatReporter.reportEvent6("click", "playlist", "", "", "", "6");
        }
        super.dismiss();
    }

    /**
     * Each index is a position in playList, and bellId is one of the ids from BellSettingDialog.
     */
    public interface PlayListCallback {
        void onLike(int index);

        void onUnlike(int index);

        void onSetBell(int bellId, int index);
    }
}
