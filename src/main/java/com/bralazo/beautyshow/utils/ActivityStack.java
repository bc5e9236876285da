package com.bralazo.beautyshow.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activities added by the call screens, so a service can close them. Entries are weak; finished
 * or collected ones are dropped as the list is walked.
 */
public class ActivityStack {

    private static ActivityStack instance;
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null) {
            activities.add(new WeakReference<>(activity));
        }
    }

    /**
     * Finishes the earliest added, still running activity of the class, if any.
     */
    public synchronized void finishFirstOfClass(Class<?> cls) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity == null || activity.isFinishing()) {
                iterator.remove();
            } else if (activity.getClass() == cls) {
                iterator.remove();
                activity.finish();
                return;
            }
        }
    }
}
