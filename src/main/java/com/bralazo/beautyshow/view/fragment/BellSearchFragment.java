/*
 * Shows a list of ringtones and lets the user set one as the phone's ringtone or as the ringtone
 * for chosen contacts. A tap on a row sets requestMode and selectedBell and starts a permission
 * chain: runtime permissions, then PermissionMustDialogActivity (request code 10), then the
 * write-settings app-op check in ensureRingPermission. After that the bell is downloaded, or
 * reused if already on disk, and setRingtone applies it. Contact mode also opens
 * UserContactsListActivity (request code 11), whose result runs the download-and-set step a second
 * time with the chosen contacts. Fields such as awaitingSettingsReturn, wasStopped,
 * pendingPermissions and waitingNetwork carry the chain across onResume, onActivityResult and
 * EventBus events.
 */
package com.bralazo.beautyshow.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.downloader.Error;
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
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.bean.BellEntity;
import com.bralazo.beautyshow.bean.CallshowRringBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.db.ContactsBean;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.event.RefreshEvent;
import com.bralazo.beautyshow.event.ResSelectEvent;
import com.bralazo.beautyshow.event.ShowEvent;
import com.bralazo.beautyshow.permission.utils.PermissionChecker;
import com.bralazo.beautyshow.permission.view.PermissionDialogActivity;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.CallerShowRingtoneManager;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.activity.PermissionMustDialogActivity;
import com.bralazo.beautyshow.view.activity.UserContactsListActivity;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.CustomLoadMoreView;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.dialog.DownloadDialog;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.PermissionType;
import com.velvivia.accessibility.provider.PermissionIntentProvider;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Also acts as the adapter's load-more listener, which pages the list by raising pageIndex.
 */
