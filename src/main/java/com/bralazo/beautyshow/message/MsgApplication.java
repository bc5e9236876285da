/*
 * Holds the application context and one MsgDispatcher behind a static instance. The constructor
 * only records the context and two start times. init must be called next, since it publishes the
 * instance, reads the debug flag and simple class name, and creates the dispatcher. getInstance
 * and getMsgCenter throw until that has happened.
 */
package com.bralazo.beautyshow.message;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;

/** Process-wide holder of the application context and the message dispatcher. */
public class MsgApplication {
    protected static MsgApplication instance;
    protected Context context;
    protected String simpleName;
    protected long startTime, startElapsedTime;
    protected boolean debug;

    protected MsgDispatcher msgCenter;

    public MsgApplication(Context context) {
        this.context = context.getApplicationContext();
        startElapsedTime = SystemClock.elapsedRealtime();
        startTime = System.currentTimeMillis();
    }

    public void init() {
        setup();
    }

    protected void initAppInfo() {
        ApplicationInfo appInfo = context.getApplicationInfo();
        if (appInfo != null) {
            boolean debug = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            // simpleName is derived only while still unset: an application class name a.b.App
            // becomes App, and a name without a dot leaves it null.
            if (simpleName == null && appInfo.className != null) {
                String className = appInfo.className;
                int i = className.lastIndexOf('.');
                if (i >= 0) {
                    simpleName = className.substring(i + 1);
                }
            }
            this.debug = debug;
        }
    }

    private void setup() {
        instance = this;
        initAppInfo();

        msgCenter = new MsgDispatcher();
    }

    public static MsgApplication getInstance() {
        if (instance == null) {
            throw new RuntimeException("MsgApplication need init first");
        }
        return instance;
    }

    public static MsgDispatcher getMsgCenter() {
        return getInstance().msgCenter;
    }

}
