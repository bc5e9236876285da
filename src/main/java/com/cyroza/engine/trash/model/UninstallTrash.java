/*
 * A trash group for files left behind by an uninstalled package, with a fixed group name,
 * otherwise behaving as TrashGroup.
 */
package com.cyroza.engine.trash.model;

import com.cyroza.engine.trash.AVLUninstallTrashInfo;

/**
 * 卸载信息
 *
 */
public final class UninstallTrash extends TrashGroup implements AVLUninstallTrashInfo {

    public UninstallTrash(String packageName) {
        super("卸载残留", packageName);
    }
}
