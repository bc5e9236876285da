/*
 * Global switches. debug, false by default, makes AppConstants pick its release base address when
 * it loads.
 */
package com.bralazo.beautyshow.config;

public class AppFlags {
    public static boolean enabled = true;
    public static boolean debug;

}
