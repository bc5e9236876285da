/*
 * Keeps one shared, lazily built set of advert counters: a map of keys to counts, layout config
 * arrays, and an advert index that starts from the value saved in AppSettings. clearCounters
 * empties the map at each start. resetCounter zeroes the index and saves it back so the stored
 * index and the one in memory stay equal.
 */
package com.bralazo.beautyshow.utils;

import com.bralazo.beautyshow.cache.AppSettings;

import java.util.HashMap;

public class ActionCounter {
    private HashMap<String, Integer> counterMap = new HashMap<>();

    /**
     * Holder class is loaded on the first getInstance call, so the JVM builds the single instance
     * lazily and only once.
     */
    private static class InstanceHolder {
        private static ActionCounter instance = new ActionCounter();
    }

    private int maxCount;
    private int[] columnCounts;
    private int[] rowCounts;
    /**
     * Read once from AppSettings when the instance is built; after that it changes only through
     * resetCounter.
     */
    private int counter = AppSettings.getCurrentAdvertIndex();
    private int index = 0;

    private ActionCounter() {
    }

    public static ActionCounter getInstance() {
        return ActionCounter.InstanceHolder.instance;
    }


    public void registerKey(String key) {
        // A duplicate key keeps its current count instead of going back to 0.
        if (!counterMap.containsKey(key)) {
            counterMap.put(key, 0);
        }
    }

    // 清除计数器
    public void clearCounters() {
        if (counterMap != null) {
            // index is reset only when the map had entries; clearing an empty map leaves index
            // unchanged.
            if (!counterMap.isEmpty()) {
                counterMap.clear();
                index = 0;
            }
        }
    }

    // 每次启动时从空的计数开始
    public void start() {
        clearCounters();
    }

    // 每天首次启动时重置广告索引
    public void resetDailyCount() {
        resetCounter();
    }

    /**
     * @param maxCount     最大行数
     * @param columnCounts 列数
     * @param rowCounts    广告显示行数
     */
    public void setConfig(int maxCount, int[] columnCounts, int[] rowCounts) {
        this.maxCount = maxCount;
        this.columnCounts = columnCounts;
        this.rowCounts = rowCounts;
    }

    // 重置广告索引
    public void resetCounter() {
        counter = 0;
        AppSettings.setCurrentAdvertIndex(counter); // 重置持久化索引
    }

    public int getCounter() {
        return counter;
    }

    public int getLastIndex() {
        if (rowCounts == null || rowCounts.length == 0) {
            return 1;
        }

        // For example, rowCounts {4, 2} gives 3; a null or empty array gives 1.
        return rowCounts[0] - 1;
    }
}
