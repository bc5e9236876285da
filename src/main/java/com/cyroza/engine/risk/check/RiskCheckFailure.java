package com.cyroza.engine.risk.check;

import com.cyroza.engine.risk.model.RiskItem;

import java.util.List;

/**
 * 查询失败时给每个结果标上失败状态; 这两个状态不写入缓存
 */
final class RiskCheckFailure {
    static final int STATE_FAILED = 6;
    static final int STATE_TIMEOUT = 7;

    private RiskCheckFailure() {
    }

    static void markAll(List list, boolean timedOut) {
        for (Object item : list) {
            ((RiskItem) item).state = timedOut ? STATE_TIMEOUT : STATE_FAILED;
        }
    }
}
