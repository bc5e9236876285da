/*
 * Settings screen for edge flash, with a master switch, a list of three flash-count choices (1, 2
 * or 3 times) and QQ/WeChat toggles, all stored through AppSettings. initView builds the list from
 * the stored count, copies the stored flags onto the views, and dims the dependent controls while
 * the master switch is off. Turning the switch on fills in defaults when no count is stored,
 * re-enables the controls, and then either opens the notification-listener settings or enables and
 * starts MarginalFlashService. Turning it off stops the service and disables its component. The
 * stored count is 1-based and list positions are 0-based, which is why the code converts with "-
 * 1" and "+ 1".
 */
package com.bralazo.beautyshow.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.SelectableAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.service.MarginalFlashService;

import java.util.ArrayList;
import java.util.List;

//边缘闪设置页面
public class MarginalFlashSettingActivity extends BaseActivity {
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    TextView tvTopBarTitle;
    @BindView(R.id.btn_introduce)
    Button btnIntroduce;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.switch_btn)
    ImageView switchBtn;
    @BindView(R.id.qq_switch)
    ImageView qqSwitch;
    @BindView(R.id.wechat_switch)
    ImageView wechatSwitch;
    @BindView(R.id.recycler_view_times)
    RecyclerView recyclerViewTimes;


    /**
     * Shows beans and tracks the selected row; disableSwitches and enableSwitches turn its
     * checking off and on.
     */
    private SelectableAdapter adapter;
    /**
     * Row labels: index i stands for a stored count of i + 1.
     */
    private String[] titles = {"1次", "2次","3次"};
    /**
     * Replaced in initView by the list from buildTimesList, so the adapter and the row-click
     * handler work on the same list instance.
     */
    private List<FragmentMeBean> beans = new ArrayList<>();

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        tvTopBarTitle.setText("边缘闪");

        // buildTimesList clears this field's first, empty list and returns a new one; assigning it
        // here keeps beans and the adapter on the same list.
        beans = buildTimesList();
        adapter = new SelectableAdapter(R.layout.item_marginal_flash_setting, beans);
        recyclerViewTimes.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        recyclerViewTimes.setAdapter(adapter);

        switchBtn.setSelected(AppSettings.isMarginalFlashSwitch());

        // While the stored flag is off, the count list and app toggles start dimmed and blocked,
        // so they cannot be changed.
        if(!AppSettings.isMarginalFlashSwitch()){
            disableSwitches();
        }

        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag is flipped first and then read back, so the view always matches
                // the saved value.
                AppSettings.setMarginalFlashSwitch(!AppSettings.isMarginalFlashSwitch());
                v.setSelected(AppSettings.isMarginalFlashSwitch());
                if(AppSettings.isMarginalFlashSwitch()){
                    // A stored count of 0 matches no row (curr would be -1). On this first enable
                    // it is set to 2 with both app toggles on, and enableSwitches then marks row
                    // index 1.
                    if(AppSettings.getMarginalFlashTimes()==0){
                        AppSettings.setMarginalFlashTimes(2);
                        AppSettings.setQqMarginalFlash(true);
                        AppSettings.setWechatMarginalFlash(true);

                    }

                    enableSwitches();
                    // Starts the service only if notification-listener access is already granted;
                    // otherwise it sends the user to the system settings.
                    enableService();

                }else{
                    disableSwitches();
                    // Stops the running service, then marks its component disabled with
                    // DONT_KILL_APP so the app process keeps running.
                    stopService(new Intent(MarginalFlashSettingActivity.this, MarginalFlashService.class));
                    getPackageManager().setComponentEnabledSetting(new ComponentName(MarginalFlashSettingActivity.getResumedActivity(), MarginalFlashService.class),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Row taps are ignored while the master switch is off.
                if (AppSettings.isMarginalFlashSwitch()) {
                    int forwardsTime = AppSettings.getMarginalFlashTimes();
                    // Converts the stored 1-based count to the index of the row selected now. For
                    // example, a stored 3 clears row 2 before the tapped row is selected.
                    int curr = forwardsTime - 1;
                    if (beans != null && curr <= beans.size()) {
                        beans.get(curr).setState(false);
                        MarginalFlashSettingActivity.this.adapter.setSelectedPosition(position);
                    }
                    //记录setting 更改
                    AppSettings.setMarginalFlashTimes(position+1);
                }
            }
        });
        //qq or wechat
        if (qqSwitch != null) {
            // The app toggles only show their stored flags here; their clicks are handled in
            // onViewClicked.
            qqSwitch.setSelected(AppSettings.isQqMarginalFlash());
        }

        if (wechatSwitch != null) {
            wechatSwitch.setSelected(AppSettings.isWechatMarginalFlash());
        }
    }

    /**
     * Dims both app toggles to half opacity, makes them non-clickable and turns off checking in
     * the adapter. Stored settings stay unchanged.
     */
    private void disableSwitches(){
        if (adapter != null && beans != null) {
           adapter.setCheckEnabled(false);
        }

       if (qqSwitch != null) {
            qqSwitch.setAlpha(0.5f);
            qqSwitch.setClickable(false);
        }

        if (wechatSwitch != null) {
            wechatSwitch.setAlpha(0.5f);
            wechatSwitch.setClickable(false);
        }


    }

    /**
     * Leaves the service alone while this package is not an enabled notification listener and
     * opens the listener settings instead; otherwise it enables the component and then starts the
     * service.
     */
    public void enableService(){
        if(!isNotificationListenerEnabled()){
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }else{
            setServiceEnabled();
            startService(new Intent(this, MarginalFlashService.class));
        }
    }
    /**
     * Sets the component disabled and then enabled, so it ends enabled; DONT_KILL_APP keeps the
     * process alive across both changes.
     */
    public void setServiceEnabled(){
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, MarginalFlashService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, MarginalFlashService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
    /**
     * Reads the secure setting enabled_notification_listeners, a colon-separated list of flattened
     * component names, and returns true when any entry belongs to this package. A missing or empty
     * setting gives false, and entries that cannot be parsed are skipped.
     */
    private boolean isNotificationListenerEnabled() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Marks the row for the stored count as selected (a stored 2 sets row 1). The finally block
     * re-enables checking in the adapter even if setting the state throws. It then restores the
     * app toggles to full opacity and makes them clickable.
     */
    private void enableSwitches() {
        int forwardsTime = AppSettings.getMarginalFlashTimes();
        int curr = forwardsTime- 1;
        if (adapter != null && beans != null) {
            try {
                beans.get(curr).setState(true);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } finally {
                adapter.setCheckEnabled(true);
            }
        }

        if (qqSwitch != null) {
            qqSwitch.setAlpha(1f);
            qqSwitch.setClickable(true);
        }

        if (wechatSwitch != null) {
            wechatSwitch.setAlpha(1f);
            wechatSwitch.setClickable(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_marginal_flash_setting;
    }


    /**
     * Builds three rows with ids 0 to 2 and marks selected the one whose index equals the stored
     * count minus one. A count outside 1 to 3, such as the initial 0, leaves every row unselected.
     * It clears the field list first.
     */
    private List<FragmentMeBean> buildTimesList() {
        beans.clear();
        int forwardsTime = AppSettings.getMarginalFlashTimes();
        int curr = forwardsTime- 1;
        List<FragmentMeBean> beans1 = new ArrayList<>();

        FragmentMeBean bean1 = new FragmentMeBean();
        bean1.setId(0);
        bean1.setTitle(titles[0]);
        if (curr == 0)
            bean1.setState(true);
        beans1.add(bean1);

        FragmentMeBean bean2 = new FragmentMeBean();
        bean2.setId(1);
        bean2.setTitle(titles[1]);
        if (curr == 1)
            bean2.setState(true);
        beans1.add(bean2);

        FragmentMeBean bean3 = new FragmentMeBean();
        bean3.setId(2);
        bean3.setTitle(titles[2]);
        if (curr == 2)
            bean3.setState(true);
        beans1.add(bean3);

        return beans1;
    }

    /**
     * The close button finishes the screen. Each app toggle flips its own selected state and saves
     * that new state as its stored flag.
     */
    @OnClick({R.id.btn_close, R.id.qq_switch, R.id.wechat_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.qq_switch:
                if (qqSwitch != null) {
                    qqSwitch.setSelected(!qqSwitch.isSelected());
                    //记录setting 更改
                    AppSettings.setQqMarginalFlash(qqSwitch.isSelected());
                }
                break;
            case R.id.wechat_switch:
                if (wechatSwitch != null) {
                    wechatSwitch.setSelected(!wechatSwitch.isSelected());
                    //记录setting 更改
                    AppSettings.setWechatMarginalFlash(wechatSwitch.isSelected());
                }
                break;
        }
    }
}
