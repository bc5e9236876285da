package com.cyroza.engine.core.data;

import com.cyroza.engine.sdk.SdkModule;

import java.util.List;
import java.util.Map;

/**
 * 数据包中的一部分数据: 比较版本后决定是否更新
 */
public interface AssetEntry {
    /**
     * @param versions sdk_conf/version.conf中的版本
     * @param index    本次解压中所有条目共用的状态
     * @param skip     不需解压的条目名，可追加
     * @return 是否有更新
     */
    boolean resolve(SdkModule module, Map<String, String> versions, AssetIndex index, List<String> skip);
}
