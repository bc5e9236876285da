package com.cyroza.engine.trash;

import java.util.List;

/**
 * 单个应用的垃圾
 */
public interface AVLAppTrashInfo extends AVLBasicTrashInfo {
    String getAppName();

    String getPackageName();

    List<AVLTrashItemInfo> getSubList();
}
