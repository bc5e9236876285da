/*
 * Shows the device's permissions as two groups, those still to be opened and those already opened,
 * and sends the user to the matching settings screen when a pending group is tapped. initData
 * loads the permission list and the checker. initView builds a header view that holds the pending
 * list, fills both lists and the header state, and only then attaches the adapters. Both adapters
 * share the two list objects with refreshPermissionLists, so after the user returns from a
 * settings screen, onResume rebuilds them in place and notifies the adapters. Leaving by the close
 * button or the back key sets RESULT_OK.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.bralazo.beautyshow.adapter.PermissionTypeAdapter2;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.AutoPermissionBean;
import com.bralazo.beautyshow.bean.PermissionTypeBean;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.permission.utils.PermissionChecker;
import com.bralazo.beautyshow.permission.view.PermissionDialogActivity;
import com.bralazo.beautyshow.permission.view.PermissionSecondaryActivity;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.FontUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.view.widget.dialog.PermissionJudgeDialog;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.KindType;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.PermissionType;
import com.velvivia.accessibility.provider.PermissionIntentProvider;
import com.velvivia.accessibility.checker.IPermissionChecker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 权限修复界面
 */
public class RepairToolActivityNew extends BaseActivity {

    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    TextView tvTopBarTitle;
    /**
     * Full list of permission types from PermissionManager, set in initData;
     * refreshPermissionLists groups them by getType().
     */
    private List<PermissionType> permissionTypes;
    /**
     * Checker whose checkAppOp result of 0 is treated as granted, both when sorting groups and
     * when choosing which entry to open.
     */
    private IPermissionChecker permissionChecker;
    @BindView(R.id.recycler_view_opened)
    RecyclerView recyclerViewOpened;
    private PermissionTypeAdapter2 toBeOpenedAdapter;
    private PermissionTypeAdapter2 openedAdapter;
    /**
     * Group lists backing the two adapters; they are cleared and refilled rather than replaced, so
     * the adapters keep seeing the same objects.
     */
    private List<PermissionTypeBean> toBeOpenedList = new ArrayList<>();
    private List<PermissionTypeBean> openedList = new ArrayList<>();
    /**
     * Inflated header holding the summary, the pending list and the opened counter; it is added as
     * a header of openedAdapter, so the whole screen scrolls inside recyclerViewOpened.
     */
    private View headerView;
    private ImageView ivPermissionState;
    private TextView tvToBeOpenedYellow;
    private TextView tvPermissionState;
    private TextView tvToBeOpened;
    private LinearLayout llToBeOpened;
    private RecyclerView recyclerViewToBeOpened;
    private TextView tvOpened;
    private LinearLayout llOpened;
    private TextView tvNotOpenAll;
    private Button goFeedbackBtn;
    /**
     * Set by onPause and onRestart and consumed by onResume, so the lists are rebuilt only after
     * the screen was left, not on the first resume after initView.
     */
    private boolean needRefresh;
    /**
     * Set after launching default-dialer settings so that the next onResume sends one call-app
     * report.
     */
    private boolean pendingSettingsReturn = false;

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        permissionTypes = PermissionManager.getPermissionList();
        permissionChecker = new PermissionChecker(App.getAppContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repairtool;
    }

