package com.sdk.engine.core;

/**
 * Stand-in for the native runtime set-up that ran before the configuration was read. The SDK is
 * plain Java here, so there is nothing to prepare.
 */
public final class RuntimeSetup {

    private RuntimeSetup() {
    }

    public static void ensure() {
    }
}
