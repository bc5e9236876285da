/*
 * Shows a settings screen of switch rows: one turns the call-show feature on or off, and above API
 * 23 a second one makes this app the default dialer. loadItems builds the rows from AppSettings
 * and DefaultDialerHelper, and onResume runs it again so the switches match changes made in other
 * screens. Switch events from the adapter arrive in onItemSwitchChanged, which saves a setting,
 * starts a camera permission request or opens a tip dialog. A denied permission opens
 * PermissionMustDialogActivity with request code 10. onActivityResult reads its answer and may
 * hand the re-request on to onResume through mHasDeniedResult and mDeniedPermissions.
 */
package com.bralazo.beautyshow.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.CallShowSettingAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.camera.CameraManager;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.TorchBlinker;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;
import com.bralazo.beautyshow.view.widget.dialog.PermissionsTipDialog;

import java.util.ArrayList;
import java.util.List;

public class CallShowSettingActivity extends BaseActivity {

    /**
     * Set in onActivityResult when the permission dialog returns closeType 3; onResume clears it
     * before acting, so the re-request runs once.
     */
    private boolean mHasDeniedResult;
    /**
     * Permissions handed back by the permission dialog, requested again in the next onResume.
     */
    private String[] mDeniedPermissions;

    /**
     * 设置item的标题
     */
    private String[] mTitles = new String[]{"开启来电秀", "替换来电页面"};
    /**
     * 设置里的item列表
     */
    private List<FragmentMeBean> mBeans = new ArrayList<>();
    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    TextView mTopBarTitle;
    @BindView(R.id.recycler_view)
    DisableRecyclerView mRecyclerView;
    private CallShowSettingAdapter mAdapter;
    /**
     * 相机权限是否是被禁止了的
     */
    private boolean mForbidden = false;
    /**
     * Set when the enable dialog sends the user to the default-dialer settings; the next onResume
     * reports it once through StatReporter and clears it.
     */
    private boolean mReturnedFromSettings;

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Above API 23 a second row for the default dialer exists, so mTitles gets two entries,
        // otherwise one; loadItems reads mTitles[1] under the same check, so both checks must stay
        // in step.
        if (Build.VERSION.SDK_INT > 23) {
            mTitles = new String[]{"开启来电秀", "替换来电页面"};
        } else {
            mTitles = new String[]{"开启来电秀"};
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_show_setting;
    }

