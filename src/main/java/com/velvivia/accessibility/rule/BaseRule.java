package com.velvivia.accessibility.rule;

import android.util.JsonReader;

import java.io.IOException;

/**
 * A step of an accessibility rule read from JSON: the text of the node it looks for and its
 * action ("click", "scroll" or "back"). Subclasses read the keys they know in readField and pass
 * the others here; a key no class knows is left unread.
 */
public class BaseRule {
    public String text;
    public String action;

    public BaseRule() {
    }

    /**
     * @return true when the value for name was consumed
     */
    public boolean readField(String name, JsonReader reader) {
        try {
            if ("text".equals(name)) {
                text = reader.nextString();
                return true;
            } else if ("action".equals(name)) {
                action = reader.nextString();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
