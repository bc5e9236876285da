package com.cyroza.engine.trash;

/**
 * 安装包垃圾
 */
public interface AVLApkTrashInfo extends AVLTrashItemInfo {
}
