package com.cyroza.engine.trash.model;

import com.cyroza.engine.trash.AVLBasicTrashInfo;

import java.util.List;

/**
 * 一类垃圾的扫描结果
 *
 * @param <T> 子项类型
 */
public class TrashGroupResult<T extends AVLBasicTrashInfo> extends BaseTrashGroup<T> {
    private final List<T> subList;

    public TrashGroupResult(String name, List<T> subList) {
        super(name);
        this.subList = subList;
    }

    @Override
    public List<T> getSubList() {
        return subList;
    }
}
