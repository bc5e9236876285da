/*
 * Has no fields, so only the type itself tells receivers anything.
 */
package com.bralazo.beautyshow.event;

public class ClearEvent {
}
