/*
 * Builds the search tag list. Each tag row shows its name and count above a horizontal strip of
 * video previews driven by an inner adapter. A null appended to each tag's video list becomes a
 * trailing load-more tile: tapping it opens the tag's channel detail, while tapping a video caches
 * the tag's videos and starts the player at that position. Binding or scrolling a strip reports
 * the videos in view, at most once per video thanks to an upload flag on each video bean. Shared
 * fields let reportVisibleVideos skip calls whose strip and visible window match the last report.
 */
package com.bralazo.beautyshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.SearchTagBean;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.ActionCounter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.activity.ChannelDetailActivity;
import com.bralazo.beautyshow.view.activity.ShortVideoPlayActivityAB;

import java.util.LinkedList;
import java.util.List;

public class SearchTagAdapter extends BaseQuickAdapter<SearchTagBean, BaseViewHolder> {
    /**
     * Used to build the strip layout managers and to start the detail and player activities.
     */
    private Context context;
    /**
     * Starts at -1 before the first bind. Each bind overwrites it, so it holds the most recently
     * bound tag. That tag is what getLastTagId uses.
     */
    private int currentTagId = -1;

    @Override
    protected void convert(BaseViewHolder helper, SearchTagBean item) {
        bindTag(helper, item);
    }

    public SearchTagAdapter(@Nullable List<SearchTagBean> data, Context context) {
        super(R.layout.suggest_tag_item_view, data);
        this.context = context;
    }

