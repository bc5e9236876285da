package com.sdk.engine;

import java.util.List;

/**
 * AID初始化参数
 */
public final class AIDParams {
    private IDParams idParams;

    public void setIDParams(IDParams idParams) {
        this.idParams = idParams;
    }

    public List<String> getIDList() {
        return idParams == null ? null : idParams.getIDList();
    }

    public String getOaid() {
        return idParams == null ? null : idParams.getOaid();
    }
}
