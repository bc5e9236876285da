// Stand-in for ExoPlayer 2.9's Util: only the members this app calls.
package com.google.android.exoplayer2.util;

import android.content.Context;

public class Util {

    public static String getUserAgent(Context context, String appName) {
        return ae.a(context, appName);
    }
}
