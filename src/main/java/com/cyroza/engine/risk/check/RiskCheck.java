package com.cyroza.engine.risk.check;

import com.cyroza.engine.risk.model.RiskDetail;
import com.cyroza.engine.risk.model.RiskNameSet;
import com.cyroza.engine.risk.xx.RiskCache;

import java.util.List;

/**
 * 风险查询: 批量查扫描结果、按风险名查描述
 */
public interface RiskCheck {
    List checkList(List list);

    RiskDetail query(RiskNameSet riskNameSet, RiskCache riskCache);

    void cancel();
}
