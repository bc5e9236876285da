/*
 * Shows a paged two-column grid of short video items that getUploadList returns for the list type
 * uploadType, with a header tip row, a load-more footer and full-area tips for the offline, empty
 * and error states. initViews builds the adapter over videoList, and initEvents starts the first
 * request. reloadData fetches page pageIndex of pageSize items, replaces the list for page 0 and
 * appends later pages, and rolls pageIndex back on any failure. Load-more, retry taps, login or
 * logout strings and matching index events all lead to reloadData. An edit mode lets rows be
 * marked, and the selection is tracked in four places that must agree.
 */
package com.bralazo.beautyshow.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.VideoUploadAdapter;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.event.IndexSelectEvent;
import com.bralazo.beautyshow.event.VideoEvent;
import com.bralazo.beautyshow.event.DownloadEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.view.activity.PlaySingleVideoActivityAB;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.MyGridLayoutManager;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.LoadMoreView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class UploadFragment extends BaseFragment implements BaseQuickAdapter
        .RequestLoadMoreListener {
    @BindView(R.id.recycler_view)
    DisableRecyclerView mRecyclerView;
    @BindView(R.id.rl_tip_contain)
    RelativeLayout mTipContainView;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.rl_bottom_btn)
    LinearLayout mBottomBtnLayout;
    @BindView(R.id.tv_selected)
    TextView mSelectTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    private boolean userVisible2;
    /**
     * Read from the "my_upload" argument, with 124 when the key is absent. Event handlers compare
     * incoming totals and indexes against it, so a fragment only reacts to events for its own list
     * type.
     */
    private int uploadType;
    /**
     * True while a page request is in flight. onLoadMoreRequested checks it so repeated load-more
     * callbacks do not advance pageIndex twice. Every outcome of reloadData resets it.
     */
    private boolean loadingMore;
    private boolean editMode;
    private VideoUploadAdapter videoAdapter;
    private ErrorTipView emptyTipHelper = ErrorTipView.newInstance();
    private LinkedList<ShortVideoInfoBean> videoList = new LinkedList<>();
    /**
     * Zero-based page to request next. It is advanced before a load-more and stepped back when
     * that load fails, so the same page is tried again.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * allSelected, selectedCount, selectedVids and each bean's isSelected flag together describe
     * the edit-mode selection. Every selection path updates them together.
     */
    private boolean allSelected = false;
    private int selectedCount;
    private List<String> selectedVids = new ArrayList<>();
    private LoadMoreView loadMoreView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible2 = true;
        } else {
            userVisible2 = false;
        }
    }

    @Override
    public void initData() {
        registerEvent(this);
        Bundle arguments = getArguments();
        uploadType = arguments.getInt("my_upload", 124);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    private MyGridLayoutManager gridLayoutManager;

    @Override
    public void initViews(View fragmentRootView) {
        showLoading(true);
        // Two spans per row. The item decoration below relies on this when it treats an even span
        // index as the left column.
        gridLayoutManager = new MyGridLayoutManager(App.getAppContext()
                , 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        videoAdapter = new VideoUploadAdapter
                (videoList, 10);
        loadMoreView = new LoadMoreView();
        videoAdapter.setLoadMoreView(loadMoreView);
        videoAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(videoAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager
                        .LayoutParams) view.getLayoutParams();
                int spanIndex = params.getSpanIndex();
                // With two columns, the left cell gets 16dp outside and 8dp toward the middle, and
                // the right cell gets the mirror. This leaves a 16dp gap between the columns and
                // at each edge, plus a 16dp bottom gap. The decoration sets padding on the item
                // view itself and leaves outRect untouched.
                if (spanIndex % 2 == 0) {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 16)
                            , 0, AppUtils.dipToPx(App.getAppContext(), 8), AppUtils.dipToPx
                                    (App.getAppContext(), 16));
                } else {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 8)
                            , 0, AppUtils.dipToPx(App.getAppContext(), 16), AppUtils.dipToPx
                                    (App.getAppContext(), 16));
                }
            }
        });
        videoAdapter.setUploadClickListener(new VideoUploadAdapter.VideoUploadClickListener() {
            @Override
            public void onItemClick(int position) {
                // The header view takes adapter position 0, so data indexes are shifted by one.
                // For example, a tap at position 3 maps to videoList index 2, and the header
                // itself maps to -1 and is ignored.
                int index = position - 1;
                if (index >= videoList.size() || index < 0) {
                    return;
                }
                if (editMode) {
                    ShortVideoInfoBean infoBean = videoList.get(index);
                    String vid = infoBean.getVid();
                    // The checkmark is changed on the visible holder directly rather than through
                    // a notify call. If no holder is found for the position, the tap changes
                    // nothing, including the selection state.
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition
                            (position);
                    if (null != viewHolder && viewHolder instanceof BaseViewHolder) {
                        ImageView iv_selected = ((BaseViewHolder) viewHolder).getView(R.id
                                .iv_selected);
                        if (!infoBean.isSelected) {
                            infoBean.isSelected = true;
                            iv_selected.setImageResource(R.drawable
                                    .icon_like_selected);
                            selectedCount++;
                            updateDeleteText();
                            selectedVids.add(vid);
                            // Marking the last unmarked row switches into the all-selected state.
                            // For example, with 5 items and 4 already marked, the fifth tap makes
                            // selectedCount 5. selectAll(true) then sets the count, the button
                            // text and every bean's flag together.
                            if (selectedCount == videoList.size()) {
                                allSelected = true;
                                selectAll(allSelected);
                            }
                        } else {
                            infoBean.isSelected = false;
                            iv_selected.setImageResource(R.drawable
                                    .icon_like_unselected);
                            selectedCount--;
                            updateDeleteText();
                            selectedVids.remove(vid);
                            // Unmarking any row means the list is no longer fully selected, so the
                            // button goes back to its select-all text.
                            allSelected = false;
                            mSelectTv.setText(R.string.like_select);
                        }
                    }
                } else {
                    //防止短时间内重复点击，多次启动Activity
                    if (AppUtils.isFastDoubleClick()) {
                        return;
                    }
                    PlaySingleVideoActivityAB.startWithVideo(getActivity(), videoList.get
                            (index), 124);
                }
            }
        });
        mRecyclerView.addOnScrollListener(scrollListener);
        //头布局
        View headView = getLayoutInflater().inflate(R.layout.item_head, null);
        TextView head_tips = (TextView) ViewUtils.findView(headView, R.id.head_tips);
        // The header text depends on uploadType. For any value other than 124 or 125, the header
        // keeps the text from its layout.
        if (uploadType == 124) {
            head_tips.setText("已上传的作品暂时不支持删除噢");
        } else if (uploadType == 125) {
            head_tips.setText("已发布的作品暂时不支持删除噢");
        }
        headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        videoAdapter.addHeaderView(headView);
    }

    public void showLoading(boolean isShow) {
        if (mLoadingView != null) {
            if (!isShow) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }
    }

    @Override
    public void initEvents() {
        // First load. It uses pageIndex 0, so the response replaces the list.
        reloadData();
    }

    @Override
    public void onLoadMoreRequested() {
        if (!loadingMore) {
            LogUtils.log("testdev",
                    "视频列表页请求加载更多");
            loadingMore = true;
            pageIndex += 1;
            reloadData();
        }
    }

    private void reloadData() {
        // Offline: loading state is undone the same way as on a failed request. The page counter
        // is rolled back, but never below 0, and the no-network tip or toast is shown without
        // making a call.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            showLoading(false);
            loadingMore = false;
            if (pageIndex > 0) {
                pageIndex--;
            }
            showTipState(1);
            return;
        }
        // The requested page is captured so the response is judged by the page it asked for, even
        // if pageIndex changes before it returns.
        final int page = pageIndex;
        Call<ResponseDate<LinkedList<ShortVideoInfoBean>>> call = ApiClient.getApiService().getUploadList(uploadType, page, pageSize);
        // Tracked in the fragment's pendingCalls list, which onDestroy clears.
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<LinkedList<ShortVideoInfoBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<LinkedList<ShortVideoInfoBean>>> call, ResponseDate<LinkedList<ShortVideoInfoBean>> response) {
                showLoading(false);
                loadingMore = false;
                // A non-200 code or missing data goes through onError with the code as the error.
                // That rolls pageIndex back and shows the data-exception state.
                if (response.getCode() != 200 || response.getData() == null) {
                    onError(call, response.getCode());
                    return;
                }
                // videoList is the adapter's own list, so a first page replaces it in place.
                if (page == 0) {
                    videoList.clear();
                }
                videoAdapter.addData(response.getData());
                emptyTipHelper.dismiss();
                // Reached only after a successful response. An empty first page therefore shows
                // the no-data tip rather than an error.
                if (videoList.size() == 0) {
                    showTipState(2);
                }
                // A short page marks the end of the list. For example, with pageSize 20, a page of
                // 13 items ends load-more, while a page of exactly 20 allows another request.
                if (response.getData().size() < pageSize) {
                    videoAdapter.loadMoreEnd(true);
                } else {
                    videoAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Call<ResponseDate<LinkedList<ShortVideoInfoBean>>> call, Object error) {
                showLoading(false);
                loadingMore = false;
                // Undoes the increment from onLoadMoreRequested, so the next load-more asks for
                // the failed page again. A failed first page stays at 0.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                showTipState(3);
            }
        });
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private int unusedCounter = 0;
    int firstVisibleIndex = -1;
    int lastVisibleIndex = -1;

    public void showTipState(final int state) {
        // With an empty list (the header row not counted) a full-area tip is shown: 1 = no
        // network with retry, 2 = no data, 3 = data exception with retry. Other values show
        // nothing. When items are present, any state keeps the items, marks load-more as failed
        // and shows a network toast.
        if (videoAdapter != null && videoAdapter.getData().size() == 0) {
            if (mTipContainView != null && emptyTipHelper != null) {
                switch (state) {
                    case 1:
                        emptyTipHelper.showNoNetwork(mTipContainView,deleteClickListener);
                        break;
                    case 2:
                        emptyTipHelper.showNoData(mTipContainView);
                        break;
                    case 3:
                        emptyTipHelper.showDataException(mTipContainView,deleteClickListener);
                        break;
                    default:
                        break;
                }
            }
        } else {
            videoAdapter.loadMoreFail();
            ToastUtils.showLongToast(App.getAppContext(),App.getAppContext().getResources().getString
                        (R.string.net_work_error));
        }
    }

    /**
     * Used as the retry action on the no-network and data-exception tips. When online it removes
     * the tip and reloads from page 0, so the response replaces the list. When offline it only
     * shows a toast, and the tip stays.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(UserManager.getInstance().getDeviceId())) {
                AppUtils.doNothing();
            }
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString
                            (R.string.net_work_error));
                return;
            }
            emptyTipHelper.dismiss();
            pageIndex = 0;
            reloadData();
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing "currentItem" extra reads as -1 and is ignored, and
        // a position past the current item count is not scrolled to.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            if (data != null) {
                int currentItem = data.getIntExtra("currentItem", -1);
                if (currentItem == -1) {
                    return;
                }
                if (currentItem < videoAdapter.getItemCount()) {
                    mRecyclerView.scrollToPosition(currentItem);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(IndexSelectEvent event) {
        // Only a selection event for this fragment's list type has an effect. It asks for the next
        // page through the same loadingMore guard.
        if (event.isSelected() && event.getIndex() == uploadType) {
            onLoadMoreRequested();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(DownloadEvent event) {
        // The event applies only when getTotal() equals uploadType. getProgress() is used as the
        // scroll position and is bounded by the item count.
        if (event.getTotal() == uploadType) {
            int progress = event.getProgress();
            if (videoAdapter != null && progress < videoAdapter.getItemCount()) {
                mRecyclerView.scrollToPosition(progress);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(VideoEvent event) {
        // index is a data index: it is checked against the adapter item count, which includes the
        // header. The row refreshes only when the item there still has the vid carried in
        // getTitle(), so a stale index does not redraw the wrong video. For example, with one
        // header, data index 2 is refreshed at adapter position 3.
        if (event.getTotal() == uploadType) {
            int index = event.getIndex();
            String vid = event.getTitle();
            if (videoAdapter != null && index < videoAdapter.getItemCount()) {
                ShortVideoInfoBean videoInfo = videoAdapter.getItem
                        (index);
                if (videoInfo != null && videoInfo.getVid().equals(vid)) {
                    videoAdapter.notifyItemChanged(index + videoAdapter.getHeaderLayoutCount());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Either account change resets to the first page, so the reload replaces whatever the list
        // showed before.
        if (event.equals("loginSuccess") || event.equals("logout")) {
            pageIndex = 0;
            reloadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pendingCalls.clear();
        unregisterEvent(this);
        // Clears the shared cache list that belongs to this list type. Other values of uploadType
        // leave the cache untouched.
        if (uploadType == 124) {
            ShortVideoCache.getInstance().clearRecommendList();
        } else if (uploadType == 125) {
            ShortVideoCache.getInstance().clearFeaturedList();
        }
    }

    /**
     * setSelectable and a full notify redraw every row with or without its selection mark. The
     * bottom action bar is shown only while editing.
     */
    public void exitEditMode() {
        editMode = false;
        videoAdapter.setSelectable(editMode);
        mBottomBtnLayout.setVisibility(View.GONE);
        videoAdapter.notifyDataSetChanged();
    }

    public void enterEditMode() {
        editMode = true;
        videoAdapter.setSelectable(editMode);
        mBottomBtnLayout.setVisibility(View.VISIBLE);
        videoAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.tv_selected, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_selected:
                // Toggles between marking every row and clearing every mark. The full notify is
                // needed because selectAll changes bean flags without touching the holders.
                if (!allSelected) {
                    allSelected = true;
                    selectAll(allSelected);
                    videoAdapter.notifyDataSetChanged();
                } else {
                    allSelected = false;
                    selectAll(allSelected);
                    videoAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_delete:
                String vids = getSelectedVids();
                deleteVideos(vids);
                break;
            default:
                break;
        }
    }

    private void deleteVideos(String vids) {
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            showTipState(1);
            return;
        }
        if (TextUtils.isEmpty(vids)) {
            return;
        }
    }

    /**
     * Joins the selected vids with commas, skipping empty ones. For example, ["a","b","c"] becomes
     * "a,b,c", and an empty selection gives "".
     */
    private String getSelectedVids() {
        StringBuilder sb = new StringBuilder();
        int size = selectedVids.size();
        for (int i = 0; i < size; i++) {
            String vid = selectedVids.get(i);
            if (!TextUtils.isEmpty(vid)) {
                sb.append(vid);
                if (i != size - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Overwrites selectedCount with the full size or 0 instead of adjusting it, and brings every
     * bean's flag and selectedVids into line. The contains check keeps vids that were already
     * marked from being added twice.
     */
    private synchronized void selectAll(boolean selectAll) {
        List<ShortVideoInfoBean> videoList = videoAdapter.getData();
        if (selectAll) {
            selectedCount = videoList.size();
            updateDeleteText();
            mSelectTv.setText(R.string.like_unselect);
        } else {
            selectedCount = 0;
            updateDeleteText();
            mSelectTv.setText(R.string.like_select);
        }
        int size = videoList.size();
        for (int i = 0; i < size; i++) {
            ShortVideoInfoBean videoBean = videoList.get(i);
            videoBean.isSelected = selectAll;
            String vid = videoBean.getVid();
            if (selectAll) {
                if (!selectedVids.contains(vid)) {
                    selectedVids.add(vid);
                }
            } else {
                selectedVids.remove(vid);
            }
        }
    }

    private void updateDeleteText() {
        // With nothing selected the plain delete label is shown. Otherwise the count is formatted
        // into the like_delete2 string, for example "3" for three rows.
        if (selectedCount == 0) {
            mDeleteTv.setText(R.string.like_delete);
        } else {
            mDeleteTv.setText(getString(R.string.like_delete2, String.valueOf(selectedCount)));
        }
    }
}
