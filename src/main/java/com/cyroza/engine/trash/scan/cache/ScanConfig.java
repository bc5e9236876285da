package com.cyroza.engine.trash.scan.cache;

import java.util.List;
import java.util.Locale;

/**
 * 排除规则: 被排除的路径(含其子路径)和包名
 */
public final class ScanConfig implements PackageCacheScanner.PathFilter {
    private final List<String> excludedPaths;
    private final List<String> excludedPackages;

    public ScanConfig(List<String> excludedPaths, List<String> excludedPackages) {
        this.excludedPaths = excludedPaths;
        this.excludedPackages = excludedPackages;
    }

    @Override
    public boolean accept(String pkgname, String path) {
        if (excludedPackages != null && pkgname != null && excludedPackages.contains(pkgname)) {
            return true;
        }
        if (excludedPaths != null && path != null) {
            String lower = path.toLowerCase(Locale.US);
            for (String excluded : excludedPaths) {
                if (lower.startsWith(excluded.toLowerCase(Locale.US))) {
                    return true;
                }
            }
        }
        return false;
    }
}
