/*
 * Carries one visible flag, fixed at construction and read through isVisible.
 */
package com.bralazo.beautyshow.event;

public class VisibleEvent {
    private boolean visible;

    public VisibleEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
