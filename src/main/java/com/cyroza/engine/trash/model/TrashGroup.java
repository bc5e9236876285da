/*
 * A named trash group for one package, whose items live in a TrashItemSet, so adding rejects null
 * items, empty paths and paths already present (ignoring case). getSubList returns the set's live
 * list, so removals through it, as the cleaner makes, change the group. A path removed that way
 * stays recorded, so adding it again is refused.
 */
package com.cyroza.engine.trash.model;

import com.cyroza.engine.trash.AVLAppTrashInfo;
import com.cyroza.engine.trash.AVLTrashItemInfo;

import java.util.List;

/**
 * 垃圾分组
 *
 */
public class TrashGroup extends BaseTrashGroup<AVLTrashItemInfo> implements AVLAppTrashInfo {
    private final String packageName;
    private final TrashItemSet<AVLTrashItemInfo> items;
    private String appName;

    /**
     * 创建分组
     *
     */
    public TrashGroup(String name, String packageName) {
        super(name);
        this.packageName = packageName;
        this.items = new TrashItemSet<>();
    }

    /**
     * 设置应用名称
     *
     * @param appName 应用名称
     */
    public final void setAppName(String appName) {
        // Unset until a caller provides a name, so getAppName returns null before then.
        this.appName = appName;
    }

    /**
     * 添加项目
     *
     * @param item 垃圾项目
     * @return 添加成功返回true
     */
    public final boolean addItem(AVLTrashItemInfo item) {
        return items.add(item);
    }

    @Override
    public String getAppName() {
        return this.appName;
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public List<AVLTrashItemInfo> getSubList() {
        return items.getItems();
    }
}
