package com.cyroza.engine.trash.scan.cache;

import com.cyroza.engine.trash.AVLTrashItemInfo;

/**
 * 扫描到单项时的回调
 */
public interface ItemCallback {
    void onItemFound(AVLTrashItemInfo item);
}
