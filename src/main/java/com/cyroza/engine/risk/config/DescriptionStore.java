package com.cyroza.engine.risk.config;

import org.json.JSONObject;

/**
 * 配置中附带的本地风险描述，按风险名取
 */
public final class DescriptionStore {
    private final JSONObject descriptions;

    public DescriptionStore(JSONObject descriptions) {
        this.descriptions = descriptions;
    }

}
