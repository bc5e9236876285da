package com.cyroza.engine.trash.model;

import com.cyroza.engine.trash.AVLTrashItemInfo;
import com.cyroza.engine.trash.jni.TrashCell;

/**
 * 规则扫描得到的垃圾项
 */
public class CellItem implements AVLTrashItemInfo {
    private final TrashCell cell;

    public CellItem(TrashCell cell) {
        this.cell = cell;
    }

    @Override
    public String getPath() {
        return cell.getPath();
    }

    @Override
    public long getSize() {
        return cell.getSize();
    }

    @Override
    public boolean isNeedDelete() {
        return true;
    }
}
