/*
 * Shows one category's ringtones in a paged RecyclerView, mixes cached native-ad rows into it, and
 * takes a tapped ring through ad gates, permission checks, download and applying it as ringtone,
 * contact ring or another mode. Pages arrive through loadData and appendItems, which also open two
 * ad slots that insertAdIntoList fills when an ad callback caches a new entry. A set action first
 * stores selectedItem and permissionType; the permission callback, handlePermissionRequest,
 * applySetting, downloadAndSetRing and setRingtone then read those fields later, so both must be
 * set before requestPermissions runs. EventBus events and activity results resume or redraw the
 * flow, and visible rows and clicks are sent to StatReporter.
 */
package com.bralazo.beautyshow.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.anythink.core.b.o;
import com.anythink.nativead.api.a_2;
import com.anythink.nativead.api.g;
import com.anythink.nativead.api.i;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.BellAdapter;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.bean.CallshowRringBean;
import com.bralazo.beautyshow.bean.LikeBellBean;
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.callback.LoadCallback;
import com.bralazo.beautyshow.callback.ServiceCallback;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.PlayQueueManager;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.db.ContactsBean;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.event.BackEvent;
import com.bralazo.beautyshow.event.HideEvent;
import com.bralazo.beautyshow.event.RefreshEvent;
import com.bralazo.beautyshow.event.ResSelectEvent;
import com.bralazo.beautyshow.event.SelectionEvent;
import com.bralazo.beautyshow.event.ShowEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.permission.utils.PermissionChecker;
import com.bralazo.beautyshow.permission.view.PermissionDialogActivity;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.toponad.AdSwitches;
import com.bralazo.beautyshow.toponad.Placement;
import com.bralazo.beautyshow.utils.AdManager;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.CallerShowRingtoneManager;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.activity.PermissionMustDialogActivity;
import com.bralazo.beautyshow.view.activity.TaskWebViewActivity;
import com.bralazo.beautyshow.view.activity.UserContactsListActivity;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.LoadMoreView;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.dialog.BellSettingDialog;
import com.bralazo.beautyshow.view.widget.dialog.BellSettingDialog.BellSettingListener;
import com.bralazo.beautyshow.view.widget.dialog.DownloadAdDialog;
import com.bralazo.beautyshow.view.widget.dialog.DownloadDialog;
import com.bralazo.beautyshow.view.widget.dialog.RewardAdAgainDialog;
import com.bralazo.beautyshow.view.widget.dialog.SetSuccessDialog;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.PermissionType;
import com.velvivia.accessibility.provider.PermissionIntentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import retrofit2.Call;

