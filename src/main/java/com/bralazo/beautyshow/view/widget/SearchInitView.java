/*
 * Shows the search start screen: a header with hot-word chips and a list of suggested tags fetched
 * from the server page by page. The constructor inflates the layout, binds the RecyclerView
 * through ButterKnife, builds the adapter over the shared tags list, adds the header and asks for
 * page 1 at once. The adapter's load-more callback raises page and calls loadTags again. Each
 * reply or failure ends in finishLoadMore, which clears the loadingMore guard. Hot words arrive
 * separately through setHotWord, and their clicks go to a HotWordListener. Detaching unbinds the
 * views and cancels every request kept in calls.
 */
package com.bralazo.beautyshow.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.SearchTagAdapter;
import com.bralazo.beautyshow.bean.SearchHotWord;
import com.bralazo.beautyshow.bean.SearchTagBean;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.view.activity.ChannelDetailActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchInitView extends RelativeLayout implements BaseQuickAdapter.RequestLoadMoreListener {
    private CustomLoadMoreView loadMoreView;
    private RelativeLayout hotKeyContainer;
    private FlowLayoutView hotKeyView;
    private RelativeLayout emptyView;
    private TextView loadMoreText;
    private Context context;
    private Unbinder unbinder;
    /**
     * Every request made here, kept so onDetachedFromWindow can cancel them.
     */
    private List<Call> calls = new ArrayList<>();
    @BindView(R.id.suggest_tag_recyclerview)
    RecyclerView mSuggestTagRecycleView;
    private SearchTagAdapter tagAdapter;
    /**
     * 1-based page number read by loadTags; onLoadMoreRequested raises it before a request and the
     * failure paths lower it again.
     */
    private int page = 1;
    private int pageSize = 5;
    /**
     * Set by onLoadMoreRequested and cleared only in finishLoadMore, so a second load-more request
     * while one is running is ignored.
     */
    private boolean loadingMore;
    /**
     * The same list object backs the adapter, so loadTags updates it in place and the click
     * handler indexes it by position.
     */
    private List<SearchTagBean> tags = new ArrayList<>();
    private HotWordListener hotWordListener;

    /**
     * Reads the adapter's last tag id, or gives -1 before the adapter exists.
     */
    public int getTagId() {
        return tagAdapter!=null?tagAdapter.getLastTagId():-1;
    }
    public SearchInitView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr; every constructor ends in initView.
        this(context, attrs, -1);
    }

    public SearchInitView(Context context) {
        this(context, null);
    }

    public SearchInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout must be inflated into this view before setupViews, since ButterKnife looks up
        // the RecyclerView among the inflated children.
        LayoutInflater.from(context)
                .inflate(R.layout.search_init_view, this, true);
        setupViews();
    }

    public void setupViews() {
        unbinder = ButterKnife.bind(this);
        loadMoreView = new CustomLoadMoreView();
        tagAdapter = new SearchTagAdapter(tags, context);
        tagAdapter.setLoadMoreView(loadMoreView);
        tagAdapter.setOnLoadMoreListener(this, mSuggestTagRecycleView);
        // The header is added before the adapter is set on the view and before the first load, so
        // hotKeyView and the other header views exist from then on.
        addHeader();
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSuggestTagRecycleView.setLayoutManager(layoutManager);
        mSuggestTagRecycleView.setAdapter(tagAdapter);
        loadTags();
        tagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reports the tapped tag's id, then opens its channel page with that tag bean.
                StatReporter.reportEvent6("click","tag","","" + tags.get(position).getTagId(),"","");
                ChannelDetailActivity.start(context,tags.get(position),138);
            }
        });
    }

    private void addHeader() {
        // Requires context to be an Activity; the header is inflated without a parent and handed
        // to the adapter.
        View headerView = ((Activity) context).getLayoutInflater().inflate(R.layout.rv_searchtag_header, null);
        tagAdapter.addHeaderView(headerView);

        hotKeyView = headerView.findViewById(R.id.hot_key_view);
        hotKeyContainer = headerView.findViewById(R.id.rl_search_hot_key);
        emptyView = headerView.findViewById(R.id.empty_view);
        loadMoreText = headerView.findViewById(R.id.load_more);
        loadMoreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the hot-word view's expanded load-more state and mirrors it in the
                // toggle's selected state.
                boolean b = !hotKeyView.isLoadMore();
                loadMoreText.setSelected(b);
                hotKeyView.setLoadMore(b);
            }
        });
        if(!AppUtils.isNetworkConnected(context)) {
            headerView.findViewById(R.id.tv_text).setVisibility(View.GONE);
        }
        // The container's parent in the header layout must be a LinearLayout, or this cast fails;
        // it gets 16dp side margins and a 17dp top margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotKeyContainer.getLayoutParams();
        layoutParams.leftMargin = AppUtils.dpToPx(context, 16.0F);
        layoutParams.rightMargin = AppUtils.dpToPx(context, 16.0F);
        layoutParams.topMargin = AppUtils.dpToPx(context, 17.0F);
        hotKeyContainer.setLayoutParams(layoutParams);
    }

    private int offset = 0;

    /**
     * With no network, the first page clears the list and ends load-more. A later page keeps what
     * is shown, is rolled back and marks load-more failed, so it can be requested again.
     */
    private void loadTags() {
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            com.elvishew.xlog.XLog.d("推荐标签获取失败");
            if (page == 1) {
                tags.clear();
                tagAdapter.setNewData(tags);
                finishLoadMore(true);
            } else {
                page--;
                finishLoadMore(false);
                tagAdapter.loadMoreFail();
            }
            return;
        }
        // A page shorter than pageSize is the last one; a failed page is asked for again on the
        // next load-more.
        Call<ResponseDate<List<SearchTagBean>>> call = ApiClient.getApiService().getSearchTags(page, pageSize);
        calls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<List<SearchTagBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<SearchTagBean>>> call, ResponseDate<List<SearchTagBean>> response) {
                // A non-200 code or missing data takes the error path, which also rolls page back.
                if (response.getCode() != 200 || response.getData() == null) {
                    onError(call, response.getCode());
                    return;
                }
                // Page 1 replaces the list and later pages append to it; page is read when the
                // reply arrives, not when the request is sent.
                if (page == 1) {
                    tags.clear();
                }
                tags.addAll(response.getData());
                tagAdapter.setNewData(tags);
                // With pageSize 5, a reply of 3 tags ends load-more, while a reply of 5 leaves it
                // open for another page.
                finishLoadMore(response.getData().size() < pageSize);
            }

            @Override
            public void onError(Call<ResponseDate<List<SearchTagBean>>> call, Object error) {
                com.elvishew.xlog.XLog.d("推荐标签获取失败");
                // Page 1 is never lowered; finishLoadMore(false) marks the page complete rather
                // than failed.
                if (page > 1) {
                    page--;
                }
                finishLoadMore(false);
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    public void setHotWord(List<SearchHotWord> hotWords) {
        // Null or empty input hides the chips and calls nothing on them, so whatever tags they
        // held stay.
        if(hotWords == null || hotWords.size()<=0) {
            hotKeyView.setVisibility(GONE);
            return;
        }
        if (hotKeyView != null) {
            // This local list of titles shadows the tags field, so the suggested-tag list is left
            // untouched; the titles keep the order of hotWords.
            List<String> tags = new ArrayList<>();
            for (SearchHotWord hotWord : hotWords) {
                tags.add(hotWord.getTitle());
            }
            hotKeyView.addTags(tags, new FlowLayoutView.OnTagClickListener() {
                @Override
                public void onTagClick(String text) {
                    // A chip click is dropped while no HotWordListener is set.
                    if (hotWordListener != null) {
                        hotWordListener.onHotWordClick(text);
                    }
                }
            });
            hotKeyView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding nulls mSuggestTagRecycleView; unbinder is cleared so a later detach does not
        // unbind a second time, which the binding rejects.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Cancels each queued or running request; any exception thrown while cancelling is
        // swallowed.
        try {
            for (Call call : calls) {
                call.cancel();
            }
        } catch (Exception e) {
        }
    }

    public void setOnSearchInitViewWordListener(HotWordListener hotWordListener) {
        this.hotWordListener = hotWordListener;
    }

    public interface HotWordListener {
        void onHotWordClick(String text);
    }

    @Override
    public void onLoadMoreRequested() {
        // A request that arrives while loadingMore is set is dropped; otherwise page is raised
        // first, so loadTags fetches the next page.
        if (!loadingMore) {
            loadingMore = true;
            page++;
            loadTags();
        }
    }

    /**
     * When b is true, load-more ends for good; when false, this page is marked complete so more
     * can be requested. Without an adapter nothing happens, and loadingMore stays as it was.
     */
    private void finishLoadMore(boolean b) {
        if (tagAdapter != null) {
            loadingMore = false;
            if (b) {
                tagAdapter.loadMoreEnd(b);
            } else {
                tagAdapter.loadMoreComplete();
            }
            // The RecyclerView is null after unbind, hence the check; stopScroll halts any fling
            // in progress.
            if (mSuggestTagRecycleView != null) {
                mSuggestTagRecycleView.stopScroll();
            }
        }
    }

    // Ignores the index errors RecyclerView may throw when the data changes during layout.
    private class SafeLinearLayoutManager extends LinearLayoutManager {

        public SafeLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException is printed and that layout pass is abandoned instead of
            // crashing the app.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