    protected void bindTag(BaseViewHolder helper, final SearchTagBean bean) {
        if (bean != null) {
            helper.setText(R.id.rv_item_title, bean.getTagName());
            helper.setText(R.id.rv_item_count, bean.getCount());
            // Taps on the tag header container are reported as child clicks on this outer adapter.
            helper.addOnClickListener(R.id.ll_container);

            RecyclerView videos = helper.getView(R.id.tag_video_recycleView);
            // Each bind creates a new horizontal layout manager and strip adapter, so a recycled
            // row never shows the previous tag's videos.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            videos.setLayoutManager(layoutManager);

            final List<ShortVideoInfoBean> list = bean.getVideos();
            currentTagId = bean.getTagId();
            // The null sentinel is appended to the list from getVideos only when its last entry is
            // not already null, so rebinding keeps a single sentinel. For example, four videos
            // become five items, with the null at index 4.
            if (list != null && list.size() != 0 && null != list.get(list.size() - 1)) {
                list.add(list.size(), null);
            }
            final TagVideoAdapter tagVideoAdapter = new TagVideoAdapter(list);
            // tagId is set after construction; reportVisibleVideos sends it with each report.
            tagVideoAdapter.tagId = bean.getTagId();
            videos.setAdapter(tagVideoAdapter);
            // All strips share one listener instance, which tells them apart by the adapter
            // attached to the scrolled view.
            videos.addOnScrollListener(scrollListener);

            // Reports the videos visible right after binding, before any scroll happens.
            reportVisibleVideos(videos);
            tagVideoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // TagVideoAdapter sets this tag on the clicked container: "LOAD_MORE" on the
                    // null tile and "GIF" on video tiles.
                    if (view.getTag().equals("LOAD_MORE")) {
                        StatReporter.reportEvent6("click", "tag", "", bean.getTagId() + "", "", "");

                        ChannelDetailActivity.start(context, bean, 138);
                    } else {
                        // The tag's videos are cached under its tag id before the player starts.
                        // The player receives the tapped position and vid in its extras.
                        LinkedList<ShortVideoInfoBean> currentVideoList = new LinkedList<>();
                        currentVideoList.addAll(bean.getVideos());
                        ShortVideoCache.getInstance().putChannelList(currentVideoList, bean.getTagId());

                        // Position indexes the list the strip shows; it cannot be the sentinel
                        // here, because the sentinel tile carries the LOAD_MORE tag.
                        ActionCounter.getInstance().registerKey(list.get(position).getVid());
                        Intent intent = new Intent(context, ShortVideoPlayActivityAB.class);
                        Bundle extras = new Bundle();
                        extras.putInt("POSITION", position);
                        extras.putInt("FORMTYPPE", bean.getTagId());
                        extras.putBoolean("FORMTAGORCHANNEL", true);
                        extras.putInt("PAGENO", 0);
                        extras.putString("VID", list.get(position).getVid());
                        intent.putExtras(extras);

                        StatReporter.reportEvent5("click", "video", list.get(position).getVid(), bean.getTagId() + "", "");

                        // Recorded again on tap, so getLastTagId names the tag whose video was
                        // opened even if other rows were bound since.
                        currentTagId = bean.getTagId();
                        context.startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Reports newly visible videos on every scroll event. The window check in reportVisibleVideos
     * stops repeated events with an unchanged window from reporting again.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            reportVisibleVideos(recyclerView);

        }
    };

    /**
     * The last reported window and the strip adapter it belongs to. A call for the same strip
     * adapter with the same first and last positions returns without reporting.
     */
    private TagVideoAdapter lastReportedAdapter;
    /**
     * Starts at -1, so no real window matches before the first report.
     */
    int firstVisiblePosition = -1;
    int lastVisiblePosition = -1;

    /**
     * Reads the strip's visible window from its layout manager and reports each video in it that
     * has not been reported yet. Each video is marked as uploaded before its report, so later
     * windows skip it.
     */
    public void reportVisibleVideos(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        TagVideoAdapter mChannelAdapter = (TagVideoAdapter) recyclerView.getAdapter();
        List<ShortVideoInfoBean> mShortVideoList = mChannelAdapter.getData();
        // Returns with nothing reported when the strip has no items.
        if (recyclerView == null || mShortVideoList.size() <= 0 || layoutManager == null || mChannelAdapter == null || mChannelAdapter.getItemCount() <= 0) {
            return;
        }
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        LogUtils.debug("devscroll", "f" + firstVisible + " e" + lastVisible);
        // For example, scrolling a strip from window 0..2 to 1..3 reports only index 3, because
        // 0..2 already carry the upload flag. A further event still at 1..3 returns here.
        if (mChannelAdapter == lastReportedAdapter && firstVisible == firstVisiblePosition && lastVisiblePosition == lastVisible) {
            return;
        }
        lastReportedAdapter = mChannelAdapter;
        firstVisiblePosition = firstVisible;
        lastVisiblePosition = lastVisible;
        // When nothing is visible the layout manager returns -1, and the i >= 0 condition makes
        // the loop run zero times.
        for (int i = firstVisible; i >= 0 && i <= lastVisible; i++) {
            if (-1 == i || i >= mShortVideoList.size()) {
                continue;
            }
            ShortVideoInfoBean shortVideoInfoBean = mShortVideoList.get(i);
            if (null == shortVideoInfoBean)//判断shortViodeoInfoBean是否为空居于安全考虑,到下拉加载时会有空值
                continue;
            // A video without a vid is never marked, so it is checked again on every later call.
            if (!shortVideoInfoBean.isUpload() && shortVideoInfoBean.getVid() != null) {
                shortVideoInfoBean.setUpload(true);
                LogUtils.info("devreport", "上报视频ID：" + shortVideoInfoBean.getVid() + "  " + mChannelAdapter.tagId);
                StatReporter.reportInviewVideo(shortVideoInfoBean.getVid(), mChannelAdapter.tagId);
            }

        }

    }

    /**
     * Returns the id last stored by a bind or a video tap, or -1 if neither has happened.
     */
    public int getLastTagId() {
        return currentTagId;
    }

    /**
     * Strip adapter for one tag's videos. Non-null items draw as GIF previews and a null item
     * draws as the load-more tile.
     */
    private class TagVideoAdapter extends BaseQuickAdapter<ShortVideoInfoBean, BaseViewHolder> {
        TagVideoAdapter(@Nullable List<ShortVideoInfoBean> data) {
            super(R.layout.tag_video_item_view, data);
            if (data != null && data.size() != 0) {
                // The first video is captured once, at construction; later changes to the head of
                // the list do not move the wider margin.
                firstVideo = data.get(0);
            }
        }

        private ShortVideoInfoBean firstVideo;

        /**
         * Set by the outer adapter after construction; stays -1 if never set.
         */
        private int tagId = -1;

        @Override
        protected void convert(BaseViewHolder helper, ShortVideoInfoBean item) {
            bindVideo(helper, item);
        }

        protected void bindVideo(BaseViewHolder helper, ShortVideoInfoBean bean) {
            ImageView iv_photo = helper.getView(R.id.iv_photo);
            TextView loadMore = helper.getView(R.id.load_more);
            FrameLayout container = helper.getView(R.id.fl_container);
            // The container is the clickable view for both tile kinds. Its tag tells the outer
            // click handler which kind was tapped.
            helper.addOnClickListener(R.id.fl_container);

            if (bean != null) {
                container.setTag("GIF");
                loadMore.setVisibility(View.GONE);
                iv_photo.setVisibility(View.VISIBLE);
                // The first video gets a 16 dp left margin and every later one 4 dp, giving the
                // strip a wider starting inset. Matching is by vid, so any item sharing the first
                // video's vid also gets 16 dp.
                if (firstVideo != null && TextUtils.equals(firstVideo.getVid(), bean.getVid())) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_photo.getLayoutParams();
                    lp.leftMargin = AppUtils.dpToPx(mContext, 16.0f);
                    iv_photo.setLayoutParams(lp);
                } else {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_photo.getLayoutParams();
                    lp.leftMargin = AppUtils.dpToPx(mContext, 4.0f);
                    iv_photo.setLayoutParams(lp);
                }
                ImageLoader2.loadGifImage(App.getAppContext(), bean.getImgGif(), iv_photo, R.drawable.common_default_bg);
            } else {
                // The sentinel tile hides the image and shows the load-more text instead.
                container.setTag("LOAD_MORE");
                iv_photo.setVisibility(View.GONE);
                loadMore.setVisibility(View.VISIBLE);
            }
        }
    }
}
