package com.cyroza.engine.trash.jni;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.cyroza.engine.trash.util.ApplicationUtil;
import com.cyroza.engine.trash.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Java replacement for the native rule scanner. Without the native rule library it finds what
 * the callers ask of it by walking the shared storage: kind 1 gives the Android/data and
 * Android/obb folders of packages that are no longer installed (uninstall residue), kind 4 gives
 * apk files, and scan(pkg) gives the leftover folders of one uninstalled package.
 */
public final class TrashNative {
    public static final int KIND_RESIDUE = 1;
    public static final int KIND_APK = 4;
    private static final int MAX_DEPTH = 8;

    private static final TrashNative INSTANCE = new TrashNative();

    private volatile Context context;
    private volatile List<String> excludedPackages = new ArrayList<>();
    private volatile List<String> excludedPaths = new ArrayList<>();
    private final AtomicBoolean stopped = new AtomicBoolean(false);

    private TrashNative() {
    }

    public static TrashNative getInstance() {
        return INSTANCE;
    }

    public static TrashNative instance() {
        return INSTANCE;
    }

    /**
     * The update server address is kept inside the native library and is not available here.
     */
    public static String nativeServerUrl() {
        return null;
    }

    void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setExcludedPackages(CopyOnWriteArrayList<String> packages) {
        this.excludedPackages = new ArrayList<>(packages);
    }

    public void setExcludedPaths(CopyOnWriteArrayList<String> paths) {
        this.excludedPaths = new ArrayList<>(paths);
    }

    public void stopScan() {
        stopped.set(true);
    }

    /**
     * Rule packets are in the native format and cannot be read here; an existing packet is
     * accepted and left unused.
     */
    public boolean loadRule(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    private boolean isInstalled(String pkgname) {
        Context ctx = context;
        if (ctx == null) {
            return true;
        }
        PackageManager pm = ctx.getPackageManager();
        return ApplicationUtil.getApplicationInfo(pm, pkgname, 0) != null;
    }

    private boolean isExcludedPath(String path) {
        String lower = path.toLowerCase(Locale.US);
        for (String excluded : excludedPaths) {
            if (lower.startsWith(excluded.toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    private static File[] residueRoots() {
        File storage = Environment.getExternalStorageDirectory();
        return new File[]{new File(storage, "Android/data"), new File(storage, "Android/obb")};
    }

    private void addResidue(String pkgname, List<TrashCell> cells) {
        for (File root : residueRoots()) {
            File dir = new File(root, pkgname);
            String path = dir.getAbsolutePath();
            if (!dir.isDirectory() || isExcludedPath(path)) {
                continue;
            }
            long size = FileUtils.sizeOf(dir);
            if (size > 0) {
                cells.add(new TrashCell(pkgname, pkgname, path, size));
            }
        }
    }

    /**
     * 单个应用的残留
     */
    public List<TrashCell> scan(String pkgname) {
        stopped.set(false);
        List<TrashCell> cells = new ArrayList<>();
        if (TextUtils.isEmpty(pkgname) || excludedPackages.contains(pkgname) || isInstalled(pkgname)) {
            return cells;
        }
        addResidue(pkgname, cells);
        return cells;
    }

    public List<TrashCell> getTrashCells(int kind) {
        stopped.set(false);
        List<TrashCell> cells = new ArrayList<>();
        if (kind == KIND_RESIDUE) {
            List<String> seen = new ArrayList<>();
            for (File root : residueRoots()) {
                String[] names = root.list();
                if (names == null) {
                    continue;
                }
                for (String pkgname : names) {
                    if (stopped.get()) {
                        return cells;
                    }
                    if (seen.contains(pkgname) || excludedPackages.contains(pkgname) || isInstalled(pkgname)) {
                        continue;
                    }
                    seen.add(pkgname);
                    addResidue(pkgname, cells);
                }
            }
        } else if (kind == KIND_APK) {
            collectApks(Environment.getExternalStorageDirectory(), 0, cells);
        }
        return cells;
    }

    private void collectApks(File dir, int depth, List<TrashCell> cells) {
        if (dir == null || depth > MAX_DEPTH || stopped.get()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String path = file.getAbsolutePath();
            if (isExcludedPath(path)) {
                continue;
            }
            if (file.isDirectory()) {
                collectApks(file, depth + 1, cells);
            } else if (file.getName().toLowerCase(Locale.US).endsWith(".apk")) {
                cells.add(new TrashCell(null, file.getName(), path, file.length()));
            }
        }
    }
}
