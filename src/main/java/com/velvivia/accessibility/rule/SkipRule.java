/*
 * Adds one boolean, allow_skip, to BaseRule's JSON field parsing and passes all other keys to
 * BaseRule.readField.
 */
package com.velvivia.accessibility.rule;

import android.util.JsonReader;

import java.io.IOException;

public class SkipRule extends BaseRule{
    /**
     * Stays false unless the JSON sets allow_skip.
     */
    public boolean allowSkip;

    public SkipRule() {
        super();
    }

    @Override
    public boolean readField(String name, JsonReader reader) {
        try {
            if ("allow_skip".equals(name)) {
                allowSkip = reader.nextBoolean();
                return true;
            }
            return super.readField(name, reader);
        } catch (IOException e) {
            // On an IOException the trace is printed and false returned.
            e.printStackTrace();
            return false;
        }
    }
}
