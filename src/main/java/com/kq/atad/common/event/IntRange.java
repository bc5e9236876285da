package com.kq.atad.common.event;

/**
 * A closed range from lower to upper.
 */
public class IntRange<T extends Comparable<T>> {
    private final T lower;
    private final T upper;

    public IntRange(T lower, T upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public T getLower() {
        return lower;
    }

    public T getUpper() {
        return upper;
    }
}
