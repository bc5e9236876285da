package com.cyroza.engine.risk.query;

import com.cyroza.engine.risk.RiskDetector;
import com.cyroza.engine.risk.check.RiskCheck;
import com.cyroza.engine.risk.check.RiskCheckClient;
import com.cyroza.engine.risk.config.RiskConfig;
import com.cyroza.engine.risk.model.RiskDetail;
import com.cyroza.engine.risk.model.RiskItem;
import com.cyroza.engine.risk.model.RiskNameSet;
import com.cyroza.engine.risk.xx.RiskCache;

import java.util.Collections;

/**
 * 通过云查得到单个应用的结果与风险描述
 */
public final class DescriptionLoader {
    private final RiskCheck check;
    private final RiskCache cache;

    public DescriptionLoader(RiskDetector detector, RiskCache cache, RiskConfig config) {
        this.check = new RiskCheckClient(detector.getInfo(), config);
        this.cache = cache;
    }

    public RiskItem loadRisk(RiskItem item) {
        return (RiskItem) check.checkList(Collections.singletonList(item)).get(0);
    }

    public RiskDetail loadDetail(RiskNameSet nameSet) {
        RiskDetail detail = check.query(nameSet, cache);
        if (detail != null) {
            detail.setRiskNameSet(nameSet);
        }
        return detail;
    }
}
