/*
 * Holds no fields, so an instance carries nothing beyond its own type.
 */
package com.bralazo.beautyshow.event;

public class BackEvent {
}
