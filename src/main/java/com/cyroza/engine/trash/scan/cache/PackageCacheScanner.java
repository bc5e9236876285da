/*
 * Locates per-package external cache directories by rewriting this app's own external cache path
 * with another package name. Each such directory that is non-empty, has positive size and is not
 * rejected by the path filter becomes a ScanItem. scanAll walks every installed package,
 * registering each in a ResultCollector and reporting accepted items to the callback. scanPackage
 * handles one package and returns a CacheTrash when it is installed or an UninstallTrash
 * otherwise. stop and reset toggle a flag that only scanAll checks, between packages.
 */
package com.cyroza.engine.trash.scan.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cyroza.engine.trash.exception.ScanStoppedException;
import com.cyroza.engine.trash.model.CacheTrash;
import com.cyroza.engine.trash.model.TrashGroup;
import com.cyroza.engine.trash.model.UninstallTrash;
import com.cyroza.engine.trash.util.ApplicationUtil;
import com.cyroza.engine.trash.util.FileUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫描系统缓存、孤立文件、文件数量大于0，返回结果；
 * 数量等于0，不返回
 */
public final class PackageCacheScanner {
    private final AtomicBoolean stopped = new AtomicBoolean(false);
    private final PathFilter filter;
    private final PackageManager packageManager;
    private final String packageName;
    private final String cacheDir;
    /**
     * Fixed at 0, so the flag test in scanAll never skips a package.
     */
    private final int excludeFlags;

    public PackageCacheScanner(Context context, PathFilter filter) {
        this.filter = filter;
        this.excludeFlags = 0;

        this.packageManager = context.getPackageManager();
        this.packageName = context.getPackageName();

        File tmp = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable; cacheDir is then
        // null and findCache finds nothing for any package.
        this.cacheDir = tmp == null ? null : tmp.getAbsolutePath();
    }

    public PackageCacheScanner(Context context) {
        this(context, null);
    }

    public void reset() {
        stopped.set(false);
    }

    public void stop() {
        stopped.set(true);
    }

    private ScanItem findCache(String pkgname, PathFilter filter) {
        File externalDir = null;
        if (!TextUtils.isEmpty(pkgname) && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(cacheDir)) {
            // Every occurrence of this app's package name is replaced. With own name "a.b", target
            // "c.d" and cacheDir "/sdcard/Android/data/a.b/cache", the result is
            // "/sdcard/Android/data/c.d/cache".
            String extCachePath = cacheDir.replace(packageName, pkgname);
            File extCacheDir = new File(extCachePath);
            String[] files;
            // A missing path, a non-directory, an unreadable listing or an empty listing all count
            // as no cache.
            if (!extCacheDir.exists() || !extCacheDir.isDirectory() ||
                    (files = extCacheDir.list()) == null || files.length == 0) {
                extCacheDir = null;
            }

            externalDir = extCacheDir;
        }

        if (externalDir != null) {
            String extPath = externalDir.getAbsolutePath();
            // The filter returning true means the path is excluded.
            if (filter != null && filter.accept(pkgname, extPath)) {
                return null;
            }

            long extSize = FileUtils.sizeOf(externalDir);
            // Directories whose measured size is zero or less produce no item.
            if (extSize <= 0) {
                return null;
            }

            ScanItem item = new ScanItem(extPath, extSize);
            item.setPackageName(pkgname);
            return item;
        }

        return null;
    }

    public TrashGroup scanPackage(String pkgname, ItemCallback callback, PathFilter filter) {
        ApplicationInfo info = ApplicationUtil.getApplicationInfo(packageManager, pkgname, 0);

        // The group type depends only on whether the package is installed, even when no cache is
        // found.
        TrashGroup group = info != null ? new CacheTrash(pkgname) : new UninstallTrash(pkgname);

        // An explicit filter overrides the one given to the constructor.
        ScanItem item = findCache(pkgname, filter == null ? this.filter : filter);
        if (item != null && item.getSize() > 0) {
            if (info != null) {
                item.setAppName(ApplicationUtil.getAppLabel(packageManager, info));
            }

            group.addItem(item);

            callback.onItemFound(item);
        }

        return group;
    }

    /**
     * scan all packages
     *
     * @return package items
     */
    public ResultCollector scanAll(ItemCallback callback) throws ScanStoppedException {
        ResultCollector collector = new ResultCollector(packageManager);

        List<PackageInfo> packages = ApplicationUtil.getInstalledPackages(packageManager);

        for (PackageInfo pkg : packages) {
            if (stopped.get()) {
                throw new ScanStoppedException("stop is called!");
            }

            String pkgname = pkg.packageName;
            // A package is skipped only when its application flags share a bit with excludeFlags.
            boolean isExcluded = excludeFlags != 0 && (pkg.applicationInfo.flags & excludeFlags) != 0;
            if (isExcluded) {
                continue;
            }

            // Registered before the cache lookup, so packages without a cache still count as
            // installed when ResultCollector routes native cells.
            collector.registerPackage(pkgname);
            ScanItem item = findCache(pkgname, filter);
            if (item != null && item.getSize() > 0) {
                item.setAppName(ApplicationUtil.getAppLabel(packageManager, pkg.applicationInfo));

                // The callback fires only when the collector accepts the item, so progress is not
                // reported for rejected items.
                if (collector.addItem(item)) {
                    callback.onItemFound(item);
                }
            }
        }

        return collector;
    }

    /**
     * Returning true from accept makes the scanner ignore that package's cache path.
     */
    public interface PathFilter {

        boolean accept(final String pkgname, final String path);

    }
}
