/*
 * Holds the update server's answer about the rule library: whether an update applies, the version,
 * and the name, size, MD5, SHA-256 and URL of the rule file. Instances come only from parse,
 * because the constructor is private.
 */
package com.cyroza.engine.trash.update;

import android.text.TextUtils;

import com.cyroza.engine.trash.update.error.UpdateException;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateInfo {

    // 当前是否是最新版本
    private boolean isNew;
    // 当前规则库版本号
    private String version;
    // 文件名，用于落地文件
    private String fileName;
    // 文件大小
    private long fileSize;
    // 一般用于文件整理校验
    private String fileMd5;
    // 一般用于文件整理校验
    private String fileSha256;
    // 下载地址
    private String fileUrl;

    private UpdateInfo() {

    }

    /**
     * content需满足json结构, 包含以下字段:
     * "isNew", "ver", "fileName", "fileMD5", "fileSHA256", "fileSize", "fileURL"
     */
    public static UpdateInfo parse(String content) throws UpdateException {
        if (TextUtils.isEmpty(content)) {
            throw new UpdateException("content is empty");
        }
        try {
            JSONObject value = new JSONObject(content);
            UpdateInfo info = new UpdateInfo();
            info.isNew = value.getBoolean("isNew");
            info.version = value.getString("ver");
            info.fileName = value.getString("fileName");
            info.fileMd5 = value.getString("fileMD5");
            info.fileSha256 = value.getString("fileSHA256");
            info.fileSize = value.getLong("fileSize");
            info.fileUrl = value.getString("fileURL");
            return info;
        } catch (JSONException ex) {
            throw new UpdateException("parse failed", ex);
        }
    }

    /**
     * Returns the negation of the parsed isNew flag, and Updater.applyUpdate downloads only when
     * this returns true.
     */
    public final boolean isUpToDate() {
        return !isNew;
    }

    public final String getFileName() {
        return fileName;
    }

    public final long getFileSize() {
        return fileSize;
    }

    public final String getFileMd5() {
        return fileMd5;
    }

    public final String getFileUrl() {
        return fileUrl;
    }
}
