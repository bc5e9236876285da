/*
 * Merges local and native scan findings into per-package groups. ScanItems from
 * PackageCacheScanner always go to a CacheTrash keyed by package name. A TrashCell goes to a
 * CacheTrash if its package was registered earlier, otherwise to an UninstallTrash.
 * registerPackage must therefore run for installed packages before any addCell, or their cells
 * land among the orphans. The getters return new lists in HashMap order.
 */
package com.cyroza.engine.trash.scan.cache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cyroza.engine.trash.jni.TrashCell;
import com.cyroza.engine.trash.model.CacheTrash;
import com.cyroza.engine.trash.model.CellItem;
import com.cyroza.engine.trash.model.UninstallTrash;
import com.cyroza.engine.trash.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ResultCollector {
    private final PackageManager packageManager;
    /**
     * 通过扫描得到的Trash
     */
    private final Map<String, CacheTrash> packageItems;
    /**
     * 包名未知，由扫描云端返回的垃圾
     */
    private final Map<String, UninstallTrash> orphanItems;
    /**
     * 通过{@link PackageCacheScanner}已扫描的本地包名
     */
    private final Set<String> knownPackages;

    public ResultCollector(PackageManager packageManager) {
        this.packageManager = packageManager;

        this.packageItems = new HashMap<>();
        this.orphanItems = new HashMap<>();
        this.knownPackages = new HashSet<>();
    }

    public List<CacheTrash> getPackageItems() {
        return new ArrayList<>(packageItems.values());
    }

    /**
     * 保存结果
     *
     * @param item 本地扫描得到的item
     */
    public boolean addItem(ScanItem item) {
        // Null items and items without a package name are refused. The group is created on first
        // use and takes its app name from that first item; the result is whatever the group's
        // addItem returns.
        if (item == null) {
            return false;
        }

        String pkgname = item.getPackageName();
        if (TextUtils.isEmpty(pkgname)) {
            return false;
        }

        CacheTrash trash = packageItems.get(pkgname);
        if (trash == null) {
            trash = new CacheTrash(pkgname);
            trash.setAppName(item.getAppName());
            packageItems.put(pkgname, trash);
        }

        return trash.addItem(item);
    }

    /**
     * 保存结果
     *
     * @param cell 云端扫描得到的item
     */
    public boolean addCell(final TrashCell cell) {
        if (cell == null) {
            return false;
        }

        String pkgname = cell.getPackageName();
        if (TextUtils.isEmpty(pkgname)) {
            return false;
        }

        // Registered packages get a CacheTrash, created with an app label looked up from the
        // package manager if the local scan made none.
        if (knownPackages.contains(pkgname)) {
            CacheTrash trash = packageItems.get(pkgname);
            if (trash == null) {
                trash = new CacheTrash(pkgname);
                ApplicationInfo info = ApplicationUtil.getApplicationInfo(packageManager, pkgname, 0);
                trash.setAppName(ApplicationUtil.getAppLabel(packageManager, info));
                packageItems.put(pkgname, trash);
            }

            return trash.addItem(new CellItem(cell));
        } else {
            String key = cell.getPackageName();
            UninstallTrash trash = orphanItems.get(key);
            if (trash == null) {
                trash = new UninstallTrash(key);
                orphanItems.put(key, trash);
            }
            // The app name is overwritten on every cell, so the last cell for a package decides
            // it.
            trash.setAppName(cell.getAppName());
            return trash.addItem(new CellItem(cell));
        }
    }

    /**
     * Returns false when the package was already registered.
     */
    public boolean registerPackage(String pkgname) {
        return knownPackages.add(pkgname);
    }

    public List<UninstallTrash> getOrphanItems() {
        return new ArrayList<>(orphanItems.values());
    }
}
