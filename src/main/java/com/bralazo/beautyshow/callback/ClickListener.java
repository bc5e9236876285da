/*
 * Single no-argument click callback, carrying no event data to the listener.
 */
package com.bralazo.beautyshow.callback;

public interface ClickListener {
    void onClick();
}
