/*
 * Declares no fields, so its type is the whole message.
 */
package com.bralazo.beautyshow.event;

public class CloseEvent {
}
