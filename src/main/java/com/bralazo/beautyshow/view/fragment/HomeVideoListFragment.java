/*
 * Shows one tab of a two-column video grid, chosen by the home_video_tab argument, and loads pages
 * from the API as the user scrolls. Each response is filtered against seenVids and put into the
 * adapter. An ad-free copy of the adapter data then goes into videoList and into this tab's
 * ShortVideoCache slot, which is where the player screen opened on click gets its list. When ads
 * are on, pooled ads are inserted at insertIndex or nextInsertIndex, which each successful page
 * sets. pageNo, loadingMore, emptyCount and retryCount are shared by the load-more callback, the
 * retry listener, the response handlers and the EventBus subscribers, and several of these paths
 * end in refresh().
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
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.anythink.core.b.o;
import com.anythink.nativead.api.a_2;
import com.anythink.nativead.api.g;
import com.anythink.nativead.api.i;
import com.chad.library.adapter.base.b_2;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.VideoListAdapter;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.config.StatsReporter;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.bean.LikeVideoBean;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.event.CloseEvent;
import com.bralazo.beautyshow.event.DownloadEvent;
import com.bralazo.beautyshow.event.IndexSelectEvent;
import com.bralazo.beautyshow.event.SuccessEvent;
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
import com.bralazo.beautyshow.view.activity.ShortVideoPlayActivityAB;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.LoadMoreView;
import com.bralazo.beautyshow.view.widget.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Registered as the adapter's load-more listener through a() in initViews. Arguments must be
 * present with a home_video_tab int, and tab 110 also reads a search_word string when it asks for
 * further pages.
 */
