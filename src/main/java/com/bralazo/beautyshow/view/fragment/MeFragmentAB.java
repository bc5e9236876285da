/*
 * Shows the user's "me" page: a header with login state, score and balance, a permission-repair
 * hint, and a list of menu rows whose counts come from two network calls, a scan of the local
 * video directory and the stored call-show settings. Menu and button taps that need storage or
 * contacts access go through a runtime permission request before opening an activity. A denial
 * opens a dialog activity with request code 15; its result either retries the same request at once
 * or queues a retry for onResume. pendingRequestType picks where a storage grant leads, and
 * contactsPermissionPending picks which request a retry repeats. Counts and the header are
 * refreshed on view creation, when the fragment is shown again, on bus events and after returning
 * from the download screen.
 */
package com.bralazo.beautyshow.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvishew.xlog.XLog;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.MeItemAdapter;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.StatsReporter;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.bean.LikeVideoBean;
import com.bralazo.beautyshow.bean.ShortVideoCount;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.event.ColorEvent;
import com.bralazo.beautyshow.event.VideoEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.ugc.LocalVideoActivity;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.NoOpUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.activity.LikeVideoListActivity;
import com.bralazo.beautyshow.view.activity.MyDownloadActivity;
import com.bralazo.beautyshow.view.activity.MyUploadActivity;
import com.bralazo.beautyshow.view.activity.PermissionMustDialogActivity;
import com.bralazo.beautyshow.view.activity.RepairToolActivity1;
import com.bralazo.beautyshow.view.activity.SettingActivity;
import com.bralazo.beautyshow.view.activity.TaskWebViewActivity;
import com.bralazo.beautyshow.view.activity.TestActivity;
import com.bralazo.beautyshow.view.activity.UserContactsListActivity;
import com.bralazo.beautyshow.view.widget.dialog.PermissionsTipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import retrofit2.Call;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Row positions are fixed by buildMenuItems: 0 is the call show row, 1 collection, 2 upload, 3
 * download, and 4 the test row in debug builds only. Every count update writes to these positions
 * directly (refreshHeaderCount to 0, loadLikeCount and the ColorEvent handler to 1,
 * loadShortVideoCount to 2, refreshDownloadCount to 3), so changing the row order means changing
 * each of them.
 */
@Deprecated
public class MeFragmentAB extends BaseFragment {
    @BindView(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_goto_repairtool)
    TextView tvGotoRepairtool;
    @BindView(R.id.iv_upload)
    ImageView ivUpload;

