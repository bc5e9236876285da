/*
 * Shows and edits the phone blacklist. On creation it reads the cached list, refreshes that cache
 * from the server when a network is up, and merges in the entries from the unconnect list before
 * handing them to the adapter. Tapping an item's child view unblocks that number, either by
 * dropping it from the unconnect list or by calling the server, and removes it from the cached
 * list. The add button opens a choice dialog whose two options request the contacts or call-log
 * permission and, once granted, open AddBlackListActvity. Denials go to
 * PermissionMustDialogActivity, whose result can retry the same request.
 */
package com.bralazo.beautyshow.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.BlackListAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.BlackListBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.view.widget.dialog.InterceptSelectDialog;
import com.bralazo.beautyshow.view.widget.dialog.TipDialog;
import com.bralazo.beautyshow.view.widget.ErrorTipView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BlackListManagerActivity extends BaseActivity {

    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    TextView tvTopBarTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_add_blacklist)
    Button btnAddBlacklist;
    @BindView(R.id.rl_tip_contain)
    RelativeLayout mRl_tip_contain;

    private ErrorTipView tipHelper = ErrorTipView.newInstance();
    private List<BlackListBean> blackList;
    private BlackListAdapter adapter;
    /**
     * Set in every onPause and cleared in onResume, so the list reloads each time the screen
     * returns to the foreground, but not on the first resume, because initView has already loaded
     * it.
     */
    private boolean needRefresh = false;
    /**
     * Optional number from the "phone" extra; when present, initView asks whether to blacklist it.
     */
    private String phone;
    private String[] contactPermissions = {Manifest.permission.READ_CONTACTS};
    private String[] callLogPermissions = {Manifest.permission.READ_CALL_LOG};
    private String[] deniedPermissions;
    private boolean hasDeniedPermissions = false;
    /**
     * Which permission group the last choice asked for: 1 for contacts, 0 for call log.
     * onActivityResult reads it to repeat that same request.
     */
    private int pendingPermissionType;
    private InterceptSelectDialog choiceDialog;
    private boolean isForbid;


    public static void start(Context context) {
        Intent starter = new Intent(context, BlackListManagerActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blacklist_manager;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void initView(View view) {
        tvTopBarTitle.setText("黑名单管理");
        blackList = AppSettings.getBlackList();
        // Offline, loadData fills the list at once while adapter is still null, so the adapter
        // built next starts with it. Online, the enqueued callback runs later and reaches the
        // adapter through setNewData.
        loadData();
        adapter = new BlackListAdapter(blackList);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // Guards against a stale position from a click that arrives after the list has shrunk.
            if (position < blackList.size()) {
                String removedPhone = blackList.get(position).getPhone();
                unblockPhone(removedPhone);
                blackList.remove(position);
                // Saved right after removal so the cached list no longer holds the removed entry.
                List<BlackListBean> cachedList = AppSettings.getBlackList();
                if (cachedList != null) {
                    // Looked up by phone rather than by position, because blackList also holds the
                    // unconnect entries appended after the cached ones. With cached [A, B] and
                    // unconnect [C], tapping C at position 2 finds index -1 here, so the cache is
                    // left unsaved.
                    int cachedIndex = AddBlackListActvity.indexOf(cachedList, removedPhone);
                    if (cachedIndex >= 0) {
                        cachedList.remove(cachedIndex);
                        AppSettings.saveBlackList(cachedList);
                    }
                }
                adapter.notifyDataSetChanged();
                if (blackList.size() == 0)
                    showEmptyTip(true);
            }
        });

        // Started with a number: a type 2 confirmation dialog shows it, and this activity is
        // passed to setup to receive the answer.
        if (!TextUtils.isEmpty(phone)) {
            TipDialog dialog = new TipDialog(this);
            dialog.show();
            dialog.setup(2,
                    String.format("将%s加入黑名单，不再接收此号码来电，确定吗？", phone), this, "取消", "确定");
            dialog.setContent(phone);
        }
    }

    public void loadData() {
        //若无网络，即尝试本地缓存
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            loadBlackList();
            return;
        }
        // 在线：以服务端的黑名单刷新本地缓存，失败时仍显示缓存
        ApiClient.getApiService().getBlackList().enqueue(new ResultCallback<ResponseDate<List<BlackListBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<BlackListBean>>> call, ResponseDate<List<BlackListBean>> response) {
                // Only a 200 code with data replaces the cache. Any other answer keeps the old
                // cache, which loadBlackList then shows.
                if (response.getCode() == 200 && response.getData() != null) {
                    AppSettings.saveBlackList(response.getData());
                }
                loadBlackList();
            }

            @Override
            public void onError(Call<ResponseDate<List<BlackListBean>>> call, Object error) {
                loadBlackList();
            }
        });
    }

    private void loadBlackList() {
        if (blackList == null) {
            blackList = new ArrayList<>();
        }
        // Cleared in place rather than replaced, so the list object the adapter was built with
        // receives the new contents.
        blackList.clear();
        List<BlackListBean> cacheBlackList = AppSettings.getBlackList();
        List<BlackListBean> unconnectBlackList = AppSettings.getUnconnectBlackList();
        if (cacheBlackList != null) blackList.addAll(cacheBlackList);
        // Cached entries come first, then the unconnect ones. If both lists are null, the screen
        // is empty and the empty tip is shown.
        if (unconnectBlackList != null) blackList.addAll(unconnectBlackList);
        if (adapter != null)
            adapter.setNewData(blackList);
        showEmptyTip(blackList.isEmpty());
    }

    /**
     * 引导语提示
     */
    private void showEmptyTip(boolean show) {
        // The binding's unbind sets mRl_tip_contain to null, so this check keeps a network
        // callback that arrives late from touching a cleared view.
        if (mRl_tip_contain != null && tipHelper != null) {
            if (show) {
                tipHelper.showNoDataStyled(mRl_tip_contain, "加黑后，不再收到TA的电话", R.drawable.icon_blacklist_null, 14, R.color.color_66FFFFFF);
            } else {
                tipHelper.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            loadData();
            needRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        needRefresh = true;
    }

    @OnClick({R.id.btn_close, R.id.btn_add_blacklist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_add_blacklist:
                // Mode 1 dialog. The type is stored before each request so that a retry from
                // onActivityResult asks for the same group again.
                choiceDialog = new InterceptSelectDialog(this, 1, new InterceptSelectDialog.InterceptSelectCallback() {
                    @Override
                    public void onFirstOption() {
                        pendingPermissionType = 1;
                        checkAndRequestPermissions(contactPermissions, 1);
                    }

                    @Override
                    public void onSecondOption() {
                        pendingPermissionType = 0;
                        checkAndRequestPermissions(callLogPermissions, 0);
                    }
                });
                choiceDialog.show();
                break;
        }
    }

    /**
     * A number still waiting in the unconnect list is only dropped there; one the server keeps is
     * removed from the server's list.
     */
    private void unblockPhone(String sPhone) {
        List<BlackListBean> pending = AppSettings.getUnconnectBlackList();
        int index = AddBlackListActvity.indexOf(pending, sPhone);
        if (index >= 0) {
            pending.remove(index);
            AppSettings.saveUnconnectBlackList(pending);
            return;
        }
        // Neither callback changes local state. The item is already gone from the screen and the
        // cache, whatever the server answers.
        ApiClient.getApiService().removeBlackList(sPhone).enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
            }

            @Override
            public void onError(Call<ResponseDate> call, Object error) {
            }
        });
    }

    private void checkAndRequestPermissions(final String[] permissions, final int type) {
        PermissionUtils.requestPermissions(this, 0, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // The type chosen in the dialog is passed on. The choice dialog is dismissed only
                // after a grant, so it stays open after a denial.
                AddBlackListActvity.start(BlackListManagerActivity.this, type);
                if (choiceDialog != null) {
                    choiceDialog.dismiss();
                    choiceDialog = null;
                }
            }

            @Override
            public void onDenied() {
                List<String> deniedPermissionList = new ArrayList<>();
                List<String> forbidList = new ArrayList<>();
                List<String> requestList = new ArrayList<>();
                // Checks each permission again on its own, since onDenied does not say which ones
                // failed.
                for (String permission : permissions) {
                    if (!PermissionUtils.hasPermissions(BlackListManagerActivity.this, new String[]{permission})) {
                        deniedPermissionList.add(permission);
                    }
                }
                // If every permission is granted by now, no dialog activity is started.
                if (deniedPermissionList.size() > 0) {
                    String[] deniedPermissionsU = new String[deniedPermissionList.size()];
                    deniedPermissionList.toArray(deniedPermissionsU);
                    for (int i = 0; i < deniedPermissionsU.length; i++) {
                        // After a denial, a false result means the system will not show the prompt
                        // again, so the permission goes to forbidList. Otherwise it can be asked
                        // for again and goes to requestList.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(BlackListManagerActivity.this, deniedPermissionsU[i])) {
                            forbidList.add(deniedPermissionsU[i]);
                            // Overwritten on each pass, so isForbid describes the last permission
                            // checked. The arrays used here hold a single permission.
                            isForbid = true;
                        } else {
                            requestList.add(deniedPermissionsU[i]);
                            isForbid = false;
                        }
                    }
                    Intent intent = new Intent(BlackListManagerActivity.this, PermissionMustDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions", deniedPermissionsU);
                    bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                    bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                    bundle.putBoolean("isForbid", isForbid);
                    intent.putExtras(bundle);
                    // Request code 15 is the one onActivityResult matches.
                    startActivityForResult(intent, 15);

                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && 15 == requestCode && null != data) {
            int closeType = data.getIntExtra("closeType", -1);
            //继续授权
            if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                if (deniedPermissions != null && deniedPermissions.length > 0) {
                    if (pendingPermissionType == 1) {
                        checkAndRequestPermissions(contactPermissions, 1);
                    } else if (pendingPermissionType == 0) {
                        checkAndRequestPermissions(callLogPermissions, 0);
                    }

                }
            } else if (closeType == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                hasDeniedPermissions = true;
                deniedPermissions = data.getStringArrayExtra("deniedPermissions");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears PermissionUtils state when the screen is destroyed, since the permission requests
        // start from this activity.
        PermissionUtils.clearState();
    }
}
