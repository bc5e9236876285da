package com.cyroza.engine.trash;

/**
 * 垃圾信息基础接口
 */
public interface AVLBasicTrashInfo {
    /**
     * @return 大小(字节)
     */
    long getSize();
}
