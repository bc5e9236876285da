package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.bean.AutoPermissionBean;
import com.bralazo.beautyshow.bean.PermissionTypeBean;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.event.RefreshEvent;
import com.velvivia.accessibility.CommonAccessibilityService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.Collections;

/** One-key fix: on the overlay settings screen the service applies the downloaded rule and switches the permission on. */
public class AccessibilityFixTest extends ServerBase {

    private static AccessibilityNodeInfo node(String className, String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName(className);
        node.setText(text);
        return node;
    }

    @Test
    public void theRuleSwitchesTheOverlayOnAndTheFixEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // AppConstants.accsDir was fixed by the first test of this JVM: point the storage where the app writes
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.accsDir.replace("/HICShow_cn/accs/", "")));
        new File(AppConstants.accsDir, "rom_info_data.json").delete();
        new File(AppConstants.accsDir, "permission_rule.json").delete();
        Robolectric.buildActivity(HomeActivity.class).setup();
        EventBus.getDefault().post(new RefreshEvent()); // home's rule-file download
        settle(6);

        // the user has switched the service on; the system connects it
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + CommonAccessibilityService.class.getName());
        ServiceController<CommonAccessibilityService> controller = Robolectric.buildService(CommonAccessibilityService.class).create();
        CommonAccessibilityService service = controller.get();
        Method connected = CommonAccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        try {
            ShadowSettings.setCanDrawOverlays(false);
            ActivityController<AutoPermissionActivity> fix = Robolectric.buildActivity(AutoPermissionActivity.class).setup();
            fix.get().findViewById(R.id.fix_status_btn).performClick(); // 一键修复
            Intent opened = shadowOf(app).getNextStartedActivity();
            while (opened != null && !Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(opened.getAction())) {
                opened = shadowOf(app).getNextStartedActivity();
            }
            assertTrue(opened != null);

            // the overlay screen: a row with the rule's text and its switch
            AccessibilityNodeInfo toggle = node("android.widget.Switch", null);
            toggle.setCheckable(true);
            toggle.setClickable(true);
            shadowOf(toggle).setOnPerformActionListener((action, arguments) -> {
                ShadowSettings.setCanDrawOverlays(true);
                return true;
            });
            AccessibilityNodeInfo row = node("android.widget.LinearLayout", null);
            shadowOf(row).addChild(node("android.widget.TextView", "允许显示在其他应用的上层"));
            shadowOf(row).addChild(toggle);
            AccessibilityNodeInfo root = node("android.widget.FrameLayout", null);
            shadowOf(root).addChild(row);
            shadowOf(service).setRootInActiveWindow(root);
            AccessibilityEvent shown = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            shown.setPackageName("com.android.settings");
            service.onAccessibilityEvent(shown);
            assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK),
                    shadowOf(root.getChild(0).getChild(1)).getPerformedActions()); // the tree holds copies
            assertTrue(Settings.canDrawOverlays(app));

            AccessibilityEvent changed = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
            changed.setPackageName("com.android.settings");
            service.onAccessibilityEvent(changed); // the switch is on: the next step goes back
            assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
            boolean overlayFixed = false;
            for (PermissionTypeBean group : AutoPermissionActivity.permissionTypeBeans) {
                for (AutoPermissionBean bean : group.getList()) {
                    overlayFixed |= bean.getType() == 12 && bean.isHasFixed() && bean.getStatus() == 2;
                }
            }
            assertTrue(overlayFixed);
            // no other permission has rule steps: the run ends and the screen closes as fixed
            assertTrue(fix.get().isFinishing());
            assertEquals(3, shadowOf(fix.get()).getResultIntent().getIntExtra("closeType", 0));
        } finally {
            controller.destroy();
        }
    }
}
