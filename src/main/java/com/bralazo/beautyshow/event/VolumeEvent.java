/*
 * Holds an int volume that is 0 until setVolume writes it.
 */
package com.bralazo.beautyshow.event;

public class VolumeEvent {
    public int getVolume() {
        return volume;
    }

    private int volume;

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
