package com.kq.atad.common.event;

/**
 * Event sent through the SDK EventBus; the value says what happened (1: close the scene).
 */
public class CountHolder {
    private final int value;

    public CountHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
