/*
 * Supplies the rule-library update process with its endpoint, auth value, temporary location and
 * install step. The server URL comes from the native library. resolveUrl and getAuthToken unpack
 * fixed long arrays through StringCodec. Downloads are placed in the SDK temp directory, and
 * installRule passes the downloaded file's path to the native engine.
 */
package com.cyroza.engine.trash.impl;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.engine.trash.env.StoragePaths;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.trash.util.StringCodec;
import com.cyroza.engine.trash.jni.TrashNative;
import com.cyroza.engine.trash.update.UpdateConfig;

import java.io.File;

/**
 * update模块引擎（远程规则库更新）
 *
 */
final class TrashUpdateEngine extends UpdateConfig {
    private static final long[] encodedUrl = new long[]{
            7526768903561293615L,
            7166181843563540580L,
            7022348968855497849L,
            8461751754481807203L,
            8314888663610713185L,
            8387109881047416832L};
    private static final long[] encodedParam = new long[]{
            5352902421761183058L,
            7011886242203697152L};
    private final StoragePaths storage;

    public TrashUpdateEngine(Context context) {
        super(context);
        this.storage = new StoragePaths(context);
    }

    @Override
    public final String getServerUrl() {
        TrashNative.instance();
        return TrashNative.nativeServerUrl();
    }

    @Override
    public final String resolveUrl(String serverVersion) {
        String url = StringCodec.unpack(encodedUrl);
        // A null or empty version returns the bare URL; otherwise the version is added as a ver
        // query parameter, so version 12 gives url?ver=12.
        if (TextUtils.isEmpty(serverVersion)) {
            return url;
        }
        return String.format("%s?ver=%s", url, serverVersion);
    }

    @Override
    public final boolean installRule(File downloadFile) {
        // A missing file is logged and reported as failure without calling the native loader.
        if (!downloadFile.exists()) {
            Logger.error("rp file can not found");
            return false;
        }
        final String rulePacket = downloadFile.getAbsolutePath();
        // The native load result is the install outcome.
        return TrashNative.instance().loadRule(rulePacket);
    }

    @Override
    public final String getAuthToken() {
        return StringCodec.unpack(encodedParam);
    }

    @Override
    public final String getTempPath(String name) {
        final File tempDir = storage.getTempDir();
        // Builds the path only. The file itself is not created, though getTempDir creates the
        // directory.
        return new File(tempDir, name).getAbsolutePath();
    }

}
