/*
 * Extends BaseRule's JSON field parsing with five node settings: readField matches the key, reads
 * the next JSON value with the reader method for that field's type, returns true, and hands
 * unmatched keys to BaseRule.readField.
 */
package com.velvivia.accessibility.rule;

import android.util.JsonReader;

import java.io.IOException;

public class NodeRule extends BaseRule{
    /**
     * Stays true when the JSON has no correct_status key.
     */
    public boolean correctStatus = true;
    public String correctText;
    public int childIndex;
    /**
     * Stays 1 when parent_deep is absent, while childIndex stays 0 without child_index.
     */
    public int parentDeep = 1;
    public String checkNodeIdName;

    public NodeRule() {
        super();
    }

    @Override
    public boolean readField(String name, JsonReader reader) {
        try {
            if ("correct_status".equals(name)) {
                correctStatus = reader.nextBoolean();
                return true;
            }else if ("correct_text".equals(name)) {
                correctText = reader.nextString();
                return true;
            }else if ("child_index".equals(name)) {
                childIndex = reader.nextInt();
                return true;
            }else if ("parent_deep".equals(name)) {
                parentDeep = reader.nextInt();
                return true;
            }else if ("check_node_id_name".equals(name)) {
                checkNodeIdName = reader.nextString();
                return true;
            }
            return super.readField(name, reader);
        } catch (IOException e) {
            // After an IOException the stack trace is printed and control falls through to the
            // final return of false.
            e.printStackTrace();
        }
        return false;
    }
}
