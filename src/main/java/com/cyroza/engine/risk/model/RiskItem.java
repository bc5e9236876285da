package com.cyroza.engine.risk.model;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.cyroza.engine.common.hash.StringChecksum;

import java.io.File;

/**
 * 单个应用的风险扫描结果。state 2/3/4/5/8 为云端给出的结果，会写入缓存。
 */
public final class RiskItem {
    public final RiskItemInfo appInfo = new RiskItemInfo();
    public int state;
    public int flags;
    public RiskEvidence evidence;
    public RiskNameSet riskNameSet;
    public boolean cached;
    public long modifyTime;
    public long apkSize;
    public long installTime;
    public long lastUpdateTime;
    public int newlyInstalled;
    public String fileHash;
    public String manifestHash;
    public String certHash;
    public String hash;
    public String mfMd5;
    public String newKeyHash;
    public String virusName;
    private String fastHash;

    public RiskItem() {
    }

    public RiskItem(String fastHash) {
        this.fastHash = fastHash;
    }

    /**
     * 缓存键: 路径、文件大小与更新时间的校验和，文件变化后键随之变化
     */
    public String getFastHash() {
        if (fastHash == null && !TextUtils.isEmpty(appInfo.path)) {
            String key = appInfo.path + "|" + new File(appInfo.path).length() + "|" + lastUpdateTime;
            fastHash = Long.toHexString(StringChecksum.compute(key));
        }
        return fastHash;
    }

    public boolean isCacheValid(long cacheTime) {
        return System.currentTimeMillis() - modifyTime <= cacheTime;
    }

    /**
     * 由填好的文件信息更新大小、摘要与安装时间，并记下本次结果的时间
     */
    public void refresh() {
        fastHash = null;
        if (!TextUtils.isEmpty(appInfo.path)) {
            apkSize = new File(appInfo.path).length();
        }
        hash = fileHash;
        mfMd5 = manifestHash;
        newKeyHash = certHash;
        PackageInfo packageInfo = appInfo.getPackageInfo();
        if (packageInfo != null) {
            installTime = packageInfo.firstInstallTime;
        }
        modifyTime = System.currentTimeMillis();
    }
}
