/*
 * Plain holder for three strings (key, value and condition) filled through setters; each field
 * starts as null and toString prints it as null until it is set.
 */
package com.velvivia.accessibility.context;

class FeatureItem {
    private String key;
    private String value;
    private String condition;

    String getKey() {
        return key;
    }

    String getValue() {
        return value;
    }

    String getCondition() {
        return condition;
    }

    void setKey(String key) {
        this.key = key;
    }

    void setValue(String value) {
        this.value = value;
    }

    void setCondition(String condition) {
        this.condition = condition;
    }

    @Override
    public String toString() {
        return "{ FeatureItem : mKey = " + key + "; mValue = " + value + " ;mCondition = " + condition + " }";
    }
}
