// Stand-in for the AnyThink ad SDK entry (ATSDK: init, debug log, device-info settings): only the
// members this app calls. No network; it keeps the settings it is given.
package com.anythink.core.b;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class m {

    static boolean debug;
    static String appId;
    static Context appContext;
    static final Set<String> deniedUploadInfo = new HashSet<>();

    /** Turns the SDK's own debug log on or off. */
    public static void a(boolean enabled) {
        debug = enabled;
    }

    /** SDK version. */
    public static String a() {
        return "stand-in-1.0";
    }

    /** Integration check: there is nothing to check in the stand-in. */
    public static void b(Context context) {
        appContext = context.getApplicationContext();
    }

    /** init(context, appId, appKey) */
    public static void a(Context context, String id, String key) {
        appContext = context.getApplicationContext();
        appId = id;
    }

    /** Device fields the SDK must not upload. */
    public static void a(String... keys) {
        deniedUploadInfo.addAll(Arrays.asList(keys));
    }
}
