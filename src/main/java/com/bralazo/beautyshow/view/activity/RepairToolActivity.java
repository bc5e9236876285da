/*
 * Shows which of the phone's call-display permissions are granted and sends the user to the
 * matching system settings for the rest. initData reads the permission list, initView sorts each
 * entry into a pending or a granted list through classifyPermissions, and updateViews sets the
 * header counts and status from those two lists. A tap on a pending row goes to
 * openPermissionSettings, which starts the system settings screen plus a guide dialog or toast.
 * onPause and onRestart set shouldRecheck, so the next onResume re-reads each permission, moves
 * rows between the lists, re-sorts them and refreshes both adapters.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.bralazo.beautyshow.adapter.FragmentMeAdapter;
import com.bralazo.beautyshow.adapter.FragmentMeAdapter2;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.permission.view.PermissionDialogActivity;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.FontUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.view.widget.dialog.PermissionJudgeDialog;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.PermissionType;
import com.velvivia.accessibility.provider.PermissionIntentProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity shares toBeOpenedList and openedList with its two adapters, so changes to these
 * lists only reach the screen after a notifyDataSetChanged call.
 */
public class RepairToolActivity extends BaseActivity {
    /**
     * Holds five labels when SDK_INT is above 23 and four otherwise; the fifth matches the
     * default-dialer row that classifyPermissions adds only on those versions.
     */
    private String[] tipTexts;
    /**
     * Permission types from PermissionManager; classifyPermissions and onResume only act on the
     * five types they compare against, so any other type in this list is ignored.
     */
    private List<PermissionType> permissionTypes;
    /**
     * Rows still waiting for the user to grant them; the same list object is handed to
     * toBeOpenedAdapter, so it is cleared and refilled in place, never replaced.
     */
    private List<FragmentMeBean> toBeOpenedList =new ArrayList<>();
    /**
     * Granted rows, shared with openedAdapter by reference in the same way as toBeOpenedList.
     */
    private List<FragmentMeBean> openedList = new ArrayList<>();
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    TextView tvTopBarTitle;
    private FragmentMeAdapter toBeOpenedAdapter;
    private FragmentMeAdapter2 openedAdapter;
    /**
     * Header inflated from view_repair_head; it holds the status area and the pending list, and is
     * attached above the granted rows in recyclerViewOpened so the whole page scrolls as one list.
     */
    private View headerView;
    @BindView(R.id.recycler_view_opened)
    RecyclerView recyclerViewOpened;
    private RecyclerView toBeOpenedRecyclerView;
    private TextView notOpenAllText;
    private TextView toBeOpenedText;
    private TextView openedText;

