/*
 * Marks an event field with the key it is sent under; an empty key leaves the field out.
 */
package com.bralazo.beautyshow.newevent.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EventParam {
    String key();
}
