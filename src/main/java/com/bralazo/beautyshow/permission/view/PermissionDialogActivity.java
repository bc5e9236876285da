/*
 * Shows a small guide dialog telling the user which system setting to turn on, chosen by an
 * integer key passed in the launching Intent. onCreate runs in a fixed order: parseIntent picks
 * the fallback HTML instruction text, initViews binds views and an empty list adapter, updateViews
 * picks which layout is visible (single text, three-step panel or list) and fills it, and
 * bringToFront raises the task shortly after. Later blocks in updateViews override visibility and
 * data set by earlier ones, so their order matters. Font scaling is pinned to 1.0 and closing has
 * no animation.
 */
package com.bralazo.beautyshow.permission.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.PermissionDialogTipAdapter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.PermissionType;
import com.velvivia.accessibility.config.OpenRuleItem;
import com.velvivia.accessibility.util.RomInfo;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class PermissionDialogActivity extends Activity {

    private RecyclerView recyclerView;

    private ImageView closeButton;

    private GifImageView settingGifView;

    // 弹窗文本
    private TextView permissionText;

    /**
     * Three-step panel used only on Huawei devices; its rows are looked up inside updateViews
     * rather than in initViews.
     */
    private LinearLayout defaultAppSettingView;

    private TextView permissionText1;

    private TextView permissionText2;

    private TextView permissionText3;

    /**
     * Third row of the panel, hidden when its text is empty.
     */
    private LinearLayout permissionView3;

    /**
     * Backs the RecyclerView; created empty and filled through setNewData by updateViews.
     */
    private PermissionDialogTipAdapter adapter;

    /**
     * HTML instruction for the single-text layout; parseIntent always assigns it, even without
     * extras, so Html.fromHtml never receives null.
     */
    private String dialogText;

    /**
     * Stays 0 when the Intent has no extras or no "permissionKey" extra.
     */
    private int permissionKey;

    /**
     * Filled from the Intent only when the extra is present; otherwise stays null.
     */
    private List<PermissionType> permissionTypes;

    /**
     * Note shown only for the write-settings key when a rule is found.
     */
    private TextView warnText;

    // 被拒绝的权限列表
    private String[] deniedPermissions = new String[0];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById in initViews and updateViews.
        setContentView(R.layout.activity_permissions_dialog);
        // Must run before updateViews, which reads permissionKey and dialogText.
        parseIntent();
        initViews();
        updateViews();
        bringToFront();
    }

    /**
     * 弹窗主动前置
     *
     */
    private void bringToFront() {
        // Waits 800 ms on the main handler, then asks ActivityManager to move this activity's task
        // to the front; any exception is printed and ignored, leaving the task where it is.
        App.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityManager activityManager =
                            (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    activityManager.moveTaskToFront(getTaskId(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 800);
    }

    private void parseIntent() {
        // Default text, so dialogText is set even when there are no extras; several branches below
        // assign the same text again.
        String textKey = "找到 <font color='#546FD1'>【" + DeviceInfo.getAppName() + "】</font> 并开启";
        dialogText = textKey;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is missing.
            permissionKey = extras.getInt("permissionKey");
            if (permissionKey == PermissionType.TYPE_OVERLAY.getValue()) {
                String textKey3 = "开启 <font color='#546FD1'>【在其他应用上层显示】</font>";
                dialogText = textKey3;
            } else if (permissionKey == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
                String textKey2 = "开启 <font color='#546FD1'>【允许修改系统设置】</font>";
                dialogText = textKey2;
            } else if (permissionKey == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue()) {
                String textKey4 = "找到 <font color='#546FD1'>【" + DeviceInfo.getAppName() + "】</font> 并开启";
                dialogText = textKey4;
            } else if(permissionKey == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue()) {
                String textKey5 = "找到 <font color='#546FD1'>【" + DeviceInfo.getAppName() + "】</font> 并关闭";
                dialogText = textKey5;
            } else if (permissionKey == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                // On Android 8.0 and later the self-startup text also tells the user to turn off
                // automatic management and enable three items.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String textKey6 = "找到 <font color='#546FD1'>【" + DeviceInfo.getAppName() + "】</font>，关闭自动管理<br>并开启以下三项";
                    dialogText = textKey6;
                } else {
                    String textKey6 = "找到 <font color='#546FD1'>【" + DeviceInfo.getAppName() + "】</font> 并开启";
                    dialogText = textKey6;
                }
            } else if (1012 == permissionKey) {
                if (AccessibilityUtils.isMeizuManufacturer()) {
                    String textKey2 = "找到 <font color='#546FD1'>【无障碍】-【" + DeviceInfo.getAppName() + "】</font> 并开启";
                    dialogText = textKey2;
                } else if (AccessibilityUtils.isXiaomiManufacturer()) {
                    if ("V11".equals(RomInfo.getRomVersion())) { // MIUI 11 系统上路径不同
                        String textKey2 = "找到 <font color='#546FD1'>【更多已下载的服务】-【" + DeviceInfo.getAppName() + "】</font> 并开启";
                        dialogText = textKey2;
                    } else {
                        String textKey2 = "找到 <font color='#546FD1'>【" + DeviceInfo.getAppName() + "】</font> 并开启";
                        dialogText = textKey2;
                    }
                } else {
                    String textKey2 = "找到 <font color='#546FD1'>【" + DeviceInfo.getAppName() + "】</font> 并开启";
                    dialogText = textKey2;
                }
            } else {
                String textKey2 = "找到 <font color='#546FD1'>【" + DeviceInfo.getAppName() + "】</font> 并开启";
                dialogText = textKey2;
            }

            // The cast is unchecked; a list holding another element type would only fail when its
            // elements are read.
            if (extras.getSerializable("permissionTypes") != null) {
                permissionTypes = (List<PermissionType>) extras.getSerializable("permissionTypes");
            }
        }

    }

    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        settingGifView = findViewById(R.id.iv_permission_settinggif);
        permissionText = findViewById(R.id.tv_permission_text);

        defaultAppSettingView = findViewById(R.id.default_app_setting_view);

        recyclerView = findViewById(R.id.recycler_view);
        warnText = findViewById(R.id.warn_text);
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getAppContext());
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data; updateViews supplies the rows.
        adapter = new PermissionDialogTipAdapter(null);
        recyclerView.setAdapter(adapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void updateViews() {

        // Huawei path fills the three-step panel; visibility switches to the panel only in the two
        // self-startup cases below, otherwise the layout's own defaults stay in effect.
        if(AccessibilityUtils.isHuaweiDevice()) {
            String default1 = "进入 <font color='#546FD1'>【默认应用设置】</font>";

            String default2 = "进入 <font color='#546FD1'>【拨号】</font>";

            String default3 = "找到 <font color='#546FD1'>【" + DeviceInfo.getAppName() + "】</font> 并设置";

            // HUAWEI on Android 9 and later with the self-startup key: only two rows are used, and
            // the empty third text hides row three.
            if( android.os.Build.MANUFACTURER.equals("HUAWEI") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && permissionKey == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                permissionText.setVisibility(View.GONE);
                defaultAppSettingView.setVisibility(View.VISIBLE);
                default1 = "找到 <font color='#546FD1'>【" + DeviceInfo.getAppName() + "】</font>，关闭自动管理";
                default2 = "开启以下三项";
                default3 = "";
            }

            // Runs after the previous block, so on this one build display string its three texts
            // replace the earlier ones.
            if(Build.MANUFACTURER.equals("HUAWEI") && Build.DISPLAY.equals("BLN-AL40C00B143") && permissionKey == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                permissionText.setVisibility(View.GONE);
                defaultAppSettingView.setVisibility(View.VISIBLE);
                default1 = "进入 <font color='#546FD1'>【权限】</font>";
                default2 = "点击 <font color='#546FD1'>【设置单项权限】</font>";
                default3 = "找到 <font color='#546FD1'>【应用自动启动】</font>，并开启";
            }

            permissionText1 = findViewById(R.id.tv_permission_text1);
            permissionText2 = findViewById(R.id.tv_permission_text2);
            permissionText3 = findViewById(R.id.tv_permission_text3);
            permissionView3 = findViewById(R.id.permission_view3);
            permissionText1.setText(Html.fromHtml(default1));
            permissionText2.setText(Html.fromHtml(default2));
            permissionText3.setText(Html.fromHtml(default3));
            // Example: in the Android 9+ self-startup case default3 is "", so row three becomes
            // GONE; in every other Huawei case it is VISIBLE.
            if (!TextUtils.isEmpty(default3)) {
                permissionView3.setVisibility(View.VISIBLE);
            } else {
                permissionView3.setVisibility(View.GONE);
            }
            // Set regardless of whether permissionText is currently visible.
            permissionText.setText(Html.fromHtml(dialogText));
        } else {
            // Other brands: a rule is looked up by key; if it has guide lines they fill the list,
            // otherwise dialogText is shown alone. A missing rule also falls back to dialogText.
            OpenRuleItem openRuleItem = PermissionManager.findActionById(permissionKey);
            if (openRuleItem != null) {
                List<String> guideTextList = openRuleItem.guideText;
                if (guideTextList != null && guideTextList.size() > 0) {
                    adapter.setNewData(guideTextList);
                    permissionText.setVisibility(View.GONE);
                    defaultAppSettingView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    permissionText.setVisibility(View.VISIBLE);
                    defaultAppSettingView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    permissionText.setText(Html.fromHtml(dialogText));
                }
                // The warning appears only when a rule exists for the write-settings key.
                if (PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue() == permissionKey) {
                    warnText.setVisibility(View.VISIBLE);
                    warnText.setText("注：开启此权限才能修改系统铃声哦！");
                }
            } else {
                permissionText.setVisibility(View.VISIBLE);
                defaultAppSettingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                permissionText.setText(Html.fromHtml(dialogText));
            }
        }


        // 权限弹窗
        if (99996 == permissionKey) {
            // Key 99996 overrides whatever the blocks above set up: the list becomes the only
            // visible content and the GIF view is hidden. Rows are built from the denied
            // permissions passed in the Intent, after an entry row naming the permissions screen.
            if (getIntent().getStringArrayExtra("deniedPermissions") != null) {
                deniedPermissions = getIntent().getStringArrayExtra("deniedPermissions");
            }
            permissionText.setVisibility(View.GONE);
            defaultAppSettingView.setVisibility(View.GONE);
            settingGifView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            List<String> getNewData = new ArrayList<>();

            // Xiaomi and vivo get the shorter screen label; other brands get the longer one.
            if (AccessibilityUtils.isXiaomiBrand()||AccessibilityUtils.isVivoBrand()) {
                getNewData.add("进入 <font color='#546FD1'>【权限】</font>");
            } else {
                getNewData.add("进入 <font color='#546FD1'>【权限管理】</font>");
            }

            // Holds the permissions seen so far, including the current one, because it is added
            // before the checks; the vivo branches use it to emit a single phone row. Example on
            // vivo with [READ_PHONE_STATE, CALL_PHONE]: at index 0 no other phone permission is
            // present, so the row is added; at index 1 READ_PHONE_STATE is already present, so
            // CALL_PHONE adds nothing.
            List<String> newList = new ArrayList<>();
            // With no denied permissions the list holds only the entry row.
            if (null != deniedPermissions && deniedPermissions.length > 0) {
                for (int i = 0; i < deniedPermissions.length; i++) {

                    newList.add(deniedPermissions[i]);

                    //电话1
                    if (TextUtils.equals("android.permission.CALL_PHONE",
                            deniedPermissions[i])) {
                        if (AccessibilityUtils.isXiaomiBrand()) {
                            getNewData.add("开启 <font color='#546FD1'>【直接拨打电话】</font>");
                        } else if(AccessibilityUtils.isVivoBrand()){
                            // vivo adds the phone row only if no other phone-group permission came
                            // earlier in the array.
                            if(!(newList.contains("android.permission.READ_CALL_LOG")||newList.contains("android.permission.READ_PHONE_STATE"))){
                                getNewData.add("开启 <font color='#546FD1'>【电话】</font>");
                            }
                        } else {
                            getNewData.add("开启 <font color='#546FD1'>【电话-其他电话权限】</font>");
                        }
                    }

                    //电话2
                    if (TextUtils.equals("android.permission.READ_CALL_LOG",
                            deniedPermissions[i])) {
                        // vivo below API 28 folds call log into the phone row; vivo on 28 and
                        // later, and every other brand, get a separate call-log row.
                        if (AccessibilityUtils.isVivoBrand() && Build.VERSION.SDK_INT < 28) {
                            if(!(newList.contains("android.permission.CALL_PHONE")||newList.contains("android.permission.READ_PHONE_STATE")))
                                getNewData.add("开启 <font color='#546FD1'>【电话】</font>");//VIVO系统
                        } else {
                            getNewData.add("开启 <font color='#546FD1'>【通话记录】</font>");
                        }
                    }

                    //电话状态
                    if (TextUtils.equals("android.permission.READ_PHONE_STATE",
                            deniedPermissions[i])) {
                        // On API 28 and later non-Xiaomi, non-vivo devices get a device-info
                        // label; below 28 they get the plain phone label.
                        if (Build.VERSION.SDK_INT >= 28) {

                            if (AccessibilityUtils.isXiaomiBrand()) {
                                //获取手机信息[读取电话状态权限]
                                getNewData.add("开启 <font color='#546FD1'>【获取手机信息】</font>");
                            } else if (AccessibilityUtils.isVivoBrand()) {
                                if(!(newList.contains("android.permission.CALL_PHONE")||newList.contains("android.permission.READ_CALL_LOG")))
                                    getNewData.add("开启 <font color='#546FD1'>【电话】</font>");
                            } else {
                                getNewData.add("开启 <font color='#546FD1'>【电话-设备信息】</font>");
                            }
                        } else {
                            if (AccessibilityUtils.isXiaomiBrand()) {
                                //获取手机信息[读取电话状态权限]
                                getNewData.add("开启 <font color='#546FD1'>【获取手机信息】</font>");
                            } else if (AccessibilityUtils.isVivoBrand()) {
                                if(!(newList.contains("android.permission.CALL_PHONE")||newList.contains("android.permission.READ_CALL_LOG")))
                                    getNewData.add("开启 <font color='#546FD1'>【电话】</font>");
                            } else {
                                getNewData.add("开启 <font color='#546FD1'>【电话】</font>");
                            }
                        }
                    }

                    //存储
                    if (TextUtils.equals("android.permission.WRITE_EXTERNAL_STORAGE",
                            deniedPermissions[i])
                            || TextUtils.equals("android.permission.READ_EXTERNAL_STORAGE",
                            deniedPermissions[i]))
                        getNewData.add("开启 <font color='#546FD1'>【存储】</font>");

                    //通讯录
                    if (TextUtils.equals("android.permission.READ_CONTACTS",
                            deniedPermissions[i])) {
                        if (AccessibilityUtils.isVivoBrand()) {
                            getNewData.add("开启 <font color='#546FD1'>【联系人】</font>");
                        } else {
                            getNewData.add("开启 <font color='#546FD1'>【通讯录】</font>");
                        }
                    }
                    //相机
                    if (TextUtils.equals("android.permission.CAMERA", deniedPermissions[i]))
                        getNewData.add("开启 <font color='#546FD1'>【相机】</font>");
                }
            }

            // Replaces any adapter data set earlier, including guide lines from the rule lookup.
            adapter.setNewData(getNewData);

        }

        // 默认拨号应用设置
        if(99999 == permissionKey) {
            // Key 99999: list-only layout with two rows on Samsung and Meizu and three on other
            // brands, always ending with the app-name row; the GIF view stays visible here.
            List<String> getNewData  = new ArrayList<>();
            permissionText.setVisibility(View.GONE);
            defaultAppSettingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if( AccessibilityUtils.isSamsungManufacturer()) {
                String default3 = "找到 <font color='#546FD1'>【" + DeviceInfo.getAppName() + "】</font> 并设置";
                getNewData.add("进入 <font color='#546FD1'>【通话应用程序】</font>");
                getNewData.add(default3);
            } else if(AccessibilityUtils.isMeizuManufacturer()){
                String default3 = "找到 <font color='#546FD1'>【" + DeviceInfo.getAppName() + "】</font> 并设置";
                getNewData.add("进入 <font color='#546FD1'>【“电话“应用】</font>");
                getNewData.add(default3);
            }else {
                String default3 = "找到 <font color='#546FD1'>【" + DeviceInfo.getAppName() + "】</font> 并设置";
                getNewData.add("进入 <font color='#546FD1'>【默认应用设置】</font>");
                String default2 = "进入 <font color='#546FD1'>【拨号】</font>";
                getNewData.add(default2);
                getNewData.add(default3);
            }
            adapter.setNewData(getNewData);
        }

        // The params object is edited in place while still in onCreate, before the view is first
        // laid out.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) settingGifView.getLayoutParams();
        // Xiaomi and vivo always get the 110 dp generic GIF; elsewhere the self-startup key on
        // Android 8.0+ picks the OPPO GIF at 120 dp or the self-startup GIF at 140 dp, and all
        // else uses the 110 dp default. The GIF still loads when key 99996 has hidden the view.
        if(AccessibilityUtils.isVivoBrand() || AccessibilityUtils.isXiaomiBrand()) {
            layoutParams.height = AppUtils.dipToPx(App.getAppContext(), 110.0F);
            ImageLoader2.loadGif(this, R.drawable.guide_open_permission, settingGifView);
        } else {
            if(permissionKey == PermissionType.TYPE_SELF_STARTUP.getValue() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(AccessibilityUtils.isOppoBrand()) {
                    layoutParams.height = AppUtils.dipToPx(App.getAppContext(), 120.0F);
                    ImageLoader2.loadGif(this, R.drawable.dialog_permission_oppo_gif, settingGifView);
                } else {
                    layoutParams.height = AppUtils.dipToPx(App.getAppContext(), 140.0F);
                    ImageLoader2.loadGif(this, R.drawable.guide_open_selfup_permission, settingGifView);
                }
            } else {
                layoutParams.height = AppUtils.dipToPx(App.getAppContext(), 110.0F);
                ImageLoader2.loadGif(this, R.drawable.guide_open_permission, settingGifView);
            }
        }
    }


    //屏蔽字体大小对布局的影响
    @Override
    public Resources getResources() {
        // Each call forces fontScale back to 1.0, so the system font size setting does not change
        // text size in this dialog.
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            float fontScale = 1.0f;
            if (fontScale != configuration.fontScale) {
                configuration.fontScale = 1.0f;
            }
            // Writes the configuration back into the Resources object on every call, even when the
            // scale already was 1.0.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    // 弹窗消失也不要消失动画
    @Override
    public void finish() {
        super.finish();
        // Zero animation ids after super.finish suppress the exit transition.
        overridePendingTransition(0, 0);
    }
}
