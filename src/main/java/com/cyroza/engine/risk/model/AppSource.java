package com.cyroza.engine.risk.model;

/**
 * app_source表中记录的应用安装来源
 */
public final class AppSource {
    private final String packageName;
    private final String source;

    public AppSource(String packageName, String source) {
        this.packageName = packageName;
        this.source = source;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSource() {
        return source;
    }
}
