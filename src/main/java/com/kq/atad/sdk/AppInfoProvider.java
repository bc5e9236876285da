/*
 * The host app supplies its id, channel and key. Both enable switches return true unless a
 * subclass overrides them.
 */
package com.kq.atad.sdk;

public abstract class AppInfoProvider {
    public abstract String getAppId();

    public abstract String getChannel();

    public abstract String getAppKey();

    public boolean isSdkEnabled() {
        return true;
    }

    public boolean isAdEnabled() {
        return true;
    }
}
