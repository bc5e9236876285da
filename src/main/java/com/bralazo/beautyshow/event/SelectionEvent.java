/*
 * Holds a selectedIndex that starts at -1 rather than 0 until setSelectedIndex changes it.
 */
package com.bralazo.beautyshow.event;

public class SelectionEvent {

    private int selectedIndex = -1;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
