package com.cyroza.engine.sdk.init;

import com.cyroza.engine.sdk.IModule;

import java.util.List;
import java.util.Map;

/**
 * 数据解压规则: 已有数据不比assets中的旧时把文件加入保留列表
 */
public interface InitRule {
    int getType();

    /**
     * @param metaInfo assets数据的版本信息
     * @param fileList 需保留(不覆盖)的文件
     * @return true:需要从assets更新
     */
    boolean check(IModule module, Map metaInfo, InitInfo initInfo, List fileList);
}
