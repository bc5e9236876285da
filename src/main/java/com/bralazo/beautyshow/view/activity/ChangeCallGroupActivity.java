/*
 * Shows a paged two-column grid of call groups fetched from the API and opens
 * ChangeCallPlayActivity for the tapped group. initWithContext loads page 0, and the adapter's
 * load-more callback raises mPage and fetches the next one; failures and lack of network lower
 * mPage again so the same page is asked for next time. Each successful page stores every group's
 * lock flag in AppSettings and copies the whole list into ShortVideoCache. EventBus events update
 * counts in place or reload from page 0 after login, and onDestroy unregisters and empties the
 * cache.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.ChangeCallAdapter;
import com.bralazo.beautyshow.bean.ChangeCallBean;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.event.ItemEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.LoadMoreView;
import com.bralazo.beautyshow.view.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ChangeCallGroupActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.btn_introduce)
    Button mIntroduceBtn;
    @BindView(R.id.tip_container)
    LinearLayout mContainerll;
    @BindView(R.id.rl_tip_contain)
    RelativeLayout mTipContainView;

    private ErrorTipView errorTipView = ErrorTipView.newInstance();
    private ChangeCallAdapter mAdapter;
    /**
     * True while a page request is in flight; it blocks further load-more requests until
     * finishLoading clears it.
     */
    private boolean mLoadingMore;
    private LoadMoreView mLoadMoreView;
    private List<ChangeCallBean> mBeans = new ArrayList<>();
    private int mPage = 0;//请求第几页的数据
    private int mPageSize = 14;//一次请求的数据个数
    private int mPreviousPage = 0;//刷新前的页码


    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeCallGroupActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_call_group;
    }

    /**
     * Sets the count on every group whose id equals the event name, then redraws the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ItemEvent itemEvent) {
        if (itemEvent != null) {
            String name = itemEvent.getName();
            int count = itemEvent.getCount();

            for (ChangeCallBean bean:mBeans) {
                if (name.equals(bean.getId())) {
                    bean.setSetCount(count);
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registering here lets both @Subscribe methods receive events; onDestroy unregisters.
        registerEvent(this);
    }

    @Override
    public void initView(View rootView) {
        // Two vertical columns whose items may differ in height, so the decoration below picks the
        // column by span index.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ChangeCallAdapter(mBeans);
        mLoadMoreView = new LoadMoreView();
        mAdapter.setLoadMoreView(mLoadMoreView);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // Span index, not adapter position, decides the column. An even span gets 16dp
                // left and 8dp right, an odd one the reverse, giving 16dp outer edges and 8+8dp
                // between the columns.
                int position = layoutParams.getSpanIndex();
                if (position % 2 == 0) {// 第0列
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 16), AppUtils.dipToPx(App.getAppContext(), 8), AppUtils.dipToPx(App.getAppContext(), 8), AppUtils.dipToPx(App.getAppContext(), 8));
                } else {// 第1列
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 8), AppUtils.dipToPx(App.getAppContext(), 8), AppUtils.dipToPx(App.getAppContext(), 16), AppUtils.dipToPx(App.getAppContext(), 8));
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes mBeans because that is the list the adapter was built on.
                ChangeCallPlayActivity.start(ChangeCallGroupActivity.this, mBeans.get(position));
            }
        });
    }

    @Override
    public void initWithContext(Context context) {

        // First load shows the full-screen loading view and asks for page 0, since mPage starts at
        // 0.
        setLoadingVisible(true);
        loadData(false);
    }

    public void setLoadingVisible(boolean visible) {
        if (mLoadingView != null) {
            if (!visible) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Later requests are ignored until finishLoading resets the flag, so mPage rises by one
        // per fetch. Example: with page 0 shown, reaching the end asks for page 1.
        if (!mLoadingMore) {
            mLoadingMore = true;
            mPage++;
            loadData(false);
        }
    }

    private void loadData(final boolean refreshGrouplist) {
        // Offline, nothing is sent; a load-more page is rolled back so the next try asks for the
        // same page, then tip 1 (no network) is shown.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            finishLoading();
            if (!refreshGrouplist && mPage > 0) {
                mPage--;
            }
            showTip(1);
            return;
        }

        // A refresh empties the list and restarts at page 0, keeping the old page number in
        // mPreviousPage.
        if (refreshGrouplist && mAdapter != null) {
            mBeans.clear();
            mAdapter.notifyDataSetChanged();
            mPreviousPage = mPage;
            mPage = 0;
        }
        Call<ResponseDate<List<ChangeCallBean>>> call = ApiClient.getApiService().getChangeCallGroups(mPage, mPageSize);
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<List<ChangeCallBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<ChangeCallBean>>> call, ResponseDate<List<ChangeCallBean>> response) {
                finishLoading();
                // Only code 200 counts as success; any other code rolls the page back and shows
                // tip 3 as an error does.
                if (200 == response.getCode()) {
                    for (ChangeCallBean bean : response.getData()) {
                        // ChangeCallPlayActivity.initData reads this flag.
                        AppSettings.setFlagIfNotEmpty(bean.getId(), bean.getLock() == 1);
                    }
                    // Pages are appended, so mBeans grows with each load-more, while the cache
                    // below is replaced by the whole list every time.
                    mBeans.addAll(response.getData());
                    mAdapter.notifyDataSetChanged();
                    // ChangeCallPlayActivity reads the groups' lock state from this cache.
                    ShortVideoCache.getInstance().getChangeCallList().clear();
                    ShortVideoCache.getInstance().getChangeCallList().addAll(mBeans);
                    errorTipView.dismiss();
                    // An empty list after a successful reply shows tip 2 (no data); a page shorter
                    // than mPageSize (14), for example 9 items, ends loading more.
                    if (mBeans.size() == 0) {
                        showTip(2);
                    } else if (response.getData().size() < mPageSize) {
                        mAdapter.loadMoreEnd(false);
                    }
                } else {
                    if (mPage > 0) {
                        mPage--;
                    }
                    showTip(3);
                }
            }

            @Override
            public void onError(Call<ResponseDate<List<ChangeCallBean>>> call, Object error) {
                finishLoading();
                // Undoes the increment from onLoadMoreRequested.
                if (mPage > 0) {
                    mPage--;
                }
                showTip(3);
            }
        });
    }

    /**
     * Runs first on every outcome, so the load-more flag, loading view and footer are reset even
     * when the request fails.
     */
    private void finishLoading() {
        mLoadingMore = false;
        setLoadingVisible(false);
        mAdapter.loadMoreComplete();

        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    /**
     * Attached to the full-screen tips for no network and data errors; it restarts at page 0.
     */
    private View.OnClickListener mRetryClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(UserManager.getInstance().getDeviceId())) {
                AppUtils.doNothing();
            }

            // Offline, it only shows a toast and leaves the tip in place.
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                return;
            }

            errorTipView.dismiss();
            mPage = 0;
            loadData(false);
        }
    };

    /**
     * 列表为空时展示错误提示，否则提示加载失败
     */
    public void showTip(int errorStatus) {

        // Full-screen tips appear only while the adapter is empty: 1 no network, 2 no data, 3 data
        // error, any other code shows nothing. With items present, the load-more footer is marked
        // failed and a network-error toast appears instead, whatever the code.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            if (mTipContainView != null && errorTipView != null) {
                switch (errorStatus) {
                    case 1:
                        errorTipView.showNoNetwork(mTipContainView, mRetryClick);
                        break;
                    case 2:
                        errorTipView.showNoData(mTipContainView);
                        break;
                    case 3:
                        errorTipView.showDataException(mTipContainView, mRetryClick);
                        break;
                }
            }
        } else {
            mAdapter.loadMoreFail();
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
        }
    }

    @OnClick({R.id.btn_close, R.id.btn_introduce})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_introduce:
                // Toggles the introduction panel between shown and gone.
                if (mContainerll.getVisibility() == View.GONE) {
                    mContainerll.setVisibility(View.VISIBLE);
                } else {
                    mContainerll.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // A login-success event from a logged-in user reloads the list from page 0 through the
        // refresh path.
        if (event.equals("loginSuccess") && UserManager.getInstance().hasLogin()) {
            loadData(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent(this);
        // Empties the cache this screen fills in loadData.
        ShortVideoCache.getInstance().clearChangeCallList();
    }
}
