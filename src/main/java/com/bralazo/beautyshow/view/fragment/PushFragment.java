/*
 * Shows a two-column grid of short videos for one feed, picked by the pushType argument, with
 * paged loading, empty or error tips, and a one-time in-view report per item. initData registers
 * for event-bus messages and reads pushType; initViews builds the grid, adapter and listeners;
 * initEvents makes the first request. Paging state lives in pageNo and isLoading, which
 * onLoadMoreRequested, requestVideoList and onLoadComplete change together. Event-bus messages
 * whose key matches pushType scroll, redraw or reload the grid. onDestroy unregisters and clears
 * this feed's cached list.
 */
package com.bralazo.beautyshow.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.VideoListAdapter;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.config.StatsReporter;
import com.bralazo.beautyshow.event.DownloadEvent;
import com.bralazo.beautyshow.event.IndexSelectEvent;
import com.bralazo.beautyshow.event.VideoEvent;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.activity.ShortVideoPlayActivityAB;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.MyGridLayoutManager;
import com.bralazo.beautyshow.view.widget.LoadMoreView;

import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recycler_view)
    DisableRecyclerView mRecyclerView;
    @BindView(R.id.rl_tip_contain)
    RelativeLayout mTipContainView;

    private MyGridLayoutManager layoutManager;
    private VideoListAdapter adapter;
    private LoadMoreView loadMoreView;
    /**
     * Created eagerly, so the retry and error paths never see null; it draws its tips inside
     * mTipContainView.
     */
    private ErrorTipView stateViewHelper = ErrorTipView.newInstance();

    /**
     * Feed id from the arguments, default 125. Only 100 and 101 get their own stats event names,
     * report types and cache clearing.
     */
    private int pushType;
    private LinkedList<ShortVideoInfoBean> videoList = new LinkedList<>();
    /**
     * Zero-based page index. It is raised before a load-more request and lowered again when that
     * request cannot be sent.
     */
    private int pageNo = 0;
    private int pageSize = 20;



    private boolean isVisibleToUser;
    /**
     * Keeps a second load-more trigger that arrives before onLoadComplete from advancing pageNo
     * again and skipping a page.
     */
    private boolean isLoading;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reporting runs again on becoming visible, because reportVisibleItems returns early while
        // the fragment is hidden.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            if (100 == pushType) {
                StatsReporter.logEvent(hostActivity, "video_hot_inview");
            } else if (101 == pushType) {
                StatsReporter.logEvent(hostActivity, "video_new_inview");
            }
            reportVisibleItems();
        } else {
            this.isVisibleToUser = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void initData() {
        registerEvent(this);
        pushType = getArguments().getInt("my_push", 125);
    }

    @Override
    public void initViews(View view) {
        // Two spans; the item decoration below tells the left column from the right by span index
        // parity.
        layoutManager = new MyGridLayoutManager(App.getAppContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new VideoListAdapter(getActivity(), videoList);
        loadMoreView = new LoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested as the list scrolls
        // toward its end.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Span 0 is the left column: 16dp outer left and 8dp inner right, while the right
                // column mirrors this. The two 8dp insets add up to a 16dp gap between columns,
                // matching the outer edges, and every item gets 16dp at the bottom. This is set as
                // item padding, so outRect stays zero.
                if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 16.0F), 0,
                            AppUtils.dipToPx(App.getAppContext(), 8.0F), AppUtils.dipToPx(App.getAppContext(), 16.0F));
                } else {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 8.0F), 0,
                            AppUtils.dipToPx(App.getAppContext(), 16.0F), AppUtils.dipToPx(App.getAppContext(), 16.0F));
                }
            }
        });

        adapter.setListener(new VideoListAdapter.VideoItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Fast repeat taps are ignored so one tap cannot open the player twice.
                if(AppUtils.isFastDoubleClick()){
                    return;
                }
                // Positions with no backing entry in videoList are ignored before get() is called.
                if (position >= videoList.size()) {
                    return;
                }

                Intent intent = new Intent(hostActivity, ShortVideoPlayActivityAB.class);
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putInt("FORMTYPPE", pushType);
                bundle.putInt("PAGENO", pageNo);
                bundle.putString("VID", videoList.get(position).getVid());
                intent.putExtras(bundle);

                // Request code 10 is matched in onActivityResult, which scrolls the grid to the
                // item the player ended on.
                startActivityForResult(intent, 10);

                StatReporter.reportEvent5("click","video",videoList.get(position).getVid(),"","");
            }
        });

        mRecyclerView.addOnScrollListener(scrollListener);
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Every scroll callback runs view reporting; the cached first and last positions make
            // calls with an unchanged range return at once.
            reportVisibleItems();
        }
    };

    @Override
    public void initEvents() {
        requestVideoList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Allows only one load-more at a time. pageNo is raised here, and the request path must
        // end in onLoadComplete to clear isLoading.
        if (!isLoading) {
            LogUtils.log("testdevtag", "视频列表页请求加载更多");
            isLoading = true;
            pageNo++;
            requestVideoList();
        }
    }

    private void onLoadComplete() {
        isLoading = false;
        adapter.loadMoreComplete();
        // Null-checked because this can run after the views have been unbound.
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    public void showEmptyOrError(int errorType) {
        // With an empty adapter the whole area shows a tip: 1 means no network, 2 no data and 3 a
        // data exception, and 1 and 3 offer a retry. If items are already shown, only the
        // load-more footer is marked failed and a toast appears.
        if (adapter != null && adapter.getItemCount() == 0) {
            if (mTipContainView != null && stateViewHelper != null) {
                switch (errorType) {
                    case 2:
                        stateViewHelper.showNoData(mTipContainView);
                        break;
                    case 1:
                        stateViewHelper.showNoNetwork(mTipContainView, retryClickListener);
                        break;
                    case 3:
                        stateViewHelper.showDataException(mTipContainView, retryClickListener);
                        break;
                    default:
                        break;
                }
            }
        } else {
            adapter.loadMoreFail();
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
        }
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                return;
            }
            stateViewHelper.dismiss();
            pageNo = 0;
            requestVideoList();
        }
    };

    private int requestFlag = 0;

    // Only the offline case is handled: resets the first page and shows the no-network tip.
    private void requestVideoList() {
        if (!AppUtils.isNetworkConnected(hostActivity)) {
            // Offline on the first page empties the list. On a later page it takes back the
            // increment from onLoadMoreRequested, so the next attempt asks for the same page:
            // pageNo 2 becomes 3 on load-more, then returns to 2 here.
            if (pageNo == 0) {
                videoList.clear();
                adapter.setNewData(videoList);
            } else {
                pageNo--;
            }
            onLoadComplete();
            showEmptyOrError(1);
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && requestCode == 10) {
            if (data != null) {
                int currentPosition = data.getIntExtra("currentItem", -1);
                // -1 is the default when the result carries no position; larger positions are
                // ignored so scrolling stays within the adapter.
                if (currentPosition != -1 && currentPosition < adapter.getItemCount()) {
                    mRecyclerView.scrollToPosition(currentPosition);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(IndexSelectEvent message) {
        // A selected tab whose index equals this feed's pushType triggers a load-more, which the
        // isLoading guard still limits to one at a time.
        if (message.isSelected() && message.getIndex() == pushType) {
            onLoadMoreRequested();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(DownloadEvent messageEvent) {
        // The event's total is matched against the feed id, and its progress value is used as the
        // position to scroll to.
        if (messageEvent.getTotal() == pushType) {
            int pos = messageEvent.getProgress();
            if (adapter != null && pos < adapter.getItemCount()) {
                mRecyclerView.scrollToPosition(pos);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(VideoEvent messageEvent) {
        if (messageEvent.getTotal() == pushType) {
            int pos = messageEvent.getIndex();
            String vid = messageEvent.getTitle();

            // Redraws the item at pos only if it still holds the video the event names, so an
            // event for an item that has since moved does not redraw the wrong cell.
            if (adapter != null && pos < adapter.getItemCount()) {
                ShortVideoInfoBean bean = adapter.getItem(pos);
                if (bean.getVid().equals(vid))
                    adapter.notifyItemChanged(pos);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // A login or logout restarts the feed from page 0.
        if (message.equals("loginSuccess") || message.equals("logout")) {
            pageNo = 0;
            requestVideoList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.pendingCalls.clear();
        unregisterEvent(this);
        // 清空Cache数据
        if (pushType == 100) {
            ShortVideoCache.getInstance().clearFollowList();
        } else if (pushType == 101) {
            ShortVideoCache.getInstance().clearNearbyList();
        }
    }

    /**
     * Range from the last report; -1 until the first one, so the first visible call is never
     * skipped as unchanged.
     */
    int firstVisiblePosition = -1;
    int lastVisiblePosition = -1;

    public void reportVisibleItems() {
        // Nothing is reported until the views, adapter and data all exist.
        if (mRecyclerView == null || videoList.size() <= 0 || layoutManager == null || adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first == firstVisiblePosition && lastVisiblePosition == last)
            return;
        // The hidden check comes after the range comparison but before the cache update. A range
        // first seen while hidden is therefore still reported once the fragment becomes visible.
        if (!isVisibleToUser) {
            return;
        }

        firstVisiblePosition = first;
        lastVisiblePosition = last;
        // When nothing is visible, first is -1 and i >= 0 ends the loop at once. Each bean is
        // marked as uploaded, so it is reported at most once.
        for (int i = firstVisiblePosition; i >= 0 && i <= lastVisiblePosition; i++) {

            if (i != -1 && i < videoList.size()) {
                ShortVideoInfoBean bean = videoList.get(i);
                if (bean != null && !bean.isUpload()) {
                    // Beans without a vid are skipped and left unmarked, so later passes check
                    // them again.
                    if (bean.getVid() == null)
                        continue;
                    bean.setUpload(true);
                    LogUtils.log("devtag", "上报视频ID：" + bean.getVid());

                    // Report type is 1000 for feed 100, 1001 for 101 and 0 for any other feed.
                    int type = 0;
                    if (pushType == 100) {
                        type = 1000;
                    } else if (pushType == 101) {
                        type = 1001;
                    }
                    StatReporter.reportInviewVideo(bean.getVid(), type);
                }
            }
        }
    }

}
