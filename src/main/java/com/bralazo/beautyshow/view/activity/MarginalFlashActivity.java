/*
 * Shows a paged two-column grid of edge-flash effects from the API and lets the user preview or
 * apply one. A tap on an item stores its id and URL in itemId and downloadUrl, and sets
 * showAfterDownload for a preview or leaves it false for apply. It then runs a chain: runtime
 * permissions, a permission dialog activity (result 15), the default-dialer checks and their
 * helper screens (results 10 and 17), and startDownload. startDownload reuses a leftover zip or an
 * unpacked folder, or downloads the zip with PRDownloader and unzips it into a folder named by the
 * id. The chain ends in the overlay preview when showAfterDownload is set, or otherwise in
 * activateFlash, which saves the effect, starts MarginalFlashService and tags the device for push.
 * Paging state is pageIndex and isLoading, which every request outcome resets through
 * resetLoadState.
 */
package com.bralazo.beautyshow.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.bralazo.beautyshow.adapter.MarginalFlashAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.MarginalFlashBean;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.jgpush.PushConfig;
import com.bralazo.beautyshow.jgpush.PushManager;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.service.MarginalFlashService;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.ZipUtils;
import com.bralazo.beautyshow.view.floatwindow.FloatWindow;
import com.bralazo.beautyshow.view.floatwindow.OverlayWindow;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.MyGridLayoutManager;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.MarginalFlashView;
import com.bralazo.beautyshow.view.widget.CustomLoadMoreView;
import com.bralazo.beautyshow.view.widget.dialog.DownloadDialog;
import com.bralazo.beautyshow.view.widget.dialog.GoldDeblockDialog;
import com.velvivia.accessibility.AccessibilityUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Implements the adapter's load-more callback for paging and the flash view's end callback, so the
 * preview overlay closes by itself when playback finishes.
 */
