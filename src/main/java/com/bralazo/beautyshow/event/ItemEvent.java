/*
 * Pairs a name with a count, both set once in the constructor and read through getters.
 */
package com.bralazo.beautyshow.event;

public class ItemEvent {
    String name;
    int count;

    public ItemEvent(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
