package com.cyroza.engine.trash.upload.form;

/**
 * 表单字段，值为File、byte[]或文本
 */
public final class FormPart {
    private final String name;
    private final Object value;

    public FormPart(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
