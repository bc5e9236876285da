package com.sdk.engine.module;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * SDK使用的应用上下文
 */
public final class SdkContext extends ContextWrapper {

    public SdkContext(Context base) {
        super(base);
    }
}
