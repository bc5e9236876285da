/*
 * Carries one boolean, success, fixed by the constructor and read through isSuccess.
 */
package com.bralazo.beautyshow.event;

public class SuccessEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public SuccessEvent(boolean success) {
        this.success = success;
    }
}
