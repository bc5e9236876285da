package com.cyroza.engine.trash.impl.storage;

import android.content.Context;
import android.os.Environment;

import com.cyroza.engine.trash.impl.ScanHandler;
import com.cyroza.engine.trash.impl.ScanProvider;
import com.cyroza.engine.trash.model.TrashItem;
import com.cyroza.engine.trash.model.TrashResult;
import com.cyroza.engine.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 存储卡垃圾文件扫描(日志、临时文件)，结果类型2
 */
public final class StorageScanTask extends ScanProvider {
    private static final String[] TRASH_SUFFIXES = {".log", ".tmp", ".temp"};
    private static final int MAX_DEPTH = 8;

    private final AtomicBoolean stopped = new AtomicBoolean(false);

    public StorageScanTask(Context context, List<String> paths, List<String> pkgnames, ScanHandler handler) {
        super(context, paths, pkgnames, handler);
    }

    private boolean isExcluded(String path) {
        if (includeList != null) {
            for (String excluded : includeList) {
                if (path.toLowerCase(Locale.US).startsWith(excluded.toLowerCase(Locale.US))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isTrashFile(String name) {
        String lower = name.toLowerCase(Locale.US);
        for (String suffix : TRASH_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private void walk(File dir, int depth, List<TrashItem> items) {
        if (stopped.get() || depth > MAX_DEPTH) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (stopped.get()) {
                return;
            }
            String path = file.getAbsolutePath();
            if (isExcluded(path)) {
                continue;
            }
            if (file.isDirectory()) {
                walk(file, depth + 1, items);
            } else if (isTrashFile(file.getName()) && file.length() > 0) {
                items.add(new TrashItem(file.getName(), path, file.length(), 2, ""));
                reportProgress(file.length());
            }
        }
    }

    @Override
    public void stop() {
        stopped.compareAndSet(false, true);
    }

    @Override
    public void run() {
        List<TrashItem> items = new ArrayList<>();
        File storage = Environment.getExternalStorageDirectory();
        if (storage != null) {
            walk(storage, 0, items);
        }
        if (stopped.get()) {
            Logger.log("STS", "scan stop");
            reportResult(-1, null);
            return;
        }
        reportResult(2, new TrashResult("垃圾文件", items));
    }
}
