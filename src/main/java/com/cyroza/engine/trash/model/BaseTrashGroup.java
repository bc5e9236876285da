package com.cyroza.engine.trash.model;

import com.cyroza.engine.trash.AVLBasicTrashInfo;

import java.util.List;

/**
 * 垃圾分组基类，大小在finish时由子项累计
 *
 * @param <T> 子项类型
 */
public abstract class BaseTrashGroup<T extends AVLBasicTrashInfo> implements AVLBasicTrashInfo {
    private final String name;
    private long size;

    protected BaseTrashGroup(String name) {
        this.name = name;
    }

    public abstract List<T> getSubList();

    public String getName() {
        return name;
    }

    @Override
    public long getSize() {
        return size;
    }

    /**
     * 结束分组，累计子项大小
     */
    public void finish() {
        long sum = 0L;
        List<T> list = getSubList();
        if (list != null) {
            for (T item : list) {
                if (item instanceof BaseTrashGroup) {
                    ((BaseTrashGroup) item).finish();
                }
                sum += item.getSize();
            }
        }
        this.size = sum;
    }
}
