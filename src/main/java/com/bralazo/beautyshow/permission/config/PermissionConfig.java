/*
 * Holds the settings for one permission request: the intent and actions to launch, the permissions
 * involved, prompt and dialog text, flags, and optional guide steps. copy() makes a new config
 * that shares every array, list and intent reference with the source and rebuilds only the pairs
 * list and the guide steps, so changing those two in the copy leaves the original untouched.
 */
package com.bralazo.beautyshow.permission.config;

import android.content.Intent;

import com.bralazo.beautyshow.permission.model.GuideSteps;

import java.util.LinkedList;
import java.util.List;

public class PermissionConfig {

    public Intent intent;// 权限intent
    public String[] permissions; // 需要授予的权限
    public String[] actions; // intent的 action
    public LinkedList<String[]> pairs;
    public String message; // 提示文案
    public int requestCode; // startActivityForResult 的 requestCode
    public String tip;//dialog提示
    /**
     * Dialogs start out cancelable unless a caller sets this to false.
     */
    public boolean cancelable = true;// dialog是否可取消
    public GuideSteps guideSteps;
    public String mode;
    public int key = 1;
    public List list;
    public boolean enabled = true;
    public List items;
    public String[] names;
    public String[] stepTitles;

    /**
     * The config returned by copy() has all sixteen fields set, but only pairs and guideSteps are
     * new objects.
     */
    public PermissionConfig copy() {
        PermissionConfig config = new PermissionConfig();
        config.intent = intent;
        config.permissions = permissions;
        config.message = message;
        config.requestCode = requestCode;
        config.stepTitles = stepTitles;
        config.items = items;
        config.tip = tip;
        config.cancelable = cancelable;
        config.actions = actions;
        config.key = key;
        config.mode = mode;
        config.list = list;
        config.enabled = enabled;
        config.names = names;
        // An empty source list is not copied, so the copy's pairs stays null rather than an empty
        // list.
        if (pairs != null && pairs.size() > 0) {
            config.pairs = new LinkedList<>(pairs);
        }
        // Each step is added again by its title and resid, so adding or removing steps in the copy
        // does not change the source.
        if (guideSteps != null) {
            config.guideSteps = new GuideSteps();
            for (GuideSteps.Step step : guideSteps.steps) {
                config.guideSteps.addStep(step.title, step.resid);
            }
        }
        return config;
    }
}
