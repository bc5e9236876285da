/*
 * Base tracked event holding an action time, a function id and a unique id from EventQueue.
 * Equality, hashing and ordering all use eventId, which lets the TreeSet queue find and remove an
 * event by id. converParam flattens an event into a key=value string joined with "&". It does this
 * by walking the fields of the class hierarchy and calling their getters through reflection.
 */
package com.bralazo.beautyshow.newevent.model;

import android.support.annotation.NonNull;

import com.bralazo.beautyshow.newevent.annotation.EventParam;
import com.bralazo.beautyshow.newevent.dispatch.EventQueue;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Event implements Serializable, Comparable<Event> {

    /**
     * The empty key keeps errorTimes out of converParam output.
     */
    @EventParam(key = "")
    int errorTimes;
    Long actionTime;
    String funId;
    Long eventId;

    /**
     * Leaves eventId null, and compareTo needs a non-null eventId, so an event built this way
     * needs setEventId before it goes into the TreeSet queue.
     */
    public Event() {
    }

    /**
     * Each construction uses up a stored id from EventQueue, even if the event is never posted.
     */
    public Event(String funId) {
        this.actionTime = System.currentTimeMillis() ;
        this.funId = funId;
        this.eventId = EventQueue.nextEventId();
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getActionTime() {
        return actionTime;
    }

    public void setActionTime(Long actionTime) {
        this.actionTime = actionTime;
    }

    public String getFunId() {
        return funId;
    }

    public void setFunId(String funId) {
        this.funId = funId;
    }

    public int getErrorTimes() {
        return errorTimes;
    }

    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        return eventId != null ? eventId.equals(event.eventId) : event.eventId == null;
    }

    @Override
    public int hashCode() {
        return eventId != null ? eventId.hashCode() : 0;
    }

    @Override
    public int compareTo(@NonNull Event another) {
        // Throws a NullPointerException if either eventId is null.
        return this.getEventId().compareTo(another.getEventId());
    }

    /**
     * Reads values from the event argument, taking subclass fields before superclass ones.
     * Unannotated fields use their own name, annotated ones use their key, and an empty key skips
     * the field. Fields with no getter, a null value or a reflection error are dropped silently.
     * Example: AppStartEvent("normal","1") gives pairs for funContent.funType=normal,
     * funContent.content=1, actionTime, funId=appStart and eventId, but none for errorTimes.
     */
    public String converParam(Event event) {
        StringBuffer buffer = new StringBuffer();
        for (Field field : getDeclaredFields(event)) {
            EventParam param = field.getAnnotation(EventParam.class);
            String key = null;
            if(param == null) {
                key = field.getName();
            } else {
                key = param.key();
                if("".equals(key)) {
                    continue;
                }
            }

            try {
                // The getter name is "get" plus the field name with its first letter capitalized,
                // so funType becomes getFunType.
                Method method = getDeclaredMethod(event, "get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1));
                if (method != null) {
                    Object result = method.invoke(event);
                    if (result != null) {
                        // Adds "&" only between pairs, never at the start of the string.
                        if (buffer.length() > 0) {
                            buffer.append("&");
                        }
                        buffer.append(key);
                        buffer.append("=");
                        buffer.append(result.toString());
                    }
                }

            } catch (Exception e) {

            }
        }

        return buffer.toString();

    }

    /**
     * Checks the class and each superclass below Object for a no-argument method with this name,
     * including non-public ones; returns null if none has it.
     */
    Method getDeclaredMethod(Object object, String methodName){
        for(Class<?> clazz = object.getClass() ; clazz!= Object.class; clazz = clazz.getSuperclass()){
            try {
                return clazz.getDeclaredMethod(methodName);
            } catch (Exception e) {
                //当前类中没有该方法，继续在父类中查找
            }
        }

        return null;
    }

    /**
     * Collects declared fields from the runtime class up through each superclass, stopping before
     * Object.
     */
    List<Field> getDeclaredFields(Object object){
        List<Field> fields = new ArrayList<>();
        for(Class<?> clazz = object.getClass(); clazz!=Object.class; clazz = clazz.getSuperclass()) {
           try {
               fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            } catch (Exception e) {
               //忽略异常，继续处理父类
            }
        }
       return fields;
    }

}
