/*
 * Mutable holder for a ResItemSimple, a selected flag and an index, all filled through setters
 * after construction.
 */
package com.bralazo.beautyshow.event;

import com.bralazo.beautyshow.bean.ResItemSimple;

public class ResSelectEvent {

    private ResItemSimple resItem;
    private boolean selected;
    /**
     * Starts at -1, so an event whose setIndex was never called reports -1 rather than the valid
     * index 0.
     */
    private int index=-1;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ResItemSimple getResItem() {
        return resItem;
    }

    public void setResItem(ResItemSimple resItem) {
        this.resItem = resItem;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
