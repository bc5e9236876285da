package com.cyroza.engine.trash.model;

import com.cyroza.engine.trash.AVLBasicTrashInfo;

import java.util.List;

/**
 * 扫描任务报送的分类结果
 */
public final class TrashResult<T extends AVLBasicTrashInfo> extends TrashGroupResult<T> {

    public TrashResult(String name, List<T> subList) {
        super(name, subList);
    }
}
