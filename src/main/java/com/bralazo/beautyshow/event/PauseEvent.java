/*
 * Has no fields, so only its type carries meaning.
 */
package com.bralazo.beautyshow.event;

public class PauseEvent {
}
