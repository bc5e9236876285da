package com.bralazo.beautyshow.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.elvishew.xlog.XLog;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.v;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.event.DownloadEvent;
import com.bralazo.beautyshow.event.IndexSelectEvent;
import com.bralazo.beautyshow.player.VideoPlayerManager2;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.AudioFocusHelper;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.SetCallshowView;
import com.bralazo.beautyshow.view.widget.SharePopView;
import com.bralazo.beautyshow.view.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The vertical video feed opened from a video list. The extras name the list (FORMTYPPE, with
 * FORMTAGORCHANNEL for a channel or tag), the start POSITION and its VID; the videos come from
 * ShortVideoCache. Reaching the last page asks the list for more with IndexSelectEvent(type, true);
 * the list answers with IndexSelectEvent(type, false) once the cache holds the new page. Each page
 * change is posted as a DownloadEvent so the list can scroll along, and the last page shown goes
 * back as "currentItem". Setting a video as call show hands it to PlaySingleVideoActivityAB.
 */
public class ShortVideoPlayActivityAB extends BaseActivity {

    @BindView(R.id.share_pop_view)
    SharePopView mSharePopView;
    @BindView(R.id.view_pager)
    VerticalViewPager mViewPager;
    @BindView(R.id.set_callshow_view)
    SetCallshowView mSetCallView;

    private final List<ShortVideoInfoBean> videos = new ArrayList<>();
    private int formType;
    private boolean fromTagOrChannel;
    private int currentPage;
    private int playingIndex = -1;
    private boolean stopped;
    private boolean loadingMore;

    private FrameLayout playerContainer;
    private PlayerView playerView;
    private PageHolder currentHolder;
    private PlayPagerAdapter pagerAdapter;
    private AudioFocusHelper audioFocus;

