package com.cyroza.engine.trash;

/**
 * 单个垃圾文件或目录
 */
public interface AVLTrashItemInfo extends AVLBasicTrashInfo {
    /**
     * @return 绝对路径
     */
    String getPath();

    /**
     * @return 清理时是否删除
     */
    boolean isNeedDelete();
}
