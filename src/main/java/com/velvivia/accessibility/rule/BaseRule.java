package com.velvivia.accessibility.rule;

import android.util.JsonReader;

/**
 * A step of an accessibility rule read from JSON. Subclasses read the keys they know in
 * readField; a key no class knows is left unread.
 */
public class BaseRule {

    public BaseRule() {
    }

    /**
     * @return true when the value for name was consumed
     */
    public boolean readField(String name, JsonReader reader) {
        return false;
    }
}
