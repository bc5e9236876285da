package com.cyroza.engine.risk.model;

/**
 * 风险名称对应的描述(本地、缓存或云端)
 */
public final class RiskDetail {
    private String riskName;
    private RiskNameSet riskNameSet;
    private String description;
    private long modifyTime;
    private String type2m;
    private String label2c;
    private String articleTitle;
    private String articleUrl;
    private String articlePublishTime;

    public String getRiskName() {
        return riskName;
    }

    public void setRiskName(String riskName) {
        this.riskName = riskName;
    }

    public RiskNameSet getRiskNameSet() {
        return riskNameSet;
    }

    public void setRiskNameSet(RiskNameSet riskNameSet) {
        this.riskNameSet = riskNameSet;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getType2m() {
        return type2m;
    }

    public void setType2m(String type2m) {
        this.type2m = type2m;
    }

    public String getLabel2c() {
        return label2c;
    }

    public void setLabel2c(String label2c) {
        this.label2c = label2c;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getArticlePublishTime() {
        return articlePublishTime;
    }

    public void setArticlePublishTime(String articlePublishTime) {
        this.articlePublishTime = articlePublishTime;
    }
}
