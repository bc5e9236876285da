/*
 * Searches bells by keyword and sets a chosen one as a ringtone. Typing in the search box fetches
 * suggestions. Tapping a suggestion or pressing the keyboard search key runs a paged search, and
 * further pages load as the list scrolls. Tapping a row's set or contact action stores the row in
 * selectedBell and searchType, then runs a chain of steps: runtime permissions, two rule files,
 * the write-settings grant, the audio download, and finally applying the bell as the default
 * ringtone or to picked contacts. The chain keeps its progress in fields, and EventBus events mark
 * playing rows and resume the chain once the rule files arrive.
 */
package com.bralazo.beautyshow.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.bralazo.beautyshow.adapter.BellSearchAdapter;
import com.bralazo.beautyshow.adapter.SuggestAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.BellEntity;
import com.bralazo.beautyshow.bean.CallshowRringBean;
import com.bralazo.beautyshow.bean.SuggestEntity;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.db.ContactsBean;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.event.RefreshEvent;
import com.bralazo.beautyshow.event.ResSelectEvent;
import com.bralazo.beautyshow.event.ShowEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.permission.utils.PermissionChecker;
import com.bralazo.beautyshow.permission.view.PermissionDialogActivity;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.CallerShowRingtoneManager;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.LoadMoreView;
import com.bralazo.beautyshow.view.widget.dialog.DownloadDialog;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.PermissionType;
import com.velvivia.accessibility.provider.PermissionIntentProvider;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import retrofit2.Call;

/**
 * Implements the editor-action listener for the keyboard search key and the adapter's load-more
 * listener for paging.
 */
