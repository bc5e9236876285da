package com.cyroza.engine.risk.cache;

import com.cyroza.engine.risk.model.RiskItem;

import java.util.List;

/**
 * 扫描结果缓存
 */
public interface ItemCache {
    RiskItem query(RiskItem riskItem);

    boolean isExpired(RiskItem riskItem);

    void clearOld();

    void save(RiskItem riskItem);

    void saveAll(List<RiskItem> list);
}
