package com.bralazo.beautyshow.alive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.alive.service.MyJobService;
import com.bralazo.beautyshow.alive.sync.SyncAdapter;
import com.bralazo.beautyshow.alive.sync.SyncService;
import com.bralazo.beautyshow.broadcast.PhoneStateReceiver;
import com.bralazo.beautyshow.service.CallShowService;
import com.bralazo.beautyshow.service.PhoneNotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** Keep-alive: the job's and the sync's autostart broadcast bring the phone-state listening and the call-log notification back. */
public class AutoStartTest extends ServerBase {

    @Test
    public void theAutostartBroadcastRestoresThePhoneStateListening() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        CallShowService.isRunning = false; // a restarted process: no call show runs (statics outlive a test)
        long declared = phoneStateReceivers(app); // the manifest's

        // The scheduled job runs after a restart; the system destroys it once it returns.
        ServiceController<MyJobService> job = Robolectric.buildService(MyJobService.class).create();
        job.get().onStartJob(null);
        job.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PhoneNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(declared + 1, phoneStateReceivers(app));

        // The periodic sync sends the same action in the process.
        Robolectric.buildService(SyncService.class).create();
        SyncAdapter adapter = ReflectionHelpers.getStaticField(SyncService.class, "syncAdapter");
        adapter.onPerformSync(null, null, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PhoneNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(declared + 1, phoneStateReceivers(app)); // registered once
    }

    private static long phoneStateReceivers(Application app) {
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        return shadowOf(app).getReceiversForIntent(ringing).stream().filter(r -> r instanceof PhoneStateReceiver).count();
    }
}
