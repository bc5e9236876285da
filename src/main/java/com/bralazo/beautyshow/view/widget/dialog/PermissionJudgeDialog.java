/*
 * Shows a small guide screen for one system permission, named by the int extra permissionType, and
 * records the user's own verdict in AppSettings. onCreate maps the int through
 * PermissionType.valueOf to set the title. onClick writes true for the success button, or false
 * for the close and failed buttons, into the AppSettings flag that matches the type. It then
 * closes the screen with no exit animation.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.velvivia.accessibility.PermissionType;

/**
 * 系统权限引导界面
 */

public class PermissionJudgeDialog extends Activity implements View.OnClickListener {

    private Button closeBtn, failedBtn, successBtn;
    private TextView titleView;
    /**
     * This is the raw int from the launching intent, and onClick compares it with each
     * PermissionType's getValue().
     */
    private int permissionType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions_judge_dialog);
        titleView = (TextView) findViewById(R.id.tv_title);
        closeBtn = (Button) findViewById(R.id.btn_close);
        failedBtn = (Button) findViewById(R.id.btn_dialog_failed);
        successBtn = (Button) findViewById(R.id.btn_dialog_success);
        // getExtras() is used directly, so the launching intent must carry extras. An absent key
        // yields 0.
        permissionType = getIntent().getExtras().getInt("permissionType");
        // valueOf can return null for an unmatched int, and in that case the layout's default
        // title stays.
        if (PermissionType.valueOf(permissionType) != null) {
            titleView.setText(PermissionType.valueOf(permissionType).getName());
        }
        failedBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        successBtn.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // ToastUtils.cancelToast runs on every return to the foreground, including after coming
        // back from another screen.
        ToastUtils.cancelToast();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources suppress the close transition, so the dialog disappears at
        // once.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close and failed fall through to the same branch, so dismissing the screen is stored
            // as false, the same as an explicit failure.
            case R.id.btn_close:
            case R.id.btn_dialog_failed:
                if (permissionType == PermissionType.TYPE_OVERLAY.getValue())
                    AppSettings.setCanOverlay(false);
                else if (permissionType == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue())
                    AppSettings.setNotificationListener(false);
                else if (permissionType == PermissionType.TYPE_SELF_STARTUP.getValue())
                    AppSettings.setSelfStart(false);
                else if (permissionType == PermissionType.TYPE_ALLOW_NOTIFICATION.getValue())
                    AppSettings.setAllowNotification(false);
                else if (permissionType == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue())
                    AppSettings.setSystemSet(false);
                else if (permissionType == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue())
                    AppSettings.setLockScreenShow(false);
                else if (permissionType == PermissionType.TYPE_BACKGROUND_SHOW.getValue())
                    AppSettings.setBackgroundShow(false);
                else if (permissionType == PermissionType.TYPE_PHONE_CALL.getValue())
                    AppSettings.setCanPhoneCall(false);
                // finish runs even when the type matches none of the branches, and in that case no
                // setting changes.
                finish();
                break;
            // This branch mirrors the one above with true. When a PermissionType is added, both
            // chains need a matching entry.
            case R.id.btn_dialog_success:
                if (permissionType == PermissionType.TYPE_OVERLAY.getValue())
                    AppSettings.setCanOverlay(true);
                else if (permissionType == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue())
                    AppSettings.setNotificationListener(true);
                else if (permissionType == PermissionType.TYPE_SELF_STARTUP.getValue())
                    AppSettings.setSelfStart(true);
                else if (permissionType == PermissionType.TYPE_ALLOW_NOTIFICATION.getValue())
                    AppSettings.setAllowNotification(true);
                else if (permissionType == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue())
                    AppSettings.setSystemSet(true);
                else if (permissionType == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue())
                    AppSettings.setLockScreenShow(true);
                else if (permissionType == PermissionType.TYPE_BACKGROUND_SHOW.getValue())
                    AppSettings.setBackgroundShow(true);
                else if (permissionType == PermissionType.TYPE_PHONE_CALL.getValue())
                    AppSettings.setCanPhoneCall(true);
                finish();
                break;
        }
    }
}
