/*
 * Keeps an ordered list of trash items in which no two share a path, comparing paths in lower
 * case. add validates the item, records its lower-cased path in a set used only for the duplicate
 * check, and appends the item in insertion order.
 */
package com.cyroza.engine.trash.model;

import android.text.TextUtils;

import com.cyroza.engine.trash.AVLTrashItemInfo;
import com.cyroza.engine.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 垃圾分组项目集合
 *
 */
public final class TrashItemSet<T extends AVLTrashItemInfo> {
    private final Set<String> pathSet;
    private final List<T> items;

    /**
     * 创建集合器
     *
     */
    public TrashItemSet() {
        this.pathSet = new HashSet<>();
        this.items = new ArrayList<>();
    }

    /**
     * 获取全部项目
     *
     * @return 项目集合
     */
    public final List<T> getItems() {
        // Returns the internal list itself, so changes made through it bypass the path set.
        return this.items;
    }

    /**
     * 添加项目
     *
     * @param item 垃圾项目
     * @return true:添加成功 false:添加失败
     */
    public final boolean add(T item) {
        if (item == null) {
            Logger.error("add null");
            return false;
        }
        final String path = item.getPath();
        if (TextUtils.isEmpty(path)) {
            Logger.error("path is empty");
            return false;
        }

        // Locale.US keeps lower-casing independent of the device locale. For example,
        // /SDCARD/A.TMP and /sdcard/a.tmp count as the same path, and the second one is rejected.
        final String lowercase = path.toLowerCase(Locale.US);
        if (pathSet.contains(lowercase)) {
            Logger.warn("contains path:%s", lowercase);
            return false;
        }
        pathSet.add(lowercase);
        return items.add(item);
    }
}
