/*
 * Shows a two-column grid of channels fetched from the API and, when ads are enabled, makes the
 * user unlock a channel with a rewarded ad before opening it. initViews wires the grid, spacing,
 * load-more and item clicks. initEvents runs the first loadChannels, and the load-more and retry
 * paths run it again. A successful response replaces the whole list, while failures go through
 * showTip. A locked channel shows the unlock dialog, whose failure callback plays the rewarded ad,
 * and the ad's reward callback records the unlock and opens the channel.
 */
package com.bralazo.beautyshow.view.fragment;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.anythink.b.b.a_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.ChannelAdapter;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.bean.ChannelBean;
import com.bralazo.beautyshow.callback.LoadCallback;
import com.bralazo.beautyshow.callback.ServiceCallback;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.toponad.AdSwitches;
import com.bralazo.beautyshow.toponad.Placement;
import com.bralazo.beautyshow.utils.AdManager;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.activity.ChannelDetailActivity;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.LoadMoreView;
import com.bralazo.beautyshow.view.widget.MyGridLayoutManager;
import com.bralazo.beautyshow.view.widget.dialog.UnlockVideoClassifyDialog;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChannelListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recycler_view)
    DisableRecyclerView mRecyclerView;

    private MyGridLayoutManager layoutManager;
    private ChannelAdapter adapter;
    private LoadMoreView loadMoreView;

    private boolean isLoadingMore;
    /**
     * The adapter is given this list, and loadChannels reassigns it to each response list, so item
     * clicks look up positions in the data currently shown.
     */
    private LinkedList<ChannelBean> channels = new LinkedList<>();
    /**
     * Set by the most recent grid click and read later by the dialog and ad callbacks, so a second
     * click before the reward arrives changes which channel gets unlocked.
     */
    private ChannelBean selectedChannel;

    @BindView(R.id.rl_tip_contain)
    RelativeLayout mTipContainView;
    private ErrorTipView tipHelper = ErrorTipView.newInstance();

    /**
     * With no connection, retry only shows a toast and leaves the tip in place; otherwise it
     * removes the tip and reloads.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(UserManager.getInstance().getDeviceId())) {
                AppUtils.doNothing();
            }
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                return;
            }
            tipHelper.dismiss();
            loadChannels();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_categoty;
    }

    @Override
    public void initEvents() {
        loadChannels();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View rootView) {
        // Two spans, matching the even/odd span-index padding below.
        layoutManager = new MyGridLayoutManager(App.getAppContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ChannelAdapter(channels);
        loadMoreView = new LoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        // The left column (even span index) gets 10dp outer and 4dp inner padding and the right
        // column the mirror, plus 8dp at the bottom, giving 8dp between columns and 10dp at the
        // edges. Padding is set on the item view itself while outRect stays zero.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int i = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                if (i % 2 == 0) {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 10.0F), 0, AppUtils.dipToPx(App.getAppContext(), 4.0F), AppUtils.dipToPx(App.getAppContext(), 8.0F));
                } else {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 4.0F), 0, AppUtils.dipToPx(App.getAppContext(), 10.0F), AppUtils.dipToPx(App.getAppContext(), 8.0F));
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedChannel = channels.get(position);
                if (selectedChannel == null) return;
                // 广告开关没有打开
                if (!AdSwitches.getInstance().isAdEnabled()) {
                    openChannelDetail();
                } else {
                    // The unlock key is the channel name joined with its channel value, the same
                    // key showRewardedAd writes on reward, so an unlocked channel skips the dialog
                    // from then on.
                    if (AppSettings.isFlagSet(selectedChannel.getChannelName() + selectedChannel.getChannel())) {
                        openChannelDetail();
                    } else {
                        if (AdSwitches.getInstance().isAdEnabled()) {
                            // A new ad object is created on each locked click so showRewardedAd
                            // has one for this placement when the dialog's failure callback fires.
                            rewardedAd = AdManager.getInstance().createRewardedVideoAd(getActivity(), Placement.CALLSHOW_CLASSIFY_UNLOCK_REWARDED_AD.getId());
                        }
                        showUnlockDialog();
                    }
                }
            }
        });
    }

    private void openChannelDetail() {
        if (selectedChannel != null) {
            // Clears cached channel lists before starting the detail screen, then reports a click
            // event carrying the channel value.
            ShortVideoCache.getInstance().clearChannelLists();
            ChannelDetailActivity.start(hostActivity, selectedChannel, 122);
            StatReporter.reportEvent5("click", "channel", "", String.valueOf(selectedChannel.getChannel()), "");
        }
    }

    private a_2 rewardedAd;
    UnlockVideoClassifyDialog unlockDialog;

    /**
     * An existing dialog is reused. onLoaded drops the instance so the next locked click builds a
     * new one, while onFailed only dismisses it and keeps it.
     */
    private void showUnlockDialog() {
        if (unlockDialog == null) {
            unlockDialog = new UnlockVideoClassifyDialog(getContext(), new LoadCallback() {
                @Override
                public void onLoaded() {
                    unlockDialog.dismiss();
                    unlockDialog = null;
                }

                @Override
                public void onFailed() {
                    // Without a connection the ad is not attempted; with one, the rewarded ad is
                    // started before the dialog closes.
                    if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                        ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                        unlockDialog.dismiss();
                    } else {
                        showRewardedAd();
                        unlockDialog.dismiss();
                    }
                }

            });
        }
        unlockDialog.show();
    }

    /**
     * Only onReset acts: it stores the unlock flag under the key the click handler checks, shows a
     * success toast and opens the channel.
     */
    private void showRewardedAd() {
        AdManager.getInstance().showRewardedVideo(getActivity(), Placement.CALLSHOW_CLASSIFY_UNLOCK_REWARDED_AD.getId(), rewardedAd, new ServiceCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onReset() {
                AppSettings.setFlag(selectedChannel.getChannelName() + selectedChannel.getChannel(), true);
                ToastUtils.showCustomToast(App.getAppContext(), "解锁成功");
                openChannelDetail();
            }
        }, "a8");
    }

    @Override
    public void onLoadMoreRequested() {
        loadChannels();
    }

    /**
     * Used by every load outcome to end the load-more state and halt any scroll; the null check
     * covers calls after the views are unbound.
     */
    private void resetLoadState() {
        isLoadingMore = false;
        adapter.loadMoreComplete();
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    /**
     * With no connection it ends at once with tip type 1; otherwise it adds the request to the
     * base class's pendingCalls and enqueues it.
     */
    private void loadChannels() {
        if (!AppUtils.isNetworkConnected(hostActivity)) {
            resetLoadState();
            showTip(1);
            return;
        }
        Call<ResponseDate<LinkedList<ChannelBean>>> call = ApiClient.getApiService().getChannelList("3");
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<LinkedList<ChannelBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<LinkedList<ChannelBean>>> call, final ResponseDate<LinkedList<ChannelBean>> response) {
                // Handles the response after a 200 ms delay and on the main thread, so the adapter
                // and views are only touched there.
                Observable.just(1)
                        .delay(200L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                resetLoadState();
                                // Code 200 replaces the data set instead of appending and ends
                                // load-more with its view hidden; a null or empty list then shows
                                // the no-data tip.
                                if (200 == response.getCode()) {
                                    channels = response.getData();
                                    adapter.setNewData(channels);
                                    tipHelper.dismiss();
                                    adapter.loadMoreEnd(true);
                                    if (channels == null || channels.size() == 0) {
                                        showTip(2);
                                    }
                                } else {
                                    showTip(1);
                                }
                            }
                        });
            }

            @Override
            public void onError(Call<ResponseDate<LinkedList<ChannelBean>>> call, Object response) {
                resetLoadState();
                showTip(1);
            }
        });
    }

    /**
     * Type 1 shows the no-network view and 3 the data-exception view, both with the retry
     * listener; 2 shows the no-data view, and any other value shows nothing. If the grid already
     * has items, the type is ignored: load-more is marked failed and a network-error toast appears
     * instead.
     */
    public void showTip(int tipType) {
        if (adapter == null || adapter.getItemCount() != 0) {
            // 不为空提示错误
            adapter.loadMoreFail();
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        // A delayed callback can arrive after the views are unbound.
        if (mTipContainView == null || tipHelper == null) {
            return;
        }
        switch (tipType) {
            case 1:
                tipHelper.showNoNetwork(mTipContainView, retryClickListener);
                break;
            case 2:
                tipHelper.showNoData(mTipContainView);
                break;
            case 3:
                tipHelper.showDataException(mTipContainView, retryClickListener);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
