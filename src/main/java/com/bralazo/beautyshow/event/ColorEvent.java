/*
 * Wraps one int color, fixed at construction and exposed read-only.
 */
package com.bralazo.beautyshow.event;

public class ColorEvent {
    private int color;

    public ColorEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
