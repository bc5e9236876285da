/*
 * Shared Handler on the main looper, for posting work to the UI thread.
 */
package com.bralazo.beautyshow.permission;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    public static Handler handler = new Handler(Looper.getMainLooper());
}
