/*
 * Shows the user's liked short videos in a three-column grid, loaded page by page from the API,
 * with an edit mode for selecting items to delete. loadVideos fetches one page, appends it to the
 * adapter, copies the adapter data into videoList and mirrors it into the ShortVideoCache newest
 * list. Tapping an item either toggles its selection in edit mode or opens the player. The
 * selection is tracked three ways: the bean's isSelected flag, selectedCount and the selectedVids
 * list, and these must be changed together. pageNo goes up before each load-more request and back
 * down on failure.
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
import com.bralazo.beautyshow.adapter.ShortVideoLikeAdapter;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.LikeVideoBean;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.event.IndexSelectEvent;
import com.bralazo.beautyshow.event.VideoEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.CustomLoadMoreView;
import com.bralazo.beautyshow.view.widget.MyGridLayoutManager;
import com.bralazo.beautyshow.view.widget.ErrorTipView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LikeVideoListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

  @BindView(R.id.tv_top_bar_title) TextView mTopBarTitle;
  @BindView(R.id.tv_edit) TextView mLikeEditTv;
  @BindView(R.id.tv_selected) TextView mLikeSelectTv;
  @BindView(R.id.tv_delete) TextView mLikeDeleteTv;
  @BindView(R.id.btn_close) Button mCloseBtn;
  @BindView(R.id.loading_view) LoadingView mLoadingView;
  @BindView(R.id.rl_tip_contain) RelativeLayout mTipContainView;
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  @BindView(R.id.rl_bottom_btn)
  LinearLayout mBottomBtnLayout;

  private MyGridLayoutManager layoutManager;
  private ErrorTipView tipHelper = ErrorTipView.newInstance();
  /**
   * Starts as the cache's newest list and is cleared in initData; after the first successful load
   * it is replaced by a LinkedList copy of the adapter data.
   */
  private List<ShortVideoInfoBean> videoList = ShortVideoCache.getInstance().getNewestList();
  private ShortVideoLikeAdapter adapter;
  private CustomLoadMoreView loadMoreView;
  /**
   * Zero-based page index sent with each request. It is raised before a load-more call and lowered
   * again when the call cannot be made or fails, so the same page is retried next time.
   */
  private int pageNo = 0;
  private int pageSize = 20;
  /**
   * Set while a load-more request is in flight so repeated scroll triggers do not stack requests;
   * finishLoading clears it.
   */
  private boolean loadingMore;
  /**
   * These two flags together record that the player was opened and this screen was then stopped,
   * which onResume checks.
   */
  private boolean playerOpened = false;
  private boolean stoppedInBackground = false;
  //选择计数
  private int selectedCount;
  //编辑状态
  private boolean editMode = false;
  //全选状态
  private boolean allSelected = false;
  /**
   * The vids sent for deletion, kept alongside each bean's isSelected flag.
   */
  private List<String> selectedVids = new ArrayList<>();

  @Override public int getLayoutId() {
    return R.layout.activity_like_video;
  }

  public static void launch(Context context) {
    Intent intent = new Intent(context, LikeVideoListActivity.class);
    context.startActivity(intent);
  }

  @Override public void initWithContext(Context c) {
    // The first request uses pageNo 0.
    showLoading(true);
    loadVideos(false);
  }

  @Override public void initData(Bundle savedInstanceState) {
    // Clears the list and registers for events before any load result can arrive.
    videoList.clear();
    registerEvent(this);
  }

  @Override protected void onResume() {
    super.onResume();
    // After the player was opened and this screen was stopped, videoList is repointed at the
    // adapter's own data list. Both flags are then reset so the next resume starts clean.
    if (playerOpened && stoppedInBackground) {
      if (adapter != null)
        videoList = adapter.getData();
    }
    playerOpened = false;
    stoppedInBackground = false;
  }

  @Override public void initView(View view) {
    mTopBarTitle.setText(getResources().getString(R.string.my_like_list));

    layoutManager = new MyGridLayoutManager(App.getAppContext(), 3);
    mRecyclerView.setLayoutManager(layoutManager);
    adapter = new ShortVideoLikeAdapter(videoList);
    loadMoreView = new CustomLoadMoreView();
    adapter.setLoadMoreView(loadMoreView);
    adapter.setOnLoadMoreListener(this, mRecyclerView);

    mRecyclerView.setAdapter(adapter);
    mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Padding depends on the column: the left column gets 16dp outer and 7dp inner padding,
        // the middle column 7dp on both sides, and the right column 7dp inner and 16dp outer.
        // Every cell also gets 14dp below.
        if (layoutParams.getSpanIndex() % 3 == 0) {
          view.setPadding(AppUtils.dipToPx(App.getAppContext(), 16.0f), 0, AppUtils.dipToPx(App.getAppContext(), 7.0f), AppUtils.dipToPx(App.getAppContext(), 14.0f));
        } else if (layoutParams.getSpanIndex() % 3 == 1) {
          view.setPadding(AppUtils.dipToPx(App.getAppContext(), 7.0f), 0, AppUtils.dipToPx(App.getAppContext(), 7.0f), AppUtils.dipToPx(App.getAppContext(), 14.0f));
        } else if (layoutParams.getSpanIndex() % 3 == 2) {
          view.setPadding(AppUtils.dipToPx(App.getAppContext(), 7.0f), 0, AppUtils.dipToPx(App.getAppContext(), 16.0f), AppUtils.dipToPx(App.getAppContext(), 14.0f));
        }
      }
    });

    adapter.setLikeListener(new ShortVideoLikeAdapter.OnLikeClickListener() {
      @Override
      public void onLikeClick(int position) {
        // Ignores positions past the list, which can happen when the adapter and videoList differ
        // in size.
        if (position >= videoList.size()) {
          return;
        }

        if (editMode) {
          ShortVideoInfoBean bean = videoList.get(position);
          String vid = bean.getVid();
          RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
          // Selection is toggled only when the item's holder is found, because the check image is
          // updated directly on that view.
          if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            ImageView selectedIv = (ImageView) holder.getView(R.id.iv_selected);
            if (!bean.isSelected) {
              bean.isSelected = true;
              selectedIv.setImageResource(R.drawable.icon_like_selected);
              selectedCount++;
              updateDeleteButton();
              selectedVids.add(vid);
              // When the last unselected item is picked, for example the 3rd of 3, the screen
              // switches to the select-all state. selectAll then recomputes the count from the
              // adapter data.
              if (selectedCount == videoList.size()) {
                allSelected = true;
                selectAll(allSelected);
              }
            } else {
              bean.isSelected = false;
              selectedIv.setImageResource(R.drawable.icon_like_unselected);
              selectedCount--;
              updateDeleteButton();
              selectedVids.remove(vid);
              // Deselecting any single item ends the select-all state and resets its label.
              allSelected = false;
              mLikeSelectTv.setText(R.string.like_select);
            }
          }
        } else {
          if (AppUtils.isFastDoubleClick()) return;
          Intent intent = new Intent(LikeVideoListActivity.this, ShortVideoPlayActivityAB.class);
          Bundle bundle = new Bundle();
          // The player receives the position, source type 102, the current page and the vid;
          // request code 10 is used for the result.
          bundle.putInt("POSITION", position);
          bundle.putInt("FORMTYPPE", 102);
          bundle.putInt("PAGENO", pageNo);
          bundle.putString("VID", videoList.get(position).getVid());
          intent.putExtras(bundle);
          startActivityForResult(intent, 10);
          playerOpened = true;
          // The click is reported only once per bean, because isClick stays set after the first
          // tap.
          if (!videoList.get(position).isClick()) {
            videoList.get(position).setClick(true);
            StatReporter.reportEvent6("click", "video", videoList.get(position).getVid(), "", "", "1");
          }
        }
      }
    });
  }

  @Override
  protected void onStop() {
    super.onStop();
    stoppedInBackground = true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    videoList.clear();
    unregisterEvent(this);
  }

  public void showLoading(boolean show) {
    if (mLoadingView == null) return;
    if (!show) {
      mLoadingView.hide();
    } else {
      mLoadingView.show();
    }
  }
  @Override public void onLoadMoreRequested() {
    // Drops the request while one is already running; otherwise the next page is requested.
    if (loadingMore) {
      return;
    }
    LogUtils.d("testdev", "视频列表页请求加载更多");
    loadingMore = true;
    pageNo++;
    loadVideos(false);
  }

  private void loadVideos(final boolean refresh) {
    if (!AppUtils.isNetworkConnected(App.getAppContext())) {
      finishLoading();
      // Undoes the increment from onLoadMoreRequested. For example, if page 2 fails, pageNo goes
      // back to 1 and the next load-more asks for page 2 again.
      if (pageNo > 0) {
        pageNo--;
      }
      showTip(1);
      return;
    }
    Call<ResponseDate<LikeVideoBean>> call = ApiClient.getApiService().getLikeVideoList(pageNo, pageSize);
    pendingCalls.add(call);
    call.enqueue(new ResultCallback<ResponseDate<LikeVideoBean>>() {
      @Override public void onSuccess(Call<ResponseDate<LikeVideoBean>> call, ResponseDate<LikeVideoBean> response) {

        // handle the response on the main thread after a short delay
        rx.Observable.just(1).delay(200L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe((Action1<Integer>) value -> {
          handleResponse(response, refresh, value);
        });
      }

      private void handleResponse(ResponseDate<LikeVideoBean> response, boolean refresh, Integer value) {
        finishLoading();
        // Only code 200 counts as success; any other code shows the request-error tip.
        if (200 == response.getCode()) {
          if (refresh) {
            List<ShortVideoInfoBean> old = adapter.getData();
          }
          List<ShortVideoInfoBean> newList = response.getData().getList();
          // While select all is active, newly loaded items arrive already selected and are
          // counted, so the selection keeps covering the whole list.
          if (allSelected) {
            for (int i = 0; i < newList.size(); i++) {
              ShortVideoInfoBean bean = newList.get(i);
              if (bean != null) {
                bean.isSelected = allSelected;
                selectedVids.add(bean.getVid());
                selectedCount++;
              }
            }
            updateDeleteButton();
          }
          adapter.addData(newList);
          // videoList becomes a fresh copy of everything the adapter now holds, and the cache is
          // refilled from it.
          List<ShortVideoInfoBean> list = new LinkedList();
          list.addAll(adapter.getData());
          videoList = list;
          //更新缓存数据
          ShortVideoCache.getInstance().getNewestList().clear();
          ShortVideoCache.getInstance().getNewestList().addAll(videoList);

          EventBus.getDefault().post(new IndexSelectEvent(102, false));
          tipHelper.dismiss();
          if (videoList.size() == 0) {
            showTip(2);
          } else {
            mLikeEditTv.setVisibility(View.VISIBLE);
          }
          // Paging stops once the local count equals the server total. For example, with a total
          // of 45 and a page size of 20, the third page brings the list to 45 and ends loading.
          if (videoList.size() == response.getData().getCount()) {
            adapter.loadMoreEnd();
          }
          // If the list ends up empty while editing, edit mode is left and the edit button is
          // hidden.
          if (editMode && videoList.size() == 0) {
            exitEditMode();
            mLikeEditTv.setVisibility(View.GONE);
          }
        } else {
          showTip(3);
        }
      }

      @Override
      public void onError(Call<ResponseDate<LikeVideoBean>> call, Object error) {
        finishLoading();
        // Undoes the page increment so a later load-more retries the same page.
        if (pageNo > 0) {
          pageNo--;
        }
        showTip(3);
      }
    });
  }

  private void finishLoading() {
    // Clears the in-flight guard, hides the loading view, marks the adapter's load-more as
    // complete and stops any scrolling that is still running.
    loadingMore = false;
    showLoading(false);
    adapter.loadMoreComplete();
    if (mRecyclerView != null) {
      mRecyclerView.stopScroll();
    }
  }

  /**
   * 列表数据为空的时候的各种情况下的提示处理
   *
   * @param error 1 : 无网络 2 : 无数据 3 : 其他的请求错误
   */
  public void showTip(int error) {
    // A full-area tip is shown only when the adapter has no items. Otherwise the load-more footer
    // is marked failed and a network-error toast is shown instead.
    if (adapter != null && adapter.getItemCount() == 0) {
      if (mTipContainView == null || tipHelper == null) {
        return;
      }
      switch (error) {
        case 1:
          tipHelper.showNoNetwork(mTipContainView, retryListener);
          break;
        case 2:
          tipHelper.showNoData(mTipContainView);
          break;
        case 3:
          tipHelper.showDataException(mTipContainView, retryListener);
          break;
      }
    } else {
      adapter.loadMoreFail();
      ToastUtils.showLongToast(App.getAppContext(),
          App.getAppContext().getResources().getString(R.string.net_work_error));
    }
  }

  private View.OnClickListener retryListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (TextUtils.isEmpty(UserManager.getInstance().getDeviceId())) {
        AppUtils.doNothing();
      }
      if (!AppUtils.isNetworkConnected(App.getAppContext())) {
        ToastUtils.showLongToast(App.getAppContext(),
                App.getAppContext().getResources().getString(R.string.net_work_error));
        return;
      }
      tipHelper.dismiss();
      // A retry starts again from the first page.
      pageNo = 0;
      loadVideos(false);
    }
  };

  @OnClick({R.id.btn_close, R.id.tv_edit, R.id.tv_delete, R.id.tv_selected})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_close:
        finish();
        break;
      case R.id.tv_edit:
        // Edit mode cannot be entered while the list is empty.
        if (videoList.size() == 0) return;
        if (!editMode) {
          enterEditMode();
        } else {
          exitEditMode();
        }
        break;
      case R.id.tv_delete:
        String vids = getSelectedVids();
        deleteVideos(vids);
        break;
      case R.id.tv_selected:
        if (!allSelected) {
          allSelected = true;
          selectAll(allSelected);
        } else {
          allSelected = false;
          selectAll(allSelected);
        }
        break;
      default:
        break;
    }
  }

  private String getSelectedVids() {
    // Joins the selected vids with commas, skipping empty ones; for ["a", "b"] the result is
    // "a,b".
    StringBuilder valueSbr = new StringBuilder();
    for (int i = 0; i < selectedVids.size(); i++) {
      String vid = selectedVids.get(i);
      if (!TextUtils.isEmpty(vid)) {
        valueSbr.append(vid);
        if (i != selectedVids.size() - 1) {
          valueSbr.append(",");
        }
      }
    }
    return valueSbr.toString();
  }

  private void deleteVideos(String vids) {
    // Shows the no-network tip when offline, and does nothing when no vids are selected.
    if (!AppUtils.isNetworkConnected(App.getAppContext())) {
      showTip(1);
      return;
    }
    if (TextUtils.isEmpty(vids)) return;
  }

  private void updateDeleteButton() {
    // With nothing selected the plain delete label is shown; otherwise the label includes the
    // count.
    if (selectedCount == 0) {
      mLikeDeleteTv.setText(R.string.like_delete);
    } else {
      mLikeDeleteTv.setText(getString(R.string.like_delete2, String.valueOf(selectedCount)));
    }
  }

  private synchronized void selectAll(boolean selected) {
    // Works on the adapter's data, not videoList, so every displayed item is covered. The contains
    // check keeps vids from being added twice when some were already picked one by one.
    List<ShortVideoInfoBean> beanList = adapter.getData();
    if (selected) {
      selectedCount = beanList.size();
      updateDeleteButton();
      mLikeSelectTv.setText(R.string.like_unselect);
    } else {
      selectedCount = 0;
      updateDeleteButton();
      mLikeSelectTv.setText(R.string.like_select);
    }
    for (int i = 0; i < beanList.size(); i++) {
      ShortVideoInfoBean bean = beanList.get(i);
      bean.isSelected = selected;
      String vid = bean.getVid();
      if (selected) {
        if (!selectedVids.contains(vid)) {
          selectedVids.add(vid);
        }
      } else {
        selectedVids.remove(vid);
      }
    }
    // Redraws all rows so every check mark matches the new isSelected flags.
    adapter.notifyDataSetChanged();
  }

  private void exitEditMode() {
    editMode = false;
    mLikeEditTv.setText(R.string.like_edit);
    mBottomBtnLayout.setVisibility(View.GONE);
    // The adapter is told the mode and redrawn so rows show or hide their selection UI.
    adapter.setEditMode(editMode);
    adapter.notifyDataSetChanged();
  }

  private void enterEditMode() {
    editMode = true;
    mLikeEditTv.setText(R.string.like_cancel);
    mBottomBtnLayout.setVisibility(View.VISIBLE);
    adapter.setEditMode(editMode);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onBackPressed() {
    // Back leaves edit mode first; only a back press outside edit mode closes the screen.
    if (editMode) {
      exitEditMode();
    } else {
      super.onBackPressed();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEventBus(IndexSelectEvent event) {
    if (event.isSelected()) {
      // An IndexSelectEvent for index 102 that reports selected triggers the same load-more path
      // as scrolling.
      switch (event.getIndex()) {
        case 102:
          onLoadMoreRequested();
          break;
        default:
          break;
      }
    }
  }
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEventBus(VideoEvent event) {
    event.getTotal();
  }
}
