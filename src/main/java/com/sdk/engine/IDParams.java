package com.sdk.engine;

import java.util.List;

/**
 * 宿主方提供的设备ID
 */
public interface IDParams {
    List<String> getIDList();

    String getOaid();
}