    /**
     * Set by onPause and onRestart and cleared after onResume has re-read every permission, so the
     * slower re-check runs only when the user may have come back from another screen.
     */
    private boolean shouldRecheck;
    private LinearLayout toBeOpenedLayout;
    private TextView permissionStateText;
    private ImageView permissionStateIcon;
    private TextView toBeOpenedYellowText;
    private LinearLayout openedLayout;
    private Button goFeedbackButton;
    /**
     * Set when the default-dialer settings are opened so that the next onResume reports the return
     * exactly once and then clears it.
     */
    private boolean pendingReturn = false;

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repairtool;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // permissionTypes must be filled here, before initView calls classifyPermissions, because
        // that method iterates it.
        permissionTypes = PermissionManager.getPermissionList();
        if (Build.VERSION.SDK_INT > 23) {
            tipTexts = new String[]{"展示来电视频", "修改手机来电铃声", "读取来电时的通知", "保持来电秀正常启动", "替换来电页面"};
        } else {
            tipTexts = new String[]{"展示来电视频", "修改手机来电铃声", "读取来电时的通知", "保持来电秀正常启动"};
        }
    }

    @Override
    public void initView(View view) {
        // Inflated with a null parent because the adapter, not a view group, owns the header once
        // addHeaderView runs further down.
        headerView = LayoutInflater.from(activityContext).inflate(R.layout.view_repair_head,null);
        permissionStateIcon = (ImageView) ViewUtils.findView(headerView,R.id.iv_permission_state);
        toBeOpenedYellowText = (TextView) ViewUtils.findView(headerView,R.id.tv_to_be_opened_yellow);
        permissionStateText = (TextView) ViewUtils.findView(headerView,R.id.tv_permission_state);
        goFeedbackButton = (Button) ViewUtils.findView(headerView,R.id.go_feedback_btn);
        // The feedback button is only shown by updateViews once no permission is pending; it opens
        // a web page whose URL is AppConstants.rootTag followed by the signed query parameters.
        goFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomWebViewActivity.start(activityContext, AppConstants.rootTag +"?"+ AppUtils.buildSignedParams(), "留言反馈");
            }
        });
        notOpenAllText = (TextView) ViewUtils.findView(headerView,R.id.tv_not_open_all);
        toBeOpenedText = (TextView) ViewUtils.findView(headerView,R.id.tv_to_be_opened);
        toBeOpenedLayout = (LinearLayout) ViewUtils.findView(headerView,R.id.ll_to_be_opened);
        toBeOpenedRecyclerView = (RecyclerView) ViewUtils.findView(headerView,R.id.recycler_view_to_be_opened);
        openedText = (TextView) ViewUtils.findView(headerView,R.id.tv_opened);
        openedLayout = (LinearLayout) ViewUtils.findView(headerView,R.id.ll_opened);
        // Expects the launching intent to carry extras with a "title" string; without extras,
        // getExtras() returns null and this line throws.
        tvTopBarTitle.setText(getIntent().getExtras().getString("title"));
        // classifyPermissions runs right below, so a re-check is not needed until the activity is
        // paused or restarted.
        shouldRecheck = false;
        classifyPermissions();
        // updateViews must run after classifyPermissions, since every count and visibility it sets
        // comes from the two lists.
        updateViews();

        // Each pending row's action goes to openPermissionSettings with autoAuth false, so the
        // settings-opening branches always run for taps.
        toBeOpenedAdapter = new FragmentMeAdapter(R.layout.rv_item_permission_failed, toBeOpenedList, new FragmentMeAdapter.ItemActionListener() {
            @Override
            public void onAction(String title, int position) {
                openPermissionSettings(title, position,false);
            }
        });
        toBeOpenedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        toBeOpenedRecyclerView.setAdapter(toBeOpenedAdapter);
        // Granted rows take no action; the click listener is left empty.
        openedAdapter = new FragmentMeAdapter2(R.layout.rv_item_permission_success, openedList, new FragmentMeAdapter2.OnTitleClickListener() {
            @Override
            public void onTitleClick(String text, int position) {
            }
        });
        recyclerViewOpened.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewOpened.setAdapter(openedAdapter);
        // The header holding the status area and the pending list is attached to the granted-list
        // adapter, so recyclerViewOpened is the single scrolling container for the page.
        openedAdapter.addHeaderView(headerView);
        toBeOpenedText.setTypeface(FontUtils.getTypeface(App.getAppContext()));
        openedText.setTypeface(FontUtils.getTypeface(App.getAppContext()));
    }

    /**
     * Rebuilds both lists from scratch: for each permission type it asks the system or the saved
     * settings whether it is granted and adds a row to the matching list. Both lists are cleared
     * first, so calling it again never duplicates rows.
     */
    private void classifyPermissions() {
        toBeOpenedList.clear();
        openedList.clear();
        for (int i = 0; i < permissionTypes.size(); i++) {
                /* 悬浮窗权限*/
            if (permissionTypes.get(i).getValue() == PermissionType.TYPE_OVERLAY.getValue()) {
                // Each row's id is the type's value, which moveToOpened and moveToBeOpened later
                // use to find the row again.
                if (PermissionUtils.isOpAllowed(this)) {
                    openedList.add(buildPermissionBean(PermissionType.TYPE_OVERLAY.getValue(), R.drawable.icon_suspensionwindow, PermissionType.TYPE_OVERLAY.getName()));
                } else {
                    toBeOpenedList.add(buildPermissionBean(PermissionType.TYPE_OVERLAY.getValue(), R.drawable.icon_suspensionwindow, PermissionType.TYPE_OVERLAY.getName()));
                }
            }
                /* 系统设置修改权限：android 6.0之前默认授权*/
            if (permissionTypes.get(i).getValue() == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
                // Settings.System.canWrite exists only from API 23; below that the row is put
                // straight into the granted list.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (Settings.System.canWrite(activityContext)) {
                        openedList.add(buildPermissionBean(PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue(), R.drawable.icon_changesystemset, PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getName()));
                    } else {
                        toBeOpenedList.add(buildPermissionBean(PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue(), R.drawable.icon_changesystemset, PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getName()));
                    }
                } else {
                    openedList.add(buildPermissionBean(PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue(), R.drawable.icon_changesystemset, PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getName()));
                }
            }
                /* 读取通知权限：需自己判断对应权限是否开启*/
            if (permissionTypes.get(i).getValue() == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue()) {
                if (PermissionUtils.isNotificationListenerEnabled(this)) {
                    openedList.add(buildPermissionBean(PermissionType.TYPE_NOTIFICATION_LISTENER.getValue(), R.drawable.icon_notifacationenabled, PermissionType.TYPE_NOTIFICATION_LISTENER.getName()));
                } else {
                    toBeOpenedList.add(buildPermissionBean(PermissionType.TYPE_NOTIFICATION_LISTENER.getValue(), R.drawable.icon_notifacationenabled, PermissionType.TYPE_NOTIFICATION_LISTENER.getName()));
                }
            }
                /* 自启动权限：*/
            if (permissionTypes.get(i).getValue() == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                // Self-start and lock-screen display cannot be queried from the system here, so
                // their state comes from flags stored in AppSettings.
                if (AppSettings.isSelfStart()) {
                    openedList.add(buildPermissionBean(PermissionType.TYPE_SELF_STARTUP.getValue(), R.drawable.icon_selfstart, PermissionType.TYPE_SELF_STARTUP.getName()));
                } else {
                    toBeOpenedList.add(buildPermissionBean(PermissionType.TYPE_SELF_STARTUP.getValue(), R.drawable.icon_selfstart, PermissionType.TYPE_SELF_STARTUP.getName()));
                }
            }
            /*锁屏显示权限 start*/
            if (permissionTypes.get(i).getValue() == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue()) {
                if (AppSettings.isLockScreenShow()) {
                    openedList.add(buildPermissionBean(PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue(), R.drawable.icon_lock_screen_show, PermissionType.TYPE_LOCK_SCREEN_SHOW.getName()));
                } else {
                    toBeOpenedList.add(buildPermissionBean(PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue(), R.drawable.icon_lock_screen_show, PermissionType.TYPE_LOCK_SCREEN_SHOW.getName()));
                }
            }
            /*锁屏显示权限 end*/
        }
            /* 设置默认拨号权限：android 7.0以后才判断*/
        if (Build.VERSION.SDK_INT > 23) {
            if (DefaultDialerHelper.isDefaultDialer(this)) {
                openedList.add(buildPermissionBean(99999, R.drawable.icon_call_app, "替换来电页面"));
            } else {
                toBeOpenedList.add(buildPermissionBean(99999, R.drawable.icon_call_app, "替换来电页面"));
            }
        }
    }

    /**
     * Packs a row for the adapters: the id is used for lookups when moving rows between lists, the
     * icon and title for display.
     */
    public FragmentMeBean buildPermissionBean(int value, int icon, String name) {
        FragmentMeBean fragmentMeBean = new FragmentMeBean();
        fragmentMeBean.setId(value);
        fragmentMeBean.setImgResId(icon);
        fragmentMeBean.setTitle(name);
        return fragmentMeBean;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Covers returning from another task, alongside onPause, so the next onResume re-reads
        // permission state.
        shouldRecheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
            /*判断需要重新获取授权状态*/
        if (shouldRecheck) {
            // Clears any permission guide toast still showing from openPermissionSettings, since
            // the user is back on this screen.
            ToastUtils.cancelToast();
                /*重新获取全部权限列表状态*/
            for (int i = 0; i < permissionTypes.size(); i++) {
                if (permissionTypes.get(i).getValue() == PermissionType.TYPE_OVERLAY.getValue()) {
                    if (PermissionUtils.isOpAllowed(this)) {
                        moveToOpened(PermissionType.TYPE_OVERLAY.getValue());
                    } else {
                        moveToBeOpened(PermissionType.TYPE_OVERLAY.getValue());
                    }
                }
                if (permissionTypes.get(i).getValue() == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.System.canWrite(activityContext)) {
                            moveToOpened(PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue());
                        } else {
                            moveToBeOpened(PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue());
                        }
                    } else {
                        moveToOpened(PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue());
                    }
                }
                if (permissionTypes.get(i).getValue() == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue()) {
                    // For the notification listener only the granted case is handled, so this pass
                    // moves that row into the granted list and leaves a granted row where it is.
                    if (PermissionUtils.isNotificationListenerEnabled(this)) {
                        moveToOpened(PermissionType.TYPE_NOTIFICATION_LISTENER.getValue());
                    }
                }
                if (permissionTypes.get(i).getValue() == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                    if (AppSettings.isSelfStart()) {
                        moveToOpened(PermissionType.TYPE_SELF_STARTUP.getValue());
                    } else {
                        moveToBeOpened(PermissionType.TYPE_SELF_STARTUP.getValue());
                    }
                }
                /*锁屏显示权限 start*/
                if (permissionTypes.get(i).getValue() == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue()) {
                    if (AppSettings.isLockScreenShow()) {
                        moveToOpened(PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue());
                    } else {
                        moveToBeOpened(PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue());
                    }
                }
                /*锁屏显示权限 end*/
            }
            if (Build.VERSION.SDK_INT > 23) {
                if (DefaultDialerHelper.isDefaultDialer(this)) {
                    moveToOpened(99999);
                } else {
                    moveToBeOpened(99999);
                }
            }
            // Both lists are re-sorted with FragmentMeBean's own ordering because rows moved in
            // this pass were appended at the end of the other list.
            Collections.sort(toBeOpenedList);
            Collections.sort(openedList);
            if (!openedList.isEmpty()) {
                openedLayout.setVisibility(View.VISIBLE);
            }
            // Sends the statistic "3" whenever DefaultDialerHelper reports every permission
            // granted, on each resume that performs a re-check.
            if (DefaultDialerHelper.isAllPermissionsGranted()) {
                StatReporter.reportPermission("3");
            }
            // updateViews runs before the adapters are notified so that the header counts and the
            // list contents change in the same frame.
            updateViews();
            toBeOpenedAdapter.notifyDataSetChanged();
            openedAdapter.notifyDataSetChanged();
            shouldRecheck = false;
        }
        // Handled outside the re-check block so that the return from the dialer settings is
        // reported even when shouldRecheck is false.
        if (pendingReturn) {
            pendingReturn = false;
            StatReporter.reportCallApp();
        }

    }

    /**
     * Finds the pending row with the given id, appends it to the granted list and removes it from
     * the pending list; if no row has that id, nothing changes.
     */
    private void moveToOpened(int value) {
        for (int i = 0; i < toBeOpenedList.size(); i++) {
            if (toBeOpenedList.get(i).getId() == value) {
                openedList.add(toBeOpenedList.get(i));
                toBeOpenedList.remove(i);
            }
        }
    }

    /**
     * Mirror of moveToOpened: moves a granted row with the given id back to the pending list, or
     * does nothing when no granted row has it.
     */
    private void moveToBeOpened(int key) {
        for (int i = 0; i < openedList.size(); i++) {
            if (openedList.get(i).getId() == key) {
                toBeOpenedList.add(openedList.get(i));
                openedList.remove(i);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
            /*页面执行需要重新检查授权状态*/
        shouldRecheck = true;
    }

    @OnClick({R.id.btn_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // Both the close button and the back key leave through finishWithResult, so the
                // caller always receives RESULT_OK.
                finishWithResult();
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so the default back handling never runs
                // and the result is always set first.
                finishWithResult();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drives the header from the two list sizes. The first block shows the granted section and the
     * pending status; the second block, when nothing is pending, overrides that with the
     * all-granted status. For example, 3 granted and 0 pending: the granted section shows, then
     * the pending section and yellow count are hidden, the feedback button appears and AppSettings
     * stores true. With 3 granted and 2 pending, both counts read "2" and the granted count reads
     * "3".
     */
    private void updateViews() {
        if (openedList.isEmpty()) {
            openedLayout.setVisibility(View.GONE);
        } else {
            openedLayout.setVisibility(View.VISIBLE);
            toBeOpenedLayout.setVisibility(View.VISIBLE);
            toBeOpenedYellowText.setVisibility(View.VISIBLE);
            notOpenAllText.setVisibility(View.VISIBLE);
            permissionStateIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_permission_to_be_opened));
            permissionStateText.setText("项权限待开启");
        }
        if (toBeOpenedList.isEmpty()) {
            // The stored flag follows the pending list: true only when it is empty, false
            // otherwise, and it is rewritten on every update.
            AppSettings.setPermissionOpened(true);
            toBeOpenedLayout.setVisibility(View.GONE);
            toBeOpenedYellowText.setVisibility(View.GONE);
            notOpenAllText.setVisibility(View.GONE);
            permissionStateIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_permission_opened));
            permissionStateText.setText("若无法正常使用，请联系我们");
            goFeedbackButton.setVisibility(View.VISIBLE);
        } else {
            goFeedbackButton.setVisibility(View.GONE);
            AppSettings.setPermissionOpened(false);
            toBeOpenedLayout.setVisibility(View.VISIBLE);
        }
        toBeOpenedYellowText.setText(String.valueOf(toBeOpenedList.size()));
        toBeOpenedText.setText(String.valueOf(toBeOpenedList.size()));
        openedText.setText(String.valueOf(openedList.size()));
    }

    /**
     * Opens the system screen for one permission, then over it either a PermissionDialogActivity
     * guide or a delayed guide toast. position is matched against the type values and 99999, the
     * id of the default-dialer row; a value matching none of them does nothing.
     */
    public void openPermissionSettings(String permission, int position, boolean autoAuth) {
        final Intent permissionDialogIntent = new Intent(this, PermissionDialogActivity.class);
        // The guide dialog is started with a new-task flag so it can appear on top of the system
        // settings screen that was just started.
        permissionDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = new Intent();
        if (position == PermissionType.TYPE_OVERLAY.getValue()) {
            // When autoAuth is true, the overlay, notification and write-settings branches skip
            // all steps, including the stats.
            if (!autoAuth) {
                PermissionIntentProvider context = PermissionManager.findIntentAction(PermissionType.TYPE_OVERLAY);
                if (context != null) {
                    intent = context.getIntent();
                    intent.setFlags(0x40000000);
                    startActivity(intent);
                }
                // From API 24, or on devices whose manufacturer string contains "OPPO", a guide
                // dialog is shown; other devices get a guide toast.
                if (Build.VERSION.SDK_INT >= 24 || Build.MANUFACTURER.contains("OPPO")) {
                    permissionDialogIntent.putExtra("permissionKey", PermissionType.TYPE_OVERLAY.getValue());
                    // Delayed by 500 ms so the settings screen starts first and the dialog lands
                    // above it rather than beneath it.
                    App.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(permissionDialogIntent);
                        }
                    }, 500);
                    // Turns off the transition animation so that switching away to the settings
                    // screen is not animated.
                    overridePendingTransition(0, 0);
                } else {
                    // The 800 ms delay lets the settings screen appear before the toast; 20000 is
                    // passed to the toast helper as its display time.
                    App.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showPermissionGuide(App.getAppContext(),PermissionType.TYPE_OVERLAY.getValue(), 20000);
                        }
                    }, 800);
                }
                // Each branch that opens settings stores this flag, and the click statistic below
                // is sent only once, since markUploadClickRepairButton makes the check fail
                // afterwards.
                AppSettings.setUploadStartPermission(true);
                if (!AppSettings.isUploadClickRepairButton()) {
                    StatReporter.reportEventExtra("click", "permission", "", "", "", "3");
                    AppSettings.markUploadClickRepairButton();
                }
            }
        } else if (position == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue()) {
            if (!autoAuth) {
                PermissionIntentProvider context = PermissionManager.findIntentAction(PermissionType.TYPE_NOTIFICATION_LISTENER);
                if (context != null) {
                    // Starting this settings intent is wrapped in a try so that a failure to find
                    // a screen is only logged and the guide below still shows.
                    try {
                        intent = context.getIntent();
                        intent.setFlags(0x40000000);
                        if (Build.MANUFACTURER.contains("OPPO")) {
                            // On devices whose manufacturer string contains "OPPO", the intent's
                            // package restriction is cleared before starting it.
                            intent.setPackage(null);
                        }
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (Build.VERSION.SDK_INT >= 24 || Build.MANUFACTURER.contains("OPPO")) {
                    permissionDialogIntent.putExtra("permissionKey", PermissionType.TYPE_NOTIFICATION_LISTENER.getValue());
                    // Here the dialog starts at once with no delay, unlike the overlay branch.
                    startActivity(permissionDialogIntent);
                } else {
                    App.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showPermissionGuide(App.getAppContext(),PermissionType.TYPE_NOTIFICATION_LISTENER.getValue(), 20000);
                        }
                    }, 800);
                }
                AppSettings.setUploadStartPermission(true);
                if (!AppSettings.isUploadClickRepairButton()) {
                    StatReporter.reportEventExtra("click", "permission", "", "", "", "3");
                    AppSettings.markUploadClickRepairButton();
                }
            }
        } else if (position == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
            if (!autoAuth) {
                PermissionIntentProvider context = PermissionManager.findIntentAction(PermissionType.TYPE_MANAGE_WRITE_SETTINGS);
                // When no provider is found, the empty Intent created above is what gets the flags
                // and is started.
                if (context != null) {
                    intent = context.getIntent();
                }
                intent.setFlags(0x40000000);
                startActivity(intent);
                if (Build.VERSION.SDK_INT >= 24 || Build.MANUFACTURER.contains("OPPO")) {
                    permissionDialogIntent.putExtra("permissionKey", PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue());
                    startActivity(permissionDialogIntent);
                } else {
                    App.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showPermissionGuide(App.getAppContext(), PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue(), 20000);
                        }
                    }, 800);
                }
                AppSettings.setUploadStartPermission(true);
                if (!AppSettings.isUploadClickRepairButton()) {
                    StatReporter.reportEventExtra("click", "permission", "", "", "", "3");
                    AppSettings.markUploadClickRepairButton();
                }
            }
        } else if (position == PermissionType.TYPE_SELF_STARTUP.getValue()) {
            // The self-start branch has no autoAuth check, so it runs whether or not autoAuth is
            // set.
            PermissionIntentProvider context = PermissionManager.findIntentAction(PermissionType.TYPE_SELF_STARTUP);
            Intent e = context.getIntent();
            e.setFlags(0x40000000);
            // A PermissionJudgeDialog with the row title is started before the settings screen, in
            // addition to the guide shown further down.
            Intent dialogIntent = new Intent(activityContext, PermissionJudgeDialog.class);
            dialogIntent.putExtra("title", permission);
            activityContext.startActivity(dialogIntent);
            // On devices whose manufacturer string contains HUAWEI and API 28 or later, the ROM
            // build string decides whether the provider's intent is swapped for a fixed
            // system-manager screen.
            if (Build.MANUFACTURER.toUpperCase().contains("HUAWEI")) {
                if (Build.VERSION.SDK_INT >= 28) {
                    String productName = Build.PRODUCT;
                    // Build.DISPLAY with the product name and a space removed from it leaves the
                    // ROM version text.
                    String display = Build.DISPLAY.replace(productName + " ", "");
                    int display11 = 0;
                    if (!TextUtils.isEmpty(display)) {
                        String str = null;
                        // Keeps only the text before the first "(", then drops the dots; for
                        // example "1.2.3(X)" becomes "1.2.3", then "123", which is parsed as 123.
                        if (display.contains("(")) {
                            str = display.substring(0, display.indexOf("("));
                        } else {
                            str = display.substring(0, display.length());
                        }
                        String str1 = str.replace(".", "");
                        LogUtils.debug("devtest", "str1:" + str1);
                        // If the digits do not parse, display11 stays 0, which is below the
                        // threshold, so the provider's intent is kept.
                        try {
                            display11 = Integer.parseInt(str1);
                        } catch (Exception e1) {
                        }
                        LogUtils.debug("devtest", "display:" + display11);
                        // At or above 900181 the intent is replaced by one that names the system
                        // manager's main screen directly.
                        if(display11 >= 900181){
                            e = new Intent();
                            // 新版本华为智能启动管理
                            ComponentName componentName = new ComponentName("com.huawei.systemmanager",
                                    "com.huawei.systemmanager.mainscreen.MainScreenActivity");//华为
                            e.setComponent(componentName);
                        }
                    }

                }
            }
            // Whichever intent was chosen above is started here, before the guide dialog or toast.
            startActivity(e);
            if (Build.VERSION.SDK_INT >= 24 || Build.MANUFACTURER.contains("OPPO")) {
                permissionDialogIntent.putExtra("permissionKey", PermissionType.TYPE_SELF_STARTUP.getValue());
                startActivity(permissionDialogIntent);
            } else {
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showPermissionGuide(App.getAppContext(),PermissionType.TYPE_SELF_STARTUP.getValue(), 20000);
                    }
                }, 800);
            }
            AppSettings.setUploadStartPermission(true);
            if (!AppSettings.isUploadClickRepairButton()) {
                StatReporter.reportEventExtra("click", "permission", "", "", "", "3");
                AppSettings.markUploadClickRepairButton();
            }
        } else if (position == 99999) {
            // The default-dialer row opens its own settings screen with no guide; pendingReturn
            // makes the next onResume report the return.
            DefaultDialerHelper.startDefaultDialerSettings(this);
            pendingReturn = true;
        } /*锁屏显示权限 start*/ else if (position == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue()) {
            // Like self-start, this branch runs regardless of autoAuth and follows the same
            // settings-then-guide order.
            PermissionIntentProvider context = PermissionManager.findIntentAction(PermissionType.TYPE_LOCK_SCREEN_SHOW);
            Intent e = context.getIntent();
            e.setFlags(0x40000000);
            startActivity(e);
            if (Build.VERSION.SDK_INT >= 24 || Build.MANUFACTURER.contains("OPPO")) {
                permissionDialogIntent.putExtra("permissionKey", PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue());
                startActivity(permissionDialogIntent);
            } else {
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showPermissionGuide(App.getAppContext(),PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue(), 20000);
                    }
                }, 800);
            }
            AppSettings.setUploadStartPermission(true);
            if (!AppSettings.isUploadClickRepairButton()) {
                StatReporter.reportEventExtra("click", "permission", "", "", "", "3");
                AppSettings.markUploadClickRepairButton();
            }
        } /*锁屏显示权限 end*/
    }

    /**
     * The result is set before finish so that it reaches the caller.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
