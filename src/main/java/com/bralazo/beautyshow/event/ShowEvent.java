/*
 * Has no fields, so an instance carries nothing but its type.
 */
package com.bralazo.beautyshow.event;

public class ShowEvent {
}
