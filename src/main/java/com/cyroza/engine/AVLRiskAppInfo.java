package com.cyroza.engine;

import com.cyroza.engine.risk.model.RiskNameSet;

/**
 * 单个应用的风险扫描结果
 */
public final class AVLRiskAppInfo {
    private final String packageName;
    private final String appName;
    private final String path;
    private final RiskNameSet riskNameSet;

    public AVLRiskAppInfo(String packageName, String appName, String path, RiskNameSet riskNameSet) {
        this.packageName = packageName;
        this.appName = appName;
        this.path = path;
        this.riskNameSet = riskNameSet;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPath() {
        return path;
    }

    /**
     * @return 风险名称集合，无风险时为null
     */
    public RiskNameSet getRiskNameSet() {
        return riskNameSet;
    }
}
