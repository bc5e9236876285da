/*
 * Shows the settings screen: a three-row menu built into menuItems and bound through
 * MeMenuAdapter, whose clicks open the call-show, more-settings and about screens by row position.
 * launchFromType starts it with a "fromType" extra and a rebuilt parent task stack. Any such extra
 * makes initView show a TeachPopupDialog whose check button sends the user to the system's
 * self-start permission screen, with a guide shown over it. onResume refreshes the first row's
 * state from AppSettings each time the screen comes back.
 */
package com.bralazo.beautyshow.view.activity;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.MeMenuAdapter;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.permission.view.PermissionDialogActivity;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.dialog.TeachPopupDialog;
import com.velvivia.accessibility.PermissionType;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.provider.PermissionIntentProvider;
import com.velvivia.accessibility.AccessibilityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 设置页面
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_top_bar_title)
    TextView tvTopBarTitle;
    @BindView(R.id.btn_close)
    Button btnClose;

    private MeMenuAdapter menuAdapter;
    /**
     * Order fixes each row's meaning: indexes 0, 1 and 2 are the ids set in buildMenuItems and the
     * positions in onMenuClick, and index 0 is the row onResume refreshes.
     */
    private String[] menuTitles = {"来电秀", "更多设置", "关于我们"};
    private List<FragmentMeBean> menuItems = new ArrayList<>();

    private TeachPopupDialog permissionDialog;
    /**
     * -1 when opened through launch, otherwise the value given to launchFromType.
     */
    private int fromType;

    /**
     * 启动当前页面
     */
    public static void launch(Context context) {
        // No "fromType" extra is added, so initView reads -1 and skips the teaching dialog.
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }


    public static void launchFromType(Context mContext, int fromType) {
        // fromType 0 also raises TransparentWindowActivity.fromPush.
        if (fromType == 0) {
            TransparentWindowActivity.fromPush = true;
        }
        Intent main = new Intent();
        main.setClass(mContext, SettingActivity.class);
        main.putExtra("fromType", fromType);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it, and TaskStackBuilder places
        // any parent activities declared for SettingActivity in the manifest beneath it, so Back
        // walks to them.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(mContext);
        taskStackBuilder.addParentStack(main.getComponent());
        taskStackBuilder.addNextIntent(main);
        taskStackBuilder.startActivities();
    }

    @Override
    public void initWithContext(Context ctx) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(View view) {
        tvTopBarTitle.setText("设置");

        // buildMenuItems refills and returns the same list object, so the adapter and onResume
        // share one list.
        menuItems = buildMenuItems();
        fromType = getIntent().getIntExtra("fromType", -1);
        menuAdapter = new MeMenuAdapter(this, R.layout.rv_item_setting, menuItems, new MeMenuAdapter.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(String feature, int position) {
                onMenuClick(feature, position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(menuAdapter);

        // Any fromType from launchFromType, including 0, shows the dialog; only the -1 default
        // skips it.
        if (fromType != -1) {
            permissionDialog = new TeachPopupDialog(this);
            permissionDialog.showDialog(new TeachPopupDialog.TeachPopupListener() {
                @Override
                public void onCheck() {
                    Intent intent = new Intent(SettingActivity.this, PermissionDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // The PermissionDialogActivity intent carries a one-element list naming the
                    // self-start permission, passed as Serializable.
                    List<PermissionType> permissionTypes = new ArrayList<>();
                    permissionTypes.add(PermissionType.TYPE_SELF_STARTUP);
                    intent.putExtra("permissionTypes", (Serializable) permissionTypes);
                    Intent selfStartIntent = new Intent();
                    PermissionIntentProvider provider = PermissionManager.findIntentAction(PermissionType.TYPE_SELF_STARTUP);
                    // Without a provider for that permission, nothing opens and the check button
                    // has no effect.
                    if (provider != null) {
                        selfStartIntent = provider.getIntent();
                        // Any exception from starting either activity is swallowed, leaving the
                        // check without visible effect.
                        try {
                            // setFlags replaces rather than adds, so on the device makers checked
                            // next NO_HISTORY is dropped and the settings screen opens in a new
                            // task instead.
                            selfStartIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            if (AccessibilityUtils.isOppoBrand() || AccessibilityUtils.isXiaomiBrand() || AccessibilityUtils.isHuaweiDevice() || AccessibilityUtils.isMeizuManufacturer()) {
                                selfStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            }
                            startActivity(selfStartIntent);
                            // Below API 24, except on the first maker checked,
                            // ToastUtils.showShareSuccessToast is posted 800 ms later with the
                            // permission's value and 20000, instead of opening
                            // PermissionDialogActivity; otherwise that activity opens on top with
                            // no transition animation.
                            if (Build.VERSION.SDK_INT < 24 && !AccessibilityUtils.isOppoBrand()) {
                                App.getMainHandler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        ToastUtils.showShareSuccessToast(App.getAppContext(), PermissionType.TYPE_SELF_STARTUP.getValue(), 20000);
                                    }
                                }, 800L);

                            } else {
                                startActivity(intent);
                                SettingActivity.this.overridePendingTransition(0, 0);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }

                @Override
                public void onTeachOne() {
                    CustomWebViewActivity.start(activityContext, "", "后台上锁教程", false);
                }

                @Override
                public void onTeachTwo() {
                    CustomWebViewActivity.start(activityContext, "", "如何避免应用被后台冻结", false);
                }

                @Override
                public void onClose() {

                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (menuItems != null && menuItems.size() > 0) {
            // The call-show row's state is re-read on every resume, so a change made in
            // CallShowSettingActivity shows on return; only row 0 is rebound.
            menuItems.get(0).setState(AppSettings.getCallShowState());
            menuAdapter.notifyItemChanged(0);
        }
    }

    private List<FragmentMeBean> buildMenuItems() {
        // Cleared first so a second call does not append a second set of rows.
        menuItems.clear();

        FragmentMeBean menu1 = new FragmentMeBean();//来电秀
        menu1.setId(0);
        menu1.setImgResId(R.drawable.ic_setting_callshow);
        menu1.setTitle(menuTitles[0]);
        menuItems.add(menu1);

        FragmentMeBean menu2 = new FragmentMeBean();//更多设置
        menu2.setId(1);
        menu2.setImgResId(R.drawable.ic_setting_about_us);
        menu2.setTitle(menuTitles[1]);
        menuItems.add(menu2);

        FragmentMeBean menu3 = new FragmentMeBean();//关于我们
        menu3.setId(2);
        menu3.setImgResId(R.drawable.ic_setting_about_us);
        menu3.setTitle(menuTitles[2]);
        menuItems.add(menu3);
        return menuItems;
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            default:
                break;
        }
    }

    public void onMenuClick(String feature, int position) {
        // Dispatch is by position only; feature is not used.
        switch (position) {
            case 0://来电秀
                CallShowSettingActivity.start(activityContext);
                break;
            case 1://更多设置
                MoreSettingActivity.start(activityContext);
                break;
            case 2://关于我们
                AboutActivity.launch(activityContext);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
