/*
 * Pairs an index with a selected flag, both fixed at construction and read through getters.
 */
package com.bralazo.beautyshow.event;

public class IndexSelectEvent {
    private int index;
    private boolean selected;

    public IndexSelectEvent(int index, boolean selected) {
        this.index = index;
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }
}
