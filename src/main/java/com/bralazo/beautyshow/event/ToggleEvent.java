/*
 * Carries an enabled flag fixed at construction and read through getEnabled.
 */
package com.bralazo.beautyshow.event;

public class ToggleEvent {

    private boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
