/*
 * Shows a repair screen that sorts each permission from PermissionManager.getPermissionList into a
 * pending list or a granted list, plus a default-dialer entry on newer Android versions, and opens
 * the matching system settings page when an entry is tapped. refreshPermissionLists rebuilds both
 * lists in place, and updateStatusViews redraws the header state and counts. The two adapters hold
 * those same list objects, so every refresh is followed by notifyDataSetChanged. A tap sets one or
 * more pending flags, and onResume reads them when the user comes back to refresh the lists,
 * report statistics or show a follow-up dialog. refreshPermissionLists, which initView calls,
 * needs permissionTypes and permissionManager, and those are set in initData.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.PermissionAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.AutoPermissionBean;
import com.bralazo.beautyshow.bean.PermiStepBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.permission.utils.PermissionChecker;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.permission.view.PermissionDialogActivity;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.service.StepTipService;
import com.bralazo.beautyshow.utils.FontUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.view.widget.dialog.PermissionJudgeDialog;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.KindType;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.PermissionType;
import com.velvivia.accessibility.provider.PermissionIntentProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 修复工具
 */
public class RepairToolActivity1 extends BaseActivity {

    /**
     * Assigned by RepairToolActivity1_ViewBinding, which also routes this button's clicks to
     * onViewClicked.
     */
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    TextView tvTopBarTitle;
    /**
     * Holds the granted list and, as its header, headerView, which contains the pending list too,
     * so the whole screen scrolls inside this one RecyclerView.
     */
    @BindView(R.id.recycler_view_opened)
    RecyclerView recyclerViewOpened;

    /**
     * These header views are looked up inside headerView in initView, not in the activity layout,
     * so they stay null until initView has run.
     */
    private LinearLayout toBeOpenedLayout;
    private LinearLayout openedLayout;
    private TextView toBeOpenedYellowText;
    private TextView permissionStateText;
    private ImageView permissionIcon;
    private TextView notOpenAllText;
    private TextView toBeOpenedText;
    private RecyclerView toBeOpenedRecyclerView;
    private TextView openedText;
    private View headerView;
    private PermissionAdapter toBeOpenedAdapter;
    private PermissionAdapter openedAdapter;
    /**
     * Each list is given to its adapter once and afterwards only cleared and refilled; assigning a
     * new list object would leave the adapter showing the old one.
     */
    private List<AutoPermissionBean> toBeOpenedList = new ArrayList<>();
    private List<AutoPermissionBean> openedList = new ArrayList<>();
    /**
     * Type whose settings page was opened last; 0 means none yet, and onResume then skips the
     * follow-up check.
     */
    private int lastPermissionType = 0;
    /**
     * Set when the default-dialer settings are opened; onResume clears it and refreshes once.
     */
    private boolean pendingDefaultCallRefresh = false;
    /**
     * Set together with the dialer flag so onResume reports the dialer event once after the user
     * returns.
     */
    private boolean pendingStatistics = false;
    private List<PermissionType> permissionTypes;
    private PermissionChecker permissionManager;

