package com.bralazo.beautyshow.utils;

public class NoOpUtils {

    /**
     * Has no effect and changes no state.
     */
    public static void doNothing()
    {
        // Do nothing
    }
}
