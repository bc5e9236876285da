package com.cyroza.engine.risk.model;

/**
 * 风险判定的证据(来源、链接、附加信息)
 */
public final class RiskEvidence {
    private String source;
    private String url;
    private String extra;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