    @Override
    public void initView(View rootView) {
        mTopBarTitle.setText("来电秀");

        // loadItems clears, fills and returns mBeans itself, so the adapter is given the same list
        // object that later reloads refill.
        mBeans = loadItems();
        mAdapter = new CallShowSettingAdapter(mBeans);
        mAdapter.setActionListener(new CallShowSettingAdapter.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(String title, int position, boolean isChecked) {
                onItemSwitchChanged(title, position, isChecked);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * 从其他页面返回重新加载数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refills the list instance held by the adapter, then redraws, so the default-dialer state
        // picks up changes made in system settings.
        mBeans = loadItems();
        mAdapter.notifyDataSetChanged();

        if (mReturnedFromSettings) {
            mReturnedFromSettings = false;
            StatReporter.reportCallApp();
        }

        // A re-request the permission dialog asked for with closeType 3 runs here, once the screen
        // is back in front.
        if (mHasDeniedResult) {
            mHasDeniedResult = false;
            //判断权限
            if (mDeniedPermissions != null && mDeniedPermissions.length > 0) {
                requestCameraPermission(mDeniedPermissions);
            }
        }
    }

    /**
     * Row 0 reflects AppSettings.isOpenCallShow(); row 1, only above API 23, reflects whether this
     * app is the default dialer. Example: on API 28 with call show on and another dialer set, the
     * rows hold states true and false.
     */
    private List<FragmentMeBean> loadItems() {

        mBeans.clear();
        FragmentMeBean fragmentMeBean;

        fragmentMeBean = new FragmentMeBean();
        fragmentMeBean.setId(0);
        fragmentMeBean.setTitle(mTitles[0]);
        fragmentMeBean.setState(AppSettings.isOpenCallShow());
        mBeans.add(fragmentMeBean);

        if (Build.VERSION.SDK_INT > 23) {
            fragmentMeBean = new FragmentMeBean();
            fragmentMeBean.setId(1);
            fragmentMeBean.setTitle(mTitles[1]);
            fragmentMeBean.setState(DefaultDialerHelper.isDefaultDialer(this));
            mBeans.add(fragmentMeBean);
        }

        return mBeans;
    }

    /**
     * Chooses the action by row title, not position, so these strings must match mTitles exactly.
     * A call-show change is saved and shown at once, while the dialer row only opens a dialog
     * whose buttons decide the final switch state.
     */
    public void onItemSwitchChanged(String title, int position, boolean isChecked) {
        if ("开启来电秀".equals(title)) {
            AppSettings.setOpenCallShow(isChecked);
            setItemState(0, isChecked);
            mAdapter.notifyDataSetChanged();
        } else if ("来电闪光灯".equals(title)) {
            // Switching on first needs camera permission; the setting is saved only in the granted
            // callback.
            if (isChecked) {
                requestCameraPermission(new String[]{"android.permission.CAMERA"});
            } else {
                // The torch is only touched while the camera permission is held.
                if (PermissionUtils.hasPermissions(App.getAppContext(), new String[]{"android.permission.CAMERA"})) {
                    TorchBlinker.getInstance().turnOff();
                    TorchBlinker.getInstance().stop();
                }
                AppSettings.setOpenCallFlash(false);
                setItemState(1, false);
                mAdapter.notifyDataSetChanged();
            }
        } else if ("替换来电页面".equals(title)) {
            if (isChecked) {
                showEnableTipDialog();
            } else {
                showDisableTipDialog();
            }
        }
    }

    /**
     * 申请相机权限:打开来电闪光灯
     */
    private void requestCameraPermission(String[] permissions) {
        // Request code 0 goes to PermissionUtils, and the outcome comes back through the callback
        // below instead of onActivityResult.
        PermissionUtils.requestPermissions(this,
                0,
                permissions, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {

                        // Below API 23 a grant alone is not accepted: CameraManager must also
                        // report the camera available, or the permission dialog is shown as on
                        // denial.
                        if (Build.VERSION.SDK_INT < 23 && !CameraManager.isCameraAvailable()) {
                            showPermissionMustDialog();
                            return;
                        } else {
                            TorchBlinker.getInstance().start();
                            AppSettings.setOpenCallFlash(true);
                            setItemState(1, true);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onDenied() {
                        showPermissionMustDialog();
                    }

                    // CAMERA goes into forbidList when shouldShowRequestPermissionRationale
                    // returns false, otherwise into requestList. Both lists, the array and
                    // mForbidden are passed to PermissionMustDialogActivity, whose answer returns
                    // under request code 10.
                    private void showPermissionMustDialog() {

                        List<String> forbidList = new ArrayList<>();
                        List<String> requestList = new ArrayList<>();
                        String requestPermissions[] = new String[]{"android.permission.CAMERA"};

                        if (!ActivityCompat.shouldShowRequestPermissionRationale(CallShowSettingActivity.this, requestPermissions[0])) {
                            mForbidden = true;
                            forbidList.add(requestPermissions[0]);
                        } else {
                            mForbidden = false;
                            requestList.add(requestPermissions[0]);
                        }

                        Intent intent = new Intent(CallShowSettingActivity.this, PermissionMustDialogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("deniedPermissions", requestPermissions);
                        // The casts hold because both lists are created as ArrayList above.
                        bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                        bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                        bundle.putBoolean("isForbid", mForbidden);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10);
                    }
                });
    }

    /**
     * 开启设置为默认拨号应用提示框
     */
    private void showEnableTipDialog() {
        // Closing the dialog and the left button both set the row back to off and show a toast;
        // only the right button opens the default-dialer settings, with request code 2001.
        new PermissionsTipDialog(this).showDialog(R.drawable.permission_change_call,
                "建议开启来电页面替换权限\n" +
                        "防止来电秀失效哦",
                "", "下次再说", "立即开启",
                new PermissionsTipDialog.PermissionsTipListener() {
                    @Override
                    public void onClose() {
                        setItemState(1, false);
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.showLongToast(App.getAppContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
                    }

                    @Override
                    public void onLeft() {
                        setItemState(1, false);
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.showLongToast(App.getAppContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
                    }

                    @Override
                    public void onRight() {
                        DefaultDialerHelper.startDefaultDialerSettingsForResult(CallShowSettingActivity.this, 2001);
                        // Lets onResume report the trip once the user comes back.
                        mReturnedFromSettings = true;
                    }
                });
    }

    /**
     * 关闭设置为默认拨号应用提示框
     */
    private void showDisableTipDialog() {
        // Close and the left button both call setDefaultDialer with request code 2000; the right
        // button keeps the row switched on.
        new PermissionsTipDialog(this).showDialog(R.drawable.permission_change_call,
                "仍然建议你开启该权限\n关闭后来电秀可能无法展示",
                "", "继续关闭", "保持开启",
                new PermissionsTipDialog.PermissionsTipListener() {
                    @Override
                    public void onClose() {
                        DefaultDialerHelper.setDefaultDialer(CallShowSettingActivity.this, 2000);
                    }

                    @Override
                    public void onLeft() {
                        DefaultDialerHelper.setDefaultDialer(CallShowSettingActivity.this, 2000);
                    }

                    @Override
                    public void onRight() {
                        setItemState(1, true);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers from the permission dialog (code 10) are read: closeType 2 asks
        // again at once, 1 turns the flash setting off, 3 leaves the request to onResume.
        if (Activity.RESULT_OK == resultCode) {
            if (10 == requestCode) {
                if (data != null) {
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                        String[] strings = data.getStringArrayExtra("deniedPermissions");
                        if (strings != null && strings.length > 0) {
                            requestCameraPermission(strings);
                        }
                    } else if (closeType == 1) {
                        AppSettings.setOpenCallFlash(false);
                        setItemState(1, false);
                        mAdapter.notifyDataSetChanged();
                    } else if (closeType == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                        mHasDeniedResult = true;
                        mDeniedPermissions = data.getStringArrayExtra("deniedPermissions");
                    }
                }
            }
        }

        //设置成默认的应用
        if (requestCode == 2000 || requestCode == 2001) {
            if (requestCode == 2000 && DefaultDialerHelper.isDefaultDialer(this)) {
                ToastUtils.showLongToast(this, "设置失败，请从系统的【应用管理->设置->默认应用设置->电话】位置进行设置");
            }
            if (requestCode == 2001 && !DefaultDialerHelper.isDefaultDialer(this)) {
                ToastUtils.showLongToast(this, "设置失败，请从系统的【应用管理->设置->默认应用设置->电话】位置进行设置");
            }

            // mBeans is not reloaded here; onResume, which runs after a result is delivered,
            // refills it.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置item的开关状态
     */
    private void setItemState(int position, boolean isChecked) {
        // Positions past the end are ignored, so on API 23 and below, with only row 0 present,
        // writes to position 1 do nothing; an exception from a negative index is caught and
        // dropped.
        if (mBeans == null || position >= mBeans.size()) return;
        try {
            mBeans.get(position).setState(isChecked);
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_close) {
            finish();
        }
    }

    /**
     * Starts the screen with a plain intent; no extras are read.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CallShowSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PermissionUtils.clearState();
    }
}
