package com.bralazo.beautyshow.view.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.elvishew.xlog.XLog;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.AutoPermissionAdapter;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.AutoPermissionBean;
import com.bralazo.beautyshow.bean.PermissionTypeBean;
import com.bralazo.beautyshow.config.StatsReporter;
import com.bralazo.beautyshow.event.EventPermissionFix;
import com.bralazo.beautyshow.permission.utils.AccessibilityPermission;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.permission.utils.PermissionChecker;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.service.AutoFixService;
import com.bralazo.beautyshow.utils.DensityUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.CommonAccessibilityService;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.PermissionType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that starts the accessibility-driven permission fix, shows per-group status and returns
 * closeType to the caller when it finishes.
 */
public class AutoPermissionActivity extends BaseActivity {

    @BindView(R.id.fix_anim)
    LottieAnimationView mFixAnim;

    @BindView(R.id.fix_detail)
    TextView mFixDetail;

    @BindView(R.id.recyeler_view)
    RecyclerView mRecyelerView;

    @BindView(R.id.fix_status_btn)
    Button mFixStatusBtn;
    @BindView(R.id.text_ringtone)
    LinearLayout textRingtone;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;
    @BindView(R.id.tv_ringtone_tip)
    TextView tvRingToneTip;
    @BindView(R.id.tv_progress)
    TextView mtvProgress;
    @BindView(R.id.rl_tip)
    RelativeLayout rlTip;
    @BindView(R.id.close_btn)
    ImageView mCloseBtn;

    /**
     * 1 默认
     * 2 开启无障碍后关闭
     * 3 修复完成关闭
     */
    private int closeType = 1;

    /**
     * Icons picked by index in initData; the order set there must match the branches that read it.
     */
    private int[] iconResIds;
    /**
     * Static so other code can reach the current rows; initData refills them and onDestroy clears
     * and nulls them, so they are null between screens.
     */
    public static List<PermissionTypeBean> permissionTypeBeans = new ArrayList<>();
    public static List<AutoPermissionBean> autoPermissionBeans = new ArrayList<>();
    private AutoPermissionAdapter adapter;
    public Map<Integer, List<AutoPermissionBean>> groupedPermissions;
    private PermissionChecker permissionChecker;
    /**
     * Static and replaced on every initData; holds the list returned by
     * PermissionManager.getPermissionList().
     */
    private static List<PermissionType> permissionTypes;
    private int formType;

    /**
     * Read from the "status" query parameter of the launch Uri: 1 shows the in-progress state, 2
     * closes at once with closeType 3, anything else shows the idle state.
     */
    private int fixStatus = 0;
    /**
     * Together with stopped, marks a return from the system settings after a fix was requested;
     * onResume acts only when both are true.
     */
    private boolean fixStarted = false;
    private boolean stopped = false;
    private String extraText = "来电秀";
    /**
     * Gates the back key only; false for one second after each onResume and while a fix event is
     * being handled.
     */
    private boolean canFinish = true;

