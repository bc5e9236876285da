/*
 * Adds no fields, so BaseRule alone reads its JSON fields.
 */
package com.velvivia.accessibility.rule;

public class TextRule extends BaseRule{

    public TextRule() {
        super();
    }


}
