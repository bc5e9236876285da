/*
 * Holds a mutable locked flag that is false until setLocked changes it.
 */
package com.bralazo.beautyshow.event;

public class LockEvent {
    private boolean locked;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
