/*
 * Exposes an int position that keeps its default of 0.
 */
package com.bralazo.beautyshow.event;

public class ScrollEvent {
    private int position;

    public int getPosition() {
        return position;
    }
}