public class BellListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Adapter data index for the next ad row, or -1 when no slot is open. appendItems sets it to
     * the first new row's index plus 4, and insertAdIntoList sets it back to -1 once an ad lands
     * there.
     */
    int adInsertIndex;
    public BellAdapter adapter;
    private String cateId;
    /**
     * Host activity taken in initData; the ad loader in loadNativeAd is built with it.
     */
    private Context activity;
    /**
     * Permissions returned by the permission dialog with close type 3; onResume asks for them
     * again.
     */
    private String[] deniedPermissions;
    DownloadDialog downloadDialog;
    /**
     * Set by close type 3 in onActivityResult; onResume clears it before asking again, so the
     * deferred request runs once.
     */
    private boolean hasDeniedPermissions;
    /**
     * Visible row range last reported by reportVisibleItems, counted without header rows. Both are
     * reset to -1 after a first page arrives so the next check reports again.
     */
    int lastFirstVisible;
    int lastLastVisible;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.lv_loadding)
    LoadingView mLoadingIVew;
    @BindView(R.id.recycler_view)
    DisableRecyclerView mRecyclerView;
    @BindView(R.id.rl_tip_contain)
    RelativeLayout mRl_tip_contain;
    /**
     * Resource tag last passed to reportSetBellResult; onSetSuccess and onSetFailed send it again
     * with their result.
     */
    private String source;
    /**
     * Row the current set, web or contact action works on. Download, permission and contact-picker
     * callbacks read it later, so a new tap before they finish changes which row they use.
     */
    private ResItemSimple selectedItem;
    /**
     * True once the write-settings screen has started; together with wasStopped it makes onResume
     * retry applySetting.
     */
    private boolean openedSettings;
    com.anythink.b.b.a_2 rewardedAd;
    DownloadAdDialog rewardDialog;
    /**
     * Set mode picked before a permission request: 1 ringtone, 2 contact ring, and 4 or 5 for the
     * other storage-only modes. applySetting opens the contact picker for 2, setRingtone chooses
     * its branch by it, and applyRingtone receives it.
     */
    private int permissionType;
    /**
     * loadNativeAd reads this in initData, before any set tap can replace it with a row index.
     */
    private int position;
    /**
     * Set when applySetting finds a rule file missing and posts RefreshEvent; the next ShowEvent
     * reruns applySetting(true) and clears it.
     */
    private boolean pendingVipUnlock;
    private SetSuccessDialog successDialog;
    public List<ResItemSimple> items;
    private LoadMoreView loadMoreView;
    RewardAdAgainDialog vipDialog;
    /**
     * Zero-based page sent to the API. onLoadMoreRequested raises it before loading, and the
     * offline and error paths lower it again so the next attempt asks for the same page.
     */
    private int page;
    /**
     * A reply with fewer rows than this ends load-more; the liked-list endpoint is sent 20
     * directly instead.
     */
    private int pageSize;
    /**
     * Cached ad entries keyed by cateId; cacheAd adds and pollCachedAd removes, both synchronized
     * on this fragment. Stays null when ads are switched off.
     */
    private HashMap<String, List<i>> adQueue;
    private HashMap<String, a_2> nativeAdLoaders;
    int adHeight;
    int adWidth;
    /**
     * Contact ids returned by the contact picker (request 11); setRingtone applies the ring to
     * them in contact mode and then clears the list.
     */
    private List<String> contactIds;
    /**
     * Blocks overlapping page loads in onLoadMoreRequested and keeps the ad callback from
     * inserting rows while a load is pending; finishLoading clears it.
     */
    private boolean loading;
    private ErrorTipView tipHelper;
    private View.OnClickListener retryClickListener;
    RecyclerView.OnScrollListener scrollListener;
    /**
     * Second ad slot, seven rows after the first; insertAdIntoList uses it only once the first
     * slot is back to -1.
     */
    int secondAdInsertIndex;
    /**
     * Set in onStop; onResume uses it to tell that the fragment actually left the screen after
     * opening settings.
     */
    boolean wasStopped;

    @Override // com.bralazo.beautyshow.base.BaseFragment
    public int getLayoutId() {
        return R.layout.fragment_bell_list;
    }

    /**
     * Arguments are read back in initData. Position picks the ad placement; a set click then holds
     * the tapped row in it for showSetBellDialog.
     */
    public static BellListFragment newInstance(String cateId, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("cateId", cateId);
        bundle.putInt("position", position);
        BellListFragment fragment = new BellListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Field defaults are set here; the retry and scroll listeners are created once per instance
     * and attached later by showTip and initViews.
     */
    public BellListFragment() {
        this.tipHelper = ErrorTipView.newInstance();
        this.openedSettings = false;
        this.loading = false;
        this.items = new ArrayList();
        this.page = 0;
        this.pageSize = 20;
        this.contactIds = new ArrayList();
        this.adInsertIndex = -1;
        this.secondAdInsertIndex = -1;
        this.hasDeniedPermissions = false;
        this.lastFirstVisible = -1;
        this.lastLastVisible = -1;
        this.retryClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                TextUtils.isEmpty(UserManager.getInstance().getDeviceId());
                // Offline, a retry only toasts and leaves the tip on screen; online it hides the
                // tip and reloads the current page number without changing it.
                if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                    ToastUtils.showToast(BellListFragment.this.getContext(), "网络不给力，请稍后再试");
                    return;
                }
                BellListFragment.this.tipHelper.dismiss();
                BellListFragment.this.setLoading(true);
                BellListFragment.this.loadData();
            }
        };
        this.scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step rechecks visible rows; reportVisibleItems returns early when
                // the visible range has not changed.
                BellListFragment.this.reportVisibleItems();
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the "9999" list changes userVisible here and redraws when it becomes visible; other
        // categories leave userVisible as it is.
        if ("9999".equals(this.cateId)) {
            if (isVisibleToUser) {
                this.userVisible = true;
                refreshList();
            } else {
                this.userVisible = false;
            }
        }
        // A list that becomes visible gets no scroll event, so rows already on screen are reported
        // here.
        if (isVisibleToUser) {
            reportVisibleItems();
        }
    }

    @Override
    public void initData() {
        this.activity = getActivity();
        // Requires the arguments bundle that newInstance sets.
        this.cateId = getArguments().getString("cateId");
        this.position = getArguments().getInt("position");
        registerEvent(this);
        // Runs before any set tap, so the placement chosen in loadNativeAd follows the tab
        // position.
        loadNativeAd();
    }

    public void loadNativeAd() {
        // With ads off, adQueue and nativeAdLoaders stay null and no rewarded object is created;
        // preloadAds and onSetBellClick check the same switch.
        if (AdSwitches.getInstance().isAdEnabled()) {
            this.adQueue = new HashMap<>();
            this.nativeAdLoaders = new HashMap<>();
            // Width is the screen width in pixels minus 16dp converted to pixels; if 16dp is 48px
            // on a 1080px screen, the width is 1032. Height 0 is passed unchanged.
            this.adWidth = getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(getContext(), 16.0f);
            this.adHeight = 0;
            Placement adPlacement = Placement.BELL_HOME_NATIVE_AD;
            // Tab 0 keeps the home placement; odd tabs get AD1 and even non-zero tabs AD2, so
            // position 3 gives AD1 and position 4 gives AD2.
            if (this.position != 0) {
                adPlacement = this.position % 2 == 1 ? Placement.BELL_HOME_NATIVE_AD1 : Placement.BELL_HOME_NATIVE_AD2;
            }
            a_2 loader = new a_2(this.activity, adPlacement.getId(), new g() {

                @Override
                public void a(o adError) {
                }

                @Override
                public void a() {
                    // The loader is fetched from the map by cateId and b() is what gets cached. If
                    // a page load is pending, the entry only waits in adQueue; insertAdIntoList is
                    // called only from this callback, so it is used at a later callback.
                    i nativeAd = BellListFragment.this.nativeAdLoaders.get(BellListFragment.this.cateId).b();
                    BellListFragment.this.cacheAd(nativeAd);
                    if (!BellListFragment.this.loading) {
                        BellListFragment.this.insertAdIntoList();
                    }
                }
            });
            // Stored under cateId so preloadAds and the callback above use this same loader.
            this.nativeAdLoaders.put(this.cateId, loader);
            preloadAds();
            // Built once here and reused by every showRewardedAd call.
            this.rewardedAd = AdManager.getInstance().createRewardedVideoAd(getActivity(), Placement.BELL_SET_REWARDED_AD.getId());
        }
    }

    private void insertAdIntoList() {
        // Takes the oldest cached entry and does nothing if none is cached. Only one slot is
        // filled per call, the first slot before the second. Example: after a first page of 20
        // rows the slots are 4 and 11; one callback puts an ad at 4, a later one at 11.
        i adCache = pollCachedAd();
       if(adCache!=null){
           ResItemSimple resItem = new ResItemSimple();
           resItem.setAd(adCache);
           if (this.adInsertIndex != -1) {
               // A slot past the end of the data stays open; the entry polled for it is not put
               // back in the queue.
               if (this.adInsertIndex <= this.adapter.getData().size()) {
                   this.adapter.getData().add(this.adInsertIndex, resItem);
                   this.adapter.notifyItemInserted(this.adInsertIndex);
                   this.adInsertIndex = -1;
               }
           } else {
               if (this.secondAdInsertIndex != -1 && this.secondAdInsertIndex <= this.adapter.getData().size()) {
                   this.adapter.getData().add(this.secondAdInsertIndex, resItem);
                   this.adapter.notifyItemInserted(this.secondAdInsertIndex);
                   this.secondAdInsertIndex = -1;
               }
           }
       }

    }

    private synchronized void cacheAd(i nativeAd) {
        // The list for cateId is created on first use and the put stores it back; the synchronized
        // lock keeps this from interleaving with pollCachedAd.
        List<i> nativeAds = this.adQueue.get(this.cateId);
        if (nativeAds == null) {
            nativeAds = new ArrayList<>();
        }
        nativeAds.add(nativeAd);
        this.adQueue.put(this.cateId, nativeAds);
    }

    public void preloadAds() {
        // Three load requests on the same loader, so up to three entries can be cached;
        // onLoadMoreRequested repeats this for each new page.
        if (AdSwitches.getInstance().isAdEnabled()) {
            AdManager.getInstance().loadNativeAdWithSize(this.adWidth, this.adHeight, this.nativeAdLoaders.get(this.cateId));
            AdManager.getInstance().loadNativeAdWithSize(this.adWidth, this.adHeight, this.nativeAdLoaders.get(this.cateId));
            AdManager.getInstance().loadNativeAdWithSize(this.adWidth, this.adHeight, this.nativeAdLoaders.get(this.cateId));
        }
    }

    @Override
    public void initViews(View contentView) {
        // For "9999" and "9998" loading starts true, which stops the ad callback from inserting
        // rows until initEvents or the first reply clears it.
        if ("9999".equals(this.cateId) || "9998".equals(this.cateId)) {
            this.loading = true;
        }
        // The adapter is built over the items list, which appendItems adds to and the event
        // handlers change in place.
        this.adapter = new BellAdapter(getActivity(), this.items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getAppContext(), RecyclerView.VERTICAL, false);
        this.layoutManager = linearLayoutManager;
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.loadMoreView = new LoadMoreView();
        // Scrolling near the end calls onLoadMoreRequested; the LoadMoreView footer shows the
        // loading, end and fail states set by finishLoading, appendItems and showTip.
        this.adapter.setOnLoadMoreListener(this, this.mRecyclerView);
        this.adapter.setLoadMoreView(this.loadMoreView);
        this.mRecyclerView.setAdapter(this.adapter);
        this.mRecyclerView.addOnScrollListener(this.scrollListener);
        this.adapter.setActionListener(new BellAdapter.BellActionListener() {

            @Override // com.bralazo.beautyshow.adapter.BellAdapter.BellActionListener
            public void onMoreClick(int pos) {
                // An out-of-range position does nothing. Otherwise the row is opened as a web page
                // keyed by its id, reported with click code "3", and a BackEvent is posted.
                if (BellListFragment.this.items != null && pos < BellListFragment.this.items.size()) {
                    BellListFragment.this.selectedItem = BellListFragment.this.items.get(pos);
                    String url = String.format("https://iring.diyring.cc/friend/PARTNER_ID_PLACEHOLDER?wno=%s#login", BellListFragment.this.selectedItem.getId());
                    TaskWebViewActivity.startWithUrlAndTitle(BellListFragment.this.getActivity(), url, "彩铃");
                    BellListFragment.this.reportClick(BellListFragment.this.selectedItem.getId(), "3");
                    EventBus.getDefault().post(new BackEvent());
                }
            }

            @Override // com.bralazo.beautyshow.adapter.BellAdapter.BellActionListener
            public void onPlay(int position) {
                // Only reports the play click with code "1"; this listener does not change any
                // play flag.
                ResItemSimple item = BellListFragment.this.items.get(position);
                if (item != null) {
                    BellListFragment.this.reportClick(item.getId(), "1");
                }
            }

            @Override // com.bralazo.beautyshow.adapter.BellAdapter.BellActionListener
            public void onSetBellClick(int position) {
                // With ads off the set dialog opens at once. With ads on, a first-time set with
                // isAzEnabled off also opens the dialog directly; otherwise, and on every later
                // set, isInterstitialEnabled chooses the pre-ad dialog or the rewarded video.
                // Example: ads on, not first time, interstitial off leads to showRewardedAd, whose
                // onReset opens the dialog.
                BellListFragment.this.position = position;
                if (AdSwitches.getInstance().isAdEnabled()) {
                    if (AppSettings.isFirstSetBell()) {
                        if (AdSwitches.getInstance().isAzEnabled()) {
                            if (AdSwitches.getInstance().isInterstitialEnabled()) {
                                BellListFragment.this.showRewardDialog(Placement.BELL_SET_REWARDED_AD);
                            } else {
                                BellListFragment.this.showRewardedAd();
                            }
                        } else {
                            BellListFragment.this.showSetBellDialog();
                        }
                    } else if (AdSwitches.getInstance().isInterstitialEnabled()) {
                        BellListFragment.this.showRewardDialog(Placement.BELL_SET_REWARDED_AD);
                    } else {
                        BellListFragment.this.showRewardedAd();
                    }
                } else {
                    BellListFragment.this.showSetBellDialog();
                }
            }

            @Override // com.bralazo.beautyshow.adapter.BellAdapter.BellActionListener
            public void onShareClick(int position) {
                // Toggles like state: an item with isLike 1 is unliked and reported as "6",
                // otherwise it is liked and reported as "5".
                if (BellListFragment.this.items.get(position).getIsLike() == 1) {
                    BellListFragment.this.unlikeItem(BellListFragment.this.items.get(position));
                    BellListFragment.this.reportClick(BellListFragment.this.items.get(position).getId(), "6");
                    return;
                }
                BellListFragment.this.likeItem(BellListFragment.this.items.get(position));
                BellListFragment.this.reportClick(BellListFragment.this.items.get(position).getId(), "5");
            }

            @Override // com.bralazo.beautyshow.adapter.BellAdapter.BellActionListener
            public void onCollectClick(int position) {
                // Contact-ring path: permissionType 2 is set before requesting, so applySetting
                // later opens the contact picker. For an out-of-range position selectedItem keeps
                // the previous row, and that row's id is reported.
                BellListFragment.this.permissionType = 2;
                if (BellListFragment.this.items != null && position < BellListFragment.this.items.size()) {
                    BellListFragment.this.selectedItem = BellListFragment.this.items.get(position);
                }
                String[] premissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
                BellListFragment.this.requestPermissions(premissions);
                BellListFragment fragment = BellListFragment.this;
                fragment.reportSetBell(3, fragment.selectedItem.getId());
            }

            @Override // com.bralazo.beautyshow.adapter.BellAdapter.BellActionListener
            public void onPlayListClick() {
                // The parent is cast to BellFragment, so this fragment has to be hosted inside one
                // for this click to work.
                if (BellListFragment.this.getParentFragment() != null) {
                    ((BellFragment) BellListFragment.this.getParentFragment()).resumePlayback();
                }
            }
        });
    }

    private void showRewardedAd() {
        // Reaching onReset continues to the set dialog; start and stop are ignored. "a8" is passed
        // through as given.
        AdManager.getInstance().showRewardedVideo(getActivity(), Placement.BELL_SET_REWARDED_AD.getId(), this.rewardedAd, new ServiceCallback() {

            @Override // com.bralazo.beautyshow.callback.ServiceCallback
            public void onReset() {
                BellListFragment.this.showSetBellDialog();
            }

            @Override // com.bralazo.beautyshow.callback.ServiceCallback
            public void onStart() {
            }

            @Override // com.bralazo.beautyshow.callback.ServiceCallback
            public void onStop() {
            }
        }, "a8");
    }

    private void showRewardDialog(final Placement placement) {
        // The dialog is built once and reused until onLoaded nulls it, so a later call keeps the
        // placement captured at build time. onLoaded moves to the second dialog; onFailed toasts
        // when offline, or falls back to the rewarded video for the set placement.
        if (this.rewardDialog == null) {
            this.rewardDialog = new DownloadAdDialog(getContext(), new LoadCallback() {

                @Override // com.bralazo.beautyshow.callback.LoadCallback
                public void onLoaded() {
                    BellListFragment.this.rewardDialog.dismiss();
                    BellListFragment.this.rewardDialog = null;
                    BellListFragment.this.showVipDialog(placement);
                }

                @Override // com.bralazo.beautyshow.callback.LoadCallback
                public void onFailed() {
                    if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                        ToastUtils.showToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                        BellListFragment.this.rewardDialog.dismiss();
                        return;
                    }
                    if (placement == Placement.BELL_SET_REWARDED_AD) {
                        BellListFragment.this.showRewardedAd();
                    }
                    BellListFragment.this.rewardDialog.dismiss();
                }
            });
        }
        this.rewardDialog.show();
    }

    private void showVipDialog(final Placement placement) {
        // Built once like rewardDialog. onLoaded clears the dialog and shows a failure toast
        // chosen by placement without setting anything; onFailed repeats the offline toast or
        // rewarded-video fallback.
        if (this.vipDialog == null) {
            this.vipDialog = new RewardAdAgainDialog(getContext(), new LoadCallback() {

                @Override // com.bralazo.beautyshow.callback.LoadCallback
                public void onLoaded() {
                    BellListFragment.this.vipDialog.dismiss();
                    BellListFragment.this.vipDialog = null;
                    if (placement == Placement.BELL_SET_REWARDED_AD) {
                        ToastUtils.showToast(App.getAppContext(), "设置失败");
                    } else if (placement == Placement.BELL_AUDITION_VIP_REWARDED_AD) {
                        ToastUtils.showToast(App.getAppContext(), "解锁失败");
                    }
                }

                @Override // com.bralazo.beautyshow.callback.LoadCallback
                public void onFailed() {
                    if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                        ToastUtils.showToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                        BellListFragment.this.vipDialog.dismiss();
                        return;
                    }
                    if (placement == Placement.BELL_SET_REWARDED_AD) {
                        BellListFragment.this.showRewardedAd();
                    }
                    BellListFragment.this.vipDialog.dismiss();
                }
            });
        }
        this.vipDialog.show();
    }

    private void showSetBellDialog() {
        // A new dialog is made on each call. The choice codes map as follows: 1 web page, 2
        // ringtone (type 1), 3 storage mode 4, 4 storage mode 5, 5 contacts (type 2). The result
        // code sent is one above the choice, so choice 2 reports "3", and "1" is stored in source
        // for the final report.
        BellSettingDialog dialog = new BellSettingDialog(getActivity());
        dialog.loadAndShow();
        dialog.setListener(new BellSettingListener() {

            @Override // com.bralazo.beautyshow.view.widget.dialog.BellSettingDialog.BellSettingListener
            public void onBellSelected(int type) {
                // Cleared on any choice, so later taps skip the first-time branch in onSetBellClick.
                AppSettings.setFirstSetBell(false);
                if (type == 1) {
                    BellListFragment fragment = BellListFragment.this;
                    fragment.showBellWebPage(fragment.selectedItem);
                    BellListFragment.this.reportSetBellClick("1");
                    if (BellListFragment.this.selectedItem != null) {
                        BellListFragment.this.reportSetBellResult("2", "1");
                    }
                } else if (type == 2) {
                    BellListFragment fragment = BellListFragment.this;
                    fragment.requestRingtonePermission(fragment.selectedItem);
                    BellListFragment.this.reportSetBellClick("2");
                    if (BellListFragment.this.selectedItem != null) {
                        BellListFragment.this.reportSetBellResult("3", "1");
                    }
                } else if (type == 3) {
                    BellListFragment fragment = BellListFragment.this;
                    fragment.requestStorageAccess(fragment.selectedItem);
                    BellListFragment.this.reportSetBellClick("3");
                    if (BellListFragment.this.selectedItem != null) {
                        BellListFragment.this.reportSetBellResult("4", "1");
                    }
                } else if (type == 4) {
                    BellListFragment fragment = BellListFragment.this;
                    fragment.requestStorageForCall(fragment.selectedItem);
                    BellListFragment.this.reportSetBellClick("4");
                    if (BellListFragment.this.selectedItem != null) {
                        BellListFragment.this.reportSetBellResult("5", "1");
                    }
                } else if (type == 5) {
                    BellListFragment fragment = BellListFragment.this;
                    fragment.requestContactsPermission(fragment.selectedItem);
                    BellListFragment.this.reportSetBellClick("5");
                    if (BellListFragment.this.selectedItem != null) {
                        BellListFragment.this.reportSetBellResult("6", "1");
                    }
                }
            }
        });
        // Runs after the listener is attached, for the row whose set button was tapped.
        List<ResItemSimple> list = this.items;
        if (list != null && this.position < list.size()) {
            this.selectedItem = this.items.get(this.position);
            reportClick(this.selectedItem.getId(), "4");
        }
    }

    /**
     * The public index forms below are the mini player's and play list's: index counts in the play
     * queue (PlayQueueManager). A row's set dialog passes its own item. Out-of-range indexes do
     * nothing.
     */
    public void showBellWebPage(int index) {
        showBellWebPage(queuedItem(index));
    }

    /**
     * Null when the queue is null or the index is at or past its size, so the private overloads
     * receive null and keep the current selectedItem.
     */
    private ResItemSimple queuedItem(int index) {
        List<ResItemSimple> list = PlayQueueManager.getInstance().getList();
        return list != null && index < list.size() ? list.get(index) : null;
    }

    /**
     * After opening the page it reports setBell type 6 and posts BackEvent.
     */
    private void showBellWebPage(ResItemSimple item) {
        if (item != null) {
            this.selectedItem = item;
            String url = String.format("https://iring.diyring.cc/friend/PARTNER_ID_PLACEHOLDER?wno=%s#login", this.selectedItem.getId());
            TaskWebViewActivity.startWithUrlAndTitle(getActivity(), url, "彩铃");
            reportSetBell(6, this.selectedItem.getId());
            EventBus.getDefault().post(new BackEvent());
        }
    }

    public void requestRingtonePermission(int index) {
        requestRingtonePermission(queuedItem(index));
    }

    /**
     * Type 1 is the only mode where a successful apply also saves the bell name and path in
     * AppSettings. A null item keeps the previous selectedItem, whose id is then reported as type
     * 2.
     */
    private void requestRingtonePermission(ResItemSimple item) {
        this.permissionType = 1;
        if (item != null) {
            this.selectedItem = item;
        }
        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        reportSetBell(2, this.selectedItem.getId());
    }

    public void requestStorageAccess(int index) {
        requestStorageAccess(queuedItem(index));
    }

    /**
     * Same flow as the ringtone request with type 4, but nothing is reported here.
     */
    private void requestStorageAccess(ResItemSimple item) {
        this.permissionType = 4;
        if (item != null) {
            this.selectedItem = item;
        }
        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    public void requestStorageForCall(int index) {
        requestStorageForCall(queuedItem(index));
    }

    /**
     * Type 5; as with type 4, no setBell report is sent at request time.
     */
    private void requestStorageForCall(ResItemSimple item) {
        this.permissionType = 5;
        if (item != null) {
            this.selectedItem = item;
        }
        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    public void requestContactsPermission(int index) {
        requestContactsPermission(queuedItem(index));
    }

    /**
     * Contact mode: applySetting sends this type through the contact picker, and setRingtone then
     * writes the ring for each picked contact.
     */
    private void requestContactsPermission(ResItemSimple item) {
        this.permissionType = 2;
        if (item != null) {
            this.selectedItem = item;
        }
        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"});
        reportSetBell(3, this.selectedItem.getId());
    }

    @Override
    public void initEvents() {
        // The "9999" list does no network load here; the rows already in items decide its state:
        // fewer than pageSize ends load-more, and none shows tip type 4. Clearing loading lets ad
        // callbacks insert rows from now on.
        if ("9999".equals(this.cateId)) {
            if (this.items.size() < this.pageSize) {
                this.adapter.loadMoreEnd();
            }
            if (this.items.size() == 0) {
                showTip(4);
            }
            this.loading = false;
            setLoading(false);
            return;
        }
        // Other categories show the spinner and request page 0.
        setLoading(true);
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!this.userVisible) {
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Back from the write-settings screen, applySetting retries unforced, so a permission that
        // is still missing does not open settings again.
        if (this.openedSettings && this.wasStopped) {
            applySetting(false);
            this.openedSettings = false;
            this.wasStopped = false;
        }
        if (this.hasDeniedPermissions) {
            this.hasDeniedPermissions = false;
            String[] permissions = this.deniedPermissions;
            if (permissions != null && permissions.length > 0) {
                requestPermissions(permissions);
            }
        }
    }

    private void requestPermissions(final String[] permissions) {
        // Granted and denied both go to handlePermissionRequest, which checks each permission
        // again itself; request code 0 is passed.
        PermissionUtils.requestPermissions(getActivity(), 0, permissions, new PermissionUtils.PermissionCallback() {

            @Override // com.bralazo.beautyshow.utils.PermissionUtils.PermissionCallback
            public void onGranted() {
                BellListFragment.this.handlePermissionRequest(permissions);
            }

            @Override // com.bralazo.beautyshow.utils.PermissionUtils.PermissionCallback
            public void onDenied() {
                BellListFragment.this.handlePermissionRequest(permissions);
            }
        });
    }

    /**
     * Checks one permission at a time so the result lists exactly the missing ones; a null array
     * gives an empty list.
     */
    private List<String> filterDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (!PermissionUtils.hasPermissions(getActivity(), new String[]{permission})) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    /**
     * Denied permissions without a rationale go to forbidList (never asked or "don't ask again"),
     * the rest to requestList. All three lists go to the must-have dialog with request code 10,
     * handled in onActivityResult. Only when nothing is denied does applySetting(true) run.
     */
    private void handlePermissionRequest(String[] permissions) {
        List<String> forbidList = new ArrayList<>();
        List<String> requestList = new ArrayList<>();
        List<String> denyList = filterDeniedPermissions(permissions);
        if (denyList.size() > 0) {
            String[] denied = new String[denyList.size()];
            denyList.toArray(denied);
            for (int i = 0; i < denied.length; i++) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), denied[i])) {
                    forbidList.add(denied[i]);
                } else {
                    requestList.add(denied[i]);
                }
            }
            Intent intent = new Intent(getActivity(), PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", denied);
            bundle.putStringArrayList("forbidList", (ArrayList) forbidList);
            bundle.putStringArrayList("requestList", (ArrayList) requestList);
            bundle.putString("requestType", "bell");
            intent.putExtras(bundle);
            startActivityForResult(intent, 10);
            return;
        }
        applySetting(true);
    }

    private void applySetting(boolean isForce) {
        // Both rule files must exist in accsDir. If either is missing while online, RefreshEvent
        // is posted and ShowEvent later reruns this with force. If the app-op check returns 0 the
        // ring is downloaded and set; otherwise only a forced call opens settings.
        if (!FileUtils.fileExists(AppConstants.accsDir + "rom_info_data.json") || !FileUtils.fileExists(AppConstants.accsDir + "permission_rule.json")) {
            if (!AppUtils.isNetworkConnected(getActivity())) {
                ToastUtils.showLongToast(getActivity(), getString(R.string.net_work_error));
                return;
            }
            this.pendingVipUnlock = true;
            EventBus.getDefault().post(new RefreshEvent());
        } else if (0 == new PermissionChecker(App.getAppContext()).checkAppOp(PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue())) {
            downloadAndSetRing();
            // In contact mode contactIds is still empty on this first pass, so setRingtone only
            // closes the progress dialog; the picker result (11) calls downloadAndSetRing again
            // with the chosen ids.
            if (this.permissionType == 2) {
                startActivityForResult(new Intent(getActivity(), UserContactsListActivity.class), 11);
            }
        } else if (isForce) {
            openPermissionSettings();
        }
    }

    private void openPermissionSettings() {
        // The dialog intent carries the permission key; it is started over the settings screen on
        // API 24 and above or on one brand.
        Intent intentDialog = new Intent(getActivity(), PermissionDialogActivity.class);
        intentDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intentDialog.putExtra("permissionKey", PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue());
        Intent intent = new Intent();
        // Falls back to an empty Intent when PermissionManager finds no provider for the
        // write-settings permission.
        PermissionIntentProvider provider = PermissionManager.findIntentAction(PermissionType.TYPE_MANAGE_WRITE_SETTINGS);
        if (provider != null) {
            intent = provider.getIntent();
        }
        // setFlags replaces rather than adds, so on the four brands matched below NO_HISTORY is
        // dropped for NEW_TASK and MULTIPLE_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        if (AccessibilityUtils.isOppoBrand() || AccessibilityUtils.isXiaomiBrand() || AccessibilityUtils.isHuaweiDevice() || AccessibilityUtils.isMeizuManufacturer()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        // openedSettings is set only after startActivity returns; if it throws, the exception is
        // swallowed and onResume does not retry.
        try {
            startActivity(intent);
            this.openedSettings = true;
            if (Build.VERSION.SDK_INT >= 24 || AccessibilityUtils.isOppoBrand()) {
                startActivity(intentDialog);
                return;
            }
            // On older APIs a guide toast is posted 800 ms later instead of the dialog activity,
            // with 20000 passed as given.
            App.getMainHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ToastUtils.showShareSuccessToast(App.getAppContext(), PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue(), 20000);
                }
            }, 800);
        } catch (Exception e) {
        }
    }

    private void downloadAndSetRing() {
        // Without a selected row nothing happens, and an empty audio URL stops with a toast.
        if (this.selectedItem != null) {
            if (TextUtils.isEmpty(this.selectedItem.getAudiourl())) {
                ToastUtils.showLongToast(App.getAppContext(), "铃声下载地址错误！");
                return;
            }
            // File name is everything after the last slash, so ".../ring/song.mp3" gives
            // "song.mp3"; a URL with no slash gives lastIndexOf -1 + 1 = 0, the whole string.
            String fileName = this.selectedItem.getAudiourl().substring(this.selectedItem.getAudiourl().lastIndexOf("/") + 1, this.selectedItem.getAudiourl().length());
            final String ringFile = AppConstants.audioDir + fileName;
            // A file already in audioDir is applied without downloading; this is why failed
            // downloads delete their partial file.
            if (FileUtils.fileExists(ringFile)) {
                setRingtone(ringFile, this.selectedItem.getTitle());
            } else if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            } else {
                try {
                    PRDownloader.download(this.selectedItem.getAudiourl(), AppConstants.audioDir, fileName).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {

                        @Override
                        public void onStartOrResume() {
                        }
                    }).setOnPauseListener(new OnPauseListener() {

                        @Override
                        public void onPause() {
                        }
                    }).setOnCancelListener(new OnCancelListener() {

                        @Override
                        public void onCancel() {
                        }
                    }).setOnProgressListener(new OnProgressListener() {

                        @Override
                        public void onProgress(Progress progress) {
                            // Percent of bytes received, e.g. 512000 of 2048000 gives 51200000 /
                            // 2048000 = 25.
                            BellListFragment.this.downloadDialog.setProgress((int) ((progress.currentBytes * 100) / progress.totalBytes));
                        }
                    }).start(new OnDownloadListener() {

                        @Override
                        public void onDownloadComplete() {
                            // Skipped when the fragment is detached or the dialog was never built;
                            // a finished download that left no file only closes the dialog.
                            if (BellListFragment.this.downloadDialog != null && BellListFragment.this.getContext() != null) {
                                if (FileUtils.fileExists(ringFile)) {
                                    BellListFragment.this.setRingtone(ringFile, BellListFragment.this.selectedItem.getTitle());
                                } else {
                                    BellListFragment.this.downloadDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            if (BellListFragment.this.downloadDialog != null) {
                                BellListFragment.this.downloadDialog.dismiss();
                            }
                            ToastUtils.showToast(App.getAppContext(), "下载视频音乐失败");
                            // Removes any partial file so the existence check above does not later
                            // treat it as a finished ring.
                            if (FileUtils.fileExists(ringFile)) {
                                FileUtils.deleteFile(ringFile);
                            }
                        }
                    });
                    // The progress dialog is built after the download has been started; onProgress
                    // reaches it through the downloadDialog field.
                    showProgress(103);
                } catch (Exception e) {
                    if (FileUtils.fileExists(ringFile)) {
                        FileUtils.deleteFile(ringFile);
                    }
                }
            }
        }
    }

    private void showProgress(int code) {
        if (this.downloadDialog == null) {
            this.downloadDialog = new DownloadDialog(getContext());
        }
        this.downloadDialog.setProgressState(code);
        // Not shown while the activity is finishing.
        if (!getActivity().isFinishing()) {
            this.downloadDialog.show();
        }
    }

    private void setRingtone(final String ringfile, String name) {
        // Ring name is the app name, a dash and the first 10 title characters; "Summer Night Song"
        // (17 chars) becomes the app name, a dash and "Summer Nig".
        String rawStr = DeviceInfo.getAppName() + "—" + (name.length() > 10 ? name.substring(0, 10) : name);
        // Contact mode with picked ids asks for WRITE_CONTACTS again and writes only once the
        // permission is confirmed; a denial does nothing, and the progress dialog stays as it is.
        if (this.contactIds != null && this.contactIds.size() != 0 && this.permissionType == 2) {
            final String ringName = rawStr;
            PermissionUtils.requestPermissions(getActivity(), 0, new String[]{"android.permission.WRITE_CONTACTS"}, new PermissionUtils.PermissionCallback() {

                @Override // com.bralazo.beautyshow.utils.PermissionUtils.PermissionCallback
                public void onGranted() {
                    if (PermissionUtils.hasPermissions(BellListFragment.this.getActivity(), new String[]{"android.permission.WRITE_CONTACTS"})) {
                        Activity activity = BellListFragment.this.getActivity();
                        String path = ringfile;
                        String title = ringName;
                        CallerShowRingtoneManager.removeRingtones(activity, path, title, BellListFragment.this.contactIds);
                        Iterator it = BellListFragment.this.contactIds.iterator();
                        while (it.hasNext()) {
                            // For each picked id, the first stored contact's numbers are upserted:
                            // a PhoneNumberBean row for the number gets the new bell name and
                            // path, or a new row is saved.
                            List<ContactsBean> items = LitePal.where("contarct_id = ?", (String) it.next()).find(ContactsBean.class);
                            if (items != null && items.size() > 0) {
                                for (String phone : items.get(0).getPhoneNumber()) {
                                    PhoneNumberBean numberBean = null;
                                    List<PhoneNumberBean> beans = LitePal.where("phoneNumber = ? ", phone).find(PhoneNumberBean.class);
                                    if (beans.size() != 0) {
                                        numberBean = beans.get(0);
                                        numberBean.setBellName(BellListFragment.this.selectedItem.getTitle());
                                        numberBean.setBellPath(ringfile);
                                        numberBean.update(beans.get(0).getId());
                                    } else {
                                        numberBean = new PhoneNumberBean();
                                        numberBean.setContarct_id(items.get(0).getContarct_id());
                                        numberBean.setBellName(BellListFragment.this.selectedItem.getTitle());
                                        numberBean.setBellPath(ringfile);
                                        numberBean.setPhoneNumber(phone);
                                        numberBean.save();
                                    }
                                    LogUtils.debug("hys", "phone:" + phone + " " + numberBean.getVideoName());
                                }
                            }
                        }
                        // Clearing the ids means the next contact set starts with the picker
                        // again.
                        BellListFragment.this.contactIds.clear();
                        BellListFragment.this.onSetSuccess();
                    }
                }

                @Override // com.bralazo.beautyshow.utils.PermissionUtils.PermissionCallback
                public void onDenied() {
                }
            });
        } else if (this.permissionType == 1 || this.permissionType == 3 || this.permissionType == 4 || this.permissionType == 5) {
            try {
                CallshowRringBean ringBean = new CallshowRringBean();
                ringBean.setRing_name(rawStr);
                ringBean.setRing_path(ringfile);
                ringBean.setDate(System.currentTimeMillis());
                if (new CallerShowRingtoneManager().applyRingtone(getActivity(), ringBean, this.permissionType) == 1) {
                    onSetSuccess();
                    if (this.permissionType == 1) {
                        AppSettings.setCurrentBellName(this.selectedItem.getTitle());
                        AppSettings.setCurrentBellPath(ringfile);
                    }
                } else {
                    onSetFailed();
                }
            } catch (Exception e) {
                onSetFailed();
            }
        } else if (this.downloadDialog != null) {
            this.downloadDialog.dismiss();
        }
    }

    private void onSetSuccess() {
        // Closes progress, shows the success dialog, then reports setBell 1 and result "1" with
        // the source saved when the dialog choice was made.
        DownloadDialog dialog = this.downloadDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        showSuccessDialog();
        reportSetBell(1, this.selectedItem.getId());
        reportSetBellResult("1", this.source);
    }

    private void showSuccessDialog() {
        // A new dialog is made on each success; both outcomes dismiss it and drop the reference.
        this.successDialog = new SetSuccessDialog(getActivity(), AdSwitches.getInstance().isAdEnabled(), new LoadCallback() {

            @Override // com.bralazo.beautyshow.callback.LoadCallback
            public void onLoaded() {
                if (BellListFragment.this.successDialog != null) {
                    BellListFragment.this.successDialog.dismiss();
                }
                BellListFragment.this.successDialog = null;
            }

            @Override // com.bralazo.beautyshow.callback.LoadCallback
            public void onFailed() {
                if (BellListFragment.this.successDialog != null) {
                    BellListFragment.this.successDialog.dismiss();
                }
                BellListFragment.this.successDialog = null;
            }
        });
        this.successDialog.show();
    }

    private void onSetFailed() {
        // Reports setBell 0 and result "0" with the stored source after closing the progress
        // dialog.
        ToastUtils.showToast(App.getAppContext(), "设置失败");
        DownloadDialog dialog = this.downloadDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        reportSetBell(0, this.selectedItem.getId());
        reportSetBellResult("0", this.source);
    }

    public void refreshList() {
        // Does nothing before initViews has built the adapter.
        BellAdapter bellAdapter = this.adapter;
        if (bellAdapter != null) {
            bellAdapter.notifyDataSetChanged();
        }
    }

    public void setLoading(boolean isLoading) {
        // The bound view is null outside the view's lifetime, so calls then have no effect.
        LoadingView loadingView = this.mLoadingIVew;
        if (loadingView != null) {
            if (!isLoading) {
                loadingView.hide();
            } else {
                loadingView.show();
            }
        }
    }

    /**
     * Offline, the spinner is closed and the no-network tip is shown. "9998" uses the liked-list
     * endpoint with a fixed size of 20, "9999" the search results, and other categories page by
     * cateId.
     */
    private void loadData() {
        // Offline, the page raised by load-more is lowered again: a request for page 2 falls back
        // to 1, and the next load-more asks for 2 once more.
        if (!AppUtils.isNetworkConnected(getActivity())) {
            finishLoading();
            if (this.page > 0) {
                this.page--;
            }
            showTip(1);
            return;
        }
        Call call = null;
        if (!"9999".equals(this.cateId)) {
            if (!"9998".equals(this.cateId)) {
                call = ApiClient.getApiService().getBellList(this.cateId, this.page, this.pageSize);
            } else {
                call = ApiClient.getApiService().getLikeBellList(this.page, 20);
            }
        } else {
            // The search results' next page, for the word these results were searched with.
            call = ApiClient.getApiService().searchBellList(getArguments().getString("search_word"), this.page, this.pageSize);
        }
        // The call is added to pendingCalls before enqueue.
        this.pendingCalls.add(call);
        // The liked-list reply wraps its rows in LikeBellBean, so it needs its own callback type
        // and unwraps with getList.
        if (!"9998".equals(this.cateId)) {
            call.enqueue(new ResultCallback<ResponseDate<List<ResItemSimple>>>() {

                @Override // com.bralazo.beautyshow.net.ResultCallback
                public void onSuccess(Call<ResponseDate<List<ResItemSimple>>> call, ResponseDate<List<ResItemSimple>> res) {
                    BellListFragment.this.finishLoading();
                    if (res != null) {
                        List<ResItemSimple> resList = res.getData();
                        BellListFragment.this.appendItems(resList);
                        // A fresh first page resets the reported range so its visible rows get
                        // reported.
                        if (BellListFragment.this.page == 0) {
                            BellListFragment.this.lastFirstVisible = -1;
                            BellListFragment.this.lastLastVisible = -1;
                            BellListFragment.this.reportVisibleItems();
                        }
                    } else {
                        // A null reply shows tip 3; when rows are already showing, showTip turns
                        // this into loadMoreFail and a toast.
                        BellListFragment.this.showTip(3);
                    }
                }

                @Override // com.bralazo.beautyshow.net.ResultCallback
                public void onError(Call<ResponseDate<List<ResItemSimple>>> call, Object ex) {
                    // Errors lower the page the same way as the offline path, so a retry reloads
                    // the failed page.
                    BellListFragment.this.finishLoading();
                    if (BellListFragment.this.page > 0) {
                        BellListFragment.this.page--;
                    }
                    BellListFragment.this.showTip(3);
                }
            });
            return;
        }
        call.enqueue(new ResultCallback<ResponseDate<LikeBellBean>>() {

            @Override // com.bralazo.beautyshow.net.ResultCallback
            public void onSuccess(Call<ResponseDate<LikeBellBean>> call, ResponseDate<LikeBellBean> res) {
                BellListFragment.this.finishLoading();
                // Either a null reply or null data counts as a data error here.
                if (res == null || res.getData() == null) {
                    BellListFragment.this.showTip(3);
                    return;
                }
                BellListFragment.this.appendItems(res.getData().getList());
                if (BellListFragment.this.page == 0) {
                    BellListFragment.this.lastFirstVisible = -1;
                    BellListFragment.this.lastLastVisible = -1;
                    BellListFragment.this.reportVisibleItems();
                }
            }

            @Override // com.bralazo.beautyshow.net.ResultCallback
            public void onError(Call<ResponseDate<LikeBellBean>> call, Object ex) {
                BellListFragment.this.finishLoading();
                if (BellListFragment.this.page > 0) {
                    BellListFragment.this.page--;
                }
                BellListFragment.this.showTip(3);
            }
        });
    }

    private void maybeShowInterstitial() {
        // Shows the interstitial on every getAvCount-th page after the first; with a count of 3
        // that is pages 3, 6 and 9, never page 0.
        if (AdSwitches.getInstance().hasAvAds()) {
            int count = AdSwitches.getInstance().getAvCount();
            if (this.page > 0 && this.page % count == 0) {
                AdManager.getInstance().showInterstitialAd(getActivity(), Placement.BELL_SCROLL_INTERSTITIAL_AD.getId(), null);
            }
        }
    }

    private void appendItems(List<ResItemSimple> resItems) {
        // Adding rows hides any tip first. Ad slots are counted from the start of the new rows: if
        // the adapter data holds 40 rows after 20 new ones, the first slot is 40 - 20 + 4 = 24 and
        // the second 31.
        if (resItems != null && resItems.size() > 0) {
            this.tipHelper.dismiss();
            maybeShowInterstitial();
            this.items.addAll(resItems);
            this.adInsertIndex = (this.adapter.getData().size() - resItems.size()) + 4;
            this.secondAdInsertIndex = this.adInsertIndex + 7;
            // When a ring is selected, every row's play flag is recomputed from selectedAudioUrl,
            // including rows from earlier pages.
            if (!TextUtils.isEmpty(AppConstants.selectedAudioUrl)) {
                for (int i = 0; i < this.items.size(); i++) {
                    if (AppConstants.selectedAudioUrl.equals(this.items.get(i).getAudiourl())) {
                        this.items.get(i).setPlaying(true);
                    } else {
                        this.items.get(i).setPlaying(false);
                    }
                }
            }
            // A short page ends load-more; an empty first page shows the no-data tip, and an empty
            // later page ends load-more.
            if (resItems.size() < this.pageSize) {
                this.adapter.loadMoreEnd(false);
            }
        } else if (this.page == 0) {
            showTip(2);
        } else {
            this.adapter.loadMoreEnd(false);
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * A missing map, a missing list for cateId or an empty list all land in the catch and give
     * null.
     */
    private synchronized i pollCachedAd() {
        i ad = null;
        try {
            ad = this.adQueue.get(this.cateId).remove(0);
        } catch (Exception e) {
        }
        return ad;
    }

    @Override
    public void onLoadMoreRequested() {
        // While a load is pending further requests are ignored; otherwise the next page is
        // requested along with three more ad loads.
        if (!this.loading) {
            this.loading = true;
            this.page++;
            preloadAds();
            loadData();
        }
    }

    /**
     * Clears both the spinner and the loading flag, completes the load-more footer, and stops any
     * fling still moving.
     */
    private void finishLoading() {
        setLoading(false);
        this.loading = false;
        BellAdapter bellAdapter = this.adapter;
        if (bellAdapter != null) {
            bellAdapter.loadMoreComplete();
        }
        DisableRecyclerView disableRecyclerView = this.mRecyclerView;
        if (disableRecyclerView != null) {
            disableRecyclerView.stopScroll();
        }
    }

    public void showTip(int type) {
        BellAdapter bellAdapter = this.adapter;
        // A tip view is used only when the adapter shows no items; with items showing, any type
        // becomes loadMoreFail and a network toast. Types: 1 no network with retry, 2 no data, 3
        // data error with retry, 4 not found with an icon.
        if (bellAdapter == null || bellAdapter.getItemCount() != 0) {
            this.adapter.loadMoreFail();
            ToastUtils.showToast(getContext(), "网络不给力，请稍后再试");
            return;
        }
        if (this.mRl_tip_contain == null || this.tipHelper == null) {
            return;
        }
        switch (type) {
            case 1:
                this.tipHelper.showNoNetwork(this.mRl_tip_contain, this.retryClickListener);
                return;
            case 2:
                this.tipHelper.showNoData(this.mRl_tip_contain);
                return;
            case 3:
                this.tipHelper.showDataException(this.mRl_tip_contain, this.retryClickListener);
                return;
            case 4:
                this.tipHelper.showNoDataWithIcon(this.mRl_tip_contain, "未找到相关铃声", R.drawable.search_all_empty);
                return;
            default:
                return;
        }
    }

    /**
     * The play list's like: index counts in the play queue; a row likes its own item. The flag is
     * changed only after a 200 reply, and errors are ignored.
     */
    public void likeItem(int index) {
        likeItem(PlayQueueManager.getInstance().getList().get(index));
    }

    /**
     * Offline only toasts. Otherwise the like call is sent with the item's id and vtype.
     */
    private void likeItem(final ResItemSimple item) {
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        String rid = item.getId();
        String rtype = item.getVtype();
        Call<ResponseDate> call = ApiClient.getApiService().like(rid, rtype);
        this.pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate>() {

            @Override // com.bralazo.beautyshow.net.ResultCallback
            public void onSuccess(Call<ResponseDate> call, ResponseDate res) {
                // On code 200 the flag on the passed item object is set to 1 and HideEvent is
                // posted.
                if (200 == res.getCode()) {
                    item.setIsLike(1);
                    EventBus.getDefault().post(new HideEvent());
                }
            }

            @Override // com.bralazo.beautyshow.net.ResultCallback
            public void onError(Call<ResponseDate> call, Object ex) {
            }
        });
    }

    public void unlikeItem(int index) {
        unlikeItem(PlayQueueManager.getInstance().getList().get(index));
    }

    /**
     * Mirror of likeItem: a 200 reply sets the flag to 0 and posts HideEvent, and errors are
     * ignored.
     */
    private void unlikeItem(final ResItemSimple item) {
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        String rid = item.getId();
        String rtype = item.getVtype();
        Call<ResponseDate> call = ApiClient.getApiService().unlike(rid, rtype);
        this.pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate>() {

            @Override // com.bralazo.beautyshow.net.ResultCallback
            public void onSuccess(Call<ResponseDate> call, ResponseDate res) {
                if (200 == res.getCode()) {
                    item.setIsLike(0);
                    EventBus.getDefault().post(new HideEvent());
                }
            }

            @Override // com.bralazo.beautyshow.net.ResultCallback
            public void onError(Call<ResponseDate> call, Object ex) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on. Code 11 returns picked contact ids, and code 10 returns
        // how the permission dialog closed.
        if (Activity.RESULT_OK == resultCode) {
            // Contact picker result: ids replace contactIds and the download runs again, now
            // taking the contact branch in setRingtone.
            if (11 == requestCode) {
                LogUtils.debug("hys", "UserListToResult");
                this.contactIds = data.getStringArrayListExtra("infoList");
                downloadAndSetRing();
            }
            if (10 == requestCode && data != null) {
                // closeType 2 asks for the returned permissions right away, 1 ends the set as
                // failed, and 3 stores them for onResume to ask again.
                int closeType = data.getIntExtra("closeType", -1);
                if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                    String[] denied = data.getStringArrayExtra("deniedPermissions");
                    if (denied != null && denied.length > 0) {
                        requestPermissions(denied);
                    }
                } else if (closeType == 1) {
                    onSetFailed();
                } else if (closeType == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                    this.hasDeniedPermissions = true;
                    this.deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets onResume tell a real round trip to settings from a resume that did not stop.
        this.wasStopped = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches registerEvent in initData.
        unregisterEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ResSelectEvent event) {
        if (event != null) {
            LogUtils.info("my_tag", "event.isPlaying():" + event.isSelected() + ",event.getPosition():" + event.getIndex());
            // The row matching selectedAudioUrl is redrawn. While hidden, every other row is
            // marked not playing and the event's index redrawn; while visible, only the event's
            // row whose URL matches the event item takes isSelected. Adapter positions add the
            // header count.
            for (int i = 0; i < this.items.size(); i++) {
                if (AppConstants.selectedAudioUrl.equals(this.items.get(i).getAudiourl())) {
                    this.adapter.notifyItemChanged(this.adapter.getHeaderLayoutCount() + i);
                } else if (!this.userVisible) {
                    this.items.get(i).setPlaying(false);
                    if (i == event.getIndex()) {
                        this.adapter.notifyItemChanged(event.getIndex() + this.adapter.getHeaderLayoutCount());
                    }
                } else if (event.getIndex() == i && event.getResItem() != null && event.getResItem().getAudiourl().equals(this.items.get(i).getAudiourl())) {
                    this.items.get(i).setPlaying(event.isSelected());
                    this.adapter.notifyItemChanged(this.adapter.getHeaderLayoutCount() + i);
                }
            }
            // A hidden list also gets a full redraw so rows off screen are rebound with the
            // cleared flags.
            if (!this.userVisible) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ShowEvent event) {
        // Continues the set that applySetting paused for missing rule files, forcing settings to
        // open if the permission is still absent.
        if (event != null && this.pendingVipUnlock) {
            applySetting(true);
            this.pendingVipUnlock = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(SelectionEvent event) {
        // Clears the play flag only when the index is in range and the row is playing, then
        // redraws that row.
        if (event != null && event.getSelectedIndex() != -1 && event.getSelectedIndex() < this.items.size() && this.items.get(event.getSelectedIndex()).isPlaying()) {
            this.items.get(event.getSelectedIndex()).setPlaying(false);
            this.adapter.notifyItemChanged(event.getSelectedIndex() + this.adapter.getHeaderLayoutCount());
        }
    }

    private void reportSetBell(int type, String id) {
        // Type codes used here: 0 failed, 1 success, 2 ringtone request, 3 contact request, 6 web
        // page.
        StatReporter.reportEvent5("setBell", String.valueOf(type), id, "", "");
    }

    public void reportVisibleItems() {
        if (this.mRecyclerView != null && this.items.size() > 0 && this.layoutManager != null) {
            if (this.adapter != null && this.adapter.getItemCount() - this.adapter.getHeaderLayoutCount() > 0) {
                // Layout positions include header rows, so the header count is subtracted; with
                // one header and positions 1 to 6 visible, rows 0 to 5 are checked.
                int firstPosition = this.layoutManager.findFirstVisibleItemPosition() - this.adapter.getHeaderLayoutCount();
                int endPosition = this.layoutManager.findLastVisibleItemPosition() - this.adapter.getHeaderLayoutCount();
                // Runs only when the range moved and the list is visible. The loop stops at a
                // negative start, so a range beginning at -1 (only a header visible) reports
                // nothing.
                if ((firstPosition != this.lastFirstVisible || this.lastLastVisible != endPosition) && this.userVisible) {
                    this.lastFirstVisible = firstPosition;
                    this.lastLastVisible = endPosition;
                    int i = firstPosition;
                    while (i >= 0 && i <= endPosition) {
                        if (!(i == -1 || i >= this.items.size())) {
                            ResItemSimple resItem = this.items.get(i);
                            // The upload flag on the row makes each row report once, even after
                            // scrolling back; rows without an id are skipped.
                            if (!(resItem == null || resItem.isUpload() || resItem.getId() == null)) {
                                resItem.setUpload(true);
                                LogUtils.report("renhong", "上报铃声ID：" + resItem.getId());
                                StatReporter.reportInviewBell(resItem.getId(), this.cateId);
                            }
                        }
                        i++;
                    }
                }
            }
        }
    }

    public void reportClick(String id, String from) {
        // Clicks on rows with an empty or null id are not reported.
        if (!TextUtils.isEmpty(id)) {
            StatReporter.reportEvent9("click", "bell", "", id, this.cateId, "", from, "", "");
        }
    }

    public void reportSetBellClick(String action) {
        StatReporter.reportEvent6("click", "setbell", "", "", "", action);
    }

    public void reportSetBellResult(String result, String resource) {
        // The resource is stored even when no row is selected, and is reused by the later success
        // or failure report.
        this.source = resource;
        if (this.selectedItem != null) {
            StatReporter.reportEvent9("setBell", result, "", this.selectedItem.getId(), "", "", resource, "", "");
        }
    }
}
