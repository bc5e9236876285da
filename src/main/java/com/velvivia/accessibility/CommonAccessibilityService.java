package com.velvivia.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.bralazo.beautyshow.event.EventPermissionFix;
import com.velvivia.accessibility.checker.BasePermissionChecker;
import com.velvivia.accessibility.config.OpenRuleItem;
import com.velvivia.accessibility.provider.PermissionIntentProvider;
import com.velvivia.accessibility.rule.BaseRule;
import com.velvivia.accessibility.rule.ClassRule;
import com.velvivia.accessibility.rule.GroupRule;
import com.velvivia.accessibility.rule.NodeRule;
import com.velvivia.accessibility.rule.SkipRule;
import com.velvivia.accessibility.util.NodeFinder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The accessibility service the app asks the user to turn on. It carries on a permission request:
 * it opens the settings screen of the next permission that is still off and has steps in the
 * downloaded rule file, applies those steps to the screen's window events, reports the permission
 * with EventPermissionFix(value, status) and goes on; with none left it posts
 * EventPermissionFix(99999, 0).
 */
public class CommonAccessibilityService extends AccessibilityService {

    private static CommonAccessibilityService instance;
    private static boolean requestFromApp;
    private static boolean pendingRequest;

    /**
     * The permissions this request has opened, the one being fixed, its steps and the next step.
     */
    private static final Set<PermissionType> attempted = new HashSet<>();
    private static PermissionType currentType;
    private static List<BaseRule> currentRules = new ArrayList<>();
    private static int stepIndex;

    public static boolean isRunning() {
        return instance != null;
    }

    public static void setRequestFromApp(boolean fromApp) {
        requestFromApp = fromApp;
    }

    public static void setPendingRequest(boolean pending) {
        pendingRequest = pending;
    }

    /**
     * Starts the request over: opens the first permission that is off and has rule steps.
     */
    public static void continuePermissionRequest() {
        attempted.clear();
        pendingRequest = true;
        openNext();
    }

