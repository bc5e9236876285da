/*
 * Presents the host's AVLIdParams as the engine's IDParams, mapping the ID list to the host's IMEI
 * list and passing the OAID through.
 */
package com.cyroza.engine.trash.policy;

import com.cyroza.engine.trash.AVLIdParams;
import com.sdk.engine.IDParams;

import java.util.List;

/**
 * AIDParams适配器
 *
 */
public final class AidParamsAdapter implements IDParams {
    private final AVLIdParams idParams;

    /**
     * 构造器
     *
     * @param idParams 宿主方id参数
     */
    private AidParamsAdapter(AVLIdParams idParams) {
        this.idParams = idParams;
    }

    /**
     * AVLIdParams处理
     *
     * @param idParams 宿主方id参数
     * @return 新的对象
     */
    public static AidParamsAdapter wrap(AVLIdParams idParams) {
        // Returning null for null input lets a config carry no adapter, and it means an adapter
        // always wraps a non-null object.
        if (idParams == null) {
            return null;
        }
        return new AidParamsAdapter(idParams);
    }

    @Override
    public final List<String> getIDList() {
        return idParams.getImeiList();
    }

    @Override
    public final String getOaid() {
        return idParams.getOaid();
    }
}
