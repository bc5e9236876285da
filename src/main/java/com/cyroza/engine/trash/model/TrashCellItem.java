package com.cyroza.engine.trash.model;

import com.cyroza.engine.trash.jni.TrashCell;

/**
 * 单个应用扫描中由规则得到的垃圾项
 */
public final class TrashCellItem extends CellItem {

    public TrashCellItem(TrashCell cell) {
        super(cell);
    }
}
