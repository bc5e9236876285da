package com.velvivia.accessibility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.velvivia.accessibility.config.OpenRuleItem;
import com.velvivia.accessibility.context.RuleParser;
import com.velvivia.accessibility.provider.PermissionIntentProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The permissions this device needs, the settings screen of each, and the guide rules from the
 * downloaded rule file.
 */
public class PermissionManager {

    /**
     * Where the app saves the permission rules it downloads for this ROM.
     */
    private static final String RULE_FILE = "HICShow_cn/accs/permission_rule.json";

    /**
     * The permissions to repair on this device: the system ones everywhere, self-start on the
     * ROMs that manage it, lock-screen and background show on the ROMs that have them.
     */
    public static List<PermissionType> getPermissionList() {
        List<PermissionType> list = new ArrayList<>();
        list.add(PermissionType.TYPE_OVERLAY);
        list.add(PermissionType.TYPE_NOTIFICATION_LISTENER);
        list.add(PermissionType.TYPE_MANAGE_WRITE_SETTINGS);
        list.add(PermissionType.TYPE_ALLOW_NOTIFICATION);
        list.add(PermissionType.TYPE_PHONE_CALL);
        if (AccessibilityUtils.isXiaomiBrand() || AccessibilityUtils.isVivoBrand() || AccessibilityUtils.isOppoBrand()
                || AccessibilityUtils.isHuaweiDevice() || AccessibilityUtils.isMeizuManufacturer()) {
            list.add(PermissionType.TYPE_SELF_STARTUP);
        }
        if (AccessibilityUtils.isXiaomiBrand() || AccessibilityUtils.isVivoBrand() || AccessibilityUtils.isMeizuManufacturer()) {
            list.add(PermissionType.TYPE_LOCK_SCREEN_SHOW);
        }
        if (AccessibilityUtils.isXiaomiBrand() || AccessibilityUtils.isVivoBrand()) {
            list.add(PermissionType.TYPE_BACKGROUND_SHOW);
        }
        return list;
    }

    /**
     * The settings screen for this permission, or null without a permission or a context.
     */
    public static PermissionIntentProvider findIntentAction(PermissionType type) {
        Context context = PermissionManager2.getContext();
        if (type == null || context == null) {
            return null;
        }
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent intent;
        if (type == PermissionType.TYPE_OVERLAY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
        } else if (type == PermissionType.TYPE_MANAGE_WRITE_SETTINGS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri);
        } else if (type == PermissionType.TYPE_NOTIFICATION_LISTENER) {
            intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        } else if (type == PermissionType.TYPE_ALLOW_NOTIFICATION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (AccessibilityUtils.isXiaomiBrand() && (type == PermissionType.TYPE_SELF_STARTUP
                || type == PermissionType.TYPE_LOCK_SCREEN_SHOW || type == PermissionType.TYPE_BACKGROUND_SHOW)) {
            // MIUI lists these in its own permission editor.
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return new PermissionIntentProvider(intent);
    }

    /**
     * The rule with this permission value from the rule file, or null when the file is missing or
     * holds none. The file is a JSON array of {"id": value, "guideText": [lines], "actions": [steps]}
     * (steps as RuleParser.parseRules reads them).
     */
    public static OpenRuleItem findActionById(int id) {
        File file = new File(Environment.getExternalStorageDirectory(), RULE_FILE);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONArray rules = new JSONArray(new String(data, 0, read, "UTF-8"));
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                if (rule.optInt("id", -1) == id) {
                    OpenRuleItem item = new OpenRuleItem();
                    item.id = id;
                    item.guideText = new ArrayList<>();
                    JSONArray lines = rule.optJSONArray("guideText");
                    for (int j = 0; lines != null && j < lines.length(); j++) {
                        item.guideText.add(lines.getString(j));
                    }
                    JSONArray actions = rule.optJSONArray("actions");
                    if (actions != null) {
                        item.actions = RuleParser.parseRules(actions.toString());
                    }
                    return item;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