public class MarginalFlashActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, MarginalFlashView.OnEndListener {
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    /**
     * Created on first use by showProgressDialog; the download's progress and completion callbacks
     * write to it.
     */
    DownloadDialog progressDialog;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.tv_top_bar_title)
    TextView tvTopBarTitle;
    @BindView(R.id.rl_tip_contain)
    RelativeLayout rlTipContain;
    private ErrorTipView tipHelper = ErrorTipView.newInstance();
    private List<MarginalFlashBean> flashList = new ArrayList<>();
    private MarginalFlashAdapter adapter;
    private boolean isLoading;
    /**
     * Zero-based page sent to the API; onLoadMoreRequested raises it before the request and both
     * failure paths lower it again, so it always names the last page that loaded.
     */
    private int pageIndex = 0;
    /**
     * A response shorter than this marks the end of the list, for example 9 items against 14 calls
     * loadMoreEnd.
     */
    private int pageSize = 14;
    /**
     * itemId and downloadUrl come from the last tapped item; unlock, download, unzip, activation
     * and preview all read them later, so a new tap before the chain ends changes its target.
     */
    private String itemId;
    private String downloadUrl;
    private CustomLoadMoreView loadMoreView;
    private int previousPage = 0;
    /**
     * Chosen at tap time: true for an image tap, which ends the chain in showFloatWindow; false
     * for apply, which ends it in activateFlash. It is cleared once used and by
     * dismissFloatWindow.
     */
    private boolean showAfterDownload = false;
    /**
     * Static, so it outlives a single instance; dismissFloatWindow sets it to null so the next
     * preview builds a new overlay for the current activity.
     */
    private static FloatWindow floatWindow;
    private MarginalFlashView flashView;
    private GoldDeblockDialog taskDialog;
    /**
     * Filled by initRequiredPermissions; getDeniedPermissions fills it too if it is still null.
     */
    private String[] permissions;
    /**
     * Holds the request code of the last permission dialog result, 15 or 26.
     */
    private int requestCode;
    public static void start(Context context) {
        Intent intent = new Intent(context, MarginalFlashActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_marginal_flash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Registers for EventBus only if not registered yet, because initView can run on an instance
     * that already subscribed and a second register call would fail.
     */
    @Override
    public void initView(View contentView) {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        loadMoreView = new CustomLoadMoreView();
        MyGridLayoutManager linearLayoutManager = new MyGridLayoutManager(App.getAppContext(), 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MarginalFlashAdapter(flashList);
        loadMoreView = new CustomLoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // Pads each cell by column: span 0 gets 16dp on the left and 8dp on the right, span 1 gets
        // 8dp on the left and 16dp on the right. The two inner sides add up to a 16dp gutter that
        // matches the outer edges, with 16dp below each cell.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int pos = params.getSpanIndex();
                if (pos % 2 == 0) {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 16.0F), 0, AppUtils.dipToPx(App.getAppContext(), 8.0F),
                            AppUtils.dipToPx(App.getAppContext(), 16.0F));
                } else {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 8.0F), 0, AppUtils.dipToPx(App.getAppContext(), 16.0F),
                            AppUtils.dipToPx(App.getAppContext(), 16.0F));
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The id and URL are stored before the branch below, because both branches and
                // every later step of the chain read them from the fields.
                if (position <= flashList.size()) {
                    itemId = flashList.get(position).getId();
                    downloadUrl = flashList.get(position).getUrl();
                }
                int i = view.getId();
                // An image tap closes any running preview, then marks this run as a preview so the
                // chain ends in the overlay instead of applying the effect.
                if (i == R.id.iv_image) {
                    dismissFloatWindow();
                    showAfterDownload = true;
                    requestAllPermissions();
                } else if (i == R.id.btn_ensure) {
                    // Apply needs a logged-in user and does nothing without one. Locked items
                    // (lock == 1) open the unlock dialog with their score; unlocked items go
                    // straight to the permission chain.
                    if (!UserManager.getInstance().hasLogin()) {
                        return;
                    }
                    if (position <= flashList.size()) {
                        if (flashList.get(position).getLock() == 1) {
                            showTaskDialog(flashList.get(position).getScore());
                        } else {
                            requestAllPermissions();
                        }
                    }
                }
            }
        });
    }

    /**
     * The dialog is built once and reused, so configure and setCallback run on every call to show
     * this item's score and bind the current handlers.
     */
    private void showTaskDialog(int score) {
        if (taskDialog == null) {
            taskDialog = new GoldDeblockDialog(activityContext);
        }
        taskDialog.configure(1, score, "");
        taskDialog.setCallback(new GoldDeblockDialog.GoldDialogCallback() {
            @Override
            public void onUnlock() {
                // Sends the unlock request for itemId; once it succeeds, the permission chain
                // carries on from there.
                showNetError("frameFlicker", itemId);
            }

            @Override
            public void onEarnMore() {
                // Opens the task page. The URL is AppConstants.userToken followed by the user
                // token, with device id, app version code and the current time in milliseconds
                // added as query parameters.
                TaskWebViewActivity.startWithUrlAndTitle(activityContext,
                        AppConstants.userToken + UserManager.getInstance().getToken()
                                + "&deviceId=" + AppUtils.getCurrentUserId()
                                + "&verCode=" + String.valueOf(DeviceInfo.getAppVersionCode())
                                + "&time=" + System.currentTimeMillis(),
                        "做任务赚金币");
            }

            @Override
            public void onCancel() {
                showActivateFailed();
            }
        });
    }

    @Override
    public void initWithContext(Context context) {
        // The first page loads with the full-screen loading view shown; resetLoadState hides it
        // whatever the outcome.
        showLoading(true);
        requestData(false);
    }

    /**
     * Loads page pageIndex. A refresh empties the list and restarts at page 0, while a load-more
     * appends. Offline, the page raised by onLoadMoreRequested is lowered again (page 3 back to 2)
     * and tip 1 is shown.
     */
    private void requestData(boolean isRefresh) {
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            resetLoadState();
            // Undoes the increment from onLoadMoreRequested.
            if (!isRefresh && pageIndex > 0) {
                pageIndex--;
            }
            showTip(1);
            return;
        }
        if (isRefresh && adapter != null) {
            flashList.clear();
            previousPage = pageIndex;
            pageIndex = 0;
        }
        Call<ResponseDate<List<MarginalFlashBean>>> call = ApiClient.getApiService().getMarginalFlashList(pageIndex, pageSize);
        // The call is added to pendingCalls, a collection defined outside this class.
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<List<MarginalFlashBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<MarginalFlashBean>>> call, ResponseDate<List<MarginalFlashBean>> response) {
                resetLoadState();
                // Only code 200 counts as success. The page is appended before the checks, so tip
                // 2 appears only when the whole list is still empty after the append.
                if (200 == response.getCode()) {
                    flashList.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                    tipHelper.dismiss();
                    if (flashList.size() == 0) {
                        showTip(2);
                    } else if (response.getData().size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    }
                } else {
                    showTip(3);
                }
            }

            @Override
            public void onError(Call<ResponseDate<List<MarginalFlashBean>>> call, Object error) {
                // The rollback does not depend on isRefresh: after a refresh pageIndex is 0, so
                // nothing changes.
                resetLoadState();
                // Undoes the increment from onLoadMoreRequested.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                showTip(3);
            }
        });
    }


    /**
     * 重置加载状态
     */
    private void resetLoadState() {
        // Clears isLoading so the next scroll to the end can request again, and ends the footer's
        // loading state. Every request outcome calls it first.
        isLoading = false;
        showLoading(false);
        adapter.loadMoreComplete();
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }

    public void showLoading(boolean isShow) {
        if (loadingView != null) {
            if (!isShow)
                loadingView.hide();
            else loadingView.show();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The flag stops repeated end-of-list triggers from raising pageIndex more than once while
        // a request is in flight.
        if (!isLoading) {
            isLoading = true;
            pageIndex++;
            requestData(false);
        }
    }

    /**
     * Checks the network, then calls ApiClient.unlock with the effect name and id. On success it
     * marks every matching item unlocked in the local list, redraws the grid and restarts the
     * permission chain for the same itemId.
     */
    private void showNetError(String flashName, String flashId) {
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        ApiClient.unlock(flashName, flashId, new Runnable() {
            @Override
            public void run() {
                // The list now serves it unlocked for this device; the held apply goes on.
                for (MarginalFlashBean bean : flashList) {
                    if (bean.getId().equals(flashId)) {
                        bean.setLock(0);
                    }
                }
                adapter.notifyDataSetChanged();
                requestAllPermissions();
            }
        });
    }


    /**
     * @param showType 1 无网络，2 无数据，3 数据异常
     */
    public void showTip(int showType) {
        // A full-area tip appears only while the adapter has no items. Types 1 and 3 get the retry
        // button, and any other type shows nothing. With items on screen, the footer switches to
        // its failed state and a toast is shown instead.
        if (adapter != null && adapter.getItemCount() == 0) {
            if (rlTipContain == null || tipHelper == null)
                return;
            switch (showType) {
                case 1:
                    tipHelper.showNoNetwork(rlTipContain, retryClickListener);
                    break;
                case 2:
                    tipHelper.showNoData(rlTipContain);
                    break;
                case 3:
                    tipHelper.showDataException(rlTipContain, retryClickListener);
                    break;
            }
        } else {
            adapter.loadMoreFail();
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
        }
    }

    private void startAutoPermission() {
        // Its result comes back to onActivityResult under request code 10.
        Intent intent = new Intent(this, AutoPermissionActivity.class);
        intent.putExtra("extra", "边缘闪");
        startActivityForResult(intent, 10);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // A "loginSuccess" event, delivered on the main thread, reloads the list from page 0 if
        // the user is logged in.
        if (event.equals("loginSuccess")) {
            if (UserManager.getInstance().hasLogin()) {
                requestData(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request 10 is the auto-permission screen, 15 and 26 are the
        // permission dialog, and 17 is the manual-steps dialog.
        if (Activity.RESULT_OK == resultCode) {
            if (10 == requestCode) {
                if (data != null) {
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 1) {
                        AppSettings.isShowLastStepToFixPermission();
                    } else if (closeType == 2) {
                        // Close type 2 from the auto-permission screen opens the manual-steps
                        // dialog, whose answer comes back as request 17.
                        startPermissionHandStep();
                    } else if (closeType == 3) {
                        // Close type 3 sends permission report "1" only when DefaultDialerHelper
                        // says everything is granted.
                        if (!DefaultDialerHelper.isAllPermissionsGranted()) {
                            LogUtils.d("zhangsan", "还有权限没有开启");
                            App.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 800);
                        } else {
                            StatReporter.reportPermission("1");
                        }
                    }
                }
            } else if (15 == requestCode ||
                    26 == requestCode) {
                // From the permission dialog: type 2 asks again for only the permissions it lists
                // as denied, type 1 shows the failure toast, and type 3 saves the denied list in
                // the fields.
                this.requestCode = requestCode;
                if (data != null) {
                    String previewCamera = data.getStringExtra("previewCamera");
                    if (previewCamera != null) {
                    }
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 2 &&
                            data.getStringArrayExtra("deniedPermissions") != null) {
                        String[] mDeniedPermissions = data.getStringArrayExtra("deniedPermissions");
                        if (mDeniedPermissions != null && mDeniedPermissions.length > 0) {
                            if (26 == requestCode) {
                                requestPermissionSet(mDeniedPermissions);
                            } else {
                                requestPermissionSet(mDeniedPermissions);
                            }
                        }
                    } else if (closeType == 1) {
                        showActivateFailed();
                    } else if (closeType == 3
                            && data.getStringArrayExtra("deniedPermissions") != null) {
                        hasDeniedPermission = true;
                        deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                    }
                }
            } else if (17 == requestCode) {
                // From the manual-steps dialog: type 1 shows the failure toast. Type 2 sends
                // report "2" when everything is granted and then restarts the whole chain, which
                // checks the permissions again.
                if (data != null) {
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 1) {
                        showActivateFailed();
                    } else if (closeType == 2) {
                        if (DefaultDialerHelper.isAllPermissionsGranted()) {
                            StatReporter.reportPermission("2");
                        }
                        requestAllPermissions();
                    }
                }
            }
        }
    }

    private void startPermissionHandStep() {
        Intent intent = new Intent(this, PermissionHandStepDialogActivity.class);
        startActivityForResult(intent, 17);
    }

    private boolean hasDeniedPermission = false;

    /**
     * Entry point of the permission chain. It rebuilds the list each time, so the check always
     * matches the current API level.
     */
    private void requestAllPermissions() {
        initRequiredPermissions();
        requestPermissionSet(permissions);
    }

    /**
     * Granted and denied both lead to showPermissionDialog, which checks each permission again and
     * decides whether the chain can go on.
     */
    private void requestPermissionSet(String[] deniedPermissions) {
        PermissionUtils.requestPermissions(this, 0, deniedPermissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                showPermissionDialog();
            }

            @Override
            public void onDenied() {
                showPermissionDialog();
            }
        });
    }

    /**
     * API 26 and above ask for five permissions, including ANSWER_PHONE_CALLS, which only exists
     * from API 26. Below that, the brand check in AccessibilityUtils adds CALL_PHONE, and every
     * other device asks for two.
     */
    private void initRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.ANSWER_PHONE_CALLS};
        } else if (AccessibilityUtils.isXiaomiBrand()) {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE};
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE};
        }
    }

    private String[] deniedPermissions;
    private boolean isForbid;

    /**
     * Splits the missing permissions into a forbid list (no rationale to show) and a request list,
     * and sends both to the permission dialog under request 15. For example, READ_PHONE_STATE
     * without rationale and CALL_PHONE with rationale give forbid [READ_PHONE_STATE], request
     * [CALL_PHONE] and isForbid false, because isForbid holds the last permission checked. With
     * nothing missing, the chain moves on to the dialer check.
     */
    private void showPermissionDialog() {
        List<String> forbidList = new ArrayList<>();
        List<String> requestList = new ArrayList<>();
        List<String> deniedSys = getDeniedPermissions();
        if (deniedSys.size() > 0) {
            String[] mDeniedPermissions = new String[deniedSys.size()];
            deniedSys.toArray(mDeniedPermissions);
            for (int i = 0; i < mDeniedPermissions.length; i++) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, mDeniedPermissions[i])) {
                    // 禁止询问
                    forbidList.add(mDeniedPermissions[i]);
                    isForbid = true;
                } else {
                    requestList.add(mDeniedPermissions[i]);
                    // 可以询问
                    isForbid = false;
                }
            }
            Intent intent = new Intent(this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", mDeniedPermissions);
            // The casts hold because both lists were created as ArrayList above.
            bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
            bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
            bundle.putBoolean("isForbid", isForbid);
            intent.putExtras(bundle);
            startActivityForResult(intent, 15);
        } else {
            ensurePermissionThenDownload();
        }
    }

    /**
     * Checks each required permission on its own, so the result lists exactly the missing ones in
     * declaration order; an empty list means all are held.
     */
    private List<String> getDeniedPermissions() {
        List<String> permissionList = new ArrayList<>();
        if (permissions == null) {
            initRequiredPermissions();
        }
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermissions(this, new String[]{permission})) {
                permissionList.add(permission);
            }
        }
        return permissionList;
    }

    private void ensurePermissionThenDownload() {
        // With the runtime permissions in place, DefaultDialerHelper still has to report
        // everything granted before a download. Otherwise the auto-permission screen opens under
        // request 10.
        if (!DefaultDialerHelper.isAllPermissionsGranted()) {
            startAutoPermission();
        } else {
            startDownload();
        }
    }

    int downloadId;
    /**
     * The order matters. A leftover zip is unzipped first. Next, an unpacked folder either plays
     * as a preview or is applied. Only after that does it check for a URL and a network and
     * download to marginalFlashDir/<id>.zip.
     */
    private void startDownload() {
        final String name = itemId + ".zip";
        final String filePath = AppConstants.marginalFlashDir + name;
        if (FileUtils.fileExists(filePath)) {
            unzipAndInstall(filePath, itemId);
            return;
        }

        String cameraFlashPath = AppConstants.marginalFlashDir + itemId;
        if (FileUtils.fileExists(cameraFlashPath) && showAfterDownload) {
            showAfterDownload = false;
            showFloatWindow();
            return;
        }
        if (FileUtils.fileExists(cameraFlashPath)) {
            activateFlash();
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showLongToast(App.getAppContext(), "下载路径错误！");
            return;
        }
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        try {
            downloadId = PRDownloader.download(downloadUrl, AppConstants.marginalFlashDir, name)
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {

                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {

                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            // Whole percent by integer division, for example 3,500,000 of
                            // 7,000,000 bytes gives 50.
                            long progressValue = progress.currentBytes * 100 / progress.totalBytes;
                            progressDialog.setProgress((int) progressValue);
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // The dialog closes only after unzip, activation or preview have run.
                            if (FileUtils.fileExists(filePath)) {
                                unzipAndInstall(filePath, itemId);
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // The partial zip is deleted so that the leftover-zip check at the top
                            // of startDownload does not unzip it next time.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showCustomToast(App.getAppContext(), "下载失败");
                            if (FileUtils.fileExists(filePath)) {
                                FileUtils.deleteFile(filePath);
                            }
                        }
                    });
            // The dialog opens after start is called, with state 103 and a "downloading" label.
            showProgressDialog(103, "下载中");
        } catch (Exception e) {
            // Any failure while setting up the download also removes a partial zip.
            if (FileUtils.fileExists(filePath)) {
                FileUtils.deleteFile(filePath);
            }
        }
    }


    /**
     * Reuses one dialog. show is skipped while the activity is finishing, because a dialog cannot
     * be shown for a finishing window.
     */
    private void showProgressDialog(int flag, String content) {
        if (progressDialog == null) {
            progressDialog = new DownloadDialog(this);
        }
        progressDialog.setProgressState(flag);
        if (!isFinishing()) {
            progressDialog.show();
        }
        if (content != null) {
            progressDialog.setContent(content);
        }
    }

    /**
     * @param filePath 文件路径
     */
    private void unzipAndInstall(String filePath, String id) {
        // The target is marginalFlashDir plus the id, the same folder that startDownload checks,
        // so after a successful unzip later taps skip the download.
        String targetDir = AppConstants.marginalFlashDir + id;
        if (!FileUtils.fileExists(targetDir)) {
            FileUtils.createDirectory(targetDir);
        }
        try {
            // 解压缩
            ZipUtils.unzip(filePath, targetDir);
            // The zip is deleted after a successful unzip; on IOException the zip and the
            // partial folder are removed so the next attempt downloads again.
            FileUtils.deleteFile(filePath);
            // The flag decides whether the chain ends: a preview plays the effect in the overlay,
            // otherwise it is applied.
            if (showAfterDownload) {
                showAfterDownload = false;
                showFloatWindow();
            } else {
                activateFlash();
            }
        } catch (IOException e) {
            e.printStackTrace();
            FileUtils.deleteFile(filePath);
            FileUtils.deleteFile(targetDir);
            ToastUtils.showCustomToast(App.getAppContext(), "下载文件解压出错");
        }


    }


    public void activateFlash() {
        // If no effect was set before, the defaults are written first: both per-app flash flags
        // on, times 2 and the master switch on. Later applies only change the current id.
        if (TextUtils.isEmpty(AppSettings.getCurrentMarginalFlash())) {
            AppSettings.setWechatMarginalFlash(true);
            AppSettings.setQqMarginalFlash(true);
            AppSettings.setMarginalFlashTimes(2);
            AppSettings.setMarginalFlashSwitch(true);
        }
        AppSettings.setCurrentMarginalFlash(itemId);
        // Service start and file conversion come before the success toast. If notification access
        // is off, ensureListenerService only opens the settings screen.
        ensureListenerService();
        convertPngFiles();
        ToastUtils.showMarginalFlashToast(App.getAppContext(), "应用成功");
        Set<String> bySetAlias = new HashSet<>();
        bySetAlias.add("set_marginal_flash");
        PushConfig pushConfig = new PushConfig();
        pushConfig.action = 1;
        pushConfig.tags = bySetAlias;
        pushConfig.isAliasAction = false;
        // Adds the "set_marginal_flash" tag (action 1, tag rather than alias) under the next push
        // sequence number.
        PushManager.getInstance().handleAction(activityContext, ++PushManager.sequence,
                pushConfig);
        dismissFloatWindow();
        if (adapter != null) {
            // Tells the adapter which item is in use.
            adapter.setUsingId(itemId);
        }

    }


    /**
     * Looks inside the unpacked folder for the content directory, meaning the last entry whose
     * name lacks "MACOS". It then strips the extension from each .png file there and skips entries
     * named like DS_Store, so a/flash_01.png becomes a/flash_01.
     */
    private void convertPngFiles() {
        if (FileUtils.fileExists(AppConstants.marginalFlashDir + itemId)) {
            File[] dirs = new File(AppConstants.marginalFlashDir + itemId).listFiles();
            if (dirs == null) {
                return;
            }
            String newName = "";
            for (int i = 0; i < dirs.length; i++) {
                if (!dirs[i].getName().contains("MACOS")) {
                    newName = dirs[i].getAbsolutePath();
                }
            }
            if (FileUtils.fileExists(newName)) {
                File[] pngs = new File(newName).listFiles();
                if (pngs == null) return;
                for (int i = 0; i < pngs.length; i++) {
                    if (!pngs[i].getName().contains("DS_Store")) {
                        String path = pngs[i].getAbsolutePath();
                        if (path.contains(".png")) {
                            FileUtils.renameFile(path, path.substring(0, path.lastIndexOf(".")));
                        }
                    }
                }
            }

        }
    }

    public void showActivateFailed() {
        ToastUtils.showMarginalFlashToast(App.getAppContext(), "应用失败");
    }

    public void ensureListenerService() {
        // Without notification access, the system listener settings open and the service is not
        // started in this call. With access, the component is toggled and the service started.
        if (!isNotificationListenerEnabled()) {
            Intent comFlashIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            startActivity(comFlashIntent);
        } else {
            restartFlashService();
            startService(new Intent(this, MarginalFlashService.class));
        }
    }

    private boolean isNotificationListenerEnabled() {
        String packageName = getPackageName();
        // The setting holds flattened component names joined by ':', for example
        // "pkg/.Svc:other/.X". A match on this app's package alone is enough, whichever of its
        // components is listed.
        final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(packageName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showFloatWindow() {
        // Built once per preview cycle. The not-touchable flag lets touches pass through the
        // overlay to what lies beneath it.
        if (floatWindow == null) {
            floatWindow = new OverlayWindow(this);
            WindowManager.LayoutParams layoutParams = floatWindow.createLayoutParams();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            floatWindow.setLayoutParams(layoutParams);
        }
        if (flashView == null) {
            flashView = new MarginalFlashView(this);
            flashView.setEndListener(this);
        }
        // play runs before the view is attached, and setView is called only the first time, so a
        // reused overlay keeps its view and just replays with the new itemId.
        flashView.play(itemId);
        if (floatWindow.getView() == null) {
            floatWindow.setView(flashView);
        }
        try {
            // If show fails, the exception is only printed and the preview simply does not appear.
            floatWindow.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissFloatWindow() {
        // Also clears the preview flag, so a chain started for preview and then cancelled does not
        // end in a preview later. Both window and view are set to null so the next preview builds
        // them again.
        this.showAfterDownload = false;
        if (floatWindow != null) {
            floatWindow.dismiss();
            floatWindow = null;
        }
        if (flashView != null) {
            flashView.release();
            flashView = null;
        }
    }

    public void restartFlashService() {
        PackageManager pm = getPackageManager();
        // Disables and then re-enables MarginalFlashService. DONT_KILL_APP keeps the app process
        // alive through the toggle; ensureListenerService calls startService right after.
        pm.setComponentEnabledSetting(new ComponentName(this,
                        MarginalFlashService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this,
                        MarginalFlashService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }

    private final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry stays offline-safe: the tip is kept and only a toast is shown until a network
            // is present. With a network it reloads from page 0.
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                return;
            }
            tipHelper.dismiss();
            requestData(true);
        }
    };

    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onEnd() {
        // The flash view reports that playback has ended, and the overlay is then removed.
        dismissFloatWindow();
    }

    @Override
    protected void onDestroy() {
        // Unregistered here to match the guarded register in initView, so the bus no longer holds
        // this activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