    @BindView(R.id.user_icon_circle)
    ImageView userIconCircle;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.user_nickname)
    TextView userNickname;
    @BindView(R.id.achieve_gold_btn)
    ImageView mAchieveGoldBtn;
    @BindView(R.id.tv_balance)
    TextView mBalance;
    @BindView(R.id.gold_count)
    TextView mGoldCount;
    @BindView(R.id.gold_view)
    LinearLayout mGoldView;

    /**
     * item数据
     */
    private List<FragmentMeBean> items = new ArrayList<FragmentMeBean>();
    /**
     * Null until initViews runs; the count updaters check it before notifying, because network and
     * thread results can arrive before or after the list exists.
     */
    private MeItemAdapter adapter;
    /**
     * Indexed by menu id, not by row position: row 0 has id 3 and takes titles[3].
     */
    private String[] titles = {"我的收藏", "我的上传", "我的下载", "我的来电秀", "自动化授权测试"};
    /**
     * Set in initViews and released in onDestroyView.
     */
    Unbinder unbinder;
    private boolean shownInView = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me_ab;
    }

    /**
     * Runs when the host switches fragments with show and hide rather than by resuming. This path
     * reloads the network counts and the download count as well, which onResume does not.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            visible = true;
            refreshHeaderCount();//刷新一下数量-比如我的来电秀-
            refreshRepairToolHint();
            loadLikeCount();
            loadShortVideoCount();
            refreshDownloadCount();
            refreshUserInfo();
            NoOpUtils.doNothing();
            StatsReporter.logEvent(hostActivity, "mine-inview");
            shownInView = false;
            StatReporter.reportRepairedPermissions();
        } else {
            visible = false;
        }
    }

    /**
     * Refreshes only local state, then runs any permission retry queued by onActivityResult with
     * closeType 3. The network counts are not reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshRepairToolHint();
        refreshHeaderCount();//刷新一下数量
        refreshUserInfo();
        NoOpUtils.doNothing();
        repairTest();
    }

    /**
     * Consumes the queued retry. The flag is cleared first so each queued denial is retried only
     * once, and the choice between contacts and storage follows contactsPermissionPending.
     */
    private void repairTest() {
        if (pendingDeniedPermissions) {
            pendingDeniedPermissions = false;
            if (deniedPermissions != null && deniedPermissions.length > 0) {
                if (contactsPermissionPending) {
                    requestContactsPermission();
                } else {
                    // Reuses the pendingRequestType of the denied request, because that field is
                    // reset to 0 only on a grant.
                    requestStoragePermission();
                }
            }
        }
    }

    @Override
    public void initData() {
        // Paired with unregisterEvent in onDestroy, so the @Subscribe handlers below receive
        // events from here until the fragment is destroyed.
        registerEvent(this);
    }

    @Override
    public void initViews(View view) {
        // Binding must come before refreshRepairToolHint, which writes to tvGotoRepairtool.
        unbinder = ButterKnife.bind(this, view);
        refreshRepairToolHint();
        /**
         * 加载item数据
         */
        items = buildMenuItems();
        /**
         * 初始化Recyview
         */
        adapter = new MeItemAdapter(R.layout.rv_item_fragment_me, items);
        // The adapter holds the same list instance as items, so later setCount calls on items
        // followed by a notify show up in the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        recyclerView.setAdapter(adapter);
        /**
         * 触发每个item的事件
         */
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row through the adapter field, which wraps the same list as the
                // listener's adapter parameter. The menu action is then chosen by the item's id,
                // not by its position.
                FragmentMeBean item = (FragmentMeBean) MeFragmentAB.this.adapter.getItem(position);
                onMenuItemClick(item);
            }
        });
        // Runs after the adapter exists so that its notifyDataSetChanged reaches the list.
        refreshHeaderCount();//刷新一下数量
        refreshUserInfo();
    }

    /**
     * The gold button is hidden in both branches. Logged out, the avatar is loaded from an empty
     * URL so the default drawable shows, the ring is hidden and the balance is fixed at "0.00",
     * but the score is still read from settings.
     */
    private void refreshUserInfo() {
        if (UserManager.getInstance().hasLogin()) {
            userIconCircle.setVisibility(View.VISIBLE);
            ImageLoader2.loadImageNoAnimation(App.getAppContext(), UserManager.getInstance().getLoginEntity().getIcon(), userIcon, R.drawable.icon_default_user);
            userNickname.setText(UserManager.getInstance().getLoginEntity().getNick());
            mAchieveGoldBtn.setVisibility(View.GONE);
            mGoldCount.setText(String.valueOf(AppSettings.getUserScore()));
            // Formats the balance to two decimals with the default locale, for example 3.5 becomes
            // "3.50".
            mBalance.setText(String.format("%.2f", AppSettings.getUserBalance()));
        } else {
            ImageLoader2.loadImageNoAnimation(App.getAppContext(), "", userIcon, R.drawable.icon_default_user);
            userIconCircle.setVisibility(View.GONE);
            userNickname.setText("登录开启更多精彩");
            mAchieveGoldBtn.setVisibility(View.GONE);
            mGoldCount.setText(String.valueOf(AppSettings.getUserScore()));
            mBalance.setText("0.00");
        }
    }

    private void refreshHeaderCount() {
        // The call-show video URL is used as a file path. The row is updated only when it is
        // non-empty and that file exists.
        if (!TextUtils.isEmpty(UserManager.getInstance().getRandomCallshowVideoUrl())) {
            if (FileUtils.fileExists(UserManager.getInstance().getRandomCallshowVideoUrl())){
                if (items != null && items.size() > 0) {
                    // Position 0 is the call show entry (id 3), and its count text is the stored
                    // call-show video name rather than a number of items.
                    items.get(0).setCount(UserManager.getInstance().getCallshowVideoName());
                }
                if (adapter != null) {
                    // Rebinds every row, whereas the other count updaters notify only their own
                    // position.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Three outcomes. If not all permissions are granted, the hint shows. If all are granted but
     * the API level is above M and the app is not the default dialer, the hint also shows.
     * Otherwise it is hidden: for example, API 23 with everything granted hides it, because the
     * test is strictly greater than M. Report "4" is sent whenever all permissions are granted.
     */
    private void refreshRepairToolHint() {
        if (DefaultDialerHelper.isAllPermissionsGranted()) {
            XLog.d("权限全部修复成功");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !DefaultDialerHelper.isDefaultDialer(getActivity())) {
                tvGotoRepairtool.setVisibility(View.VISIBLE);
                tvGotoRepairtool.setText(Html.fromHtml("发现权限问题 <u><font color='#FF7954'>去修复</font></u>"));
            } else {
                tvGotoRepairtool.setVisibility(View.GONE);
            }
            StatReporter.reportPermission("4");
        } else {
            tvGotoRepairtool.setVisibility(View.VISIBLE);
            tvGotoRepairtool.setText(Html.fromHtml("发现权限问题 <u><font color='#FF7954'>去修复</font></u>"));
        }
    }

    /**
     * Dispatches on the item's id. A null item or an id with no branch does nothing. It is public,
     * so code outside the list can trigger the same actions.
     */
    public void onMenuItemClick(final FragmentMeBean item) {
        if (item != null && item.getId() == 0) {
            //跳转到我的收藏
            LikeVideoListActivity.launch(hostActivity);
        } else if (item != null && item.getId() == 1) {
            startActivity(new Intent(getActivity(), MyUploadActivity.class));
        } else if (item != null && item.getId() == 2) { //处理我的下载
            // Must be set before the request, because the grant and denial callbacks read it to
            // choose the destination and the dialog's requestType.
            pendingRequestType = 11;
            requestStoragePermission();
        } else if (item != null && item.getId() == 3) { //跳转至来电秀
            PhoneNumberBean numberBean = null;
            // Loads every stored number and keeps the first one with a non-empty video path. Only
            // whether such a number exists is used below.
            List<PhoneNumberBean> numberBeanList = LitePal.findAll(PhoneNumberBean.class);
            for (int i = 0; i < numberBeanList.size(); i++) {
                if (!TextUtils.isEmpty(numberBeanList.get(i).getVideoPath())) {
                    numberBean = numberBeanList.get(i);
                    break;
                }
            }
            // The contacts flow is entered when the call-show video URL names an existing file or
            // when any stored number has a video path. Otherwise the listener is asked to provide a
            // call show, and with no listener set the tap does nothing.
            if (!TextUtils.isEmpty(UserManager.getInstance().getRandomCallshowVideoUrl()) && FileUtils.fileExists(UserManager.getInstance().getRandomCallshowVideoUrl()) || numberBean != null){
                requestContactsPermission();
            } else {    //如果数据库为空,去首页设置默认或聚合显示
                if (callShowListener != null){
                    callShowListener.onRequired();
                }
            }
        } else if (item != null && item.getId() == 4) {
            TestActivity.start(getContext());
        }
    }

    private List<FragmentMeBean> buildMenuItems() {
        // Clears and refills the same list instance and returns it, so assigning the result back
        // to items keeps the adapter's reference valid when called again.
        items.clear();
        FragmentMeBean bean = new FragmentMeBean();
        bean.setId(3);
        bean.setImgResId(R.drawable.icon_my_callshow);
        bean.setTitle(titles[3]);
        items.add(bean);
        FragmentMeBean collectionBean = new FragmentMeBean();
        collectionBean.setId(0);
        collectionBean.setImgResId(R.drawable.rv_item_collection);
        collectionBean.setTitle(titles[0]);
        items.add(collectionBean);
        FragmentMeBean uploadBean = new FragmentMeBean();
        uploadBean.setId(1);
        uploadBean.setImgResId(R.drawable.my_upload_icon);
        uploadBean.setTitle(titles[1]);
        items.add(uploadBean);
        FragmentMeBean downloadBean = new FragmentMeBean();
        downloadBean.setId(2);
        downloadBean.setImgResId(R.drawable.my_download_icon);
        downloadBean.setTitle(titles[2]);
        items.add(downloadBean);
        // Without the debug flag the list has four rows and id 4 can never be tapped.
        if (AppConstants.debugEnabled) {
            FragmentMeBean testBean = new FragmentMeBean();
            testBean.setId(4);
            testBean.setImgResId(R.drawable.my_make_icon);
            testBean.setTitle(titles[4]);
            items.add(testBean);
        }
        return items;
    }

    /**
     * 加载各项数量
     */
    @Override
    public void initEvents() {
        // Starts the count loads once the view is set up. The two network results are applied
        // after a 200 ms delay, and the download count after a background scan.
        loadLikeCount();
        loadShortVideoCount();
        refreshDownloadCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view bindings. Handlers that run after this point, such as the event
        // subscribers, still refer to the bound fields.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_setting, R.id.ll_login, R.id.tv_goto_repairtool, R.id.iv_upload, R.id.achieve_gold_btn, R.id.gold_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_setting:   //跳至设置
                SettingActivity.launch(getActivity());
                StatReporter.reportEvent6("click", "button", "", "", "", "upload");
                break;
            // Logged out, a tap here does nothing in this fragment.
            case R.id.ll_login:
                if (UserManager.getInstance().hasLogin()) {
                    ToastUtils.showLongToast(App.getAppContext(), "暂不能编辑哦，期待更好的我们吧");
                }
                break;
            case R.id.tv_goto_repairtool://手动跳至修复应用权限页面
                // Uses the same test as refreshRepairToolHint. If the hint is visible while
                // everything is granted, the app is not the default dialer, so the dialog is
                // offered. Otherwise the repair tool opens with request code 1, whose result only
                // updates the hint in onActivityResult.
                if (DefaultDialerHelper.isAllPermissionsGranted()) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !DefaultDialerHelper.isDefaultDialer(getActivity())) {
                        showPermissionRepairDialog();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), RepairToolActivity1.class);
                    intent.putExtra("title", "修复工具");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.iv_upload:    //跳至本地
                // 10 makes a storage grant open the local video picker.
                pendingRequestType = 10;
                requestStoragePermission();
                StatReporter.reportEvent6("click", "button", "", "", "", "set");
                break;
            case R.id.gold_view:
                if (UserManager.getInstance().hasLogin()) {
                    StatReporter.reportEvent6("click", "button", "", "", "", "wallet");
                    // Opened only when logged in. The URL is the base constant followed by the
                    // token, the app version code, the current user id and a millisecond
                    // timestamp.
                    TaskWebViewActivity.startWithUrlAndHide(getActivity(), AppConstants.userNick + "?token=" + UserManager.getInstance().getToken() + "&verCode=" + String.valueOf(DeviceInfo.getAppVersionCode()) +
                            "&deviceId=" + AppUtils.getCurrentUserId() + "&time=" + System.currentTimeMillis(), true);
                }
                break;
            case R.id.achieve_gold_btn:
                // Unlike the wallet tap, this has no login check, and the token is appended
                // directly after the base constant.
                TaskWebViewActivity.startWithUrlAndTitle(getActivity(), AppConstants.userToken + UserManager.getInstance().getToken() + "&deviceId=" + AppUtils.getCurrentUserId() + "&verCode=" + String.valueOf(DeviceInfo.getAppVersionCode()) +
                        "&time=" + System.currentTimeMillis(), "做任务赚金币");
                break;
        }
    }

    /**
     * 请求通讯录权限后跳转到联系人列表
     */
    public void requestContactsPermission() {
        // Set before the request, so a denial routed through request code 15 retries contacts. It
        // is cleared only by a grant here or when a storage request starts.
        contactsPermissionPending = true;
        PermissionUtils.requestPermissions(getActivity(), 0, contactsPermissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // Started with the application context and the value 107.
                UserContactsListActivity.start(App.getAppContext(), 107);
                contactsPermissionPending = false;
            }

            @Override
            public void onDenied() {
                List<String> deniedListArr = new ArrayList<String>();
                List<String> forbidList = new ArrayList<>();
                List<String> requestList = new ArrayList<>();
                // Rechecks each permission one by one after the denial to collect the ones still
                // missing.
                for (String permission : contactsPermissions) {
                    if (!PermissionUtils.hasPermissions(getActivity(), new String[]{permission})) {
                        deniedListArr.add(permission);
                    }
                }
                // If nothing is missing by now, no dialog is opened.
                if (deniedListArr.size() > 0) {
                    String[] deniedPermissions = new String[deniedListArr.size()];
                    deniedListArr.toArray(deniedPermissions);
                    for (int i = 0; i < deniedPermissions.length; i++) {
                        // After a denial, a false rationale result is treated as "do not ask
                        // again", so the permission goes to forbidList. True means it can be asked
                        // again. isForbidden ends up matching the last permission checked; with
                        // the single READ_CONTACTS entry, that is the only one.
                        boolean isReal = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), deniedPermissions[i]);
                        if (!isReal) {
                            forbidList.add(deniedPermissions[i]);
                            isForbidden = true;
                        } else {
                            requestList.add(deniedPermissions[i]);
                            isForbidden = false;
                        }
                    }
                    Intent mustDialog = new Intent(getActivity(), PermissionMustDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions", deniedPermissions);
                    bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                    bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                    bundle.putBoolean("isForbid", isForbidden);
                    mustDialog.putExtras(bundle);
                    // Request code 15 routes the dialog's closeType back to the retry logic in
                    // onActivityResult.
                    startActivityForResult(mustDialog, 15);
                }
            }
        });
    }

    /**
     * 弹窗提示用户开启来电页面替换权限
     */
    private void showPermissionRepairDialog() {
        // Closing and the left button show the same toast. The right button opens the default
        // dialer settings, and the outcome is not awaited; refreshRepairToolHint picks it up on
        // the next resume or show.
        PermissionsTipDialog tipDialog = new PermissionsTipDialog(getActivity());
        tipDialog.showDialog(R.drawable.permission_change_call,
                "建议开启来电页面替换权限\n防止来电秀失效哦",
                "",
                "下次再说", "立即开启", new PermissionsTipDialog.PermissionsTipListener() {
                    @Override
                    public void onClose() {
                        ToastUtils.showLongToast(App.getAppContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
                    }

                    @Override
                    public void onLeft() {
                        ToastUtils.showLongToast(App.getAppContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
                    }

                    @Override
                    public void onRight() {
                        DefaultDialerHelper.startDefaultDialerSettings(getActivity());
                    }
                });
    }

    /**
     * Lets the host react when the call show row is tapped and no call-show video or stored number
     * with a video exists.
     */
    public interface OnCallShowRequiredListener {
        void onRequired();
    }

    private OnCallShowRequiredListener callShowListener;

    public void setOnCallShowRequiredListener(OnCallShowRequiredListener callShowListener) {
        this.callShowListener = callShowListener;
    }

    // 请求存储权限-跳转到本地视频/我的下载,被拒绝时弹窗提示
    private void requestStoragePermission() {
        // Clears the contacts flag so that a retry after this request's denial repeats the storage
        // request.
        contactsPermissionPending = false;
        List<String> forbidList = new ArrayList<>();
        List<String> requestList = new ArrayList<>();
        // Holds only READ_EXTERNAL_STORAGE and is sent unchanged to the dialog as the denied list.
        String[] deniedPermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionUtils.requestPermissions(getActivity(), 0, deniedPermissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // 10 opens the local video picker with argument 1, and 11 opens the download list
                // for result code 11. Any other value only resets the field.
                if (pendingRequestType == 10) {
                    LocalVideoActivity.start(getActivity(), 1);
                } else if (pendingRequestType == 11) {
                    Intent downloadIntent = new Intent(getActivity(), MyDownloadActivity.class);
                    startActivityForResult(downloadIntent, 11);
                }
                // Reset so that a later grant cannot reopen a destination from an earlier tap.
                pendingRequestType = 0;
            }

            @Override
            public void onDenied() {
                // Same rationale test as the contacts flow: false after a denial means the
                // permission can no longer be requested from here.
                boolean isReal = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (!isReal) {
                    forbidList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    isForbidden = true;
                } else {
                    requestList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    isForbidden = false;
                }
                Intent intent = new Intent(getActivity(), PermissionMustDialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("deniedPermissions", deniedPermissions);
                bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                bundle.putBoolean("isForbid", isForbidden);
                // Tells the dialog which flow was denied. The extra is omitted when
                // pendingRequestType is neither 10 nor 11.
                if (pendingRequestType == 10) {
                    bundle.putString("requestType", "localVideo");
                } else if (pendingRequestType == 11) {
                    bundle.putString("requestType", "downloadVideo");
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 15);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code. The hint is shown or hidden from the stored AppSettings
        // flag, not through refreshRepairToolHint.
        if (AppSettings.isPermissionOpened()) {
            tvGotoRepairtool.setVisibility(View.GONE);
        } else {
            tvGotoRepairtool.setVisibility(View.VISIBLE);
        }
        if (15 == requestCode) {
            if (data != null) {
                // A missing extra gives -1, which matches neither branch, so nothing is retried.
                int type = data.getIntExtra("closeType", -1);
                // closeType 2 retries right away while still in the result callback.
                if (type == 2) {//已经开启权限了
                    if (data.getStringArrayExtra("deniedPermissions") != null) {
                        String[] permissions = data.getStringArrayExtra("deniedPermissions");
                        if (permissions != null && permissions.length > 0) {
                            // While contactsPermissionPending is true, every retry goes to the
                            // contacts request; otherwise it goes to storage. A granted contacts
                            // request or a new storage request clears the flag.
                            if (contactsPermissionPending) {
                                requestContactsPermission();
                            } else {
                                requestStoragePermission();
                            }
                        }
                    }
                } else if (type == 3) {//被拒绝了,回到本页面后再次请求
                    // closeType 3 only stores the list. repairTest in onResume, which follows
                    // result delivery, then makes a single retry.
                    if (data.getStringArrayExtra("deniedPermissions") != null) {
                        pendingDeniedPermissions = true;
                        deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                    }
                }
            }
        } else if (11 == requestCode) {
            // Rescans the video directory after returning from the download list, which was opened
            // with code 11.
            refreshDownloadCount();
        }
    }

    /**
     * Login or logout reloads the header and both network counts. "getScoreSuccess" updates only
     * the score and balance text. Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String str) {
        if (str.equals("loginSuccess") || str.equals("logout")) {
            refreshUserInfo();
            loadLikeCount();
            loadShortVideoCount();
        } else if (str.equals("getScoreSuccess")) {
            mGoldCount.setText(String.valueOf(AppSettings.getUserScore()));
            mBalance.setText(String.format("%.2f", AppSettings.getUserBalance()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(VideoEvent event) {
        // Only events whose total equals 102 reload the counts.
        if (event.getTotal() == 102) {
            loadLikeCount();
            loadShortVideoCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ColorEvent event) {
        // Color 5 rebinds row 1 with a payload. The size check keeps the call inside the list.
        if (event.getColor() == 5) {
            if (adapter != null && items != null && items.size() > 1) {
                adapter.notifyItemChanged(1, items.get(1));
            }
        }
    }


    /**
     * 0 means no pending destination; it is reset to 0 after each storage grant.
     */
    private int pendingRequestType;//10-本地视频 11-我的下载
    /**
     * Shared by both permission flows and rewritten on each denial just before being put into the
     * dialog bundle.
     */
    private boolean isForbidden;
    private boolean visible;

    private boolean contactsPermissionPending = false;
    private boolean pendingDeniedPermissions = false;
    /**
     * Stored from a closeType 3 result. repairTest only checks that it is non-empty; its contents
     * are not passed on.
     */
    private String[] deniedPermissions;

    private String[] contactsPermissions = {Manifest.permission.READ_CONTACTS};
    /**
     * The call is added to pendingCalls, a collection this fragment does not declare. On success,
     * the result is applied on the main thread after 200 ms; only response code 200 updates row 1,
     * and errors are ignored.
     */
    private void loadLikeCount() {
        Call<ResponseDate<LikeVideoBean>> call = ApiClient.getApiService().getLikeCount();
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<LikeVideoBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<LikeVideoBean>> call, final ResponseDate<LikeVideoBean> response) {
                // Emits a single 1 after the delay and delivers it on the Android main thread,
                // because the list update must run there. The emitted value is not used.
                Observable.just(1).delay(200L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        showLikeCount(response, integer);
                    }
                });
            }

            private void showLikeCount(ResponseDate<LikeVideoBean> response, Integer integer) {
                if (200 == response.getCode()) {
                    int total = response.getData().getCount();
                    items.get(1).setCount(String.valueOf(total));
                    if (adapter != null) {
                        adapter.notifyItemChanged(1, items.get(1));
                    }
                }
            }

            @Override
            public void onError(Call<ResponseDate<LikeVideoBean>> call, Object e) {

            }
        });
    }

    /**
     * Same pattern as loadLikeCount: after a 200 ms delay on the main thread, a response code of
     * 200 writes the count to row 2, the upload row. Errors leave the row unchanged.
     */
    private void loadShortVideoCount() {
        Call<ResponseDate<ShortVideoCount>> listCall = ApiClient.getApiService().getShortVideoCount();
        pendingCalls.add(listCall);
        listCall.enqueue(new ResultCallback<ResponseDate<ShortVideoCount>>() {
            @Override
            public void onSuccess(Call<ResponseDate<ShortVideoCount>> call, final ResponseDate<ShortVideoCount> response) {
                Observable.just(1).delay(200L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        showShortVideoCount(response, integer);
                    }
                });
            }

            private void showShortVideoCount(ResponseDate<ShortVideoCount> response, Integer integer) {
                if (200 == response.getCode()) {
                    int total = response.getData().getCount();
                    LogUtils.log("hrx", total + "requestUploadCount");
                    items.get(2).setCount(String.valueOf(total));
                    if (adapter != null) {
                        adapter.notifyItemChanged(2, items.get(2));
                    }
                }
            }

            @Override
            public void onError(Call<ResponseDate<ShortVideoCount>> call, Object e) {

            }
        });
    }

    /**
     * Lists the video directory on a new thread and posts the file count to row 3 on the UI
     * thread. A null listing counts as 0.
     */
    private void refreshDownloadCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> files = FileUtils.listFilesByTime(new File(AppConstants.videoDir));
                int count = files != null ? files.size() : 0;
                // Without an attached activity there is no UI thread handle, so the count is
                // dropped.
                if (getActivity() != null) {
                    final int finalCount = count;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            items.get(3).setCount(String.valueOf(finalCount));
                            if (adapter != null) {
                                adapter.notifyItemChanged(3, items.get(3));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Bus registration and PermissionUtils state last until here, not just until
        // onDestroyView.
        super.onDestroy();
        unregisterEvent(this);
        PermissionUtils.clearState();
    }
}
