/*
 * Stores an int position that is written only through setPosition.
 */
package com.bralazo.beautyshow.event;

public class SeekEvent {
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }
}
