package com.velvivia.zmvideoedit.util;

/**
 * The event adapter the edit client reports to, set by MediaEditClient.setEventHandler.
 */
public class GlobalContext {
    public static EventAdapter eventHandler;
}
