/*
 * Shows a paged two-column grid of short videos for one channel or one search tag, loading pages
 * of eight from the API and mixing ad entries into the list. initData picks the source from the
 * intent, initView builds the grid and its listeners, and initWithContext fetches page 0. After
 * that, scrolling to the end, a matching IndexSelectEvent or the retry button calls loadVideos
 * again. Each successful page updates the adapter, requests two ad objects, computes two insert
 * positions, copies the data into videoList and stores it in ShortVideoCache. pageIndex,
 * loadingMore and the insert positions are shared by the network callbacks, the ad callback and
 * the event handlers, while the ad queue is reached only through synchronized methods.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.anythink.core.b.o;
import com.anythink.nativead.api.a_2;
import com.anythink.nativead.api.g;
import com.anythink.nativead.api.i;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.VideoListAdapter;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.ChannelBean;
import com.bralazo.beautyshow.bean.SearchTagBean;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.event.DownloadEvent;
import com.bralazo.beautyshow.event.IndexSelectEvent;
import com.bralazo.beautyshow.event.VideoEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.toponad.AdSwitches;
import com.bralazo.beautyshow.toponad.Placement;
import com.bralazo.beautyshow.utils.ActionCounter;
import com.bralazo.beautyshow.utils.AdManager;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.LoadMoreView;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChannelDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    TextView mTopBarTitle;
    @BindView(R.id.rl_tip_contain)
    RelativeLayout mTipContainView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private MyGridLayoutManager layoutManager;
    private VideoListAdapter adapter;
    private LoadMoreView loadMoreView;
    private boolean loadingMore;
    private ChannelBean channelBean;//频道类
    private SearchTagBean searchTagBean;//根据标签搜索
    /**
     * Read from the intent with 122 as the default when the extra is absent.
     */
    private int formType;
    private ErrorTipView tipHelper = ErrorTipView.newInstance();
    /**
     * Replaced by a fresh copy of the adapter's data after each page and before opening the
     * player, so the list stored in ShortVideoCache is a snapshot that later adapter changes do
     * not alter.
     */
    private LinkedList<ShortVideoInfoBean> videoList = new LinkedList<>();
    /**
     * Zero-based page number, incremented before a load-more request and decremented again when
     * that request fails, so after a failure it points back at the last page that loaded.
     */
    private int pageIndex = 0;
    /**
     * Also the end-of-list threshold: a page shorter than this tells the adapter there is nothing
     * more to load.
     */
    private int pageSize = 8;

    /**
     * The bean travels as a Serializable extra that initData reads back under the same key; the
     * tag overload below works the same way.
     */
    public static void start(Context context, ChannelBean channelBean, int formType) {
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra("channelBean", channelBean);
        intent.putExtra("formType", formType);
        context.startActivity(intent);
    }

    public static void start(Context context, SearchTagBean searchTagBean, int formType) {
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra("searchTagBean", searchTagBean);
        intent.putExtra("formType", formType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_like_video;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A -1 id counts as no source, and the screen finishes when neither bean has a usable id.
        // If both are present the tag wins this check, but initView, item clicks and loadVideos
        // prefer the channel whenever it is non-null.
        channelBean = (ChannelBean) getIntent().getSerializableExtra("channelBean");
        searchTagBean = (SearchTagBean) getIntent().getSerializableExtra("searchTagBean");
        if (searchTagBean != null && searchTagBean.getTagId() != -1) {

        } else if (channelBean != null && channelBean.getChannel() != -1) {

        } else {
            finish();
        }
        formType = getIntent().getIntExtra("formType", 122);
        registerEvent(this);
        initAd();
    }

    private List<i> adCache;
    private a_2 nativeAd;
    int adWidth;
    int adHeight;

    /**
     * Builds the native ad loader only when ads are enabled; otherwise adCache and nativeAd stay
     * null, and loadAds checks the same switch before using them.
     */
    private void initAd() {
        if (AdSwitches.getInstance().isAdEnabled()) {
            adCache = new ArrayList<>();
            // Width is half the screen after 24dp of margin on each side: if 48dp converts to
            // 144px on a 1080px screen, each slot is (1080 - 144) / 2 = 468px wide. Height is a
            // fixed 270dp.
            adWidth = (getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(App.getAppContext(), 24 * 2)) / 2;
            adHeight = AppUtils.dpToPx(App.getAppContext(), 270);
            nativeAd = new a_2(this, Placement.CALLSHOW_HOME_NATIVE_AD3.getId(), new g() {
                @Override
                public void a() {
                    // The object from nativeAd.b() is queued first. While a page load is running
                    // it stays in the cache, because the insert positions are recomputed when that
                    // page arrives; otherwise it is inserted at once.
                    i ad = nativeAd.b();
                    addAdCache(ad);
                    if (loadingMore) {
                        return;
                    }
                    insertAdItem();
                }

                @Override
                public void a(o adError) {
                }
            });
        }
    }

    /**
     * Takes the oldest queued object, wraps it in an otherwise empty ShortVideoInfoBean and
     * inserts it at adInsertPos, or at adInsertPosAlt once the first slot is used (-1). Each slot
     * resets after use. With slots 9 and 12, the first entry goes to 9 and shifts the videos down
     * by one, so the second lands at 12 with two videos between the two ad entries.
     */
    private void insertAdItem() {
        i ad = pollAdCache();
        if (ad != null) {
            ShortVideoInfoBean bean = new ShortVideoInfoBean();
            bean.setNativeAd(ad);
            if (adInsertPos != -1) {
                //列表长度不小于插入位置时才插入广告
                if (adInsertPos <= adapter.getData().size()) {
                    adapter.getData().add(adInsertPos, bean);
                    adapter.notifyItemInserted(adInsertPos);
                    adInsertPos = -1;
                }
            } else if (adInsertPosAlt != -1) {
                if (adInsertPosAlt <= adapter.getData().size()) {
                    adapter.getData().add(adInsertPosAlt, bean);
                    adapter.notifyItemInserted(adInsertPosAlt);
                    adInsertPosAlt = -1;
                }
            }
        }
    }

    /**
     * Synchronized together with pollAdCache so adding and removing never interleave on the shared
     * list.
     */
    private synchronized void addAdCache(i adView) {
        adCache.add(adView);
    }

    /**
     * Issues two requests through the same loader, one for each insert slot that loadVideos sets
     * up for the page.
     */
    public void loadAds() {
        if (AdSwitches.getInstance().isAdEnabled()) {
            AdManager.getInstance().loadNativeAdWithSize(adWidth, adHeight, nativeAd);
            AdManager.getInstance().loadNativeAdWithSize(adWidth, adHeight, nativeAd);
        }
    }

    @Override
    public void initView(final View rootView) {
        if (channelBean != null) {
            mTopBarTitle.setText(channelBean.getChannelName());
        } else if (searchTagBean != null) {
            mTopBarTitle.setText(searchTagBean.getTagName());
        }

        layoutManager = new MyGridLayoutManager(App.getAppContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(ChannelDetailActivity.this, videoList);
        loadMoreView = new LoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = params.getSpanIndex();
                // Span 0 is the left column: 16dp outer padding on the left and 8dp on the inner
                // side, mirrored for the right column, so the gap between columns is 8 + 8 = 16dp,
                // matching the outer edges.
                if (spanIndex % 2 == 0) {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 16), AppUtils.dipToPx(App.getAppContext(), 8), AppUtils.dipToPx(App.getAppContext(), 8), AppUtils.dipToPx(App.getAppContext(), 8));
                } else {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 8), AppUtils.dipToPx(App.getAppContext(), 8), AppUtils.dipToPx(App.getAppContext(), 16), AppUtils.dipToPx(App.getAppContext(), 8));
                }

            }
        });
        adapter.setListener(new VideoListAdapter.VideoItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rejects a tap that isFastDoubleClick flags, and any position at or beyond the
                // data size, which is not a list item.
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (position >= adapter.getData().size()) {
                    return;
                }
                // Snapshots the current data, ad entries included, and stores it under the channel
                // or tag id. The bundle then carries the index into this snapshot, that same id
                // and the last loaded page.
                LinkedList<ShortVideoInfoBean> tmpList = new LinkedList<>();
                tmpList.addAll(adapter.getData());
                videoList = tmpList;
                int mFormTypeSub = -1;
                if (channelBean != null) {
                    mFormTypeSub = channelBean.getChannel();
                    ShortVideoCache.getInstance().putChannelList(videoList, channelBean.getChannel());
                }else if (searchTagBean != null) {
                    mFormTypeSub = searchTagBean.getTagId();
                    ShortVideoCache.getInstance().putChannelList(videoList, searchTagBean.getTagId());
                }
                ActionCounter.getInstance().registerKey(videoList.get(position).getVid());
                Intent intent = new Intent(ChannelDetailActivity.this, ShortVideoPlayActivityAB.class);
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putInt("FORMTYPPE", mFormTypeSub);
                bundle.putBoolean("FORMTAGORCHANNEL", true);
                bundle.putInt("PAGENO", pageIndex);
                bundle.putString("VID", videoList.get(position).getVid());
                intent.putExtras(bundle);
                startActivityForResult(intent, 10);
            }
        });

        mRecyclerView.addOnScrollListener(scrollListener);

    }

    public void showLoading(boolean show) {
        if (mLoadingView != null) {
            if (!show) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }
    }

    @Override
    public void initWithContext(Context mContext) {
        // The spinner shown here is hidden by resetLoadState, which every outcome of loadVideos
        // calls.
        showLoading(true);
        loadVideos();
    }

    @Override
    public void onLoadMoreRequested() {
        // loadingMore blocks overlapping requests. It is set here and cleared by resetLoadState in
        // every outcome of loadVideos, so a second trigger before the response arrives is ignored.
        if (!loadingMore) {
            LogUtils.log("testalex", "视频列表页请求加载更多");
            loadingMore = true;
            pageIndex++;
            loadVideos();
        }
    }

    private void loadVideos() {
        // Without a connection, the page increment is undone so the next attempt asks for the same
        // page again.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            resetLoadState();
            if (pageIndex > 0) {
                pageIndex--;
            }
            showTip(1);
            return;
        }
        // The id sent is the channel's when a channel is set, otherwise the search tag's.
        Call call = ApiClient.getApiService().getChannelVideoList(String.valueOf(channelBean != null ? channelBean.getChannel() : searchTagBean.getTagId()), pageIndex, pageSize);
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<LinkedList<ShortVideoInfoBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<LinkedList<ShortVideoInfoBean>>> call, ResponseDate<LinkedList<ShortVideoInfoBean>> response) {
                // The response is applied 200ms later on the main thread. loadingMore stays set
                // during that delay, so no new request starts in between.
                rx.Observable.just(1)
                        .delay(200L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Action1<Integer>) integer -> {
                            resetLoadState();
                            retryCount = 0;
                            if (200 == response.getCode()) {
                                List<ShortVideoInfoBean> tmpList = response.getData();
                                // Page 0 replaces the adapter data, dropping earlier ad entries;
                                // later pages append.
                                if (pageIndex == 0) {
                                    adapter.setNewData(tmpList);
                                } else {
                                    adapter.addData(tmpList);
                                }
                                /**
                                 * 加载2个广告
                                 */
                                loadAds();
                                /**
                                 * 计算广告插入的位置
                                 */
                                adInsertPos = adapter.getData().size() - tmpList.size() + 1;
                                // The first slot is the second item of the new page and the
                                // alternate is three places later. Page 0 with 8 items gives 1 and
                                // 4. Page 1, bringing the total to 16, gives 16 - 8 + 1 = 9 and
                                // 12. Any slots still unused from the previous page are
                                // overwritten.
                                adInsertPosAlt = adInsertPos + 3;

                                // Rebuilt from the adapter's data so it also holds ad entries
                                // inserted on earlier pages; its emptiness decides the no-data tip
                                // below.
                                LinkedList<ShortVideoInfoBean> tmpList2 = new LinkedList<>();
                                tmpList2.addAll(adapter.getData());
                                videoList = tmpList2;

                                // Only the first page is reported at once; later pages are
                                // reported as scrolling brings them into view.
                                if (pageIndex == 0) {
                                    reportVisibleVideos();
                                }
                                // The event is posted with a false flag, and this class's own
                                // IndexSelectEvent handler acts only on true, so posting here does
                                // not start another load.
                                if (channelBean != null) {
                                    ShortVideoCache.getInstance().putChannelList(videoList, channelBean.getChannel());
                                    EventBus.getDefault().post(new IndexSelectEvent(channelBean.getChannel(), false));
                                }else{
                                    ShortVideoCache.getInstance().putChannelList(videoList,searchTagBean.getTagId());
                                    EventBus.getDefault().post(new IndexSelectEvent(searchTagBean.getTagId(), false));
                                }
                                tipHelper.dismiss();
                                //没有数据了
                                if (videoList.size() == 0) {
                                    showTip(2);
                                }
                                //如果返回的数据小于pageSize,调用end
                                if (response.getData().size() < pageSize) {
                                    adapter.loadMoreEnd(false);
                                }
                                showInterstitialAd();
                            } else {
                                // A non-200 code undoes the page increment and shows the
                                // data-error tip. That tip appears only if the list is empty;
                                // otherwise the load-more footer switches to its failed state.
                                if (pageIndex > 0) {
                                    pageIndex--;
                                }
                                showTip(3);
                            }
                        });
            }

            @Override
            public void onError(Call<ResponseDate<LinkedList<ShortVideoInfoBean>>> call, Object object) {

                // A failed first page empties the list. While the adapter reports no items, page 0
                // is retried automatically up to three times, and after that the no-network tip
                // appears. retryCount resets on the next successful response. A failed later page
                // only rolls back pageIndex and keeps the list.
                resetLoadState();
                if (pageIndex == 0) {
                    videoList.clear();
                    adapter.setNewData(videoList);
                }
                if (pageIndex > 0) {
                    pageIndex--;
                }
                //如果当前加载Limit列表为空，更新异常提示显示状态
                if (adapter.getItemCount() == 0) {
                    if (retryCount < 3) {
                        ++retryCount;
                        pageIndex = 0;
                        loadVideos();
                    } else {
                        showTip(1);
                    }
                }
            }
        });
    }

    /**
     * 出队广告数据
     */
    private synchronized i pollAdCache() {
        // remove(0) throws on an empty list, and the catch turns that into a null return, which
        // insertAdItem treats as nothing to insert.
        i adView = null;
        try {
            adView = adCache.remove(0);
        } catch (Exception e) {
        }
        return adView;
    }

    /**
     * 展示插屏广告
     */
    private void showInterstitialAd() {
        // Shows an interstitial on every count-th page after the first: with count 3, pages 3, 6
        // and 9 trigger it, and page 0 never does.
        if (AdSwitches.getInstance().hasAvAds()) {
            int count = AdSwitches.getInstance().getAvCount();
            if (pageIndex > 0 && pageIndex % count == 0) {
                AdManager.getInstance().showInterstitialAd(this, Placement.CALLSHOW_LIST_SCROLL_INTERSTITIAL_AD.getId(), null);
            }
        }
    }

    /**
     * Clears every loading indicator together: the load-more flag, the full-screen spinner, the
     * adapter footer and any ongoing scroll.
     */
    private void resetLoadState() {
        loadingMore = false;
        showLoading(false);
        adapter.loadMoreComplete();
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    /**
     * Counts automatic retries of page 0 after errors; any successful response sets it back to 0.
     */
    int retryCount = 0;
    /**
     * Insert slots for the two ad entries of the latest page; -1 means used or not set.
     */
    int adInsertPos = -1;
    int adInsertPosAlt = -1;
    /**
     * Retry from the error tip always restarts at page 0. With no connection it only shows a toast
     * and leaves the tip in place.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (TextUtils.isEmpty(UserManager.getInstance().getDeviceId())) {
                AppUtils.doNothing();
            }
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                return;
            }
            tipHelper.dismiss();
            pageIndex = 0;
            loadVideos();

        }
    };

    /**
     * Code 1 shows the no-network tip and code 3 the data-error tip, both with retry; code 2 shows
     * the no-data tip and any other value shows nothing. Tips appear only while the list is empty.
     * With content present, the code is ignored and the footer switches to failed with a
     * network-error toast.
     */
    public void showTip(int errorCode) {

        if (adapter != null && adapter.getItemCount() == 0) {

            if (mTipContainView == null || tipHelper == null) {
                return;
            }
            switch (errorCode) {
                case 1:
                    tipHelper.showNoNetwork(mTipContainView, retryClickListener);
                    break;
                case 2:
                    tipHelper.showNoData(mTipContainView);
                    break;
                case 3:
                    tipHelper.showDataException(mTipContainView, retryClickListener);
                    break;
                default:
                    break;
            }
        } else {
            adapter.loadMoreFail();
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
        }
    }

    @OnClick({R.id.btn_close})
    public void onViewClicked(View view) {

        int i = view.getId();
        if (i == R.id.btn_close) {
            finish();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(IndexSelectEvent event) {
        // A selected event carrying this screen's channel or tag id requests the next page by the
        // same path as scrolling to the end, so it is ignored while a load is running.
        if (channelBean!=null&&event.isSelected()&&event.getIndex()==channelBean.getChannel()) {
            onLoadMoreRequested();
        }else if (searchTagBean!=null&&event.isSelected()&&event.getIndex()==searchTagBean.getTagId()) {
            onLoadMoreRequested();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(DownloadEvent downloadEvent) {
        // getTotal is matched against this screen's channel or tag id, and getProgress is used as
        // a list position that the grid scrolls to only if it exists.
        if (channelBean!=null&&downloadEvent.getTotal() == channelBean.getChannel()) {
            int progress = downloadEvent.getProgress();
            if (adapter != null && progress < adapter.getItemCount())
                mRecyclerView.scrollToPosition(progress);
        }else if (searchTagBean!=null&&downloadEvent.getTotal() == searchTagBean.getTagId()) {
            int progress = downloadEvent.getProgress();
            if (adapter != null && progress < adapter.getItemCount())
                mRecyclerView.scrollToPosition(progress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(VideoEvent videoEvent) {
        // Redraws one cell only when the item at getIndex still has the vid carried in getTitle,
        // so an index made stale by list changes, such as an inserted ad entry, does not redraw
        // the wrong cell.
        if (channelBean!=null&&videoEvent.getTotal() == channelBean.getChannel()) {
            int position = videoEvent.getIndex();
            String vid = videoEvent.getTitle();
            if (adapter != null && position < adapter.getItemCount()) {
                ShortVideoInfoBean item = adapter.getItem(position);
                if (item.getVid().equals(vid)) {
                    adapter.notifyItemChanged(position);
                }
            }
        }else if (searchTagBean!=null&&videoEvent.getTotal() == searchTagBean.getTagId()) {
            int position = videoEvent.getIndex();
            String vid = videoEvent.getTitle();
            if (adapter != null && position < adapter.getItemCount()) {
                ShortVideoInfoBean item = adapter.getItem(position);
                if (item.getVid().equals(vid)) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the list of tracked calls and stops event delivery, so the handlers above no
        // longer run for this screen.
        super.onDestroy();
        pendingCalls.clear();
        unregisterEvent(this);

    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll callback; reportVisibleVideos itself skips ranges and items it
            // has already handled.
            reportVisibleVideos();
        }
    };
    /**
     * Last visible range that was checked; an unchanged range returns early, so small scrolls
     * within the same rows do no work.
     */
    int lastFirstVisible = -1;
    int lastLastVisible = -1;

    /**
     * Reports each visible video once. The upload flag is set on the bean itself before reporting,
     * so an item scrolled back into view is not reported again.
     */
    public void reportVisibleVideos() {
        if (mRecyclerView == null || videoList.size() <= 0 || layoutManager == null || adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
            int mLayoutManager = layoutManager.findFirstVisibleItemPosition();
            int mLayoutManager2 =layoutManager.findLastVisibleItemPosition();
            if (mLayoutManager == lastFirstVisible && lastLastVisible == mLayoutManager2) {
                return;
            }
            lastFirstVisible = mLayoutManager;
            lastLastVisible = mLayoutManager2;
            // findFirstVisibleItemPosition returns -1 when nothing is laid out, and the i >= 0
            // bound then skips the loop; positions past the data are skipped by the size check.
            for (int i = mLayoutManager; i >= 0 && i <= mLayoutManager2; i++) {
                if (i!=-1&&i<adapter.getData().size()){
                    ShortVideoInfoBean mInfoBean = adapter.getData().get(i);
                    if (mInfoBean!=null&&!mInfoBean.isUpload()){
                        mInfoBean.setUpload(true);
                        LogUtils.log("alex","上报视频ID："+mInfoBean.getVid());
                        // With neither source set, 0 is reported as the id.
                        int mId=0;
                        if (channelBean!=null){
                            mId=channelBean.getChannel();
                        }else if (searchTagBean!=null){
                            mId=searchTagBean.getTagId();
                        }
                        StatReporter.reportInviewVideo(mInfoBean.getVid(),mId );
                    }
                }
            }

    }
}
