/*
 * Adds a class_name string to BaseRule's JSON field parsing; readField consumes that key itself
 * and passes every other key to BaseRule.readField.
 */
package com.velvivia.accessibility.rule;

import android.util.JsonReader;

import java.io.IOException;

public class ClassRule extends BaseRule{
    public String className;


    public ClassRule() {
        super();
    }

    @Override
    public boolean readField(String name, JsonReader reader) {
        try {
            if ("class_name".equals(name)) {
                className = reader.nextString();
                return true;
            }
            return super.readField(name, reader);
        } catch (IOException e) {
            // On an IOException the trace is printed and false returned, leaving className
            // unchanged.
            e.printStackTrace();
            return false;
        }
    }
}