public class BellSearchFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recycler_view)
    DisableRecyclerView mRecyclerView;

    @BindView(R.id.rl_tip_contain)
    RelativeLayout mRl_tip_contain;//没数据

    @BindView(R.id.lv_loadding)
    LoadingView mLoadingIVew;

    private CustomLoadMoreView loadMoreView;
    /**
     * Read from the fragment arguments in initData. The value 9999 switches off visibility
     * handling, network loading and paging in several methods.
     */
    private int cateId;
    /**
     * Guards onLoadMoreRequested so that only one page request runs at a time. It is set to true
     * up front when cateId is 9999, so paging never starts there until initEvents clears it.
     */
    private boolean loadingMore;
    private ErrorTipView tipHelper = ErrorTipView.newInstance();

    private BellSearchAdapter adapter;
    private List<BellEntity> bellList = new ArrayList<>();
    /**
     * Zero-based page counter. The retry button resets it to 0, and each load-more request raises
     * it by one.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Filled from the contact picker result (request code 11). setRingtone clears it after contact
     * ringtones are written, so a later run without the picker falls back to the non-contact
     * branch.
     */
    private List<String> selectedContacts = new ArrayList<>();//选中的联系人

    private int requestMode;//1 设置铃声，2 为联系人设置铃声
    private Context hostContext;
    private BellEntity selectedBell;

    /**
     * Set in onStop. onResume re-checks the settings permission only when this and
     * awaitingSettingsReturn are both true, so a resume without first leaving the screen does not
     * trigger a re-check.
     */
    boolean wasStopped;
    /**
     * Set only after startActivity for the system settings page has returned without throwing.
     */
    private boolean awaitingSettingsReturn = false;
    /**
     * Set when the permission dialog closes with closeType 3. onResume then asks again for
     * pendingPermissions.
     */
    private boolean pendingPermissionResult = false;
    private String[] pendingPermissions;
    /**
     * Set when the permission config files are missing and a RefreshEvent has been posted. The
     * next ShowEvent resumes the permission check and clears this flag.
     */
    private boolean waitingNetwork = false;

    DownloadDialog downloadDialog;//下载对话框
    /**
     * Retry action for the no-network and data-exception tips. It restarts loading from page 0 and
     * shows a toast instead when the device is still offline.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(UserManager.getInstance().getDeviceId())) {
                AppUtils.initDeviceId();
            }
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showCustomToast(getContext(), "网络不给力，请稍后再试");
                return;
            }
            tipHelper.dismiss();
            showLoading(true);
            pageIndex = 0;
            loadBells();
        }
    };


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the cateId 9999 list reacts to visibility. Hiding the page stops and resets the
        // shared music player and clears the globally selected audio, so no row stays marked as
        // playing.
        if (9999 == cateId) {
            if (isVisibleToUser) {
                userVisible = true;
                refreshList();
            } else {
                //当前不可见
                userVisible = false;
                //停止播放
                MusicManager.get().stopMusic();
                MusicManager.get().reset();
                // The empty string, rather than null, keeps the equals call in the ResSelectEvent
                // handler from failing.
                AppConstants.selectedAudioUrl = "";
                AppConstants.selectedResItem = null;
                refreshList();
            }
        }
    }

    @Override
    public void initData() {
        hostContext = getActivity();
        // getArguments must carry a "cateId" int. initViews and initEvents read cateId afterwards,
        // so initData has to run before them.
        cateId = getArguments().getInt("cateId");
        registerEvent(this);
    }


    @Override
    public void initViews(View v) {
        // A true value makes onLoadMoreRequested ignore scroll-triggered paging until initEvents
        // resets the flag.
        if (9999 == cateId) {
            loadingMore = true;
        }
        adapter = new BellSearchAdapter(bellList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext(), LinearLayoutManager.VERTICAL, false));
        loadMoreView = new CustomLoadMoreView();
        // Registers this fragment as the paging callback, tied to mRecyclerView. The custom view
        // set next renders the loading, failed and end states.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        //设置加载更多view
        adapter.setLoadMoreView(loadMoreView);
        mRecyclerView.setAdapter(adapter);
        //铃声的设置操作
        adapter.setActionListener(new BellSearchAdapter.OnBellSearchListener() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onSetBellClick(int position) {
                // Whole-device ringtone mode. Only storage access is needed, so a single
                // permission is requested. The tap is then reported with type 2.
                requestMode = 1;
                if (bellList != null && position < bellList.size()) {
                    selectedBell = bellList.get(position);
                }
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // Asynchronous: the result comes back through showPermissionDialog, so the report
                // below runs before any permission outcome is known.
                requestPermissions(permissions);
                logSetBell(2, selectedBell.getMid());
            }

            @Override
            public void onCollectClick(int position) {
                // Contact mode. It needs storage plus contact read and write access, and is
                // reported with type 3.
                requestMode = 2;
                if (bellList != null && position < bellList.size()) {
                    selectedBell = bellList.get(position);
                }
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS
                };
                requestPermissions(permissions);
                logSetBell(3, selectedBell.getMid());
            }
        });
    }

    @Override
    public void initEvents() {
        if (9999 == cateId) {
            // For cateId 9999 nothing is fetched. With the 20-item pageSize, a list shorter than
            // 20 marks paging as ended, and an empty list shows tip type 4 with an icon. Any other
            // cateId shows the spinner and loads.
            if (bellList.size() < pageSize) {
                adapter.loadMoreEnd();
            }
            if (bellList.size() == 0) {
                showTip(4);
            }
            loadingMore = false;
            showLoading(false);
        } else {
            //加载网络铃声列表
            showLoading(true);
            loadBells();
        }
    }

    //可见时将所有铃声重置为非播放状态并刷新列表
    @Override
    public void onStart() {
        super.onStart();
        if (userVisible) {
            // userVisible is kept by the base class. It is set in setUserVisibleHint only when
            // cateId is 9999.
            for (int i = 0; i < bellList.size(); i++) {
                bellList.get(i).setPlaying(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //从设置页返回后再次检查权限
        if (awaitingSettingsReturn && wasStopped) {
            ensureRingPermission(false);
            awaitingSettingsReturn = false;
            wasStopped = false;
        }
        //如果有权限没通过的，重新要权限
        if (pendingPermissionResult) {
            // The flag is cleared before requesting again, so each deferred request repeats at
            // most once per flag set.
            pendingPermissionResult = false;
            if (pendingPermissions != null && pendingPermissions.length > 0) {
                requestPermissions(pendingPermissions);
            }
        }
    }

    /**
     * Both the granted and the denied callback go to showPermissionDialog, which re-checks each
     * permission on its own. The callback type alone does not decide the next step.
     */
    private void requestPermissions(String[] permissions) {
        PermissionUtils.requestPermissions(getActivity(), 0, permissions, new PermissionUtils.PermissionCallback() {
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

    //根据传入的权限数组 permissions，遍历每个权限，检查是否已经授予。如果某个权限未被授予，则将其添加到返回的列表中。返回的列表包含了所有未授予的权限。
    private List<String> findUngrantedPermissions(String[] permissions) {
        List<String> ungrantedPermissions = new ArrayList<>();
        if (permissions != null) {
            for (String perm : permissions) {
                boolean hasPermission = PermissionUtils.hasPermissions(getActivity(), new String[]{perm});
                if (!hasPermission) {
                    ungrantedPermissions.add(perm);
                }
            }
        }
        return ungrantedPermissions;
    }

    private void showPermissionDialog(String[] permissions) {

        List<String> forbidPermissions = new ArrayList<>();//禁止的
        List<String> canRequestPermissions = new ArrayList<>();//可允许的,弹窗来询问的

        List<String> ungrantedPermissions = findUngrantedPermissions(permissions);
        // When any permission is still missing, the split below decides how the must-grant dialog
        // treats each one. When none is missing, the flow goes straight on to the write-settings
        // check.
        if (ungrantedPermissions.size() > 0) {
            String[] denied = new String[ungrantedPermissions.size()];
            ungrantedPermissions.toArray(denied);
            // shouldShowRequestPermissionRationale returning false is read as "denied
            // permanently", which needs the settings page. A true value means the system prompt
            // can still be shown.
            for (int i = 0; i < denied.length; i++) {
                //用户选择永久禁止
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), denied[i])) {
                    forbidPermissions.add(denied[i]);
                } else {
                    //可请求的
                    canRequestPermissions.add(denied[i]);
                }
            }
            // The dialog's answer arrives in onActivityResult under request code 10, with
            // closeType deciding whether to ask again, cancel, or defer to onResume.
            Intent dialogIntent = new Intent(getActivity(), PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", denied);
            bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidPermissions);//禁止的
            bundle.putStringArrayList("requestList", (ArrayList<String>) canRequestPermissions);//可允许的
            bundle.putString("requestType", "bell");//设置铃声
            dialogIntent.putExtras(bundle);
            // Returning here keeps the write-settings check from running while runtime permissions
            // are still missing.
            startActivityForResult(dialogIntent, 10);
            return;
        }
        // isAllow is true, so a missing write-settings app-op opens the settings page.
        ensureRingPermission(true);
    }

    private void ensureRingPermission(boolean isAllow) {
        // Both JSON files under accsDir must exist before the app-op check and the settings
        // intents can be used. Without them, a refresh is requested and the check is repeated on
        // ShowEvent.
        if (FileUtils.fileExists(AppConstants.accsDir + "rom_info_data.json") && FileUtils.fileExists(AppConstants.accsDir + "permission_rule.json")) {//需要文件配合才能跳转系统权限页面
            PermissionChecker checker = new PermissionChecker(App.getAppContext());
            // A checkAppOp result of 0 is treated as "may change system ringtones"; any other
            // value counts as not granted.
            if (checker.checkAppOp(PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) == 0) {
                //具备设置铃声权限
                downloadAndSetBell();
                // In contact mode, downloadAndSetBell has just run with no contacts chosen. It
                // only downloads the file or dismisses the dialog, and the picker result under
                // request code 11 runs it again to apply the ringtone.
                if (requestMode == 2) {
                    Intent intent = new Intent(getActivity(), UserContactsListActivity.class);
                    startActivityForResult(intent, 11);
                }
            } else {
                // When called from onResume (isAllow false), a still-denied app-op is left as is,
                // with no further prompt.
                if (isAllow) {
                    openPermissionSettings();
                }
            }
        } else {//判断网络是否正常，请求网络数据
            // Offline, only a toast is shown and waitingNetwork stays false, so no later ShowEvent
            // resumes the flow.
            if (AppUtils.isNetworkConnected(getActivity())) {
                waitingNetwork = true;
                EventBus.getDefault().post(new RefreshEvent());
            } else {
                ToastUtils.showLongToast(getActivity(), getString(R.string.net_work_error));
            }
        }
    }

    private void openPermissionSettings() {
        // Overlay guide screen shown on top of the settings page. It is started only on Android N
        // and later, or on Oppo devices.
        Intent permissionDialogIntent = new Intent(getActivity(), PermissionDialogActivity.class);
        permissionDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        permissionDialogIntent.putExtra("permissionKey", PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue());

        Intent permissionIntent = new Intent();
        PermissionIntentProvider intentActionProvider = PermissionManager.findIntentAction(PermissionType.TYPE_MANAGE_WRITE_SETTINGS);
        if (intentActionProvider != null) {
            permissionIntent = intentActionProvider.getIntent();//跳设置
        }

        // setFlags replaces all flags. On the listed brands, NO_HISTORY is therefore swapped for
        // NEW_TASK with MULTIPLE_TASK rather than combined with it.
        permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // If no provider is found, permissionIntent stays an empty Intent and startActivity is
        // expected to throw. The catch below swallows that, so awaitingSettingsReturn stays false.
        if (AccessibilityUtils.isOppoBrand() || AccessibilityUtils.isXiaomiBrand() || AccessibilityUtils.isHuaweiDevice() || AccessibilityUtils.isMeizuManufacturer()) {
            permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            startActivity(permissionIntent);
            // Marks that onResume should re-check the app-op once the user comes back after
            // onStop.
            awaitingSettingsReturn = true;

            // Below Android N, except on Oppo, a long toast guide is posted 800 ms later, after
            // the settings page has opened, instead of starting the overlay activity.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !AccessibilityUtils.isOppoBrand()) {
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShareSuccessToast(App.getAppContext(), PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue(), 20000);
                    }
                }, 800);

            } else {
                startActivity(permissionDialogIntent);

            }


        } catch (Exception e) {
        }
    }

    //下载铃声并在回调中显示进度
    private void downloadAndSetBell() {
        // Both callers rely on selectedBell being set by a row tap. With no bell selected, nothing
        // happens.
        if (selectedBell == null) return;
        if (TextUtils.isEmpty(selectedBell.getUrl())) {
            ToastUtils.showLongToast(App.getAppContext(), "铃声下载地址错误！");
            return;
        }


        // The cache file is named by the bell's mid, so the same bell is downloaded only once.
        // Example: mid "42" gives audioDir + "42.mp3".
        String bellFileName = selectedBell.getMid() + ".mp3";
        String bellPath = AppConstants.audioDir + bellFileName;
        if (FileUtils.fileExists(bellPath)) {
            //已下载过，直接设置
            setRingtone(bellPath, selectedBell.getTitle());
        } else {
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                return;
            }

            try {
                // Streams into audioDir under bellFileName. Only the progress, complete and error
                // callbacks do work.
                PRDownloader.download(selectedBell.getUrl(), AppConstants.audioDir, bellFileName)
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
                            // Converts bytes to a whole percent with integer math. For example,
                            // 512000 of 2048000 bytes gives 512000*100/2048000 = 25.
                            @Override
                            public void onProgress(Progress progress) {
                                //当前进度
                                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                int progressPercentInt = (int) progressPercent;
                                downloadDialog.setProgress(progressPercentInt);
                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // Skips work if the dialog was never created or the fragment is no
                                // longer attached, since setRingtone needs getActivity.
                                if (downloadDialog == null || getContext() == null) {
                                    return;
                                }
                                //下载完毕，设置
                                if (FileUtils.fileExists(bellPath)) {
                                    //设置为铃声
                                    setRingtone(bellPath, selectedBell.getTitle());
                                } else {
                                    downloadDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Error error) {
                                // A failed download may leave a partial file. Deleting it stops
                                // the fileExists shortcut above from later treating it as a
                                // finished bell.
                                if (downloadDialog != null)
                                    downloadDialog.dismiss();
                                ToastUtils.showCustomToast(App.getAppContext(), "下载视频音乐失败");
                                if (FileUtils.fileExists(bellPath)) {
                                    FileUtils.deleteFile(bellPath);
                                }
                            }
                        });
                // Shows the shared dialog with progress state 103 after the download has been
                // started. The progress callback writes into that dialog.
                showProgressDialog(103);
            } catch (Exception e) {
                if (FileUtils.fileExists(bellPath)) {
                    FileUtils.deleteFile(bellPath);
                }
            }
        }
    }

    private void showProgressDialog(int progressType) {
        // One dialog instance is reused across downloads and closed by the success, failure and
        // error paths.
        if (downloadDialog == null)
            downloadDialog = new DownloadDialog(getContext());
        downloadDialog.setProgressState(progressType);
        // Avoids showing a dialog on an activity that is finishing.
        if (!getActivity().isFinishing())
            downloadDialog.show();
    }

    //设置铃声：全局来电铃声或指定联系人的铃声
    private void setRingtone(final String bellPath, final String bellName) {
        // The contact branch runs only when requestMode is 2 and at least one contact was picked.
        // Every other case takes the first branch, where mode 1 sets the device ringtone and mode
        // 2 without contacts just closes the dialog.
        if (selectedContacts == null || selectedContacts.size() == 0 || requestMode != 2) {
            //未选中联系人信息（使用全局），或未指定联系人信息来电时
            if (requestMode == 1) {
                try {
                    // Keeps at most the first 8 characters. A 12-character title becomes its first
                    // 8, then the app name and a dash are put in front to form the system ringtone
                    // name.
                    String trim = bellName.length() > 8 ? bellName.substring(0, 8) : bellName;
                    //记录当前铃声名称
                    AppSettings.setCurrentBellName(selectedBell.getTitle());
                    AppSettings.setCurrentBellPath(bellPath);
                    CallshowRringBean bean = new CallshowRringBean();
                    bean.setRing_name(DeviceInfo.getAppName() + "—" + trim);
                    bean.setRing_path(bellPath);
                    bean.setDate(System.currentTimeMillis());
                    CallerShowRingtoneManager manager = new CallerShowRingtoneManager();
                    // Mode argument 1; a return value of 1 is taken as success, and anything else,
                    // or an exception, goes to onSetBellFailed.
                    int result = manager.setRingtone(getActivity(), bean, 1);
                    if (result == 1) {
                        onSetBellSuccess();
                        // bellName is the same title the callers pass in, so this confirms the
                        // values stored before the call.
                        AppSettings.setCurrentBellName(bellName);
                        AppSettings.setCurrentBellPath(bellPath);
                    } else {
                        onSetBellFailed();
                    }
                } catch (Exception e) {
                    onSetBellFailed();
                }
            } else {
                // Contact mode before the picker has returned: the file is ready, so only the
                // progress dialog is closed.
                if (downloadDialog != null)
                    downloadDialog.dismiss();
            }
        } else {
            //在获取读写通讯录权限后执行
            PermissionUtils.requestPermissions(getActivity(), 0, new String[]{Manifest.permission.WRITE_CONTACTS}, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    // Permission is checked again inside the grant callback. If it is still
                    // missing, nothing is written and no result toast appears.
                    boolean contactPermission = PermissionUtils.hasPermissions(getActivity(), new String[]{Manifest.permission.WRITE_CONTACTS});
                    if (contactPermission) {
                        //为选中的联系人设置铃声
                        CallerShowRingtoneManager.setContactsRingtone(getActivity(), bellPath, selectedBell.getTitle(), selectedContacts);
                        //记录选择的联系人信息
                        Iterator<String> iterator = selectedContacts.iterator();
                        while (iterator.hasNext()) {
                            // Each picked id is looked up in the local LitePal contacts table. Ids
                            // with no stored row are skipped and get no per-number record.
                            List<ContactsBean> contactsBeanList = LitePal.where("contarct_id = ?", iterator.next()).find(ContactsBean.class);
                            if (contactsBeanList != null && contactsBeanList.size() > 0) {//有联系人信息
                                List<String> phoneLists = contactsBeanList.get(0).getPhoneNumber();//一个用户不同的电话号码
                                for (String cell : phoneLists) {
                                    List<PhoneNumberBean> phoneNumberBeanList = LitePal.where("phoneNumber = ? ", cell).find(PhoneNumberBean.class);
                                    PhoneNumberBean phoneNumberBean;
                                    // Upsert keyed on the phone number: a number seen for the
                                    // first time gets a new row, and an existing row keeps its
                                    // contact id and only has its bell name and path replaced.
                                    if (phoneNumberBeanList.size() == 0) {//新建
                                        phoneNumberBean = new PhoneNumberBean();
                                        phoneNumberBean.setContarct_id(contactsBeanList.get(0).getContarct_id());
                                        phoneNumberBean.setBellName(selectedBell.getTitle());
                                        phoneNumberBean.setBellPath(bellPath);
                                        phoneNumberBean.setPhoneNumber(cell);
                                        phoneNumberBean.save();
                                    } else {//更新
                                        phoneNumberBean = phoneNumberBeanList.get(0);
                                        phoneNumberBean.setBellName(selectedBell.getTitle());
                                        phoneNumberBean.setBellPath(bellPath);
                                        phoneNumberBean.update(phoneNumberBeanList.get(0).getId());
                                    }
                                    LogUtils.log("ringlog", "phone:"+cell + " "+phoneNumberBean.getVideoName());
                                }
                            }
                        }
                        // Cleared before reporting success, so the next tap does not reuse this
                        // contact selection.
                        selectedContacts.clear();
                        onSetBellSuccess();

                    }
                }

                @Override
                public void onDenied() {

                }
            });

        }
    }

    //设置成功：关闭对话框，提示“设置成功”并上报
    private void onSetBellSuccess() {
        if (downloadDialog != null)
            downloadDialog.dismiss();
        ToastUtils.showSetSuccessToast(App.getAppContext(), "设置成功");
        // Report codes used in this class: 0 failed, 1 succeeded, 2 device ringtone tapped, 3
        // contact ringtone tapped.
        logSetBell(1, selectedBell.getMid());
    }

    private void onSetBellFailed() {
        ToastUtils.showCustomToast(App.getAppContext(), "设置失败");
        if (downloadDialog != null)
            downloadDialog.dismiss();
        // Also reached when the user cancels the permission dialog (closeType 1), not only when
        // setting the ringtone fails.
        logSetBell(0, selectedBell.getMid());
    }

    //刷新铃声列表
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    //是否展示“加载中”提示
    public void showLoading(boolean isShow) {
        // Safe to call before the views are bound, because it does nothing while mLoadingIVew is
        // null.
        if (mLoadingIVew != null) {
            if (!isShow) {
                mLoadingIVew.hide();
            } else {
                mLoadingIVew.show();
            }
        }
    }

    //无网络时重置加载状态并显示提示
    private void loadBells() {
        // Offline, paging state is reset and tip type 1 is shown. showTip turns this into a
        // full-page retry tip when the list is empty, or a load-more failure toast when it is not.
        if (!AppUtils.isNetworkConnected(getActivity())) {
            resetLoadingState();
            showTip(1);
            return;
        }
    }

    //加载更多铃声
    @Override
    public void onLoadMoreRequested() {
        // pageIndex grows only when no page is already loading, so repeated scroll callbacks do
        // not skip pages.
        if (!loadingMore) {
            loadingMore = true;
            pageIndex++;
            //加载网络铃声列表
            loadBells();
        }
    }


    //重置加载状态
    private void resetLoadingState() {
        showLoading(false);
        loadingMore = false;
        // Lets the adapter trigger load-more again on the next scroll to the end.
        adapter.loadMoreComplete();
        if (mRecyclerView != null)
            mRecyclerView.stopScroll();
    }

    /**
     * 显示状态提示；如果列表为空，将显示提示，否则弹出Toast
     */
    public void showTip(int errorType) {
        //当适配器集合中没有数据时展示提示
        if (adapter != null && adapter.getItemCount() == 0) {
            // Tip codes: 1 no network with retry, 2 no data, 3 data error with retry, 4 empty
            // search result with an icon. Other codes show nothing.
            if (mRl_tip_contain != null && tipHelper != null) {
                switch (errorType) {
                    case 1:
                        tipHelper.showNoNetwork(mRl_tip_contain, retryListener);
                        break;
                    case 2:
                        tipHelper.showNoData(mRl_tip_contain);
                        break;
                    case 3:
                        tipHelper.showDataException(mRl_tip_contain, retryListener);
                        break;
                    case 4:
                        tipHelper.showNoDataWithIcon(mRl_tip_contain, "未找到相关铃声", R.drawable.search_all_empty);
                        break;
                }
            }
        } else {

            // With rows already shown, the tip type is ignored: the footer switches to its failed
            // state and a network toast is shown, whatever the error was.
            adapter.loadMoreFail();
            ToastUtils.showCustomToast(getContext(), "网络不给力，请稍后再试");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the picker or the dialog, leaves
        // the flow stopped with no toast.
        if (Activity.RESULT_OK == resultCode) {
            if (11 == requestCode) {
                LogUtils.log("ringlog", "UserListToResult");
                // The picker returns contact ids under "infoList". The second download-and-set run
                // finds the cached file and goes straight to the contact branch of setRingtone.
                selectedContacts = data.getStringArrayListExtra("infoList");
                // 转去设铃声
                downloadAndSetBell();
            }
            if (10 == requestCode && data != null) {

                int closeType = data.getIntExtra("closeType", -1);
                // closeType 2 restarts the full request chain with the permissions the dialog
                // reports as still denied.
                if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                    //去设置开启权限，然后回到此页面进行再次询问
                    String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                    if (deniedPermissions != null && deniedPermissions.length > 0) {
                        requestPermissions(deniedPermissions);
                    }

                } else if (closeType == 1) {
                    //取消权限申请
                    onSetBellFailed();
                } else if (closeType == 3) {
                    //其他窗口申请本次权限
                    if (data.getStringArrayExtra("deniedPermissions") != null) {
                        // closeType 3 only stores the permissions, and onResume asks for them
                        // again once this fragment is back in front.
                        pendingPermissionResult = true;
                        pendingPermissions = data.getStringArrayExtra("deniedPermissions");

                    }
                }
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets onResume tell a real trip to another screen apart from a resume that follows no
        // stop.
        wasStopped = true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bell_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with registerEvent in initData, so no bus events reach this fragment once its
        // views are gone.
        unregisterEvent(this);
    }


    /**
     * Receives playback selection changes and repaints all rows once the playing flags are
     * updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ResSelectEvent responseSelectEvent) {
        if (responseSelectEvent != null) {
            for (int i = 0; i < bellList.size(); i++) {
                // selectedAudioUrl must not be null; clearing sets it to "". Only the matching row takes
                // the event's state, and all other rows are turned off.
                if (AppConstants.selectedAudioUrl.equals(bellList.get(i).getUrl())) {
                    bellList.get(i).setPlaying(responseSelectEvent.isSelected());
                } else {
                    bellList.get(i).setPlaying(false);
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Resumes the permission check deferred by ensureRingPermission once the event arrives. It
     * ignores ShowEvents when no check is waiting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ShowEvent showEvent) {
        if (showEvent != null && waitingNetwork) {
            ensureRingPermission(true);
            waitingNetwork = false;
        }
    }

    //上报设置铃声事件
    private void logSetBell(int type, String mid) {
        // The last two report fields are always empty strings.
        StatReporter.reportEvent5("setBell", String.valueOf(type), mid, "", "");
    }
}