    /**
     * Below API 24 the intent gets FLAG_ACTIVITY_NEW_TASK; from 24 on it starts without it. The
     * title extra is read back in initView, so it must be supplied.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, RepairToolActivity1.class);
        if (Build.VERSION.SDK_INT < 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repairtool;
    }

    @Override
    public void initData(Bundle bundle) {
        permissionTypes = PermissionManager.getPermissionList();
        permissionManager = new PermissionChecker(App.getAppContext());
    }

    @Override
    public void initView(View view) {
        // Inflated with no parent; it is attached only when added as the granted adapter's header
        // further down.
        headerView = LayoutInflater.from(activityContext).inflate(R.layout.view_repair_head, null);
        permissionIcon = (ImageView) ViewUtils.findView(headerView, R.id.iv_permission_state);
        toBeOpenedYellowText = (TextView) ViewUtils.findView(headerView, R.id.tv_to_be_opened_yellow);
        permissionStateText = (TextView) ViewUtils.findView(headerView, R.id.tv_permission_state);
        notOpenAllText = (TextView) ViewUtils.findView(headerView, R.id.tv_not_open_all);
        toBeOpenedText = (TextView) ViewUtils.findView(headerView, R.id.tv_to_be_opened);
        toBeOpenedLayout = (LinearLayout) ViewUtils.findView(headerView, R.id.ll_to_be_opened);
        toBeOpenedRecyclerView = (RecyclerView) ViewUtils.findView(headerView, R.id.recycler_view_to_be_opened);
        openedText = (TextView) ViewUtils.findView(headerView, R.id.tv_opened);
        openedLayout = (LinearLayout) ViewUtils.findView(headerView, R.id.ll_opened);

        // Needs the extras put by start; an intent without extras would fail here.
        tvTopBarTitle.setText(getIntent().getExtras().getString("title"));
        // A fresh screen starts with no pending refresh; refreshOnResume keeps its default false.
        pendingRefresh = false;
        // The lists are filled before the adapters are built, so the first layout already shows
        // the current state.
        refreshPermissionLists();
        updateStatusViews();
        toBeOpenedRecyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        recyclerViewOpened.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        // Pending-list taps pass isOpenPe false and granted-list taps pass true, which decides
        // which list openPermissionSetting searches for the tapped type.
        toBeOpenedAdapter = new PermissionAdapter(10, toBeOpenedList, new PermissionAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(int type) {
                openPermissionSetting(type, false);
            }
        });
        toBeOpenedRecyclerView.setAdapter(toBeOpenedAdapter);
        openedAdapter = new PermissionAdapter(11, openedList, new PermissionAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(int type) {
                openPermissionSetting(type, true);
            }
        });
        recyclerViewOpened.setAdapter(openedAdapter);
        // Adding the header to the granted adapter puts the pending section above the granted rows
        // in the same scroll.
        openedAdapter.addHeaderView(headerView);
        toBeOpenedText.setTypeface(FontUtils.getTypeface(App.getAppContext()));
        openedText.setTypeface(FontUtils.getTypeface(App.getAppContext()));
    }

    private void refreshPermissionLists() {
        toBeOpenedList.clear();
        openedList.clear();

        for (int i = 0; i < permissionTypes.size(); i++) {
            {
                // These defaults cover any type that matches none of the branches. For example, an
                // unlisted type gets the self-start icon and text.
                int icon = R.drawable.icon_selfstart;
                String desc = "请开启【自启动】";
                if (permissionTypes.get(i).getValue() == PermissionType.TYPE_OVERLAY.getValue()) {
                    icon = R.drawable.icon_suspensionwindow;
                    desc = "请开启【悬浮窗】";
                } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue()) {
                    icon = R.drawable.icon_notifacationenabled;
                    desc = "请允许读取来电通知";
                } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_ALLOW_NOTIFICATION.getValue()) {
                    icon = R.drawable.icon_allow_notification;
                    desc = "请开启【通知】";
                } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                    icon = R.drawable.icon_selfstart;
                    desc = "请开启【自启动】";
                } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
                    icon = R.drawable.icon_changesystemset;
                    desc = "请开启【允许修改系统设置】";
                } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue()) {
                    icon = R.drawable.icon_lock_screen_show;
                    desc = "请开启【锁屏显示】";
                } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_BACKGROUND_SHOW.getValue()) {
                    icon = R.drawable.icon_background_show;
                    desc = "请开启【后台弹出界面】";
                } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_PHONE_CALL.getValue()) {
                    icon = R.drawable.icon_call_phone;
                    desc = "请开启【电话】";
                }
                AutoPermissionBean bean = new AutoPermissionBean();
                bean.setIconRes(icon);
                bean.setDesc(desc);
                bean.setType(permissionTypes.get(i).getValue());

                // A result of 0 puts the bean in openedList; any other value puts it in
                // toBeOpenedList.
                int mode = permissionManager.checkAppOp(permissionTypes.get(i).getValue());
                if (mode == 0) { //已开启
                    openedList.add(bean);
                } else {
                    toBeOpenedList.add(bean);
                }

            }
        }
        // 默认电话应用
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Added only above M, that is from API 24. Its type comes from KindType, not
            // PermissionType, which is why openPermissionSetting handles it on its own path.
            AutoPermissionBean callBean = new AutoPermissionBean();
            callBean.setIconRes(R.drawable.icon_call_app);
            callBean.setType(KindType.TYPE_DEFAULT_CALL.getValue()); //设置默认电话应用
            callBean.setName(KindType.TYPE_DEFAULT_CALL.getName());
            callBean.setDesc("请将嗨炫来电秀设为默认电话应用");

            // This entry is sorted by DefaultDialerHelper.isDefaultDialer instead of checkAppOp.
            if (DefaultDialerHelper.isDefaultDialer(RepairToolActivity1.this)) { //已开启
                openedList.add(callBean);
            } else {
                toBeOpenedList.add(callBean);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any step-tip overlay started from openPermissionSetting is stopped as soon as this
        // screen is visible again.
        stopService(new Intent(RepairToolActivity1.this, StepTipService.class));
        // refreshOnResume is set only after PermissionJudgeDialog was launched, so this block runs
        // when the user comes back from that dialog.
        if (refreshOnResume) {
            refreshOnResume = false;
            refreshPermissionLists();
            updateStatusViews();
            toBeOpenedAdapter.notifyDataSetChanged();
            openedAdapter.notifyDataSetChanged();
            if (!openedList.isEmpty()) {
                openedLayout.setVisibility(View.VISIBLE);
            }
            if (DefaultDialerHelper.isAllPermissionsGranted()) {
                StatReporter.reportPermission("3");
            }
        }
        // Set just before a settings page is started. This block refreshes both lists and clears
        // both flags before it decides on the follow-up dialog.
        if (pendingRefresh) {
            ToastUtils.cancelToast();
            refreshPermissionLists();
            updateStatusViews();
            if (!openedList.isEmpty()) {
                openedLayout.setVisibility(View.VISIBLE);
            }
            if (DefaultDialerHelper.isAllPermissionsGranted()) {
                StatReporter.reportPermission("3");
            }
            toBeOpenedAdapter.notifyDataSetChanged();
            openedAdapter.notifyDataSetChanged();
            pendingRefresh = false;
            refreshOnResume = false;
            // For example, after overlay settings were opened, if checkAppOp still returns
            // non-zero for that type, PermissionJudgeDialog starts, and refreshOnResume makes the
            // next resume refresh again.
            if (lastPermissionType != 0 && permissionManager.checkAppOp(lastPermissionType) != 0) {
                Intent intent = new Intent(activityContext, PermissionJudgeDialog.class);
                intent.putExtra("permissionType", lastPermissionType);
                startActivity(intent);
                refreshOnResume = true;
            }
        }
        // The dialer path refreshes without the toast cancel or the follow-up dialog that the
        // settings path uses.
        if (pendingDefaultCallRefresh) {
            pendingDefaultCallRefresh = false;
            refreshPermissionLists();
            updateStatusViews();
            toBeOpenedAdapter.notifyDataSetChanged();
            openedAdapter.notifyDataSetChanged();
            if (!openedList.isEmpty()) {
                openedLayout.setVisibility(View.VISIBLE);
            }
        }
        // Reported once per visit to the dialer settings, after the screen is back in front.
        if (pendingStatistics) {
            pendingStatistics = false;
            StatReporter.reportCallApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * The close button does the same as the back key and finishes with RESULT_OK.
     */
    @OnClick(R.id.btn_close)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finishWithResult();
                break;
            default:
                break;
        }

    }

    /**
     * pendingRefresh is set in openPermissionSetting and consumed in onResume. refreshOnResume is
     * set in onResume only when PermissionJudgeDialog starts.
     */
    private boolean pendingRefresh;
    private boolean refreshOnResume;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the screen always closes through finishWithResult and reports
        // RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新各个权限开启状态页面
     */
    private void updateStatusViews() {
        // When some permissions are granted, the pending look is drawn first. The empty-pending
        // branch below then replaces it, so the all-granted look wins whenever nothing is pending.
        if (openedList.isEmpty()) {
            openedLayout.setVisibility(View.GONE);
        } else {
            openedLayout.setVisibility(View.VISIBLE);
            toBeOpenedLayout.setVisibility(View.VISIBLE);
            toBeOpenedYellowText.setVisibility(View.VISIBLE);
            notOpenAllText.setVisibility(View.VISIBLE);
            permissionIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_permission_to_be_opened));
            permissionStateText.setText("项权限待开启");
        }
        if (toBeOpenedList.isEmpty()) {
            // The stored flag is rewritten on every redraw, so it follows the latest check.
            AppSettings.setPermissionOpened(true);
            toBeOpenedLayout.setVisibility(View.GONE);
            toBeOpenedYellowText.setVisibility(View.GONE);
            notOpenAllText.setVisibility(View.GONE);
            permissionIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_permission_opened));
            permissionStateText.setText("权限已全部开启");
        } else {
            AppSettings.setPermissionOpened(false);
            toBeOpenedLayout.setVisibility(View.VISIBLE);
        }
        // Counts are written on every call, whichever branch ran above.
        toBeOpenedYellowText.setText(String.valueOf(toBeOpenedList.size()));
        toBeOpenedText.setText(String.valueOf(toBeOpenedList.size()));
        openedText.setText(String.valueOf(openedList.size()));
    }


    /**
     * 开启权限 已开启，未开启
     *
     * @param type      权限类型
     * @param isOpenPe  是否已开启
     */
    public void openPermissionSetting(int type, boolean isOpenPe) {

        // Built in advance for the guide dialog. It carries the full permission list and, once a
        // matching entry is found, the chosen type.
        Intent dialogIntent = new Intent(RepairToolActivity1.this, PermissionDialogActivity.class);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        dialogIntent.putExtra("permissionTypes", (Serializable) permissionTypes);
        // Stays an empty Intent when no entry in the searched list has this type or no provider
        // exists for it.
        Intent intent = new Intent();
        // 默认电话应用单独处理
        if (type == KindType.TYPE_DEFAULT_CALL.getValue()) {
            // The dialer flags are set around the settings call, so onResume both refreshes and
            // reports when the user returns.
            pendingDefaultCallRefresh = true;
            DefaultDialerHelper.startDefaultDialerSettings(this);
            pendingStatistics = true;
        } else {
            // Only the list matching isOpenPe is searched, and the first entry with this type is
            // used.
            if (isOpenPe) { //已开启
                for (int i = 0; i < openedList.size(); i++) {
                    if (type == openedList.get(i).getType()) {
                        lastPermissionType = openedList.get(i).getType();
                        dialogIntent.putExtra("permissionKey", lastPermissionType);
                        // The settings intent comes from the provider that PermissionManager finds
                        // for this type.
                        PermissionIntentProvider provider = PermissionManager.findIntentAction(PermissionType.valueOf(lastPermissionType));
                        if (provider != null) {
                            intent = provider.getIntent();
                        }
                        break;
                    }
                }
            } else {
                for (int i = 0; i < toBeOpenedList.size(); i++) {
                    if (type == toBeOpenedList.get(i).getType()) {
                        lastPermissionType = toBeOpenedList.get(i).getType();
                        dialogIntent.putExtra("permissionKey", lastPermissionType);
                        PermissionIntentProvider provider = PermissionManager.findIntentAction(PermissionType.valueOf(lastPermissionType));
                        if (provider != null) {
                            intent = provider.getIntent();
                        }
                        break;
                    }
                }
            }
            try {
                // setFlags replaces flags rather than adding to them, so on the brands matched
                // below, NO_HISTORY gives way to NEW_TASK with MULTIPLE_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                if (AccessibilityUtils.isOppoBrand()
                        || AccessibilityUtils.isXiaomiBrand()
                        || AccessibilityUtils.isMeizuManufacturer()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                // Set before startActivity, so onResume still refreshes even if the start throws
                // and is caught below.
                pendingRefresh = true;
                startActivity(intent);
                // A local copy is taken for the service extra and the delayed task, because the
                // field can change before that task runs.
                final int permissionType = lastPermissionType;
                final PermissionChecker checker = new PermissionChecker(App.getAppContext());

                //已经开启过悬浮窗权限、跳转到其他权限，显示提示弹窗
                if (checker.checkAppOp(PermissionType.TYPE_OVERLAY.getValue()) == 0
                        && toBeOpenedList != null
                        && toBeOpenedList.size() > 0 && !isOpenPe
                        && !AccessibilityUtils.isXiaomiManufacturer()) {
                    // Only when overlay is already granted, something is pending, the tap came
                    // from the pending list and the manufacturer check is false. One step is built
                    // per pending entry, numbered from 1, and only the tapped type is marked true.
                    // For example, with three pending entries and the second one tapped, the steps
                    // are 1, 2, 3 with statuses false, true, false.
                    List<PermiStepBean> list = new ArrayList<>();
                    for (int i = 0; i < toBeOpenedList.size(); i++) {
                        PermiStepBean bean = new PermiStepBean();
                        bean.setStep(i + 1);
                        if (lastPermissionType == toBeOpenedList.get(i).getType()) {
                            bean.setStatus(true);
                        } else {
                            bean.setStatus(false);
                        }
                        list.add(bean);
                    }
                    // The service gets the step list and the tapped type. onResume stops it again
                    // when the user returns.
                    final Intent serviceIntent = new Intent(RepairToolActivity1.this, StepTipService.class);
                    serviceIntent.putExtra("PermiStepBean", (Serializable) list);
                    serviceIntent.putExtra("permissionType", permissionType);
                    startService(serviceIntent);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !AccessibilityUtils.isOppoBrand()) {
                    // Used below API 24 when the brand check is false: a guide toast is shown
                    // after 800 ms, with 20000 passed as its last argument.
                    App.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showPermissionCommonGuide(App.getAppContext(), permissionType, 20000);
                        }
                    }, 800);
                } else {
                    // In every other case the guide dialog opens over the settings page, with no
                    // transition animation.
                    startActivity(dialogIntent);
                    overridePendingTransition(0, 0);
                }
            } catch (Exception e) {
                // A failed start is only printed. pendingRefresh stays set, and the statistics
                // below still run.
                e.printStackTrace();
            }
            // The click event is reported at most once, guarded by the stored marker that is set
            // right after the report.
            AppSettings.setUploadStartPermission(true);
            if (!AppSettings.isUploadClickRepairButton()) {
                StatReporter.reportEventExtra("click", "permission", "", "", "", "3");
                AppSettings.markUploadClickRepairButton();
            }
        }

    }

    /**
     * Shared by the close button and the back key, so callers always receive RESULT_OK.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
