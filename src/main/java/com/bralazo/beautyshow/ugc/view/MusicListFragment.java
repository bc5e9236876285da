/*
 * Shows one category's music list in a paged RecyclerView and keeps each entry's playing flag in
 * step with playback events. The category id arrives in the arguments bundle, and initViews builds
 * the adapter over mMusicList. initEvents fetches page 0, and later pages are fetched when the
 * adapter asks for more. Every fetch ends in finishLoading; a failure rolls mPage back and shows
 * either a full-page tip or a load-more failure, depending on whether anything is listed yet.
 */
package com.bralazo.beautyshow.ugc.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.bean.BellEntity;
import com.bralazo.beautyshow.event.MusicPlayEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.ugc.adapter.MusicListAdapter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.CustomLoadMoreView;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.ErrorTipView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recycler_view)
    DisableRecyclerView mRecyclerView;

    @BindView(R.id.rl_tip_contain)
    RelativeLayout mRl_tip_contain;
    @BindView(R.id.lv_loadding)
    LoadingView mLoadingIVew;
    private ErrorTipView mTipManager = ErrorTipView.newInstance();

    private Context mContext;

    private int mCateId;

    private MusicListAdapter mAdapter;

    private List<BellEntity> mMusicList = new ArrayList<BellEntity>();

    /**
     * This is the page index sent to the server, starting at 0. It is advanced before a load-more
     * request and stepped back when that request fails, so the next attempt asks for the same page
     * again.
     */
    private int mPage = 0;
    private int mPageSize = 20;
    /**
     * Set by onLoadMoreRequested and cleared in finishLoading, so only one load-more request from
     * that path is in flight at a time.
     */
    private boolean mIsLoading;
    private CustomLoadMoreView mLoadMoreView;

    public static MusicListFragment newInstance(int cateId) {
        Bundle args = new Bundle();
        args.putInt("cateId", cateId);
        MusicListFragment musicListFragment = new MusicListFragment();
        musicListFragment.setArguments(args);
        return musicListFragment;
    }

    @Override
    public void initData() {
        mContext = getActivity();
        // Read here and passed to the adapter in initViews, so initViews relies on this having run
        // first.
        mCateId = getArguments().getInt("cateId");
        registerEvent(this);
    }

    @Override
    public void initViews(View view) {
        mAdapter = new MusicListAdapter(mMusicList, mCateId);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext(), LinearLayoutManager.VERTICAL, false));
        mLoadMoreView = new CustomLoadMoreView();
        // Registering the fragment as load-more listener on mRecyclerView makes the adapter call
        // onLoadMoreRequested when the end of the list is reached.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setLoadMoreView(mLoadMoreView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvents() {
        showLoading(true);
        loadMusicList();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isInitialized) {
            // After the first setup, this clears every playing flag whenever the fragment starts
            // again, so no entry still shows as playing from an earlier visit.
            for (int i = 0; i < mMusicList.size(); i++) {
                mMusicList.get(i).setPlaying(false);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showLoading(boolean show) {
        if (mLoadingIVew == null) {
            return;
        }
        if (!show) {
            mLoadingIVew.hide();
        } else {
            mLoadingIVew.show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_list;
    }

    private void loadMusicList() {
        // When offline, no request is sent: the loading state is reset, any page advanced by
        // load-more is stepped back, and the no-network tip or toast is shown.
        if (!AppUtils.isNetworkConnected(getActivity())) {
            finishLoading();
            if (mPage > 0) {
                mPage--;
            }
            showTip(1);
            return;
        }
        // The page is captured now because mPage may change before the reply arrives, and the
        // reply must be judged by the page it asked for.
        final int page = mPage;
        Call<ResponseDate<List<BellEntity>>> call = ApiClient.getApiService().getMusicList(mCateId, page, mPageSize);
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<List<BellEntity>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<BellEntity>>> call, ResponseDate<List<BellEntity>> response) {
                finishLoading();
                if (response.getCode() != 200 || response.getData() == null) {
                    // A reply with a non-200 code or no data is routed through onError, so it gets
                    // the same page rollback and tip as a network failure.
                    onError(call, response.getCode());
                    return;
                }
                // mMusicList is the adapter's own list.
                if (page == 0) {
                    mMusicList.clear();
                }
                mAdapter.addData(response.getData());
                // Example: a first page with 0 items leaves the list empty and shows the no-data
                // tip, while a page of 13 items, fewer than the page size of 20, tells the adapter
                // there are no more pages.
                if (mMusicList.isEmpty()) {
                    showTip(2);
                } else if (response.getData().size() < mPageSize) {
                    mAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(Call<ResponseDate<List<BellEntity>>> call, Object error) {
                finishLoading();
                if (mPage > 0) {
                    mPage--;
                }
                showTip(3);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests are ignored while a previous load-more is still pending; otherwise page 0 is
        // followed by page 1, then 2, and so on.
        if (!mIsLoading) {
            mIsLoading = true;
            mPage++;
            loadMusicList();
        }
    }

    private void finishLoading() {
        showLoading(false);
        mIsLoading = false;
        mAdapter.loadMoreComplete();
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    public void showTip(int loadStatus) {
        // When the adapter reports no items, the tip fills the page: 1 means no network and 3 a
        // data error, both with retry, and 2 means no data. When entries are already shown, the
        // load-more footer is marked failed and a toast appears instead, whatever the status.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            if (mRl_tip_contain != null && mTipManager != null) {
                switch (loadStatus) {
                    case 1:
                        mTipManager.showNoNetwork(mRl_tip_contain, mRetryClickListener);
                        break;
                    case 2:
                        mTipManager.showNoData(mRl_tip_contain);
                        break;
                    case 3:
                        mTipManager.showDataException(mRl_tip_contain, mRetryClickListener);
                        break;
                }
            }
        } else {
            mAdapter.loadMoreFail();
            ToastUtils.showCustomToast(getContext(), "网络不给力，请稍后再试");
        }
    }

    private View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextUtils.isEmpty(UserManager.getInstance().getReferer());
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showCustomToast(getContext(), "网络不给力，请稍后再试");
                return;
            }
            mTipManager.dismiss();
            showLoading(true);
            // Resetting to page 0 makes a successful reply clear mMusicList before the first page
            // is added again.
            mPage = 0;
            loadMusicList();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(MusicPlayEvent event) {
        if (event != null) {
            for (int i = 0; i < mMusicList.size(); i++) {
                // The entry whose URL equals the globally stored playing URL takes the event's
                // playing state, and every other entry is set to not playing.
                if (AppConstants.playingMusicUrl.equals(mMusicList.get(i).getUrl())) {
                    mMusicList.get(i).setPlaying(event.isPlaying());
                } else {
                    mMusicList.get(i).setPlaying(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
