/*
 * Finds installable package files in two passes that share one set of lowercase paths. The first
 * pass asks MediaStore for external files with the apk MIME type, keeping each that exists, lies
 * under external storage, is not excluded and has not been seen already. The second pass turns
 * each such file, then each native cell of kind 4 whose path was not already found, into a
 * TrashItem, reporting progress per item. Everything is sent in one result with code 8. stop sets
 * a flag that checkStopped turns into ScanStoppedException, and run reports -1 with no data in
 * that case.
 */
package com.cyroza.engine.trash.scan.apk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.cyroza.engine.trash.exception.ScanStoppedException;
import com.cyroza.engine.trash.impl.ScanHandler;
import com.cyroza.engine.trash.impl.ScanProvider;
import com.cyroza.engine.trash.jni.TrashCell;
import com.cyroza.engine.trash.jni.TrashNative;
import com.cyroza.engine.trash.model.TrashItem;
import com.cyroza.engine.trash.model.TrashResult;
import com.cyroza.engine.trash.util.ApplicationUtil;
import com.cyroza.engine.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * android安装包扫描
 */
public final class ApkScanTask extends ScanProvider {

    /**
     * Resolved once per class and used as the MediaStore selection argument.
     */
    private static final String apkMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");

    /**
     * Set from another thread by stop and polled before each row or item.
     */
    private final AtomicBoolean stopped = new AtomicBoolean(false);

    public ApkScanTask(Context context, List<String> paths, List<String> pkgnames, ScanHandler handler) {
        super(context, paths, pkgnames, handler);
    }

    private static TrashItem buildApkItem(PackageManager pm, String path, long size) {
        // When the archive cannot be parsed, the item carries type 2, the file name as label and
        // an empty version.
        PackageInfo info = ApplicationUtil.getArchiveInfo(pm, path);
        if (info == null) {
            return new TrashItem(new File(path).getName(), path, size, 2, "");
        }

        String pkgname = info.packageName;
        info.applicationInfo.packageName = pkgname;
        // Points the parsed applicationInfo at the archive file, so the label lookup resolves
        // against that file.
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        String name = ApplicationUtil.getAppLabel(pm, info.applicationInfo);
        String version = info.versionName;

        PackageInfo current = ApplicationUtil.getPackageInfo(pm, pkgname);
        // TextUtils.equals is null-safe, so an installed package and an archive that both lack a
        // versionName count as equal, giving type 0. Any other case, including not installed,
        // gives type 1.
        if (current != null && TextUtils.equals(current.versionName, version)) {
            return new TrashItem(name, path, size, 0, version);
        }

        return new TrashItem(name, path, size, 1, version);
    }

    /**
     * @param excludedSet 记录已找到的路径
     * @return apk files
     */
    private List<ApkFile> queryApkFiles(Context context, List<String> excluded, Set<String> excludedSet) throws ScanStoppedException {
        // Returns only the data path and size columns for rows whose MIME type equals apkMimeType.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE},
                MediaStore.Files.FileColumns.MIME_TYPE + "= ?",
                new String[]{apkMimeType},
                null);

        List<ApkFile> fileList = new ArrayList<>();

        if (cursor != null) {
            String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
            try {
                while (cursor.moveToNext()) {
                    checkStopped();

                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    // Rows whose file no longer exists on disk are dropped before their size is
                    // read.
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        continue;
                    }

                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }

                    // Lowercasing with Locale.US makes de-duplication and the exclusion test
                    // case-insensitive regardless of device locale.
                    String finalPath = path.toLowerCase(Locale.US);
                    if (!finalPath.contains(storage)) {
                        continue;
                    }

                    // For example, rows "/sdcard/App.apk" and "/sdcard/app.apk" both become
                    // "/sdcard/app.apk", so only the first is kept.
                    if (excludedSet.contains(finalPath)) {
                        continue;
                    }

                    if (isExcluded(finalPath, excluded)) {
                        continue;
                    }

                    // Recording the path here also lets collectItems skip native cells for the
                    // same file.
                    excludedSet.add(finalPath);
                    ApkFile file = new ApkFile();
                    file.setPath(finalPath);
                    file.setSize(size);
                    fileList.add(file);
                }
            } finally {
                // Closed in finally so that a ScanStoppedException thrown mid-loop does not leak
                // the cursor.
                cursor.close();
            }
        }

        return fileList;
    }

    private static boolean isExcluded(String s, List<String> excluded) {
        // A null or empty list excludes nothing. Matching is whole-path and case-insensitive, not
        // by prefix.
        if (excluded != null && !excluded.isEmpty()) {
            for (String excludedStr : excluded) {
                if (s.equalsIgnoreCase(excludedStr)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 根据apk文件路径获取相关信息
     *
     * @param excludedSet 用来判断路径
     */
    private void collectItems(Context context, List<ApkFile> fileList, Set<String> excludedSet) throws ScanStoppedException {
        List<TrashItem> itemList = new ArrayList<>();
        PackageManager pm = context.getPackageManager();

        for (ApkFile file : fileList) {
            checkStopped();

            TrashItem item = buildApkItem(pm, file.getPath(), file.getSize());
            // Progress uses the size MediaStore reported, not a size measured from the file.
            reportProgress(file.getSize());
            itemList.add(item);
        }

        // Native cells of kind 4 supplement MediaStore; a null list simply skips this pass.
        List<TrashCell> cellList = TrashNative.getInstance().getTrashCells(4);
        if (cellList != null) {
            for (TrashCell cell : cellList) {
                checkStopped();

                String path = cell.getPath();
                if (TextUtils.isEmpty(path)) {
                    continue;
                }

                String finalPath = path.toLowerCase(Locale.US);
                // Cells whose lowercase path was already collected from MediaStore are skipped.
                if (excludedSet.contains(finalPath)) {
                    continue;
                }

                TrashItem item = buildApkItem(pm, cell.getPath(), cell.getSize());
                reportProgress(item.getSize());
                itemList.add(item);
            }
        }

        reportResult(8, new TrashResult("安装包", itemList));
    }

    private void checkStopped() throws ScanStoppedException {
        if (stopped.get()) {
            throw new ScanStoppedException("stop is called!");
        }
    }

    @Override
    public void stop() {
        // compareAndSet makes repeated calls harmless; the flag is never reset, so a stopped task
        // stays stopped.
        stopped.compareAndSet(false, true);
    }

    @Override
    public void run() {
        try {
            // Created fresh for each run and shared by both passes.
            Set<String> excludedSet = new HashSet<>();

            List<ApkFile> fileList = queryApkFiles(context, excludeList, excludedSet);
            collectItems(context, fileList, excludedSet);
        } catch (ScanStoppedException e) {
            Logger.log("ATS", "scan stop: %s", e.getMessage());
            // A stopped scan reports -1 with no items instead of a partial result.
            reportResult(-1, null);
        }
    }

}
