package com.cyroza.engine.risk.cache;

import com.cyroza.engine.risk.model.RiskDetail;
import com.cyroza.engine.risk.model.RiskNameSet;

/**
 * 风险描述缓存
 */
public interface DescriptionCache {
    RiskDetail queryByName(String riskName);

    RiskDetail queryByNameSet(RiskNameSet riskNameSet);

    boolean isExpired(RiskDetail detail);

    void save(RiskDetail detail);

    void update(RiskDetail detail);
}
