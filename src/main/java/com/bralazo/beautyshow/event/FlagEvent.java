/*
 * Exposes enabled, a boolean that starts at Java's default of false.
 */
package com.bralazo.beautyshow.event;

public class FlagEvent {
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }
}
