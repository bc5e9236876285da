package com.cyroza.engine.trash;

/**
 * 卸载残留垃圾
 */
public interface AVLUninstallTrashInfo extends AVLAppTrashInfo {
}
