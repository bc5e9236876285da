/*
 * Turns app start and install moments into events handed to EventPoster. Each entry point wraps
 * its work in a catch that only logs, so tracking errors don't reach callers. trackAppStart posts
 * an appStart event only when EventQueue reports the session window has lapsed. It picks the
 * content code from one-shot static flags set elsewhere, then refreshes the session timestamp.
 * trackAppInstall posts an install event when AppSettings.isInstall() is true.
 */
package com.bralazo.beautyshow.newevent.dispatch;

import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.jgpush.JPushReceiver;
import com.bralazo.beautyshow.newevent.EventPoster;
import com.bralazo.beautyshow.newevent.model.AppInstallEvent;
import com.bralazo.beautyshow.newevent.model.AppStartEvent;
import com.bralazo.beautyshow.service.PhoneNotificationService;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.view.activity.RemindChangeVideoDialogActivity;
import com.bralazo.beautyshow.view.activity.SplashActivity;
import com.bralazo.beautyshow.view.activity.TransparentWindowActivity;

public class EventTracker {

    public static void flushEvents() {
        try {
            sendEvents();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Only delegates to EventPoster; flushEvents adds the exception logging around it.
     */
    private static void sendEvents() {
        EventPoster.flushEvents();
    }

    public static void trackAppStart() {
        try {
            // A start within 30 s of the last touch counts as the same session and posts nothing.
            if (EventQueue.isSessionExpired()) {
                // Flags are checked in this order, and only the first one that is set is consumed
                // and reset. Example: if callShowLaunched and notificationOpened are both true,
                // this start posts "4" and notificationOpened stays true for the next new session.
                if (PhoneNotificationService.callShowLaunched) {
                    PhoneNotificationService.callShowLaunched = false;
                    EventPoster.postEvent(new AppStartEvent("normal", "4"));
                } else if (JPushReceiver.notificationOpened) {
                    JPushReceiver.notificationOpened = false;
                    EventPoster.postEvent(new AppStartEvent("normal", "2"));
                } else if (TransparentWindowActivity.fromPush) {
                    TransparentWindowActivity.fromPush = false;
                    EventPoster.postEvent(new AppStartEvent("normal", "5"));
                } else if (RemindChangeVideoDialogActivity.openedSplash) {
                    RemindChangeVideoDialogActivity.openedSplash = false;
                    EventPoster.postEvent(new AppStartEvent("normal", "5"));
                } else if (SplashActivity.fromCallShowLink) {
                    SplashActivity.fromCallShowLink = false;
                    EventPoster.postEvent(new AppStartEvent("normal", "3"));
                } else {
                    // No flag is set, so the start gets the default content "1".
                    EventPoster.postEvent(new AppStartEvent("normal", "1"));
                }
            }
            // Runs whether or not an event was posted, so frequent starts keep pushing the session
            // window forward; an exception above skips it.
            EventQueue.touchSession();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public static void trackAppInstall() {
        try {
            if (AppSettings.isInstall()) {
                EventPoster.postEvent(new AppInstallEvent());
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

}
