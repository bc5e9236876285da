/*
 * Has no fields, so only the type carries meaning.
 */
package com.bralazo.beautyshow.event;

public class DismissEvent {
}