public class HomeVideoListFragment extends BaseFragment implements b_2.e {
  @BindView(R.id.recycler_view)
  DisableRecyclerView mRecyclerView;
  @BindView(R.id.rl_tip_contain)
  RelativeLayout mTipContainView;
  /**
   * Pixel size passed to each ad load; set only in loadNativeAd, so both stay 0 while ads are off.
   */
  int adWidth;
  int adHeight;
  private ErrorTipView stateView = ErrorTipView.newInstance();
  /**
   * The branches below test 100, 101, 102, 110 and 151. Any other value matches none of them and
   * gets no cache slot and an empty formType.
   */
  private int tabType;//分类id
  /**
   * Starts as the list handed to the adapter. After each response or cache update it is replaced
   * by a new copy of the adapter data with ad rows removed, so its indexes do not count ads.
   */
  private LinkedList<ShortVideoInfoBean> videoList = new LinkedList<>();
  private LoadMoreView loadMoreView;
  private VideoListAdapter adapter;
  private MyGridLayoutManager layoutManager;
  /**
   * Stops overlapping loads: requestVideos sets it and finishLoading clears it. While it is set,
   * a() does nothing, and a newly loaded ad is pooled but not inserted.
   */
  private boolean loadingMore;
  /**
   * Zero-based page sent to the API. It is stepped back by one after a failure or an empty reply,
   * so the next load asks for the same page again.
   */
  private int pageNo = 0;
  private int pageSize = 6;
  /**
   * Both stay 6 in this class. Tab 102 sends pageSize, the other tabs send requestSize.
   */
  private int requestSize = pageSize;
  /**
   * Vid-to-vid map used as a set of ids already shown, so a later page drops any video it repeats.
   * Cleared on login, logout and destroy.
   */
  private Map<String, String> seenVids = new HashMap<>();
  private boolean visible;
  /**
   * Both maps are keyed by tabType, so each holds at most one entry. They stay null when ads are
   * off at initData.
   */
  private HashMap<Integer, List<i>> adCache;
  private HashMap<Integer, a_2> adMap;
  private String formType = "";
  int insertIndex = -1;//下一个广告插入的位置
  int nextInsertIndex = -1;//下下一个广告插入的位置

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      visible = true;
      if (100 == tabType) {
        StatsReporter.logEvent(App.getAppContext(), "video_hot_inview");
      } else if (101 == tabType) {
        StatsReporter.logEvent(App.getAppContext(), "video_new_inview");
      }
      // Reporting happens only here and after page 0 loads, because reportVisibleVideos does
      // nothing while visible is false.
      reportVisibleVideos();
    } else {
      visible = false;
    }
  }

  @Override
  public void initData() {
    registerEvent(this);
    // Falls back to 100 when the key is missing. getArguments() itself must not be null.
    tabType = getArguments().getInt("home_video_tab", 100);
    if (100 == tabType) {
      // formType is the string sent to the list API and to click reports. It stays empty for every
      // tab except 100 and 101.
      formType = "1";
    } else if (101 == tabType) {
      formType = "2";
    }
    loadNativeAd();
  }

  public void loadNativeAd() {
    if (AdSwitches.getInstance().isAdEnabled()) {
      adCache = new HashMap<>();
      adMap = new HashMap<>();
      // Half the screen width less 48 dp. Example: a 1080 px wide screen at density 3 gives (1080
      // - 144) / 2 = 468 px wide and 810 px high.
      adWidth = (getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(getContext(), 48)) / 2;
      adHeight = AppUtils.dpToPx(getContext(), 270);
      Placement placement;
      if (tabType == 100) {
        placement = Placement.CALLSHOW_HOME_NATIVE_AD1;
      } else {
        placement = Placement.CALLSHOW_HOME_NATIVE_AD2;
      }
      // When g's no-argument a() runs, it reads b() from the object stored in adMap for this tab,
      // pools the result, and inserts it at once unless a page is loading. a(o) has an empty body.
      a_2 nativeAd = new a_2(getContext(), placement.getId(), new g() {
        @Override
        public void a() {
          i nativeAd = adMap.get(tabType).b();
          addAdToCache(nativeAd);
          if (loadingMore) {
            return;
          }
          insertNativeAd();
        }
        @Override
        public void a(o adError) {
        }
      });
      // Stored before preloadAds, so both the preload calls and the callback can find it under
      // tabType.
      adMap.put(tabType, nativeAd);
      preloadAds();
    }
  }

  /**
   * Takes the oldest pooled item and puts it at insertIndex if that is set, otherwise at
   * nextInsertIndex. The index used goes back to -1, so each page allows at most two placements.
   * An index past the end of the data is left unchanged.
   */
  private void insertNativeAd() {
    i ad = pollAd();//从广告池中取到广告
    if (ad != null) {
      ShortVideoInfoBean bean = new ShortVideoInfoBean();
      bean.setNativeAd(ad);
      if (insertIndex != -1) {
        //判断广告预插入位置是否有效
        if (insertIndex <= adapter.getData().size()) {
          // Inserts into the adapter's own list and reports only that one inserted row, so the
          // rows already shown keep their views.
          adapter.getData().add(insertIndex, bean);
          adapter.notifyItemInserted(insertIndex);
          insertIndex = -1;
        }
      } else {
        if (nextInsertIndex != -1) {
          //判断广告预插入位置是否有效
          if (nextInsertIndex <= adapter.getData().size()) {
            adapter.getData().add(nextInsertIndex, bean);
            adapter.notifyItemInserted(nextInsertIndex);
            nextInsertIndex = -1;
          }
        }
      }
    }
  }

  /**
   * Creates this tab's list on first use. Synchronized on the fragment, together with pollAd.
   */
  private synchronized void addAdToCache(i nativeAd) {
    List<i> ads = adCache.get(tabType);
    if (ads == null) {
      ads = new ArrayList<>();
    }
    ads.add(nativeAd);
    adCache.put(tabType, ads);
  }

  @Override
  public void initViews(View rootView) {
    layoutManager = new MyGridLayoutManager(App.getAppContext(), 2);
    mRecyclerView.setLayoutManager(layoutManager);
    // Tabs 110 and 102 start with loadingMore set, so no load-more fires before initEvents. Other
    // tabs show seven empty beans as placeholders until the first page-0 response replaces them
    // through setNewData.
    if (tabType == 110 || tabType == 102) {
      loadingMore = true;
    } else {
      for (int i = 0; i < 7; i++) {
        ShortVideoInfoBean shortVideoInfoBean = new ShortVideoInfoBean();
        videoList.add(shortVideoInfoBean);
      }
    }
    // For tab 110, videoList must already hold the results passed to setVideoList by this point.
    adapter = new VideoListAdapter(getActivity(), videoList);
    loadMoreView = new LoadMoreView();
    adapter.setLoadMoreView(loadMoreView);
    adapter.setOnLoadMoreListener(this, mRecyclerView);
    mRecyclerView.setAdapter(adapter);
    //设置每一项的分割线 item间距
    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        view.setPadding(AppUtils.dipToPx(App.getAppContext(), 8), 0, AppUtils.dipToPx(App.getAppContext(), 8), AppUtils.dipToPx(App.getAppContext(), 16));
      }
    };
    mRecyclerView.addItemDecoration(itemDecoration);
    adapter.setListener(new VideoListAdapter.VideoItemClickListener() {

      @Override
      public void onItemClick(int position) {
        // The position is used unchanged as an index into the adapter data, and that data includes
        // ad rows.
        final int finalPosition = toRealPosition(position);
        if (AppUtils.isFastDoubleClick()) {//避免重复点击
          return;
        } else if (finalPosition >= adapter.getData().size()) {
          return;
        } else if (adapter.getData().get(finalPosition).getNativeAd() != null) {
          //不响应广告view
          return;
        } else {
          // The player gets its list from this tab's ShortVideoCache slot, not from the intent, so
          // an ad-free copy is stored there first.
          LinkedList<ShortVideoInfoBean> list = new LinkedList<>();
          list.addAll(adapter.getData());
          for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getNativeAd() != null) {
              list.remove(i);
            }
          }
          if (tabType == 100) {
            formType = "1";
            ShortVideoCache.getInstance().setFollowList(list);
          } else if (tabType == 101) {
            formType = "2";
            ShortVideoCache.getInstance().setNearbyList(list);
          } else if (tabType == 110) {
            ShortVideoCache.getInstance().setTopList(list);
          } else if (tabType == 102) {
            ShortVideoCache.getInstance().setNewestList(list);
          }
          LogUtils.log("click position is " + finalPosition);
          //点击注册actionCount
          ActionCounter.getInstance().registerKey(adapter.getData().get(finalPosition).getVid());
          Intent intent = new Intent(hostActivity, ShortVideoPlayActivityAB.class);
          Bundle bundle = new Bundle();
          bundle.putInt("POSITION", finalPosition);
          // FORMTYPPE carries the int tabType, not the string formType.
          bundle.putInt("FORMTYPPE", tabType);
          bundle.putInt("PAGENO", pageNo);
          bundle.putString("VID", adapter.getData().get(finalPosition).getVid());
          intent.putExtras(bundle);
          // Request code 10 is the one onActivityResult checks for.
          startActivityForResult(intent, 10);
          // isClick marks the bean, so the click report goes out once per bean no matter how often
          // it is opened.
          if (!adapter.getData().get(finalPosition).isClick()) {
            adapter.getData().get(finalPosition).setClick(true);
            StatReporter.reportEvent6("click", "video",
              adapter.getData().get(finalPosition).getVid(), formType, "", "1");
          }
        }
      }
    });
  }

  /**
   * Tab 110 shows the search results it is given here, before its view is made.
   */
  public void setVideoList(List<ShortVideoInfoBean> list) {
    // The ids are recorded so that later pages of the same search drop these videos.
    videoList.addAll(list);
    for (ShortVideoInfoBean video : list) {
      seenVids.put(video.getVid(), video.getVid());
    }
  }

  /**
   * Every page request also starts another round of ad loads, so pooled ads are ready when the
   * page arrives.
   */
  private void refresh() {
    preloadAds();
    requestVideos();
  }

  @Override
  public void initEvents() {
    // Tab 110 skips the first request because its first results were passed in. Fewer than 6
    // results ends load-more, an empty list shows the search-empty tip, and clearing loadingMore
    // lets scrolling ask for page 1.
    if (tabType == 110) {
      //如果更多页面返回的视频总数量小于pageSize则当前页不提示加载更多
      if (videoList.size() < pageSize) {
        adapter.loadMoreEnd();
      }
      if (videoList.size() == 0) {
        showTip(4);
      }
      loadingMore = false;
      return;
    }
    requestVideos();
  }

  @Override
  public void a() {
    //防止重复加载
    if (!loadingMore) {
      LogUtils.logWithTag("testxiaoming", "视频列表页请求加载更多");
      loadingMore = true;
      LogUtils.log("onLoadMoreRequested()");
      pageNo = pageNo + 1;
      refresh();
    }
  }

  public void scrollToTop() {
    // The view may not be bound yet when this is called from outside.
    if (mRecyclerView != null) {
      mRecyclerView.scrollToPosition(0);
    }
  }

  /**
   * 请求结束
   */
  private void finishLoading() {
    // Every response path calls this before anything else, so loadingMore is already clear if a
    // handler calls refresh again.
    loadingMore = false;
    adapter.loadMoreComplete();
    if (mRecyclerView != null)
      mRecyclerView.stopScroll();
  }

  /**
   * 显示提示View
   */
  public void showTip(int showType) {
    // A full-screen tip appears only while the adapter has no items. Codes: 1 is no network and 3
    // is a data error, both with the retry listener; 2 is no data; 4 is no search results. With
    // items present, any code marks the footer as failed and shows the network toast instead.
    if (adapter != null && adapter.getItemCount() == 0) {
      if (mTipContainView == null) {
        return;
      }
      if (stateView == null) {
        return;
      }
      switch (showType) {
        case 1:
          stateView.showNoNetwork(mTipContainView, clickListener);
          break;
        case 2:
          stateView.showNoData(mTipContainView);
          break;
        case 3:
          stateView.showDataException(mTipContainView, clickListener);
          break;
        case 4:
          stateView.showNoDataWithIcon(mTipContainView, "未找到相关视频",
            R.drawable.search_all_empty);
          break;
      }
      return;
    } else {
      adapter.loadMoreFail();
      ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
    }
  }

  /**
   * Retry from the tip view. After the network check it restarts at page 0 with emptyCount
   * cleared, so the empty-reply stop in requestVideos no longer blocks it.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (TextUtils.isEmpty(UserManager.getInstance().getDeviceId()))
        AppUtils.doNothing();
      if (!AppUtils.isNetworkConnected(App.getAppContext())) {
        ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
        return;
      }
      stateView.dismiss();
      pageNo = 0;
      emptyCount = 0;
      refresh();
    }
  };
  /**
   * retryCount counts automatic retries after failures that leave the grid empty, and any success
   * resets it. emptyCount counts replies in a row that added no new video.
   */
  private int retryCount = 0;
  private int emptyCount = 0;

  private void requestVideos() {
    if (!AppSettings.isShowGuide1()) {
      com.elvishew.xlog.XLog.d("视频列表请求requestEmptyCount：" + emptyCount);
      com.elvishew.xlog.XLog.d("视频列表请求retryOnConnectionTime：" + retryCount);
    }
    loadingMore = true;
    // After six empty replies in a row (emptyCount 6), loading stops and the footer shows the end.
    // Only a reply that adds videos or the tip retry sets the count back to 0.
    if (emptyCount > 5) {
      com.elvishew.xlog.XLog.d("视频列表请求requestEmptyCount>5");
      finishLoading();
      adapter.loadMoreEnd(false);
      return;
    }
    if (AppUtils.isNetworkConnected(App.getAppContext())) {
      Call call = null;
      // Tabs 100 and 101 call the same endpoint and differ only by formType. Tab 102 gets a
      // wrapper object back and is handled by the first callback below.
      if (tabType == 100) {
        call = ApiClient.getApiService().getVideoList(formType, pageNo, requestSize);

      } else if (tabType == 101) {
        call = ApiClient.getApiService().getVideoList(formType, pageNo, requestSize);

      } else if (tabType == 102) {
        call = ApiClient.getApiService().getLikeVideoList(pageNo, pageSize);

      } else if (tabType == 110) {
        // The search results' next page, for the word these results were searched with.
        call = ApiClient.getApiService().searchVideos(getArguments().getString("search_word"), pageNo, requestSize);
      }
      // pendingCalls is cleared in onDestroy.
      pendingCalls.add(call);
      if (tabType == 102) {
        call.enqueue(new ResultCallback<ResponseDate<LikeVideoBean>>() {

          @Override
          public void onSuccess(Call<ResponseDate<LikeVideoBean>> call, final ResponseDate<LikeVideoBean> response) {
            // handleResponse runs on the main thread 200 ms after success, which it needs because
            // it changes the adapter and the views.
            rx.Observable.just(1).delay(200, TimeUnit.MILLISECONDS).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe((rx.functions.Action1<Integer>) integer -> handleResponse(response, integer));
          }

          private void handleResponse(ResponseDate<LikeVideoBean> response, Integer integer) {
            // A null or empty inner list becomes an empty list. A null data object is handled just
            // below by the empty fallback.
            if (response.getData() != null && (response.getData().getList() == null || response.getData().getList().size() == 0)) {
              response.getData().setList(new ArrayList<>());
            }
            retryCount = 0;
            finishLoading();
            LikeVideoBean likeVideoBean = response.getData();
            //一、Response如果是结构体请求列表先做过滤，然后处理分页；
            List<ShortVideoInfoBean> list = likeVideoBean == null ? new ArrayList<>() : likeVideoBean.getList();
            List<ShortVideoInfoBean> filterList = new ArrayList<>();
            for (ShortVideoInfoBean video : list) {
              //根据视频id过滤重复视频
              if (!seenVids.containsKey(video.getVid())) {
                seenVids.put(video.getVid(), video.getVid());
                filterList.add(video);
              }
            }
            // Page 0 replaces the data, which also removes the placeholder beans. Later pages are
            // appended.
            if (pageNo == 0) {
              adapter.setNewData(filterList);
            } else {
              adapter.addData(filterList);
            }
            //如果返回的video的 size为0 重置页数加载上一页并置请求空列表计数器加1
            if (filterList.size() == 0) {
              emptyCount++;
              // The page is stepped back only when the server sent nothing. A page made only of
              // duplicates leaves pageNo as it is, so the next load asks for the following page.
              // Example: an empty page 3 sets pageNo to 2, and the next a() asks for page 3 again.
              if (list.size() == 0 && pageNo > 0) {
                pageNo--;
              }
            } else {
              emptyCount = 0;
            }
            //二、处理列表
            LinkedList<ShortVideoInfoBean> filterVideoList = new LinkedList<>();
            filterVideoList.addAll(adapter.getData());
            for (int i = 0; i < filterVideoList.size(); i++) {
              if (filterVideoList.get(i).getNativeAd() != null) {
                filterVideoList.remove(i);
              }
            }
            if (tabType == 100) {
              ShortVideoCache.getInstance().setFollowList(filterVideoList);
              if (pageNo == 0 && (!AppSettings.isShowGuide1())) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new CloseEvent());
                com.elvishew.xlog.XLog.d("视频列表请求filterList：" + filterList.size());
                com.elvishew.xlog.XLog.d("视频列表请求onSucess():requestEmptyCount：" + emptyCount);
              }
            } else if (tabType == 101) {
              ShortVideoCache.getInstance().setNearbyList(filterVideoList);
            } else if (tabType == 151) {
              ShortVideoCache.getInstance().setHotList(filterVideoList);
            } else if (tabType == 110) {
              ShortVideoCache.getInstance().setTopList(filterVideoList);
            } else if (tabType == 102) {
              ShortVideoCache.getInstance().setNewestList(filterVideoList);
            }
            videoList = filterVideoList;
            // Resetting the last range makes the changed-range check in reportVisibleVideos pass
            // for the new data.
            if (pageNo == 0) {
              firstVisible = -1;
              lastVisible = -1;
              reportVisibleVideos();
            }
            // Posted with selected false, so this class's own subscriber ignores it.
            org.greenrobot.eventbus.EventBus.getDefault().post(new IndexSelectEvent(tabType, false));
            stateView.dismiss();
            if (videoList.size() == 0) {
              showTip(2);
            }
          }

          @Override
          public void onError(Call<ResponseDate<LikeVideoBean>> call, Object error) {
            finishLoading();
            com.elvishew.xlog.XLog.d("视频列表请求失败onFail()");
            // On page 0 the list is emptied, placeholders included, so the item-count check below
            // sees zero. On later pages pageNo is stepped back so the failed page is asked for
            // again.
            if (pageNo == 0) {
              videoList.clear();
              adapter.setNewData(videoList);
            }
            if (pageNo > 0) {
              pageNo--;
            }
            if (adapter.getItemCount() == 0) {
              com.elvishew.xlog.XLog.d("视频列表重连次数：" + retryCount);
              // At most three automatic retries from page 0: a retryCount of 0, 1 or 2 retries,
              // and at 3 the no-network tip is shown.
              if ((retryCount >= 0 && retryCount < 3)) {
                retryCount++;
                pageNo = 0;
                refresh();
              } else {
                com.elvishew.xlog.XLog.d("视频列表重连pageNo：" + pageNo);
                com.elvishew.xlog.XLog.d("视频列表重连请求失败");
                showTip(1);
              }
            }
          }
        });
      } else {
        call.enqueue(new ResultCallback<ResponseDate<LinkedList<ShortVideoInfoBean>>>() {

          @Override
          public void onSuccess(Call<ResponseDate<LinkedList<ShortVideoInfoBean>>> call, final ResponseDate<LinkedList<ShortVideoInfoBean>> response) {
            rx.Observable.just(1).delay(200, TimeUnit.MILLISECONDS).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe((rx.functions.Action1<Integer>) integer -> handleResponse(response, integer));
          }

          private void handleResponse(ResponseDate<LinkedList<ShortVideoInfoBean>> response, Integer integer) {
            retryCount = 0;
            finishLoading();
            LinkedList<ShortVideoInfoBean> list = response.getData();
            //一、Response如果是列表先做过滤，然后处理分页；
            List<ShortVideoInfoBean> filterList = new ArrayList<>();
            if (list != null && list.size() != 0) {
              for (ShortVideoInfoBean video : list) {
                //根据视频id填充数据
                if (!seenVids.containsKey(video.getVid())) {
                  seenVids.put(video.getVid(), video.getVid());
                  filterList.add(video);
                }
              }
            }
            if (pageNo == 0) {
              adapter.setNewData(filterList);
            } else {
              adapter.addData(filterList);
            }
            //广告预插入位置
            insertIndex = adapter.getData().size() - filterList.size() + 1;
            nextInsertIndex = insertIndex + 3;
            //如果返回的video的 size为0 重置页数加载上一页并置请求空列表计数器加1
            if (filterList.size() == 0) {
              emptyCount++;
              if (list != null && list.size() == 0 && pageNo > 0) {
                pageNo--;
              }
            } else {
              emptyCount = 0;
            }
            //二、处理列表
            LinkedList<ShortVideoInfoBean> filterVideoList = new LinkedList<>();
            filterVideoList.addAll(adapter.getData());
            for (int i = 0; i < filterVideoList.size(); i++) {
              if (filterVideoList.get(i).getNativeAd() != null) {
                filterVideoList.remove(i);
              }
            }
            if (tabType == 100) {
              ShortVideoCache.getInstance().setFollowList(filterVideoList);
              if (pageNo == 0 && (!AppSettings.isShowGuide1())) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new CloseEvent());
                com.elvishew.xlog.XLog.d("视频列表请求filterList：" + filterList.size());
                com.elvishew.xlog.XLog.d("视频列表请求onSucess():requestEmptyCount：" + emptyCount);
              }
              // Only tabs 100 and 101 may show an interstitial after a page.
              showInterstitialAd();
            } else if (tabType == 101) {
              ShortVideoCache.getInstance().setNearbyList(filterVideoList);
              showInterstitialAd();
            } else if (tabType == 151) {
              ShortVideoCache.getInstance().setHotList(filterVideoList);
            } else if (tabType == 110) {
              ShortVideoCache.getInstance().setTopList(filterVideoList);
            } else if (tabType == 102) {
              ShortVideoCache.getInstance().setNewestList(filterVideoList);
            }
            videoList = filterVideoList;
            if (pageNo == 0) {
              firstVisible = -1;
              lastVisible = -1;
              reportVisibleVideos();
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new IndexSelectEvent(tabType, false));
            stateView.dismiss();
            if (videoList.size() == 0) {
              showTip(2);
            }
            // When formType is one of these two values and the reply holds fewer than pageSize
            // videos, the footer is set to the end.
            if (!TextUtils.isEmpty(formType) && (TextUtils.equals(formType, "1000012") || TextUtils.equals(formType, "1001012"))) {
              if (response.getData().size() < pageSize) {
                adapter.loadMoreComplete();
                adapter.loadMoreEnd(false);
              }
            }
          }

          @Override
          public void onError(Call<ResponseDate<LinkedList<ShortVideoInfoBean>>> call, Object error) {
            finishLoading();
            com.elvishew.xlog.XLog.d("视频列表请求失败onFail()");
            if (pageNo == 0) {
              videoList.clear();
              adapter.setNewData(videoList);
            }
            if (pageNo > 0) {
              pageNo--;
            }
            if (adapter.getItemCount() == 0) {
              com.elvishew.xlog.XLog.d("视频列表重连次数：" + retryCount);
              if ((retryCount >= 0 && retryCount < 3)) {
                retryCount++;
                pageNo = 0;
                refresh();
              } else {
                com.elvishew.xlog.XLog.d("视频列表重连pageNo：" + pageNo);
                com.elvishew.xlog.XLog.d("视频列表重连请求失败");
                showTip(1);
              }
            }
          }
        });
      }
    } else {
      // Offline: page 0 is cleared so that showTip, which shows only on an empty grid, shows the
      // no-network view.
      com.elvishew.xlog.XLog.d("视频列表请求网络错误");
      if (pageNo == 0) {
        videoList.clear();
        adapter.setNewData(videoList);
      }
      finishLoading();
      showTip(1);
    }
  }


  /**
   * Returns the oldest pooled item. It returns null when adCache is null, when the tab has no list
   * yet, or when the list is empty, because each of these throws inside the try and is caught.
   */
  private synchronized i pollAd() {
    i ad = null;
    try {
      ad = adCache.get(tabType).remove(0);
    } catch (Exception e) {
    }
    return ad;
  }

  /**
   * Sends three load requests in a row through the same object. Their results come back through
   * the callback set up in loadNativeAd, not here.
   */
  public void preloadAds() {
    if (AdSwitches.getInstance().isAdEnabled()) {
      //发起异步加载：异步加载的结果通过addAdToCache回调中保存
      AdManager.getInstance().loadNativeAdWithSize(adWidth, adHeight, adMap.get(tabType));
      AdManager.getInstance().loadNativeAdWithSize(adWidth, adHeight, adMap.get(tabType));
      AdManager.getInstance().loadNativeAdWithSize(adWidth, adHeight, adMap.get(tabType));
    }
  }

  private void showInterstitialAd(){
    if (AdSwitches.getInstance().hasAvAds()) {
      int f1 = AdSwitches.getInstance().getAvCount();//视频分类加载更多f1次插1插屏
      // Shows on every f1-th page after page 0. Example: with f1 = 3 it shows on pages 3, 6, 9 and
      // so on.
      if (pageNo > 0 && pageNo % f1 == 0) {
        AdManager.getInstance().showInterstitialAd(getActivity(), Placement.CALLSHOW_LIST_SCROLL_INTERSTITIAL_AD.getId(), null);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Answers only request 10 from onItemClick, and scrolls back to the player's currentItem when
    // it is inside the adapter's count.
    if (Activity.RESULT_OK == resultCode && 10 == requestCode) {
      if (null != data) {
        int currentItem = data.getIntExtra("currentItem", -1);
        if (currentItem != -1 && currentItem < adapter.getItemCount()) {
          mRecyclerView.scrollToPosition(currentItem);
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEventBus(IndexSelectEvent event) {
    // Only a selected event for this same tab triggers load-more, and a() does nothing while a
    // load is already running.
    if (!event.isSelected() || event.getIndex() != tabType) {
      return;
    }
    a();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEventBus(SuccessEvent successEvent) {
    if (successEvent.isSuccess()) {
      updateCacheList();
    }
  }

  /**
   * Builds the same ad-free copy the response handlers build, without reporting or tips. For tab
   * 100 on page 0 it also posts CloseEvent.
   */
  public void updateCacheList() {
    LinkedList<ShortVideoInfoBean> filterVideoList = new LinkedList<>();
    filterVideoList.addAll(adapter.getData());
    for (int i = 0; i < filterVideoList.size(); i++) {
      if (filterVideoList.get(i).getNativeAd() != null) {
        filterVideoList.remove(i);
      }
    }
    if (tabType == 100) {
      ShortVideoCache.getInstance().setFollowList(filterVideoList);
      if (pageNo == 0 && (!AppSettings.isShowGuide1())) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new CloseEvent());
      }
    } else if (tabType == 101) {
      ShortVideoCache.getInstance().setNearbyList(filterVideoList);
    } else if (tabType == 151) {
      ShortVideoCache.getInstance().setHotList(filterVideoList);
    } else if (tabType == 110) {
      ShortVideoCache.getInstance().setTopList(filterVideoList);
    } else if (tabType == 102) {
      ShortVideoCache.getInstance().setNewestList(filterVideoList);
    }
    videoList = filterVideoList;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEventBus(DownloadEvent downloadEvent) {
    // getTotal carries the tab and getName the video id. The loop keeps the last index that
    // matches, counted in videoList, which has no ad rows.
    if (downloadEvent.getTotal() == tabType) {
      String videoId = downloadEvent.getName();
      if (adapter == null || TextUtils.isEmpty(videoId)) {
        return;
      }
      int id = -1;//视频在列表中的位置
      for (int i = 0; i < videoList.size(); i++) {
        if (videoId.equals(videoList.get(i).getVid())) {
          id = i;
        }
      }
      if (id != -1 && id < adapter.getItemCount()) {
        mRecyclerView.scrollToPosition(id);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEventBus(VideoEvent videoEvent) {
    if (videoEvent.getTotal() == tabType) {
      int chapterPosition = videoEvent.getIndex();
      String vid = videoEvent.getTitle();
      // The index is taken without headers and checked against the vid before the refresh, so an
      // event whose row now holds another video is ignored. The header count is added back for the
      // notify.
      if (adapter != null && chapterPosition < (adapter.getItemCount() - adapter.getHeaderLayoutCount()) &&
        adapter.getItem(chapterPosition).getVid().equals(vid)) {
        adapter.notifyItemChanged(chapterPosition + adapter.getHeaderLayoutCount());//只刷新当前项
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(String message) {
    // Clearing the seen ids lets page 0 show videos again that were already shown. With pageNo 0,
    // the reply replaces the grid.
    if (message.equals("loginSuccess") || message.equals("logout")) {
      if (seenVids != null) {
        seenVids.clear();//清除已经缓存视频id，并请求最新一页
      }
      pageNo = 0;
      refresh();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears pending calls and this tab's cache slot, so the player list shared through
    // ShortVideoCache does not outlive the fragment.
    pendingCalls.clear();
    unregisterEvent(this);
    if (tabType == 100) {
      ShortVideoCache.getInstance().clearFollowList();
    } else if (tabType == 101) {
      ShortVideoCache.getInstance().clearNearbyList();
    } else if (tabType == 151) {
      ShortVideoCache.getInstance().clearHotList();
    } else if (tabType == 110) {
      ShortVideoCache.getInstance().clearTopList();
    } else if (tabType == 102) {
      ShortVideoCache.getInstance().clearNewestList();
    }
    if (seenVids != null) {
      seenVids.clear();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_video_list;
  }

  /**
   * Last reported visible range. -1 means nothing has been reported yet.
   */
  int firstVisible = -1;
  int lastVisible = -1;

  /**
   * Reports each video in the visible range once per bean, using the isUpload flag. It runs only
   * while visible and only when the range has moved since the last call. Layout positions index
   * into videoList, and positions past its end are skipped.
   */
  public void reportVisibleVideos() {
    if(mRecyclerView != null && videoList.size() > 0 && layoutManager != null && adapter!=null && adapter.getItemCount() > 0) {
      int frPosition = layoutManager.findFirstVisibleItemPosition();
      int lsPosition = layoutManager.findLastVisibleItemPosition();
      if((frPosition != firstVisible || lastVisible != lsPosition) && visible) {
      firstVisible = frPosition;
      lastVisible = lsPosition;
      while(frPosition>=0&&frPosition<= lsPosition) {
        if(frPosition != -1) {
          if(frPosition < videoList.size()) {
            ShortVideoInfoBean video = videoList.get(frPosition);
            if(video != null && !video.isUpload() && video.getVid() != null) {
              video.setUpload(true);
              LogUtils.logWithTag("xiaoming","上报视频ID："+ video.getVid());
              // This local int hides the string field: 1000 for tab 100, 1001 for tab 101, 0
              // otherwise.
              int formType = 0;
              if(tabType == 100) {
                formType = 1000;
              } else if(tabType == 101) {
                formType = 1001;
              }
              StatReporter.reportInviewVideo(video.getVid(),formType);
            }
          }
        }
        frPosition++;
      }
      }
    }
  }

  /**
   * Returns the position unchanged.
   */
  private int toRealPosition(int position) {
    return position;
  }
}
