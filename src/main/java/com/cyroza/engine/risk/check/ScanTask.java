package com.cyroza.engine.risk.check;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.cyroza.engine.risk.RiskDetector;
import com.cyroza.engine.risk.model.RiskItem;
import com.cyroza.engine.risk.scan.ScanOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描已安装应用，逐个交给RiskDetector检测(缓存、本地信息与云查)
 */
public final class ScanTask implements Runnable {
    private final RiskDetector detector;
    private final ScanListener listener;
    private final ScanOptions options;
    private volatile boolean cancelled;
    private volatile boolean finished;

    ScanTask(RiskDetector detector, ScanListener listener, ScanOptions options) {
        this.detector = detector;
        this.listener = listener;
        this.options = options;
    }

    @Override
    public void run() {
        try {
            Context context = detector.getContext();
            List<String> packages = new ArrayList<>();
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                boolean system = info.applicationInfo != null
                        && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (!system || !options.isSkipSystem()) {
                    packages.add(info.packageName);
                }
            }
            listener.onScanStart(packages.size());
            for (String packageName : packages) {
                if (cancelled) {
                    listener.onScanStopped();
                    return;
                }
                RiskItem item = detector.scanPath(context, packageName);
                if (item != null) {
                    listener.onScanItem(item);
                }
            }
            listener.onScanFinished();
        } finally {
            finished = true;
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