    @Override
    public void initWithContext(Context context) {
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_short_video_play_ab;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            formType = extras.getInt("FORMTYPPE");
            fromTagOrChannel = extras.getBoolean("FORMTAGORCHANNEL", false);
            currentPage = extras.getInt("POSITION", 0);
        }
        loadVideos();
        // The position is trusted only while it still points at the same video.
        String vid = extras != null ? extras.getString("VID") : null;
        if (!TextUtils.isEmpty(vid) && (currentPage >= videos.size() || !vid.equals(videos.get(currentPage).getVid()))) {
            for (int i = 0; i < videos.size(); i++) {
                if (vid.equals(videos.get(i).getVid())) {
                    currentPage = i;
                    break;
                }
            }
        }
        if (currentPage >= videos.size()) {
            currentPage = 0;
        }
        registerEvent(this);
    }

    /**
     * Copies the list this feed was opened from, without the ad entries.
     */
    private void loadVideos() {
        List<ShortVideoInfoBean> source;
        ShortVideoCache cache = ShortVideoCache.getInstance();
        if (fromTagOrChannel) {
            source = cache.getChannelList(formType);
        } else if (formType == 100) {
            source = cache.getFollowList();
        } else if (formType == 101) {
            source = cache.getNearbyList();
        } else if (formType == 102) {
            source = cache.getNewestList();
        } else if (formType == 110) {
            source = cache.getTopList();
        } else if (formType == 151) {
            source = cache.getHotList();
        } else {
            source = cache.getChannelList(formType);
        }
        videos.clear();
        for (ShortVideoInfoBean bean : source) {
            // A tag row's list ends in a null, its load-more cell.
            if (bean != null && bean.getNativeAd() == null) {
                videos.add(bean);
            }
        }
    }

    @Override
    public void initView(View contentView) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // One player view moves from page to page.
        playerContainer = (FrameLayout) LayoutInflater.from(activityContext).inflate(R.layout.short_video_view_player, null);
        playerView = (PlayerView) playerContainer.findViewById(R.id.video_player_view);
        VideoPlayerManager2.getInstance().attachView(playerView, null);

        pagerAdapter = new PlayPagerAdapter();
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                playCurrent();
                if (position < videos.size()) {
                    EventBus.getDefault().post(new DownloadEvent(videos.get(position).getVid(), position, formType));
                }
                if (position == videos.size() - 1 && !loadingMore) {
                    loadingMore = true;
                    EventBus.getDefault().post(new IndexSelectEvent(formType, true));
                }
            }
        });
        mViewPager.setCurrentItem(currentPage, false);
        // The first page is laid out only after this pass, so its player starts then.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                playCurrent();
            }
        });

        // The player's own set and share buttons are hidden on the other pages that carry it.
        playerContainer.findViewById(R.id.set_callshow_btn).setVisibility(View.VISIBLE);
        playerContainer.findViewById(R.id.share_btn).setVisibility(View.VISIBLE);
        playerContainer.findViewById(R.id.set_callshow_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetCallView.setVisibility(View.VISIBLE);
            }
        });
        playerContainer.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharePopView.setVisibility(View.VISIBLE);
            }
        });

        mSetCallView.setOnClickListener(new SetCallshowView.SetCallshowClickListener() {
            @Override
            public void onUseVideoRingClicked() {
                mSetCallView.setVisibility(View.GONE);
                openSetting(1);
            }

            @Override
            public void onKeepSystemRingClicked() {
                mSetCallView.setVisibility(View.GONE);
                openSetting(2);
            }

            @Override
            public void onCloseClicked() {
                mSetCallView.setVisibility(View.GONE);
            }
        });

        mSharePopView.setOnClickListener(new SharePanelListener(this, mSharePopView, "shortVideo") {
            @Override
            String title() {
                return currentPage < videos.size() ? videos.get(currentPage).getTitle() : null;
            }

            @Override
            String link() {
                return currentPage < videos.size() ? videos.get(currentPage).getUrl() : null;
            }
        });
    }

    /**
     * The call show is set from the preview screen, which checks login, permissions and the
     * ringtone choice before it applies the video. ringBit is the ring choice in the preview's
     * codes: 1 the video's sound replaces the ringtone (13), 2 the system ringtone stays (12).
     */
    private void openSetting(int ringBit) {
        if (currentPage < videos.size()) {
            ShortVideoInfoBean video = videos.get(currentPage);
            StatReporter.reportEvent5("click", "setcallshow", video.getVid(), String.valueOf(formType), "");
            startActivity(new Intent(activityContext, PlaySingleVideoActivityAB.class)
                    .putExtra("ShortVideoInfoBean", video).putExtra("FormType", 124).putExtra("ringBit", ringBit));
        }
    }

    /**
     * Moves the player to the current page and plays its video.
     */
    private void playCurrent() {
        PageHolder holder = pagerAdapter.holders.get(currentPage);
        if (holder == null || currentPage >= videos.size() || (currentPage == playingIndex && holder == currentHolder)) {
            return;
        }
        if (currentHolder != null) {
            currentHolder.showImage();
            currentHolder.setLoading(false);
        }
        if (playerContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerContainer.getParent()).removeView(playerContainer);
        }
        currentHolder = holder;
        playingIndex = currentPage;
        ShortVideoInfoBean video = videos.get(currentPage);
        if (TextUtils.isEmpty(video.getUrl())) {
            VideoPlayerManager2.getInstance().pause();
            return;
        }
        holder.contentLayout.addView(playerContainer);
        if (audioFocus == null) {
            audioFocus = new AudioFocusHelper();
            audioFocus.requestFocus(App.getAppContext());
        }
        VideoPlayerManager2.getInstance().setPlayerListener(new v.a_2() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case 1: // STATE_IDLE
                        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                            ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                            currentHolder.setLoading(false);
                        }
                        break;
                    case 2: // STATE_BUFFERING
                        currentHolder.setLoading(true);
                        break;
                    case 3: // STATE_READY
                        currentHolder.hideImage();
                        currentHolder.setLoading(false);
                        break;
                    case 4: // STATE_ENDED
                        VideoPlayerManager2.getInstance().seekTo(0);
                        break;
                }
            }
        });
        XLog.d("ShortVideoPlayActivityAB play " + video.getVid());
        VideoPlayerManager2.getInstance().prepare(video.getUrl());
        if (currentPage + 1 < videos.size() && !TextUtils.isEmpty(videos.get(currentPage + 1).getUrl())) {
            VideoPlayerManager2.getInstance().preload(videos.get(currentPage + 1).getUrl());
        }
    }

    /**
     * The list has put its next page into the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(IndexSelectEvent event) {
        if (event.isSelected() || event.getIndex() != formType) {
            return;
        }
        loadingMore = false;
        String playingVid = currentPage < videos.size() ? videos.get(currentPage).getVid() : null;
        loadVideos();
        pagerAdapter.notifyDataSetChanged();
        if (playingVid != null && (currentPage >= videos.size() || !playingVid.equals(videos.get(currentPage).getVid()))) {
            for (int i = 0; i < videos.size(); i++) {
                if (playingVid.equals(videos.get(i).getVid())) {
                    currentPage = i;
                    mViewPager.setCurrentItem(i, false);
                    break;
                }
            }
        }
    }

    /**
     * The share result from the Douyin entry activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("isSuccess")) {
            ToastUtils.showCustomToast(App.getAppContext(), intent.getBooleanExtra("isSuccess", false) ? "分享成功" : "分享失败");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (stopped && currentHolder != null && playingIndex != -1 && playingIndex < videos.size()) {
            VideoPlayerManager2.getInstance().attachView(playerView, null);
            VideoPlayerManager2.getInstance().prepare(videos.get(playingIndex).getUrl());
        }
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        VideoPlayerManager2.getInstance().pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSetCallView.getVisibility() == View.VISIBLE) {
                mSetCallView.setVisibility(View.GONE);
                return true;
            }
            if (mSharePopView.getVisibility() == View.VISIBLE) {
                mSharePopView.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The list scrolls back to the video shown last.
        Intent data = new Intent();
        data.putExtra("currentItem", currentPage);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent(this);
        if (audioFocus != null) {
            audioFocus.abandonFocus();
        }
        VideoPlayerManager2.getInstance().release();
    }

    class PageHolder {
        ImageView imageBg;
        LoadingView loadingView;
        FrameLayout contentLayout;

        PageHolder(View itemView) {
            imageBg = (ImageView) ViewUtils.findView(itemView, R.id.img_bg_id);
            loadingView = (LoadingView) ViewUtils.findView(itemView, R.id.loading_view);
            contentLayout = (FrameLayout) ViewUtils.findView(itemView, R.id.video_content_id);
        }

        void bind(ShortVideoInfoBean info) {
            ImageLoader2.loadBlurredImage(App.getAppContext(), info.getImg1(), imageBg);
        }

        void hideImage() {
            imageBg.setVisibility(View.GONE);
        }

        void showImage() {
            imageBg.setVisibility(View.VISIBLE);
        }

        void setLoading(boolean loading) {
            if (loadingView != null) {
                if (loading) {
                    loadingView.show();
                } else {
                    loadingView.hide();
                }
            }
        }
    }

    class PlayPagerAdapter extends PagerAdapter {
        SparseArray<PageHolder> holders = new SparseArray<>();

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_change_call_play_view, container, false);
            container.addView(view);
            PageHolder holder = new PageHolder(view);
            holder.bind(videos.get(position));
            holders.put(position, holder);
            if (position == currentPage) {
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        playCurrent();
                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (holders.get(position) == currentHolder) {
                currentHolder = null;
                playingIndex = -1;
            }
            holders.remove(position);
        }
    }
}
