package com.kq.atad.common.event;

import java.util.List;

/**
 * Payload of a row that lists apps by package name.
 */
public class StringList {
    private final List<String> items;

    public StringList(List<String> items) {
        this.items = items;
    }

    public List<String> getItems() {
        return items;
    }
}
