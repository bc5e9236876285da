package com.sdk.engine.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 最近一次上报所用的宿主ID列表
 */
public final class IdListStore {
    private static volatile List<String> ids = Collections.emptyList();

    private IdListStore() {
    }

    public static void save(List<String> list) {
        ids = Collections.unmodifiableList(new ArrayList<>(list));
    }

    public static List<String> get() {
        return ids;
    }
}
