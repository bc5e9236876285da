/*
 * Keeps pending events as a Gson-serialized TreeSet stored under the "eventQueue" setting, so they
 * stay ordered by eventId. Adding or removing an event reloads the whole set, changes it and
 * writes it back. It also hands out increasing event ids from a stored counter, and tracks a
 * session window from a timestamp stored in seconds. The methods that change stored state are
 * synchronized on the class, so each load, change and save runs as one step.
 */
package com.bralazo.beautyshow.newevent.dispatch;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.newevent.model.Event;
import com.bralazo.beautyshow.utils.LogUtils;

import java.util.TreeSet;

public class EventQueue {

    /**
     * Compared with the gap between two timestamps in seconds in isSessionExpired.
     */
    private static final Integer sessionTimeoutSeconds  = 30;

    public synchronized static void addEvent(Event event) {

        TreeSet<Event> eventTreeSet = EventQueue.loadEvents();
        eventTreeSet.add(event);
        Gson json = new Gson();
        AppSettings.setString("eventQueue", json.toJson(eventTreeSet));
    }

    public synchronized static void removeEvent(Event event) {

        TreeSet<Event> eventTreeSet = EventQueue.loadEvents();
        eventTreeSet.remove(event);
        Gson json = new Gson();
        AppSettings.setString("eventQueue", json.toJson(eventTreeSet));
    }


    /**
     * Returns an empty set when nothing is stored; otherwise Gson rebuilds a TreeSet, which orders
     * events by Event.compareTo, that is by eventId.
     */
    public static TreeSet<Event> loadEvents() {
        String eventsJson = AppSettings.getString("eventQueue");
        if (!TextUtils.isEmpty(eventsJson)) {
            LogUtils.log("events:" + eventsJson);
            Log.i("events", "events:" + eventsJson);
            Gson gson = new Gson();
            TreeSet<Event> treeSet = gson.fromJson(eventsJson, new TypeToken<TreeSet<Event>>() {
            }.getType());
            return treeSet;
        }

        return new TreeSet<>();
    }


    /**
     * A missing counter counts as 0 and is incremented before saving, so ids run 1, 2, 3 and so
     * on.
     */
    public synchronized static Long nextEventId() {
        Long eventId = AppSettings.getLong("eventId");
        if (eventId == null) {
            eventId = Long.valueOf(0);
        }

        eventId++;
        AppSettings.setLong("eventId", eventId);
        return eventId;
    }


    public static boolean isSessionExpired() {
        Long now = System.currentTimeMillis()/1000;
        Long lastSession = AppSettings.getLong("eventSessionTimeId");
        if(lastSession != null) {
            // Example: with the last touch at 1000 s, a now of 1031 s gives 31 > 30, which is
            // expired, while 1030 s is not.
            return now - lastSession > sessionTimeoutSeconds;
        }
        // With no stored session the app counts as expired, so the first start after the setting
        // is empty begins a new session.
        return true;
    }

    public static void touchSession() {
        AppSettings.setLong("eventSessionTimeId",System.currentTimeMillis()/1000);
    }
}
