// Stand-in for the task library's scheduler: runs a task on the main thread after a delay.
package lib.task.core.scheduler;

import android.os.Handler;
import android.os.Looper;

public class TaskScheduler {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void postDelayed(String tag, Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }
}
