/*
 * Holds a ready flag that only setReady writes; it starts false.
 */
package com.bralazo.beautyshow.event;

public class ReadyStateEvent {

    boolean ready;

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
