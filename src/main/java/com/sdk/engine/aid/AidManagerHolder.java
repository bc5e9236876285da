/*
 * Holds the AidManager singleton, created when getInstance first loads this class.
 */
package com.sdk.engine.aid;

final class AidManagerHolder {

    static final AidManager instance = new AidManager((byte) 0);

    private AidManagerHolder() {
    }

}