    /**
     * Status 2 means the app op is MODE_ALLOWED; every other mode, including errored or ignored,
     * maps to 0.
     */
    private void updatePermissionStatus(AutoPermissionBean bean) {
        int checkResult = permissionChecker.checkAppOp(bean.getType());
        if (checkResult == AppOpsManager.MODE_ALLOWED ){
            //权限已开启
            bean.setStatus(2);
        }else {
            //权限未开启
            bean.setStatus(0);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Text appended to the prompts; a missing or empty extra falls back to the default label.
        extraText = getIntent().getStringExtra("extra");
        if (TextUtils.isEmpty(extraText)) {
            extraText = "来电秀";
        }
        // The static lists may be null after an earlier instance's onDestroy, so they are
        // recreated rather than cleared.
        if (autoPermissionBeans == null) {
            autoPermissionBeans = new ArrayList<>();
        } else {
            autoPermissionBeans.clear();
        }

        if (permissionTypeBeans == null) {
            permissionTypeBeans = new ArrayList<>();
        } else {
            permissionTypeBeans.clear();
        }

        formType = getIntent().getIntExtra("FormType", 0);
        iconResIds = new int[]{
                R.drawable.permission_float,
                R.drawable.permission_phone_notification,
                R.drawable.permission_keep_start,
                R.drawable.permission_modify_setting,
                R.drawable.permission_lock_screen_show,
                R.drawable.permission_call_phone
        };
        permissionTypes = PermissionManager.getPermissionList();
        permissionChecker = new PermissionChecker(App.getAppContext());
        groupedPermissions = new LinkedHashMap<>();
        // Builds one row per permission and groups rows by getType(); the LinkedHashMap keeps
        // groups in the order their first member appears.
        for (int i = 0; i < permissionTypes.size(); i++) {
            AutoPermissionBean bean = new AutoPermissionBean();
            if (permissionTypes.get(i).getValue() == PermissionType.TYPE_OVERLAY.getValue()) {
                bean.setIconRes(iconResIds[0]);
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue() || permissionTypes.get(i).getValue() == PermissionType.TYPE_ALLOW_NOTIFICATION.getValue()) {
                bean.setIconRes(iconResIds[1]);
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                bean.setIconRes(iconResIds[2]);
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
                bean.setIconRes(iconResIds[3]);
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue() || permissionTypes.get(i).getValue() == PermissionType.TYPE_BACKGROUND_SHOW.getValue()) {
                bean.setIconRes(iconResIds[4]);
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_PHONE_CALL.getValue()) {
                bean.setIconRes(iconResIds[5]);
            } else {
                bean.setIconRes(iconResIds[3]);
            }
            bean.setName(permissionTypes.get(i).getName());
            bean.setType(permissionTypes.get(i).getValue());
            //查询权限状态===>更新权限状态
            updatePermissionStatus(bean);
            autoPermissionBeans.add(bean);
            List<AutoPermissionBean> list;
            // A key mapped to null still gets a fresh list, so put always stores a non-null list.
            if (groupedPermissions.containsKey(permissionTypes.get(i).getType())) {
                list = groupedPermissions.get(permissionTypes.get(i).getType());
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(bean);
            } else {
                list = new ArrayList<>();
                list.add(bean);
            }
            groupedPermissions.put(permissionTypes.get(i).getType(), list);
        }

        for (Integer type : groupedPermissions.keySet()) {
            PermissionTypeBean permissionTypeBean = new PermissionTypeBean();
            permissionTypeBean.setPermissionType(type);
            permissionTypeBean.setList(groupedPermissions.get(type));
            permissionTypeBeans.add(permissionTypeBean);
        }

        registerEvent(this);

        Uri uri = getIntent().getData();

        if (uri != null) {
            String status = uri.getQueryParameter("status");
            if (status != null) {
                // A non-numeric status throws NumberFormatException here.
                fixStatus = Integer.valueOf(status);
            }
        }

        XLog.d("permissionTypes:" + permissionTypes);

    }

    @Override
    public void initView(View view) {
        mFixDetail.setText("最后一步啦!\n 点击【一键修复】立即使用" + extraText);
        if (AppSettings.getUserGuideType() == 1) {
            textRingtone.setVisibility(View.VISIBLE);
            tvRingToneTip.setText(Html.fromHtml("点击<font color=\"#FE2C55\">一键修复</font>音量增强"));
            mFixDetail.setText("完成功能修复");
            tvTip2.setVisibility(View.GONE);
        }
        mRecyelerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        adapter = new AutoPermissionAdapter(permissionTypeBeans);
        mRecyelerView.setAdapter(adapter);

        // With fixStatus 2 this finishes the activity before the rest of initView runs.
        refreshFixState();

        if (DefaultDialerHelper.isAllPermissionsGranted()) {
            mFixStatusBtn.setVisibility(View.GONE);
        } else {
            mFixStatusBtn.setVisibility(View.VISIBLE);
        }
        String str = "点击<font color=\"#FE2C55\">一键修复</font>立即使用" + extraText;
        tvTip2.setText(Html.fromHtml(str));
    }


    private void refreshFixState() {
        if (fixStatus == 1) {
            mFixDetail.setText("请耐心等待，误操作可能会打断我哦");
            textRingtone.setVisibility(View.GONE);
            mFixStatusBtn.setClickable(false);
            mFixStatusBtn.setText("正在修复");
            mFixAnim.setVisibility(View.VISIBLE);
            mFixAnim.setAnimation("permission_fix_circle.json");
            mFixAnim.loop(true);
            mFixAnim.playAnimation();
            mCloseBtn.setVisibility(View.GONE);
        } else if (fixStatus == 2) {
            closeType = 3;
            LogUtils.d("devTest", "finishActivity 3");
            finishWithResult();
        } else {
            mFixDetail.setText("请耐心等待，误操作可能会打断我哦");
            if (AppSettings.getUserGuideType() == 1) {
                textRingtone.setVisibility(View.VISIBLE);
                tvRingToneTip.setText(Html.fromHtml("点击<font color=\"#f07352\">一键修复</font>音量增强"));
                mFixDetail.setText("完成功能修复");
                tvTip2.setVisibility(View.GONE);
            }
            mFixStatusBtn.setText("一键修复");
            mFixStatusBtn.setClickable(true);
            mCloseBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fixStarted and stopped are both true only after the user left for settings following a
        // fix request and came back.
        if (fixStarted && stopped) {
            ToastUtils.cancelToast();
        }
        // On vivo the screen closes on return whatever the accessibility state; elsewhere only
        // when the service is still off.
        if (AccessibilityUtils.isVivoBrand()) {
            if (fixStarted && stopped) {
                LogUtils.d("devTest", "vivo关闭一键修复界面");
                closeType = 2;
                finishWithResult();
            }
        } else {
            if (fixStarted && stopped) {
                boolean enabled = AccessibilityPermission.isAccessibilityServiceEnabled(this);
                if (!enabled) {
                    //用户未开启
                    closeType = 2;
                    LogUtils.d("devTest", "finishActivity 2");
                    finishWithResult();
                }
            }
        }
        // 返回界面后短时间内屏蔽返回键
        canFinish = false;
        // Every resume, including the first one, ignores the back key for one second.
        App.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canFinish = true;
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void initWithContext(Context activityContext) {

        // formType 10 on vivo requests accessibility as soon as data loads, and fixStarted lets
        // the return from settings close the screen.
        if (formType == 10 && AccessibilityUtils.isVivoBrand()) {
            fixStarted = true;
            AccessibilityPermission.requestAccessibilityPermission(this);
        }

        // The first-visit report is sent once; the flag is cleared right after, whether or not it
        // was sent.
        if (AppSettings.isFirstIntoOnekeyFix()) {
            if (AppSettings.getUserGuideType() == 2) {
                StatReporter.reportEvent6("click", "guide_b", "", "", "", "b8");
                StatsReporter.uploadFeedback("cp_dld_click", "guide_b", "b8");
            } else {
                StatReporter.reportEvent6("click", "guide", "", "", "", "a8");
                StatsReporter.uploadFeedback("cp_dld_click", "guide", "a8");
            }

        }
        AppSettings.setFirstIntoOnekeyFix(false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_auto_permission;
    }

    @OnClick({R.id.fix_status_btn, R.id.close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fix_status_btn:
                rlTip.setVisibility(View.GONE);
                mCloseBtn.setVisibility(View.GONE);
                mFixAnim.setProgress(0);
                mFixAnim.setVisibility(View.VISIBLE);
                StatsReporter.logEvent(activityContext, "lead_5_click");
                fixStarted = true;
                String progressText;
                if (AppSettings.getUserGuideType() == 1) {
                    progressText = String.format(Locale.getDefault(), "%d%%\n音量增强中", 0);
                } else {
                    progressText = String.format(Locale.getDefault(), "%d%%\n自动开启中", 0);
                }
                SpannableString mStr = new SpannableString(progressText);
                // Offsets assume one digit followed by "%", a newline and a five-character label,
                // e.g. "0%\n自动开启中" has length 8: label [3,8) at 12dp, "%" [1,2) at 24dp, "0" [0,1)
                // at 32dp and bold. Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
                mStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(this, 12.0F)), progressText.length() - 5, progressText.length(), 17);
                mStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(this, 24.0F)), progressText.length() - 7, progressText.length() - 6, 17);
                mStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(this, 32.0F)), 0, progressText.length() - 7, 17);
                mStr.setSpan(new StyleSpan(Typeface.BOLD), 0, progressText.length() - 7, 17);
                mtvProgress.setText(mStr);
                mFixAnim.setVisibility(View.VISIBLE);
                mFixAnim.setAnimation("permission_fix_circle.json");
                mFixAnim.setFrame(1);
                // Only Xiaomi uses request code 101, so only there does onActivityResult start the
                // fix.
                if (AccessibilityUtils.isXiaomiManufacturer()) {
                    AccessibilityPermission.requestAccessibilityPermission(this, 101);
                } else {
                    AccessibilityPermission.requestAccessibilityPermission(this);
                }
                // Set once the request is made, so any later close reports 2 unless a completion
                // event changes it to 3.
                closeType = 2;
                AppSettings.setUploadStartPermission(true);
                StatReporter.reportEventExtra("click", "permission", "", "", "", "1");