    /**
     * Opens the next permission of this request that is off and has rule steps; with none left
     * the request ends.
     */
    private static void openNext() {
        if (instance == null) {
            return;
        }
        BasePermissionChecker checker = new BasePermissionChecker(instance);
        for (PermissionType type : PermissionManager.getPermissionList()) {
            if (attempted.contains(type) || checker.checkAppOp(type.getValue()) == 0) {
                continue;
            }
            OpenRuleItem rule = PermissionManager.findActionById(type.getValue());
            PermissionIntentProvider provider = PermissionManager.findIntentAction(type);
            if (rule == null || rule.actions.isEmpty() || provider == null) {
                continue;
            }
            attempted.add(type);
            currentType = type;
            currentRules = rule.actions;
            stepIndex = 0;
            try {
                instance.startActivity(provider.getIntent());
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        currentType = null;
        attempted.clear();
        pendingRequest = false;
        requestFromApp = false;
        EventBus.getDefault().post(new EventPermissionFix(99999, 0));
    }

    public static void startFix() {
        continuePermissionRequest();
    }

    public static void continueFix() {
        continuePermissionRequest();
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        if (requestFromApp && pendingRequest) {
            continuePermissionRequest();
        }
    }

    /**
     * Applies the steps of the permission being fixed to a settings screen's window. A step that
     * acts waits for the screen's next event before the following one runs.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (!pendingRequest || currentType == null || event == null
                || getPackageName().equals(String.valueOf(event.getPackageName()))) {
            return;
        }
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && event.getEventType() != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            root = event.getSource();
        }
        if (root == null) {
            return;
        }
        while (stepIndex < currentRules.size()) {
            int result = applyRule(root, currentRules.get(stepIndex));
            if (result == STEP_WAIT) {
                return;
            }
            stepIndex++;
            if (result == STEP_ACTED && stepIndex < currentRules.size()) {
                return;
            }
        }
        PermissionType type = currentType;
        currentType = null;
        int status = new BasePermissionChecker(this).checkAppOp(type.getValue()) == 0 ? 2 : 0;
        EventBus.getDefault().post(new EventPermissionFix(type.getValue(), status));
        openNext();
    }

    private static final int STEP_WAIT = 0;
    private static final int STEP_DONE = 1;
    private static final int STEP_ACTED = 2;

    /**
     * A GroupRule acts on the window (back, or scroll). Other rules find the node showing their
     * text, scrolling on when it is not there yet (a SkipRule that allows it is passed instead);
     * a ClassRule then takes the node of its class next to it, a NodeRule the node it checks.
     * The action (click unless "scroll" or "back") runs unless the node is already as wanted.
     */
    private int applyRule(AccessibilityNodeInfo root, BaseRule rule) {
        if (rule instanceof GroupRule) {
            if ("back".equals(rule.action)) {
                return performGlobalAction(GLOBAL_ACTION_BACK) ? STEP_ACTED : STEP_WAIT;
            }
            return scroll(root) ? STEP_ACTED : STEP_WAIT;
        }
        AccessibilityNodeInfo node = TextUtils.isEmpty(rule.text) ? null : find(root, rule.text, null);
        if (node == null) {
            if (rule instanceof SkipRule && ((SkipRule) rule).allowSkip) {
                return STEP_DONE;
            }
            scroll(root);
            return STEP_WAIT;
        }
        if (rule instanceof ClassRule) {
            node = NodeFinder.findNodeByClassName(node, ((ClassRule) rule).className);
        } else if (rule instanceof NodeRule) {
            node = checkedNode(node, (NodeRule) rule);
            if (node != null && isCorrect(node, (NodeRule) rule)) {
                return STEP_DONE;
            }
        }
        if (node == null) {
            return STEP_WAIT;
        }
        if ("back".equals(rule.action)) {
            return performGlobalAction(GLOBAL_ACTION_BACK) ? STEP_ACTED : STEP_WAIT;
        } else if ("scroll".equals(rule.action)) {
            return scroll(node) ? STEP_ACTED : STEP_WAIT;
        }
        if (!(rule instanceof NodeRule) && node.isCheckable() && node.isChecked()) {
            return STEP_DONE; // a switch already on stays on
        }
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        return node != null && node.performAction(AccessibilityNodeInfo.ACTION_CLICK) ? STEP_ACTED : STEP_WAIT;
    }

    /**
     * The node whose state a NodeRule checks: the one with its view id under the text's ancestor
     * parentDeep levels up, or that ancestor's child at childIndex.
     */
    private static AccessibilityNodeInfo checkedNode(AccessibilityNodeInfo textNode, NodeRule rule) {
        AccessibilityNodeInfo parent = textNode;
        for (int i = 0; i < rule.parentDeep && parent != null; i++) {
            parent = parent.getParent();
        }
        if (parent == null) {
            return null;
        }
        if (!TextUtils.isEmpty(rule.checkNodeIdName)) {
            return find(parent, null, rule.checkNodeIdName);
        }
        return rule.childIndex < parent.getChildCount() ? parent.getChild(rule.childIndex) : null;
    }

    private static boolean isCorrect(AccessibilityNodeInfo node, NodeRule rule) {
        if (!TextUtils.isEmpty(rule.correctText)) {
            return node.getText() != null && rule.correctText.contentEquals(node.getText());
        }
        return node.isChecked() == rule.correctStatus;
    }

    /**
     * The first node at or under node whose text or description holds text or, for a null text,
     * whose view id ends with idName.
     */
    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String text, String idName) {
        if (node == null) {
            return null;
        }
        boolean match = text != null
                ? (node.getText() != null && node.getText().toString().contains(text))
                        || (node.getContentDescription() != null && node.getContentDescription().toString().contains(text))
                : node.getViewIdResourceName() != null && node.getViewIdResourceName().endsWith(idName);
        if (match) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), text, idName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Scrolls the first scrollable node at or under node one page on.
     */
    private static boolean scroll(AccessibilityNodeInfo node) {
        if (node == null) {
            return false;
        }
        if (node.isScrollable()) {
            return node.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            if (scroll(node.getChild(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
