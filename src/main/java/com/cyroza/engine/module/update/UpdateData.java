package com.cyroza.engine.module.update;

/**
 * 升级参数: 规则包地址
 */
public final class UpdateData {
    private final String url;

    public UpdateData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
