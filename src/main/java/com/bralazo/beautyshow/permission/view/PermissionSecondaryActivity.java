/*
 * Walks the user through a list of app-op permissions one at a time. checkNextPermission finds the
 * first entry whose checkAppOp result is not MODE_ALLOWED, opens its system settings page with a
 * guide, and polls that permission with a timer; once it is allowed the method runs again for the
 * next entry. initWithContext makes the first check and onResume repeats it after a stop. The
 * activity finishes when nothing is left or when the same entry would be opened twice in a row.
 */
package com.bralazo.beautyshow.permission.view;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.AutoPermissionBean;
import com.bralazo.beautyshow.permission.utils.PermissionChecker;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.TimerManager;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.PermissionType;
import com.velvivia.accessibility.checker.IPermissionChecker;
import com.velvivia.accessibility.provider.PermissionIntentProvider;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;

/**
 * 集中处理权限对话框的关联逻辑
 */
public class PermissionSecondaryActivity extends BaseActivity {
    private List<AutoPermissionBean> permissions;
    private IPermissionChecker permissionChecker;
    private TimerManager taskTimer;
    /**
     * Index of the entry whose settings page was opened last, -1 before any; it stops the same
     * page from being reopened when the user comes back without granting.
     */
    private int lastPosition = -1;
    /**
     * Set in onStop so that only a resume following a stop triggers a re-check.
     */
    private boolean stopped = false;

    /**
     * 开始处理授权流程
     * @param permissions 待处理权限
     */
    public static void start(Context context, List<AutoPermissionBean> permissions){
        Intent intent = new Intent(context, PermissionSecondaryActivity.class);
        // The list must be a Serializable implementation such as ArrayList, otherwise this cast
        // throws ClassCastException.
        intent.putExtra("permissionList", (Serializable) permissions);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_secondary;
    }

    @Override
    public void initData(Bundle bundle) {
        permissions = (List<AutoPermissionBean>) getIntent().getSerializableExtra("permissionList");
        permissionChecker = new PermissionChecker(App.getAppContext());
        taskTimer = new TimerManager();
    }

    @Override
    public void initView(View view) {

    }

    private void checkNextPermission() {
        // 确认第一个需要授权的权限
        int firstIndex = -1;
        if (permissions != null) {
            for (int i = 0; i < permissions.size(); i++) {
                if (permissionChecker.checkAppOp(permissions.get(i).getType()) != AppOpsManager.MODE_ALLOWED) {
                    firstIndex = i;
                    break;
                }
            }
        }

        LogUtils.log("devTest", "finalPosition1：" + firstIndex);

        // Example: with lastPosition 0, a user who returns without granting entry 0 gets
        // firstIndex 0 again, so the activity finishes instead of reopening the page.
        if (firstIndex != -1 && firstIndex != lastPosition) {
            lastPosition = firstIndex;
            int permissionKey = permissions.get(firstIndex).getType();

            Intent intentDialog = new Intent(PermissionSecondaryActivity.this, PermissionDialogActivity.class);
            // NEW_TASK with MULTIPLE_TASK starts the guide dialog in a new task rather than in
            // this activity's task.
            intentDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            Intent intent = new Intent();
            intentDialog.putExtra("permissionKey", permissionKey);
            PermissionIntentProvider provider = PermissionManager.findIntentAction(PermissionType.valueOf(permissionKey));
            if (provider != null) {
                intent = provider.getIntent();
                // setFlags replaces any flags the provider set; NO_HISTORY keeps the settings page
                // out of the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                if (AccessibilityUtils.isOppoBrand()) {
                    intent.setPackage(null);
                }
            }

            // 跳转到系统授权页面
            try {
                // With no provider the bare Intent is started; whatever it throws is caught below,
                // which also skips the dialog and the toast.
                startActivity(intent);
                // From API 24 up, or when isOppoBrand is true, the dialog activity is launched;
                // otherwise a guide toast for the same key is posted 800 ms later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || AccessibilityUtils.isOppoBrand()) {
                    intentDialog.putExtra("permissionKey", permissionKey);
                    startActivity(intentDialog);
                } else {
                    int finalPermissionKey = permissionKey;
                    App.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 显示通用引导文案
                            ToastUtils.showPermissionCommonGuide(App.getAppContext(), finalPermissionKey, 20000);

                        }
                    }, 800);
                }
            } catch (Exception e) {

            }

            // 检测是否开启了权限
            taskTimer.cancelAll();
            int finalPosition = firstIndex;
            // Each step rechecks permissionKey; on MODE_ALLOWED it calls checkNextPermission,
            // which either replaces this timer with one for the next entry or finishes the
            // activity, whose onDestroy cancels the timers.
            taskTimer.startTimer("CheckPermission", Integer.MAX_VALUE, new TimerManager.TimerCallback() {
                @Override
                public void onStep(Timer timer, int step) {
                    LogUtils.log("devTest", "检测权限：" + permissionKey);
                    int state = permissionChecker.checkAppOp(permissionKey);
                    LogUtils.log("devTest", "权限开启结果：" + state);
                    if (state == AppOpsManager.MODE_ALLOWED) {
                        checkNextPermission();
                        LogUtils.log("devTest", "finalPosition2：" + finalPosition);
                        if (finalPosition == -1) {
                            LogUtils.log("devTest", "修复完成，请返回嗨炫来电秀");
                            ToastUtils.showLongToast(App.getAppContext(), "修复完成，请返回嗨炫来电秀");
                        }
                    }
                }

                @Override
                public void onFinished(int value) {

                }
            });
        } else {
            finish();
            LogUtils.log("devTest", "修复完成，请返回嗨炫来电秀");
            // Example: lastPosition 2 with every entry now allowed shows the completion toast;
            // finishing after lastPosition 0, or with any entry still denied, shows nothing.
            if (lastPosition != 0) {
                boolean allOpened = true;
                if (permissions != null) {
                    for (int i = 0; i < permissions.size(); i++) {
                        if (permissionChecker.checkAppOp(permissions.get(i).getType()) != AppOpsManager.MODE_ALLOWED) {
                            allOpened = false;
                            break;
                        }
                    }
                }

                if (allOpened) {
                    ToastUtils.showLongToast(App.getAppContext(), "修复完成，请返回嗨炫来电秀");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(stopped){
            // Resets the flag to false, so the next check waits for another stop.
            stopped = !stopped;

            checkNextPermission();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void initWithContext(Context context) {
        checkNextPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (taskTimer != null) {
            taskTimer.cancelAll();
        }
    }
}
