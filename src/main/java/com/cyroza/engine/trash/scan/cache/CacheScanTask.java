/*
 * Scans every installed package's external cache through PackageCacheScanner, reporting progress
 * per item via CallbackAdapter. It then merges native cells of kind 1 into the same
 * ResultCollector, reporting progress only for cells that collector accepts. It finishes with two
 * results: the per-package cache groups under code 1, then the groups for packages not registered
 * as installed under code 4. stop is forwarded to the scanner, whose flag is checked only between
 * packages inside scanAll.
 */
package com.cyroza.engine.trash.scan.cache;

import android.content.Context;

import com.cyroza.engine.trash.exception.ScanStoppedException;
import com.cyroza.engine.trash.impl.ScanHandler;
import com.cyroza.engine.trash.impl.ScanProvider;
import com.cyroza.engine.trash.jni.TrashCell;
import com.cyroza.engine.trash.jni.TrashNative;
import com.cyroza.engine.trash.model.CacheTrash;
import com.cyroza.engine.trash.model.TrashResult;
import com.cyroza.engine.trash.model.UninstallTrash;
import com.cyroza.engine.util.Logger;

import java.util.List;

/**
 * 扫描系统缓存、孤立文件
 */
public final class CacheScanTask extends ScanProvider {

    private final PackageCacheScanner cacheScanner;

    public CacheScanTask(Context context, List<String> paths, List<String> pkgnames, ScanHandler handler) {
        super(context, paths, pkgnames, handler);

        // ScanConfig is handed to PackageCacheScanner as its PathFilter, built from the excluded
        // paths and packages.
        ScanConfig scanConfig = new ScanConfig(paths, pkgnames);

        cacheScanner = new PackageCacheScanner(context, scanConfig);
        // Clears the scanner's stop flag before the task is queued.
        cacheScanner.reset();
    }

    @Override
    public void stop() {
        // Only scanAll observes this flag; once scanAll has returned, the cell merge and both
        // reports still run.
        cacheScanner.stop();
    }

    @Override
    public void run() {
        try {
            ResultCollector collector = cacheScanner.scanAll(new CallbackAdapter(this));

            List<TrashCell> cells = TrashNative.getInstance().getTrashCells(1);
            if (cells != null) {
                for (TrashCell cell : cells) {
                    // Cells the collector rejects, such as those with no package name, add nothing
                    // to progress.
                    if (collector.addCell(cell)) {
                        reportProgress(cell.getSize());
                    }
                }
            }

            // send cache package result
            List<CacheTrash> cachePackages = collector.getPackageItems();
            reportResult(1, new TrashResult("缓存垃圾", cachePackages));

            // send orphan package result
            List<UninstallTrash> orphanPackages = collector.getOrphanItems();
            reportResult(4, new TrashResult("卸载残留", orphanPackages));
        } catch (ScanStoppedException e) {
            Logger.log("CTS", "scan stop: %s", e.getMessage());
            reportResult(-1, null);
        }
    }

}
