package com.cyroza.engine.sdk;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * SDK全局上下文(应用上下文)
 */
public final class AVLContext extends ContextWrapper {
    private static volatile AVLContext instance;

    private AVLContext(Context base) {
        super(base);
    }

    public static synchronized void init(Context context) {
        if (instance == null && context != null) {
            instance = new AVLContext(context);
        }
    }

    public static AVLContext getInstance() {
        return instance;
    }
}
