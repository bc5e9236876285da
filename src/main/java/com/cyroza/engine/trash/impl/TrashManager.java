/*
 * Public entry point for trash scanning, cleaning and rule updates. It keeps excluded paths and
 * packages, passing each new set to the native engine and handing copies of them to every scan.
 * scan drives a lazily created ScanController that is reused across scans, and clean and
 * updateRule refuse to start while that controller reports a running scan. Results from the rule
 * updater and the single-app scanner are remapped into this class's own return codes.
 */
package com.cyroza.engine.trash.impl;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.engine.trash.AVLAppTrashInfo;
import com.cyroza.engine.trash.AVLTrashScanListener;
import com.cyroza.engine.trash.AVLTrashSet;
import com.cyroza.engine.trash.AVLUpdateListener;
import com.cyroza.engine.trash.jni.TrashNative;
import com.cyroza.engine.trash.update.UpdateScheduler;
import com.cyroza.engine.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TrashManager {
    /**
     * Only ever hold non-empty strings, because replaceNonEmpty is the only writer; scan and
     * scanApp read them solely by copying.
     */
    private final CopyOnWriteArrayList<String> excludedPaths;
    private final CopyOnWriteArrayList<String> excludedPackages;
    private final TrashScanner appScanner;
    private final UpdateScheduler ruleUpdater;
    private ScanController scanController;
    private Context context;

    public TrashManager(Context context) {
        this.context = context;
        this.excludedPaths = new CopyOnWriteArrayList<>();
        this.excludedPackages = new CopyOnWriteArrayList<>();
        ruleUpdater = new UpdateScheduler(new TrashUpdateEngine(context));
        appScanner = new TrashScanner(context);
    }

    /**
     * replace dest with the non-empty entries of source
     */
    private static void replaceNonEmpty(List<String> dest, List<String> source) {
        // Old entries are cleared first, so the new list fully replaces the previous one. For
        // example, source ["a", "", null] leaves dest as ["a"], since TextUtils.isEmpty is true
        // for both null and "".
        dest.clear();
        for (String s : source) {
            if (!TextUtils.isEmpty(s)) {
                dest.add(s);
            }
        }
    }

    private boolean isScanning() {
        // The field is read once so that the null check and isRunning use the same controller.
        ScanController controller = scanController;
        return controller != null && controller.isRunning();
    }

    /**
     * Returns -1 when a scan is already running and 0 once the scan has been started.
     */
    public synchronized int scan(AVLTrashScanListener<AVLTrashSet> listener) {
        if (isScanning()) {
            Logger.log("TD", "trash scan is running");
            return -1;
        }

        if (scanController == null) {
            scanController = new ScanController();
        }

        // Copies are passed so that a later setExcludedPaths or setExcludedPackages call cannot
        // change lists a running scan is iterating.
        ArrayList<String> excludedPathCopy = new ArrayList<>(excludedPaths);
        ArrayList<String> excludedPackageCopy = new ArrayList<>(excludedPackages);
        scanController.startScan(context, excludedPathCopy, excludedPackageCopy, listener);

        return 0;
    }

    /**
     * cancel scan
     */
    public synchronized void stopScan() {
        if (scanController != null && scanController.isRunning()) {
            scanController.cancel();
        }
    }

    /**
     * Not synchronized; returns -1 while a scan runs, otherwise whatever TrashCleaner.clean
     * returns.
     */
    public long clean(final AVLTrashSet trash) {
        if (isScanning()) {
            Logger.log("TD", "trash scan is running");
            return -1;
        }

        return TrashCleaner.clean(context, trash);
    }

    public synchronized int updateRule(final AVLUpdateListener listener) {
        if (isScanning()) {
            Logger.log("TD", "updateRule failed: trash scan is running");
            return -1;
        }

        // Updater codes map as follows: 0 stays 0, -1 becomes -4, and -2 or any other value
        // becomes -1.
        int ret = ruleUpdater.startUpdate(new UpdateListenerAdapter(listener));
        switch (ret) {
            case 0:
                return 0;
            case -1:
                return -4;
            case -2:
                Logger.log("TD", "updateRule failed: updateRule is already running");
                return -1;
            default:
                return -1;
        }
    }

    /**
     * stop update rule
     */
    public synchronized void stopUpdateRule() {
        ruleUpdater.cancel();
    }

    public synchronized int setExcludedPackages(final List<String> packages) {
        // Always returns 0. The native engine receives the filtered list itself rather than the
        // caller's list.
        replaceNonEmpty(excludedPackages, packages);
        TrashNative.getInstance().setExcludedPackages(excludedPackages);

        return 0;
    }

    /**
     * set excluded paths
     */
    public synchronized int setExcludedPaths(final List<String> paths) {
        replaceNonEmpty(excludedPaths, paths);
        TrashNative.getInstance().setExcludedPaths(excludedPaths);

        return 0;
    }

    /**
     * Unlike scan, this does not check for a running full scan. Scanner codes map as follows: 0
     * stays 0, -1 becomes -6, and anything else becomes -1.
     */
    public synchronized int scanApp(String packageName, AVLTrashScanListener<AVLAppTrashInfo> listener) {
        ArrayList<String> excludedPathCopy = new ArrayList<>(excludedPaths);
        ArrayList<String> excludedPackageCopy = new ArrayList<>(excludedPackages);

        int ret = appScanner.startScan(packageName, listener, excludedPathCopy, excludedPackageCopy);
        switch (ret) {
            case 0:
                return 0;
            case -1:
                return -6;
            default:
                return -1;
        }
    }
}
