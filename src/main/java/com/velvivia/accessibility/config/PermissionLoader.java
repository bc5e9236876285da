package com.velvivia.accessibility.config;

/**
 * The SDK level the loaded permission rules were written for; -1 until rules are loaded.
 */
public class PermissionLoader {
    public static int sdkInt = -1;
}