                // Reported only on the first click ever; the flag is cleared after every click.
                if (AppSettings.isFirstClickOnekeyFix()) {
                    if (AppSettings.getUserGuideType() == 2) {
                        StatReporter.reportEvent6("click", "guide_b", "", "", "", "b9");
                        StatsReporter.uploadFeedback("cp_dld_click", "guide_b", "b9");
                    } else {
                        StatReporter.reportEvent6("click", "guide", "", "", "", "a9");
                        StatsReporter.uploadFeedback("cp_dld_click", "guide", "a9");
                    }

                }
                AppSettings.setFirstClickOnekeyFix(false);
                break;
            case R.id.close_btn:
                finishWithResult();
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Starts the fix only if the user actually enabled the service while in settings.
        if (AccessibilityUtils.isXiaomiManufacturer()) {
            if (requestCode == 101) {
                boolean enabled = AccessibilityPermission.isAccessibilityServiceEnabled(this);
                if (enabled) {
                    CommonAccessibilityService.startFix();
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventPermissionFix event) {
        LogUtils.i("devTest", "event.getType:" + event.getLevel());
        canFinish = false;
        // Level 99999 ends the run: on vivo the overlay service is restarted if the screen was
        // stopped and the close waits 2 seconds; elsewhere the overlay is released and the screen
        // closes at once.
        if (event.getLevel() == 99999) {
            canFinish = true;
            if (AccessibilityUtils.isVivoBrand()) {
                if (stopped) {
                    LogUtils.i("devTest", "vivo修复完成后返回时加上悬浮窗");
                    startService(new Intent(this, AutoFixService.class));
                }
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeType = 3;
                        finishWithResult();
                    }
                }, 2000);
            } else {//关闭悬浮窗
                LogUtils.i("devTest", "关闭悬浮窗");
                mtvProgress.setText(" ");
                AutoFixService.releaseWindow();
                closeType = 3;
                finishWithResult();
            }

        } else if (event.getLevel() == 99998) {
            canFinish = true;
            if (!AccessibilityUtils.isVivoBrand()) {
                LogUtils.i("devTest", "开启悬浮窗");
                if (AccessibilityUtils.isHuaweiDevice()) {
                    startService(new Intent(this, AutoFixService.class));
                } else {
                    // Recreated in case this event arrives without initData having set the
                    // checker.
                    if (permissionChecker == null) {
                        permissionChecker = new PermissionChecker(App.getAppContext());
                    }
                    int status = permissionChecker.checkAppOp(PermissionType.TYPE_OVERLAY.getValue());
                    LogUtils.i("devTest", "悬浮窗status:" + status);
                    if (status == AppOpsManager.MODE_ALLOWED) {
                        startService(new Intent(this, AutoFixService.class));
                    }
                }


                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonAccessibilityService.continueFix();
                    }
                }, 1000);

            }
        } else if (event.getLevel() == 99997) {
            canFinish = true;
            if (!AccessibilityUtils.isVivoBrand()) {
                LogUtils.i("devTest", "开启悬浮窗");
                if (AccessibilityUtils.isHuaweiDevice()) {
                    startService(new Intent(this, AutoFixService.class));
                } else {
                    if (permissionChecker == null) {
                        permissionChecker = new PermissionChecker(App.getAppContext());
                    }
                    int status = permissionChecker.checkAppOp(PermissionType.TYPE_OVERLAY.getValue());
                    LogUtils.i("devTest", "悬浮窗status:" + status);
                    if (status == AppOpsManager.MODE_ALLOWED) {
                        startService(new Intent(this, AutoFixService.class));
                    }
                }
            }
        } else {
            // Any other level is a permission value: the matching row is marked fixed and takes
            // the event code as its status. The back key stays blocked after this branch.
            LogUtils.i("devTest", "EventPermissionFix：" + event.getLevel() + ",结果:" + event.getCode());
            if (event != null && permissionTypeBeans != null) {
                for (int i = 0; i < permissionTypeBeans.size(); i++) {
                    // Rows are found by group first, then by value within the group; the whole
                    // group item is refreshed.
                    if (PermissionType.valueOf(event.getLevel()) != null && PermissionType.valueOf(event.getLevel()).getType() == permissionTypeBeans.get(i).getPermissionType()) {
                        int size = permissionTypeBeans.get(i).getList().size();
                        for (int j = 0; j < size; j++) {
                            if (event.getLevel() == permissionTypeBeans.get(i).getList().get(j).getType()) {
                                permissionTypeBeans.get(i).getList().get(j).setHasFixed(true);
                                permissionTypeBeans.get(i).getList().get(j).setStatus(event.getCode());
                                adapter.notifyItemChanged(i);
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; it closes the screen only while canFinish is true.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键

            LogUtils.d("devTest", "finishActivity 1");
            if (canFinish) {
                finishWithResult();
            }

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        LogUtils.d("devTest", "AutoPermissionActivity finishActivity");
        // Unregistered before finish so no delayed event can act on a finishing screen; onDestroy
        // unregisters again.
        unregisterEvent(this);
        Intent intent = new Intent();
        // Callers read closeType: 1 default, 2 after the accessibility request, 3 after the fix
        // completed.
        intent.putExtra("closeType", closeType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d("devTest", "AutoPermissionActivity onDestroy()");
        // Clears the shared static rows; any adapter still holding permissionTypeBeans sees an
        // empty list.
        if (autoPermissionBeans != null) {
            autoPermissionBeans.clear();
            autoPermissionBeans = null;
        }
        if (permissionTypeBeans != null) {
            permissionTypeBeans.clear();
            permissionTypeBeans = null;
        }
        unregisterEvent(this);
    }

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

}
