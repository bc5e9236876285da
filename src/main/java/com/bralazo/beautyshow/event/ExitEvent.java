/*
 * Holds no fields, so the type alone is the signal.
 */
package com.bralazo.beautyshow.event;

public class ExitEvent {
}
