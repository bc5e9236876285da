package com.cyroza.engine.trash;

import java.util.List;

/**
 * 宿主方提供的设备ID参数
 */
public interface AVLIdParams {
    List<String> getImeiList();

    String getOaid();
}