public class BellSearchActivity extends BaseActivity implements TextView.OnEditorActionListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.bell_search_view)
    LinearLayout mBellSearchView;
    @BindView(R.id.top_view)
    LinearLayout topView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.suggest_recycler_view)
    RecyclerView mSuggestRecyclerView;
    @BindView(R.id.et_search)
    EditText mSearchEt;
    @BindView(R.id.rl_tip_contain)
    RelativeLayout mRl_tip_contain;
    @BindView(R.id.lv_loadding)
    LoadingView mLoadingView;
    
    private SuggestAdapter suggestAdapter;
    private BellSearchAdapter bellAdapter;

    /**
     * Zero-based page of the current search. It is raised before a load-more request and lowered
     * again when that request fails or there is no network, so a retry asks for the same page.
     */
    private int pageIndex = 0;
    /**
     * Also the end-of-list test: a reply with fewer than this many items ends load-more paging.
     */
    private int pageSize = 20;
    private LoadMoreView loadMoreView;
    /**
     * Keeps a second load-more request from starting while one runs. Every completion path of
     * checkNetworkAndLoad clears it.
     */
    private boolean loadingMore;
    private List<SuggestEntity> suggestList = new ArrayList<>();//联想搜索词
    private List<BellEntity> bellList = new ArrayList<>();
    private BellEntity selectedBell;//点击的数据项
    /**
     * Turned off for one second by search(), so the TextWatcher does not request suggestions for
     * text the code wrote into the box itself.
     */
    private boolean searchEnabled = true;
    private int searchType; //1:设置铃声 2:设置联系人铃声
    /**
     * Set by openSettings before leaving for the system settings page. onResume then retries
     * setBell(false) once and clears it.
     */
    private boolean pendingSettingsResult = false;
    /**
     * Contact ids returned by UserContactsListActivity under request 11. applyBell writes
     * per-contact bells only when this is non-empty and searchType is 2, and clears it afterwards.
     */
    private List<String> selectedContacts = new ArrayList<>();
    private ErrorTipView tipView = ErrorTipView.newInstance();
    /**
     * Retry handler for the no-network and data-exception tips. With no network it only shows a
     * toast and keeps the tip; otherwise it restarts from page 0 with the current box text.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(UserManager.getInstance().getDeviceId())) {
                AppUtils.doNothing();
            }
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showCustomToast(App.getAppContext(), "网络不给力，请稍后再试");
                return;
            }
            tipView.dismiss();
            showLoading(true);
            pageIndex = 0;
            if (!TextUtils.isEmpty(mSearchEt.getText().toString())) {
                checkNetworkAndLoad(mSearchEt.getText().toString());
            }
        }
    };

    /**
     * Opens this screen from any Context.
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, BellSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Paired with unregisterEventBus in onDestroy; the two @Subscribe handlers below depend on
        // it.
        registerEventBus(this);
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_bell_search;
    }

    @Override
    public void initView(View view) {

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Non-empty text requests suggestions. Empty text clears the suggestion list, so stale
            // suggestions do not stay under an empty box.
            @Override
            public void afterTextChanged(Editable s) {

                if (!searchEnabled) {
                    return;
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    handleQuery(s.toString());
                } else {
                    suggestList.clear();
                    suggestAdapter.notifyDataSetChanged();
                }
            }
        });

        suggestAdapter = new SuggestAdapter(suggestList);
        suggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Bounds check, because the list can be replaced by a newer suggestion reply
                // between layout and tap.
                if (suggestList != null && position < suggestList.size()) {
                    search(suggestList.get(position).getText());
                }
            }
        });
        mSuggestRecyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        mSuggestRecyclerView.setAdapter(suggestAdapter);

        bellAdapter = new BellSearchAdapter(bellList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        mRecyclerView.setAdapter(bellAdapter);
        loadMoreView = new LoadMoreView();
        // The adapter calls onLoadMoreRequested when the result list reaches its end.
        bellAdapter.setOnLoadMoreListener(this, mRecyclerView);
        bellAdapter.setLoadMoreView(loadMoreView);
        bellAdapter.setActionListener(new BellSearchAdapter.OnBellSearchListener() {
            @Override
            public void onPlay() {

                hideKeyboard();
            }

            // searchType 1 sets the default ringtone, so only storage permission is needed for the
            // download.
            @Override
            public void onSetBellClick(int position) {//设置铃声

                searchType = 1;
                if (bellList != null && position < bellList.size()) {
                    selectedBell = bellList.get(position);
                }
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissions);
            }

            // searchType 2 sets a contact ringtone, so contacts read and write permissions are
            // requested as well as storage.
            @Override
            public void onCollectClick(int position) {

                searchType = 2;
                if (bellList != null && position < bellList.size()) {
                    selectedBell = bellList.get(position);
                }
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS
                };
                requestPermissions(permissions);
            }
        });

        mSearchEt.requestFocus();
        mSearchEt.setSelection(0);
        mSearchEt.setOnEditorActionListener(this);
        // The adapter is still empty here, so the no-data tip shows until a search fills the list.
        showTip(2);
    }

    /**
     * The suggestion request still running; a search cancels it, so a late reply does not cover
     * the results.
     */
    private Call<ResponseDate<List<SuggestEntity>>> suggestCall;

    /**
     * Fetches suggestions for key and cancels any earlier suggestion call first. A reply is
     * dropped unless the box still holds key, the code is 200 and the data is non-null. This keeps
     * a slow reply for older text from replacing newer suggestions. A kept reply replaces the
     * suggestions and swaps the suggestion list into view. Errors are ignored, and when offline
     * nothing is requested.
     */
    private void handleQuery(final String key) {
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            return;
        }
        if (suggestCall != null) {
            suggestCall.cancel();
        }
        suggestCall = ApiClient.getApiService().getBellSuggestions(key);
        pendingCalls.add(suggestCall);
        suggestCall.enqueue(new ResultCallback<ResponseDate<List<SuggestEntity>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<SuggestEntity>>> call, ResponseDate<List<SuggestEntity>> response) {
                if (!key.equals(mSearchEt.getText().toString()) || response.getCode() != 200 || response.getData() == null) {
                    return;
                }
                suggestList.clear();
                suggestList.addAll(response.getData());
                suggestAdapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.GONE);
                mSuggestRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Call<ResponseDate<List<SuggestEntity>>> call, Object error) {
            }
        });
    }

    /**
     * Starts a fresh search at page 0. The list is cleared and the suggestion call is cancelled
     * before the request goes out, so a late suggestion reply cannot hide the results. The request
     * is asynchronous, so the box text and visibility set below are in place before its reply
     * arrives.
     */
    private void search(String key) {
        hideKeyboard();

        pageIndex = 0;
        bellList.clear();
        if (suggestCall != null) {
            suggestCall.cancel();
        }
        checkNetworkAndLoad(key);

        // Must come before setText: setText fires afterTextChanged at once, and this flag makes
        // that call return without fetching suggestions.
        searchEnabled = false;
        App.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEnabled = true;
            }
        }, 1000);

        mSearchEt.setText(key);
        // Puts the cursor after the last character of key.
        mSearchEt.setSelection(key.length());

        mSuggestRecyclerView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initWithContext(Context context) {

    }

    /**
     * Returns true for every action id, so the editor action is always consumed, but only
     * IME_ACTION_SEARCH starts a search.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

        onSearchAction(i);
        return true;
    }

    private void onSearchAction(int actionId) {
        //键盘的search键
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // An empty box shows a prompt toast instead of sending an empty query.
            if (TextUtils.isEmpty(mSearchEt.getText().toString())) {
                ToastUtils.showLongToast(App.getAppContext(), "请输入搜索关键字");
            } else {
                search(mSearchEt.getText().toString());
            }
        }
    }

    /**
     * Raises the page before loading. If the box is empty, no request is sent and loadingMore
     * stays true, so later scroll-end calls do nothing.
     */
    @Override
    public void onLoadMoreRequested() {

        if (!loadingMore) {
            loadingMore = true;
            pageIndex += 1;
            if (!TextUtils.isEmpty(mSearchEt.getText().toString())) {
                checkNetworkAndLoad(mSearchEt.getText().toString());
            }
        }
    }

    /**
     * Loads page pageIndex for key. When offline, it undoes a load-more increment, clears
     * loadingMore and shows the no-network tip, which becomes a load-more failure toast if rows
     * are already shown. When online, each reply path clears loadingMore and the loading view.
     */
    private void checkNetworkAndLoad(String key) {

        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            loadingMore = false;
            if (pageIndex > 0) {
                pageIndex--;
            }
            showTip(1);
        } else {
            if (pageIndex == 1) {
                showLoading(true);
            }
            Call<ResponseDate<List<BellEntity>>> call = ApiClient.getApiService().searchBells(key, pageIndex, pageSize);
            pendingCalls.add(call);
            call.enqueue(new ResultCallback<ResponseDate<List<BellEntity>>>() {
                @Override
                public void onSuccess(Call<ResponseDate<List<BellEntity>>> call, ResponseDate<List<BellEntity>> response) {
                    // A non-200 code or null data goes through onError, so it rolls back the page
                    // the same way as a failed request.
                    if (response.getCode() != 200 || response.getData() == null) {
                        onError(call, response.getCode());
                        return;
                    }
                    showLoading(false);
                    loadingMore = false;
                    tipView.dismiss();
                    // A first page starts the list (and its load-more footer) anew.
                    if (pageIndex == 0) {
                        bellList.clear();
                        bellList.addAll(response.getData());
                        bellAdapter.setNewData(bellList);
                    } else {
                        bellList.addAll(response.getData());
                        bellAdapter.loadMoreComplete();
                        bellAdapter.notifyDataSetChanged();
                    }
                    // With pageSize 20, a reply of 7 items ends paging here. A reply of exactly 20
                    // keeps paging on, and if the next page returns 0 items, paging ends then.
                    if (response.getData().size() < pageSize) {
                        bellAdapter.loadMoreEnd(false);
                    }
                    // Calls showTip(2) only when the list is empty.
                    if (bellList.isEmpty()) {
                        showTip(2);
                    }
                }

                @Override
                public void onError(Call<ResponseDate<List<BellEntity>>> call, Object error) {
                    showLoading(false);
                    loadingMore = false;
                    // If a load-more for page 3 fails, pageIndex returns to 2, so the next scroll
                    // asks for page 3 again. A failed first page stays at 0.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    showTip(3);
                }
            });
        }
    }

    /**
     * Shows or hides the loading view. It does nothing when the bound view field is null.
     */
    public void showLoading(boolean show) {

        if (mLoadingView != null) {
            if (!show) {
                mLoadingView.hide();
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.show();
            }
        }
    }

    /**
     * Type 1 means no network, 2 no data, and 3 a data exception. A full-screen tip is used only
     * when the adapter has no items. Otherwise, for any type, load-more is marked failed and a
     * network toast is shown.
     */
    public void showTip(int type) {

        if (bellAdapter != null && bellAdapter.getItemCount() == 0) {
            if (mRl_tip_contain != null && tipView != null) {
                switch (type) {
                    case 1://无网络
                        tipView.showNoNetwork(mRl_tip_contain, clickListener);
                        break;
                    case 2://无数据
                        tipView.showNoData(mRl_tip_contain);
                        break;
                    case 3://数据异常
                        tipView.showDataException(mRl_tip_contain, clickListener);
                        break;
                    default:
                        break;
                }
            }
        } else {

            bellAdapter.loadMoreFail();
            ToastUtils.showCustomToast(this, "网络不给力，请稍后再试");
        }
    }

    /**
     * Runs after the user comes back from the settings page opened by openSettings. setBell(false)
     * rechecks the grant but will not reopen settings, which avoids a loop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingSettingsResult) {
            setBell(false);
            pendingSettingsResult = false;
        }
    }

    /**
     * The close button hides the keyboard and finishes. A tap on the search area makes the box
     * focusable, focuses it and shows the soft keyboard.
     */
    @OnClick({R.id.bell_search_view, R.id.btn_close})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_close:
                hideKeyboard();
                finish();
                break;
            case R.id.bell_search_view:
                mSearchEt.setFocusable(true);
                mSearchEt.setFocusableInTouchMode(true);
                mSearchEt.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mSearchEt, 0);
                break;
        }
    }

    /**
     * Both outcomes go to showPermissionDialog, which checks each permission again itself, so the
     * real decision is made there.
     */
    private void requestPermissions(final String[] permissions) {

        PermissionUtils.requestPermissions(this, 0, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {

                showPermissionDialog(permissions);
            }

            @Override
            public void onDenied() {

                showPermissionDialog(permissions);
            }
        });
    }

    /**
     * 返回应用中缺失的权限
     */
    private List<String> findDeniedPermissions(String[] permissions) {

        // Each permission is checked on its own, so the list holds exactly the missing ones. A
        // null array gives an empty list.
        List<String> denyPermissions = new ArrayList<>();

        if (permissions != null) {
            for (String value : permissions) {
                if (!PermissionUtils.hasPermissions(this, new String[]{value})) {
                    denyPermissions.add(value);
                }
            }
        }

        return denyPermissions;
    }

    /**
     * If any permission is still missing, it is sorted into one of two lists. forbidList holds
     * permissions for which the system will not show a rationale, meaning the user blocked further
     * prompts. requestList holds permissions that can still be asked for. Both lists go to
     * PermissionMustDialogActivity under request 10. If nothing is missing, setBell(true)
     * continues the chain.
     */
    private void showPermissionDialog(String[] permissions) {

        List<String> forbidList = new ArrayList<>();
        List<String> requestList = new ArrayList<>();
        List<String> deniedPermissions = findDeniedPermissions(permissions);
        if (deniedPermissions.size() > 0) {
            String[] deniedPermissionsArray = new String[deniedPermissions.size()];
            deniedPermissions.toArray(deniedPermissionsArray);

            for (int i = 0; i < deniedPermissionsArray.length; i++) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermissionsArray[i])) {
                    forbidList.add(deniedPermissionsArray[i]);
                } else {
                    requestList.add(deniedPermissionsArray[i]);
                }
            }

            Intent intent = new Intent(BellSearchActivity.this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", deniedPermissionsArray);
            bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
            bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
            bundle.putString("requestType", "bell");
            intent.putExtras(bundle);

            startActivityForResult(intent, 10);
        } else {
            setBell(true);
        }
    }

    /**
     * Set when setBell posted a RefreshEvent to fetch missing rule files. The ShowEvent handler
     * then reruns setBell(true) once and clears it.
     */
    private boolean waitingNetwork = false;

    /**
     * Requires both rule files in accsDir. If either is missing and the device is online, it posts
     * RefreshEvent and waits for ShowEvent; if offline, it shows a toast. With the files present,
     * an app-op result of 0 for write settings counts as granted. The download then starts, and
     * for searchType 2 the contact picker opens too. If the grant is missing, show decides whether
     * the settings page opens.
     */
    private void setBell(boolean show) {

        if (!FileUtils.fileExists(AppConstants.accsDir + "rom_info_data.json") || !FileUtils.fileExists(AppConstants.accsDir + "permission_rule.json")) {
            if (AppUtils.isNetworkConnected(this)) {
                waitingNetwork = true;
                EventBus.getDefault().post(new RefreshEvent());
            } else {
                ToastUtils.showLongToast(BellSearchActivity.this, getString(R.string.net_work_error));
            }
        } else {
            PermissionChecker checker = new PermissionChecker(this);
            boolean isAllRequestedPermissionGranted = (checker.checkAppOp(PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) == 0);
            if (isAllRequestedPermissionGranted) {
                downloadAndSetBell();
                // downloadAndSetBell runs before any contact is picked. With selectedContacts
                // empty, applyBell only closes the dialog. When the picker returns,
                // onActivityResult runs downloadAndSetBell again, now using the cached file, and
                // the contacts get the bell.
                if (searchType == 2) {
                    Intent intent = new Intent(this, UserContactsListActivity.class);
                    startActivityForResult(intent, 11);
                }
            } else if (show) {
                openSettings();
            }
        }
    }

    /**
     * Sends the user to the write-settings page that PermissionManager finds, or to an empty
     * Intent when none is found. Below API 24, except on one device brand, a long toast follows
     * after 800 ms. Otherwise, PermissionDialogActivity opens over the settings page. Any
     * exception from starting either activity is swallowed, and pendingSettingsResult stays set.
     */
    private void openSettings() {

        Intent authoritySettingsIntent = new Intent(this, PermissionDialogActivity.class);
        authoritySettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        authoritySettingsIntent.putExtra("permissionKey", PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue());

        Intent intent = new Intent();
        PermissionIntentProvider temp = PermissionManager.findIntentAction(PermissionType.TYPE_MANAGE_WRITE_SETTINGS);
        if (temp != null) {
            intent = temp.getIntent();
        }
        // setFlags replaces all flags. On the device brands checked below, NO_HISTORY is swapped
        // for NEW_TASK with MULTIPLE_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        if (AccessibilityUtils.isOppoBrand() || AccessibilityUtils.isXiaomiBrand() || AccessibilityUtils.isHuaweiDevice() || AccessibilityUtils.isMeizuManufacturer()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        pendingSettingsResult = true;
        try {
            startActivity(intent);
            if ((Build.VERSION.SDK_INT < 24) && !AccessibilityUtils.isOppoBrand()) {
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShareSuccessToast(App.getAppContext(), PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue(), 20000);
                    }
                }, 800);
            } else {
                startActivity(authoritySettingsIntent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Created on first use by showProgressDialog and reused for later downloads. It is updated by
     * download progress and dismissed by every apply or failure path.
     */
    DownloadDialog progressDialog;

    /**
     * Stores the file as audioDir plus the bell's mid and ".mp3", so mid "123" becomes audioDir +
     * "123.mp3". An existing file is applied without downloading. Otherwise the file downloads and
     * is applied on completion. Nothing happens when selectedBell is null, and an empty url shows
     * a toast.
     */
    private void downloadAndSetBell() {

        if (selectedBell == null) {
            return;
        }
        if (TextUtils.isEmpty(selectedBell.getUrl())) {
            ToastUtils.showLongToast(App.getAppContext(), "铃声下载地址错误！");
            return;
        }
        String appBellName = selectedBell.getMid() + ".mp3";
        final String bellPath = AppConstants.audioDir + appBellName;
        if (FileUtils.fileExists(bellPath)) {
            applyBell(bellPath, selectedBell.getTitle());
        } else {

            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources()
                        .getString(R.string.net_work_error));
                return;
            }

            try {
                PRDownloader.download(selectedBell.getUrl(), AppConstants.audioDir, appBellName)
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

                                // Whole-number percent: 512 of 2048 bytes gives 512 * 100 / 2048 =
                                // 25.
                                long currentProgress = progress.currentBytes * 100 / progress.totalBytes;
                                progressDialog.setProgress((int) currentProgress);
                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {

                                // Applies only while the dialog exists. If the file is missing
                                // after completion, the dialog is just closed.
                                if (progressDialog != null && activityContext != null) {
                                    if (FileUtils.fileExists(bellPath)) {
                                        applyBell(bellPath, selectedBell.getTitle());
                                    } else {
                                        progressDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onError(com.downloader.Error downloadError) {

                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                ToastUtils.showCustomToast(App.getAppContext(), "下载视频音乐失败");
                                // Removes any partial file, because downloadAndSetBell would
                                // otherwise treat it as cached and apply it next time.
                                if (FileUtils.fileExists(bellPath)) {
                                    FileUtils.deleteFile(bellPath);
                                }
                            }
                        });
                showProgressDialog(103);
            } catch (Exception e) {
                // A failure while starting the download also removes any file at bellPath. The
                // progress dialog is not shown in that case.
                if (FileUtils.fileExists(bellPath)) {
                    FileUtils.deleteFile(bellPath);
                }
            }
        }
    }

    /**
     * Creates the dialog once and skips show() while the activity is finishing, since a dialog
     * cannot be shown on a finishing window.
     */
    private void showProgressDialog(int progress_state) {

        if (progressDialog == null) {
            progressDialog = new DownloadDialog(this);
        }
        progressDialog.setProgressState(progress_state);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Takes one of three branches. For searchType 2 with picked contacts, it stores the bell for
     * each phone number of each contact. For searchType 1, it sets the device ringtone. Otherwise
     * it only closes the dialog.
     */
    private void applyBell(final String bellPath, final String bellName) {

        if (selectedContacts != null && selectedContacts.size() != 0 && searchType == 2) {
            PermissionUtils.requestPermissions(this, 0, new String[]{Manifest.permission.WRITE_CONTACTS}, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (PermissionUtils.hasPermissions(BellSearchActivity.this, new String[]{Manifest.permission.WRITE_CONTACTS})) {
                        CallerShowRingtoneManager.removeRingtones(BellSearchActivity.this, bellPath, selectedBell.getTitle(), selectedContacts);
                        for (String id : selectedContacts) {
                            // Each picked id is looked up in the local ContactsBean table. For
                            // every phone number, an existing PhoneNumberBean row gets the new
                            // bell name and path; otherwise a new row is saved.
                            List<ContactsBean> contactsBean = LitePal.where("contarct_id = ?", id).find(ContactsBean.class);

                            for (String phone : contactsBean.get(0).getPhoneNumber()) {
                                List<PhoneNumberBean> phoneNumberBean = LitePal.where("phoneNumber = ? ", phone).find(PhoneNumberBean.class);
                                PhoneNumberBean phoneNumberEntity;
                                if (phoneNumberBean.size() != 0) {

                                    phoneNumberEntity = phoneNumberBean.get(0);
                                    phoneNumberEntity.setBellName(selectedBell.getTitle());
                                    phoneNumberEntity.setBellPath(bellPath);

                                    phoneNumberEntity.update(phoneNumberBean.get(0).getId());
                                } else {
                                    phoneNumberEntity = new PhoneNumberBean();
                                    phoneNumberEntity.setContarct_id(contactsBean.get(0).getContarct_id());
                                    phoneNumberEntity.setBellName(selectedBell.getTitle());
                                    phoneNumberEntity.setBellPath(bellPath);
                                    phoneNumberEntity.setPhoneNumber(phone);

                                    phoneNumberEntity.save();
                                }
                                LogUtils.log("hys", "phone:" + phone + " " + phoneNumberEntity.getVideoName());
                            }
                        }
                        // Clearing the ids means a later apply without a new pick falls to the
                        // dismiss-only branch.
                        selectedContacts.clear();
                        dismissAndToast();
                    }
                }

                @Override
                public void onDenied() {

                }
            });
        } else if (searchType == 1) {
            try {

                String show_ringtone_name;
                // Keeps at most 8 characters of the title: "A very long song" becomes "A very l",
                // which is then prefixed with the app name and a dash.
                if (bellName.length() > 8) {
                    show_ringtone_name = bellName.substring(0, 8);
                } else {
                    show_ringtone_name = bellName;
                }

                CallshowRringBean item = new CallshowRringBean();
                item.setRing_name(DeviceInfo.getAppName() + "—" + show_ringtone_name);
                item.setRing_path(bellPath);
                item.setDate(System.currentTimeMillis());

                CallerShowRingtoneManager manager = new CallerShowRingtoneManager();

                int response = manager.applyRingtone(this, item, 1);

                // A result of 1 counts as success. The chosen bell's title and path are then saved
                // in AppSettings.
                if (response == 1) {
                    dismissAndToast();
                    AppSettings.setCurrentBellName(selectedBell.getTitle());
                    AppSettings.setCurrentBellPath(bellPath);
                } else {
                    ToastUtils.showCustomToast(App.getAppContext(), "铃声设置失败！");
                }
            } catch (Exception permissionException) {
                ToastUtils.showCustomToast(App.getAppContext(), "铃声设置失败！");
            }
        } else {
            // Reached for searchType 2 before any contact is picked, so only the progress dialog
            // is closed.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    private void dismissAndToast() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.showSetSuccessToast(App.getAppContext(), "设置成功");
    }

    /**
     * Only an OK result for request 11 from the contact picker is handled. It stores the returned
     * ids and reruns downloadAndSetBell, which now takes the contact branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (11 == requestCode) {
                LogUtils.log("hys", "UserListToResult");
                selectedContacts = data.getStringArrayListExtra("infoList");
                downloadAndSetBell();
            }
        }
    }

    /**
     * Only rows whose url equals selectedAudioUrl take the event's state. Every other row is
     * cleared, so stale playing marks disappear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ResSelectEvent event) {

        if (event != null) {
            for (int i = 0; i < bellList.size(); i++) {
                // Compares against the shared static AppConstants.selectedAudioUrl, which
                // onDestroy resets.
                if (AppConstants.selectedAudioUrl.equals(bellList.get(i).getUrl())) {
                    bellList.get(i).setPlaying(event.isSelected());
                } else {
                    bellList.get(i).setPlaying(false);
                }
            }
            bellAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resumes the setting chain only if setBell was waiting for the rule files. The flag is
     * cleared after one retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ShowEvent event) {

        if (event != null) {
            if (waitingNetwork) {
                setBell(true);
                waitingNetwork = false;
            }
        }
    }

    /**
     * Stops and resets the shared player so a preview does not keep playing after the screen is
     * left.
     */
    @Override
    protected void onStop() {

        super.onStop();
        MusicManager.get().stopMusic();
        MusicManager.get().reset();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        unregisterEventBus(this);
        // Resets the shared URL so no row shows as playing when a search screen opens again.
        AppConstants.selectedAudioUrl = "";
    }
}
