/*
 * Wraps one text string set at construction; a null argument is stored as given.
 */
package com.bralazo.beautyshow.event;

public class TextEvent {
    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