    @Override
    public void initView(View view) {
        // Inflated with a null parent because it is attached later through
        // openedAdapter.addHeaderView, not placed directly in the layout.
        headerView = LayoutInflater.from(activityContext).inflate(R.layout.view_repair_head, null);
        ivPermissionState = (ImageView) ViewUtils.findView(headerView, R.id.iv_permission_state);
        tvToBeOpenedYellow = (TextView) ViewUtils.findView(headerView, R.id.tv_to_be_opened_yellow);
        tvPermissionState = (TextView) ViewUtils.findView(headerView, R.id.tv_permission_state);
        goFeedbackBtn = (Button)ViewUtils.findView(headerView, R.id.go_feedback_btn);
        goFeedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the feedback web page at AppConstants.rootTag followed by the signed query
                // string from AppUtils.buildSignedParams.
                CustomWebViewActivity.start(activityContext, AppConstants.rootTag + "?" + AppUtils.buildSignedParams(), "留言反馈");
            }
        });
        tvNotOpenAll = (TextView) ViewUtils.findView(headerView, R.id.tv_not_open_all);

        tvToBeOpened = (TextView) ViewUtils.findView(headerView, R.id.tv_to_be_opened);
        llToBeOpened = (LinearLayout) ViewUtils.findView(headerView, R.id.ll_to_be_opened);
        recyclerViewToBeOpened = (RecyclerView) ViewUtils.findView(headerView, R.id.recycler_view_to_be_opened);

        tvOpened = (TextView) ViewUtils.findView(headerView, R.id.tv_opened);
        llOpened = (LinearLayout) ViewUtils.findView(headerView, R.id.ll_opened);

        // The launching intent must carry extras with a "title" string; getExtras() returns null
        // when no extras were put, and this line would then throw.
        tvTopBarTitle.setText(getIntent().getExtras().getString("title"));
        // Cleared here so the onResume that follows creation does not repeat the work done just
        // below.
        needRefresh = false;
        // The lists are filled before the adapters are built, and the adapters receive the same
        // list objects, so no notify call is needed at this point.
        refreshPermissionLists();
        refreshViewState();

        recyclerViewToBeOpened.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        recyclerViewOpened.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        // Only rows in the pending list react to taps; each forwards its group type to
        // handlePermissionClick as a normal click, not a self-guide one.
        toBeOpenedAdapter = new PermissionTypeAdapter2(10, toBeOpenedList,
            new PermissionTypeAdapter2.OnPermissionTypeClickListener() {
                @Override
                public void onTypeClick(int type) {
                    handlePermissionClick(type, false);
                }
            });
        recyclerViewToBeOpened.setAdapter(toBeOpenedAdapter);

        // Rows in the opened list get a listener that does nothing.
        openedAdapter = new PermissionTypeAdapter2(11, openedList,
            new PermissionTypeAdapter2.OnPermissionTypeClickListener() {
                @Override
                public void onTypeClick(int type) {
                }
            });
        recyclerViewOpened.setAdapter(openedAdapter);

        // Putting the header in the opened adapter places the summary and the pending list above
        // the opened rows in a single scroll.
        openedAdapter.addHeaderView(headerView);

        tvToBeOpened.setTypeface(FontUtils.getTypeface(App.getAppContext()));
        tvOpened.setTypeface(FontUtils.getTypeface(App.getAppContext()));
    }

    /**
     * Rebuilds both lists. Each permission type gets an icon by its value and goes into a bucket
     * for its group (getType()). A group counts as opened only if every member passes checkAppOp.
     * On N and later a default-dialer group is appended to one side, depending on
     * DefaultDialerHelper.isDefaultDialer.
     */
    private void refreshPermissionLists() {
        // Clearing in place keeps the adapters' list references valid; assigning new lists would
        // leave the adapters drawing stale data.
        toBeOpenedList.clear();
        openedList.clear();
        // LinkedHashMap keeps groups in the order their first member appears in permissionTypes,
        // and that order becomes the row order on screen.
        LinkedHashMap<Integer, List<AutoPermissionBean>> hashMap = new LinkedHashMap<>();
        for (int i = 0; i < permissionTypes.size(); i++) {
            // Default icon for any value not matched by the checks below.
            int iconId = R.drawable.icon_selfstart;
            if (permissionTypes.get(i).getValue() == PermissionType.TYPE_OVERLAY.getValue()) {
                iconId = R.drawable.icon_suspensionwindow;
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue() ||
                permissionTypes.get(i).getValue() == PermissionType.TYPE_ALLOW_NOTIFICATION.getValue()) {
                iconId = R.drawable.icon_notifacationenabled;
            } else if(permissionTypes.get(i).getValue() == PermissionType.TYPE_SELF_STARTUP.getValue()){
                iconId = R.drawable.icon_selfstart;
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
                iconId = R.drawable.icon_changesystemset;
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue() ||
                permissionTypes.get(i).getValue() == PermissionType.TYPE_BACKGROUND_SHOW.getValue()) {
                iconId = R.drawable.icon_lock_screen_show;
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_PHONE_CALL.getValue()) {
                iconId = R.drawable.icon_call_phone;
            }

            AutoPermissionBean autoPermissionBean = new AutoPermissionBean();
            autoPermissionBean.setIconRes(iconId);
            autoPermissionBean.setType(permissionTypes.get(i).getValue());

            List<AutoPermissionBean> list;
            // Appends to an existing group's list or starts a new one, and the put below stores
            // the list in either case. Example: values A and B, both with group 7, give one entry
            // 7 -> [A, B].
            if (hashMap.containsKey(permissionTypes.get(i).getType())) {
                list = hashMap.get(permissionTypes.get(i).getType());
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(autoPermissionBean);
            } else {
                list = new ArrayList<>();
                list.add(autoPermissionBean);
            }
            hashMap.put(permissionTypes.get(i).getType(), list);
        }

        for (int type : hashMap.keySet()) {
            List<AutoPermissionBean> list = hashMap.get(type);
            // Counts members whose checkAppOp returns 0. A group moves to the opened side only
            // when this count equals its size: with 3 members and 2 passing, 2 != 3, so the group
            // stays pending.
            int opened = 0;
            for(int position = 0; position < list.size(); position ++){
                if(permissionChecker.checkAppOp(list.get(position).getType()) == 0){
                    opened ++;
                }
            }

            PermissionTypeBean permissionTypeBean = new PermissionTypeBean();
            permissionTypeBean.setPermissionType(type);
            permissionTypeBean.setList(hashMap.get(type));

            if(opened == list.size()){
                openedList.add(permissionTypeBean);
            }else {
                toBeOpenedList.add(permissionTypeBean);
            }
        }

        //默认拨号
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Runs only above M (API 23), so on N and later a one-entry default-call group is
            // built. Its permissionType is the KindType value, which handlePermissionClick checks
            // in order to open dialer settings instead of taking the generic path.
            List<AutoPermissionBean> permissionTypeBeans = new ArrayList();
            AutoPermissionBean autoPermissionBean = new AutoPermissionBean();
            autoPermissionBean.setIconRes(R.drawable.icon_call_app);
            autoPermissionBean.setType(KindType.TYPE_DEFAULT_CALL.getValue());
            autoPermissionBean.setName(KindType.TYPE_DEFAULT_CALL.getName());
            permissionTypeBeans.add(autoPermissionBean);

            PermissionTypeBean permissionTypeBean = new PermissionTypeBean();
            permissionTypeBean.setPermissionType(KindType.TYPE_DEFAULT_CALL.getValue());
            permissionTypeBean.setList(permissionTypeBeans);
            // The group goes to the opened side when isDefaultDialer reports true, and to the
            // pending side otherwise.
            boolean isDefault = DefaultDialerHelper.isDefaultDialer(this);
            if (isDefault) {
                openedList.add(permissionTypeBean);
            } else {
                toBeOpenedList.add(permissionTypeBean);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Together with onPause, marks that the user left the screen and may have changed
        // settings.
        needRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputes after a return: the lists are rebuilt, the header is updated and both
        // adapters are notified, since they hold the same list objects.
        if (needRefresh) {
            // Cancels any guide toast still showing from an earlier handlePermissionClick.
            ToastUtils.cancelToast();
            refreshPermissionLists();
            if(!openedList.isEmpty()){
                llOpened.setVisibility(View.VISIBLE);
            }
            if(DefaultDialerHelper.isAllPermissionsGranted()) {
                // Sends a "3" permission report on every refresh in which isAllPermissionsGranted
                // is true.
                StatReporter.reportPermission("3");
            }
            refreshViewState();
            toBeOpenedAdapter.notifyDataSetChanged();
            openedAdapter.notifyDataSetChanged();
            needRefresh = false;
        }

        // Reset before reporting, so the call-app report goes out once per trip to dialer
        // settings.
        if (pendingSettingsReturn) {
            pendingSettingsReturn = false;
            StatReporter.reportCallApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Set on every pause, so any return to the screen triggers a rebuild.
        needRefresh = true;
    }

    @OnClick({R.id.btn_close})
    public void onViewClicked(View view) {
        // The close button and the back key both go through closeWithResult, so the caller gets
        // the same result either way.
        switch (view.getId()){
            case R.id.btn_close:
                closeWithResult();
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
            // Returning true consumes the back key, so the default handling cannot finish the
            // activity without setting RESULT_OK.
            case KeyEvent.KEYCODE_BACK:
                closeWithResult();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Updates the header and the counters from the two list sizes, and stores in AppSettings
     * whether nothing remains pending.
     */
    private void refreshViewState() {
        // With no opened groups, the opened section is hidden. Otherwise the pending banner and
        // its count are shown, and the block below may still replace them when nothing is pending.
        if (openedList.isEmpty()) {
            llOpened.setVisibility(View.GONE);
        } else {
            llOpened.setVisibility(View.VISIBLE);
            llToBeOpened.setVisibility(View.VISIBLE);
            tvToBeOpenedYellow.setVisibility(View.VISIBLE);
            tvNotOpenAll.setVisibility(View.VISIBLE);
            ivPermissionState.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_permission_to_be_opened));
            tvPermissionState.setText("项权限待开启");
        }
        // An empty pending list means every group is open, so the pending section and banner are
        // hidden, the opened icon and the contact hint are shown, and the feedback button appears.
        // Otherwise the button is hidden.
        if (toBeOpenedList.isEmpty()) {
            //权限修复完成
            AppSettings.setPermissionOpened(true);

            llToBeOpened.setVisibility(View.GONE);
            tvToBeOpenedYellow.setVisibility(View.GONE);
            tvNotOpenAll.setVisibility(View.GONE);
            ivPermissionState.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_permission_opened));
            tvPermissionState.setText("若无法正常使用，请联系我们");
            goFeedbackBtn.setVisibility(View.VISIBLE);
        } else {
            goFeedbackBtn.setVisibility(View.GONE);
            AppSettings.setPermissionOpened(false);

            llToBeOpened.setVisibility(View.VISIBLE);
        }

        // Both the banner and the pending header show the number of pending groups, not of single
        // permissions; two pending groups of three entries each show 2.
        tvToBeOpenedYellow.setText(String.valueOf(toBeOpenedList.size()));
        tvToBeOpened.setText(String.valueOf(toBeOpenedList.size()));
        tvOpened.setText(String.valueOf(openedList.size()));
    }

    /**
     * Opens the settings screen for a tapped group. With fromSelfGuide, only the startup type is
     * handled. Otherwise, the default-call type goes to dialer settings, and other types are
     * looked up in toBeOpenedList to choose one permission key. A PermissionDialogActivity
     * carrying that key is then started over the settings screen, or, before N on devices outside
     * one brand check, a delayed guide toast is shown instead.
     */
    public void handlePermissionClick(int permissionType, boolean fromSelfGuide) {
        Intent intent = new Intent(this, PermissionDialogActivity.class);
        // NEW_TASK | MULTIPLE_TASK start the dialog activity in a separate new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // Stays an empty intent unless a provider is found below.
        Intent toPermissionIntent = new Intent();

        if (fromSelfGuide) {
            if (permissionType == KindType.TYPE_STARTUP.getValue()) {
                PermissionIntentProvider permissionIntentProvider = PermissionManager.findIntentAction(PermissionType.TYPE_SELF_STARTUP);
                if (permissionIntentProvider != null) {
                    toPermissionIntent = permissionIntentProvider.getIntent();
                    // setFlags replaces every flag the provider set with NO_HISTORY alone, so the
                    // settings screen is not kept in the back stack once left.
                    toPermissionIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                }
                try {
                    // On the brands matched here, a PermissionJudgeDialog titled with the startup
                    // name is started before the settings screen.
                    if (AccessibilityUtils.isOppoBrand() || AccessibilityUtils.isXiaomiBrand()) {
                        Intent intent1 = new Intent(activityContext, PermissionJudgeDialog.class);
                        intent1.putExtra("title", KindType.TYPE_STARTUP.getName());
                        startActivity(intent1);
                    }
                    startActivity(toPermissionIntent);

                    // On N and later, or on the first brand of the check above, the dialog
                    // activity is started with the startup key. Otherwise a guide toast is posted
                    // 800 ms later with 20 * 1000 = 20000 as its last argument. Any exception from
                    // these launches is dropped, so the lines below still run.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || AccessibilityUtils.isOppoBrand()) {
                        intent.putExtra("permissionKey", PermissionType.TYPE_SELF_STARTUP.getValue());
                        startActivity(intent);
                    } else {
                        App.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showPermissionCommonGuide(App.getAppContext(), PermissionType.TYPE_SELF_STARTUP.getValue(), 20 * 1000);
                            }
                        }, 800);
                    }
                } catch (Exception e) {
                }
                AppSettings.setUploadStartPermission(true);

                // The repair-button click is reported only once; the mark makes later clicks skip
                // the report.
                if (!AppSettings.isUploadClickRepairButton()) {
                    StatReporter.reportEventExtra("click", "permission", "", "", "", "3");
                    AppSettings.markUploadClickRepairButton();
                }
            }
        } else {
            // Default-call groups skip the lookup and open the system default-dialer settings;
            // onResume then reports the return.
            if (permissionType == KindType.TYPE_DEFAULT_CALL.getValue()) {
                DefaultDialerHelper.startDefaultDialerSettings(this);
                pendingSettingsReturn = true;
            } else {
                // num records how the group resolved: 0 if the type is not in toBeOpenedList, 1
                // once a single key is chosen, and more than 1 when the secondary list was opened.
                // Only 1 leads to a launch below.
                int permissionKey = 0;
                int num = 0;
                for (int i = 0; i < toBeOpenedList.size(); i++) {
                    if (permissionType == toBeOpenedList.get(i).getPermissionType()) {
                        num = toBeOpenedList.get(i).getList().size();
                        if (num == 1) {
                            // A one-entry group opens its only permission directly.
                            permissionKey = toBeOpenedList.get(i).getList().get(0).getType();
                            intent.putExtra("permissionKey", permissionKey);
                            PermissionIntentProvider permissionIntentProvider = PermissionManager.findIntentAction(PermissionType.valueOf(permissionKey));
                            if (permissionIntentProvider != null) {
                                toPermissionIntent = permissionIntentProvider.getIntent();
                            }
                        } else {
                            // For a multi-entry group, counts the entries that fail checkAppOp and
                            // keeps the last such key. Example: entries [A granted, B not] give
                            // notOpened 1 of 2, so B is chosen and num becomes 1.
                            int notOpened = 0;
                            int notOpenedKey = 0;
                            for (int j = 0; j < num; j++) {
                                permissionKey = toBeOpenedList.get(i).getList().get(j).getType();
                                if (permissionChecker.checkAppOp(permissionKey) != 0) {
                                    notOpened++;
                                    notOpenedKey = permissionKey;
                                }
                            }
                            if (notOpened != num) {
                                permissionKey = notOpenedKey;
                                intent.putExtra("permissionKey", notOpenedKey);
                                PermissionIntentProvider permissionIntentProvider = PermissionManager.findIntentAction(PermissionType.valueOf(notOpenedKey));
                                if (permissionIntentProvider != null) {
                                    toPermissionIntent = permissionIntentProvider.getIntent();
                                }
                                num = 1;
                            } else {
                                // When every entry is still off, the user picks from a secondary
                                // screen listing the whole group. num stays above 1, so nothing
                                // else is started.
                                PermissionSecondaryActivity.start(this, toBeOpenedList.get(i).getList());
                            }
                        }
                        // Stops at the first group with the tapped type.
                        break;
                    }
                }
                try {
                    if (num == 1) {
                        // NO_HISTORY replaces any flags the provider set; on the brands checked
                        // next, it is replaced again by NEW_TASK | MULTIPLE_TASK.
                        toPermissionIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        if (AccessibilityUtils.isOppoBrand() || AccessibilityUtils.isXiaomiBrand() ||
                            AccessibilityUtils.isHuaweiDevice() || AccessibilityUtils.isMeizuManufacturer()) {
                            // On these brands, startup and phone-call groups first show a
                            // PermissionJudgeDialog titled with the group's name.
                            if (permissionType == KindType.TYPE_STARTUP.getValue()) {
                                Intent intent1 = new Intent(activityContext, PermissionJudgeDialog.class);
                                intent1.putExtra("title", KindType.TYPE_STARTUP.getName());
                                startActivity(intent1);
                            }

                            if (permissionType == KindType.TYPE_PHONE_CALL.getValue()) {
                                Intent intent1 = new Intent(activityContext, PermissionJudgeDialog.class);
                                intent1.putExtra("title", KindType.TYPE_PHONE_CALL.getName());
                                startActivity(intent1);
                            }

                            toPermissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        }

                        // One brand also gets the judge dialog for the screen-show group.
                        if (AccessibilityUtils.isMeizuManufacturer()) {
                            if (permissionType == KindType.TYPE_SCREEN_SHOW.getValue()) {
                                Intent intent1 = new Intent(activityContext, PermissionJudgeDialog.class);
                                intent1.putExtra("title", KindType.TYPE_SCREEN_SHOW.getName());
                                startActivity(intent1);
                            }
                        }

                        // Huawei builds with display version 900181 or later open the system manager's main screen
                        if(permissionType == KindType.TYPE_STARTUP.getValue() &&
                            Build.MANUFACTURER.toUpperCase().contains("HUAWEI") && Build.VERSION.SDK_INT >= 28){
                            String str1 = Build.DISPLAY;
                            str1 = str1.replace(Build.PRODUCT + " ", "");
                            if (!TextUtils.isEmpty(str1)) {
                                int pos = str1.contains("(") ? str1.indexOf("(") : str1.length();
                                str1 = str1.substring(0, pos);
                                str1 = str1.replace(".", "");
                                LogUtils.log("devtest", "str1:" + str1);
                                int display = 0;
                                try {
                                    // A non-numeric string leaves display at 0, which keeps the
                                    // intent chosen earlier.
                                    display = Integer.parseInt(str1);
                                } catch (Exception e) {
                                }
                                LogUtils.log("devtest", "display:" + display);
                                if (display >= 900181) {
                                    // Replaces the provider intent with one naming a fixed
                                    // system-manager activity; the new intent carries none of the
                                    // flags set above.
                                    toPermissionIntent = new Intent();
                                    toPermissionIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity"));
                                }
                            }
                        }
                        startActivity(toPermissionIntent);

                        boolean isOppo = AccessibilityUtils.isOppoBrand();
                        boolean flag = Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !isOppo;
                        if (flag) {
                            // Copied into a local because permissionKey is reassigned above, and
                            // an anonymous class may capture only effectively final locals.
                            int tmp = permissionKey;
                            App.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showPermissionCommonGuide(App.getAppContext(), tmp, 20 * 1000);
                                }
                            }, 800);
                        } else {
                            // Otherwise, the dialog activity carrying permissionKey is started
                            // over the settings screen with no transition animation.
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                    }
                } catch (Exception e) {

                }
                // Runs even when num is not 1 or a launch threw.
                AppSettings.setUploadStartPermission(true);

                if (!AppSettings.isUploadClickRepairButton()) {
                    StatReporter.reportEventExtra("click", "permission", "", "", "", "3");
                    AppSettings.markUploadClickRepairButton();
                }
            }
        }
    }

    /**
     * Both exits return RESULT_OK to the caller, however many permissions are still pending.
     */
    private void closeWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
