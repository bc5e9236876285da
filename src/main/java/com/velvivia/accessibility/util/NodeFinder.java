/*
 * Finds the first accessibility node with a given class name near a starting node, widening the
 * search upward through its ancestors. findNodeByClassName checks the input and starts
 * searchNodeWithDepth with a budget of 4. That method scans each child's whole subtree through
 * searchNodeByClassName, then repeats at the parent with the budget lowered by one.
 */
package com.velvivia.accessibility.util;

import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

public class NodeFinder {
    /**
     * find node
     *
     * @param root    node to start from
     * @param clsName class name to look for
     */
    public static AccessibilityNodeInfo findNodeByClassName(AccessibilityNodeInfo root, String clsName) {
        // A null root or an empty class name returns null without touching the tree.
        if (root == null || TextUtils.isEmpty(clsName)) {
            return null;
        }
        return searchNodeWithDepth(clsName, root, 4);
    }

    /**
     * Searches the children of the node, then continues at its parent.
     */
    private static AccessibilityNodeInfo searchNodeWithDepth(String clsName, AccessibilityNodeInfo root, int depth) {
        if (root == null) {
            return null;
        }

        int count = root.getChildCount();
        // A node with no children moves straight to its parent before the budget is checked, so a
        // search that starts at a leaf covers one fewer ancestor level.
        if (count <= 0) {
            AccessibilityNodeInfo parent = root.getParent();
            return searchNodeWithDepth(clsName, parent, depth - 1);
        }
        // Starting with a budget of 4, the start node and its ancestors at budgets 3, 2, 1 and 0
        // are scanned, and the next ancestor, at -1, ends the search. A null parent at the top of
        // the tree also ends it with null.
        if (depth < 0) {
            return null;
        }

        for (int i = 0; i < count; i++) {
            AccessibilityNodeInfo child = root.getChild(i);

            AccessibilityNodeInfo info = searchNodeByClassName(clsName, child);
            if (info != null) {
                return info;
            }
        }

        // The parent's children include the node just scanned, so that subtree is searched again
        // at every higher level.
        AccessibilityNodeInfo parent = root.getParent();
        return searchNodeWithDepth(clsName, parent, depth - 1);
    }

    /**
     * Depth-first search of the subtree for a node with the class name.
     */
    private static AccessibilityNodeInfo searchNodeByClassName(String clsName, AccessibilityNodeInfo root) {
        if (root == null) {
            return null;
        }

        CharSequence className = root.getClassName();
        Log.d("ggg", "m6591a: " + className + ", " + root.getText() + " - " + clsName );

        // The node is tested before its children, so a matching node wins over its descendants.
        // The comparison is exact and case-sensitive.
        if (TextUtils.equals(clsName, className)) {
            return root;
        }

        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            AccessibilityNodeInfo child = root.getChild(i);

            AccessibilityNodeInfo info = searchNodeByClassName(clsName, child);
            if (info != null) {
                return info;
            }
        }

        return null;
    }
}
