/*
 * Has no fields, so an instance carries only its type.
 */
package com.bralazo.beautyshow.event;

public class HideEvent {
}
