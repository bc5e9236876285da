package com.bralazo.beautyshow.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** With the call log readable, the call-log service keeps the newest call in the notification shade. */
public class CallLogNotificationTest extends ServerBase {

    /** The device's call log: one table, newest first as the platform sorts it. */
    public static class CallLogProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, date INTEGER, type INTEGER, geocoded_location TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("calls", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri row = ContentUris.withAppendedId(uri, db.insert("calls", null, values));
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void showsTheNewestCallAndFollowsTheLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        addCall(app, "13800138000", CallLog.Calls.MISSED_TYPE);

        PhoneNotificationService.start();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PhoneNotificationService.class.getName(), started.getComponent().getClassName());
        ServiceController<PhoneNotificationService> service = Robolectric.buildService(PhoneNotificationService.class, started).create().startCommand(0, 1);
        View shown = shown(app);
        assertEquals("13800138000", text(shown, R.id.tv_calllog_name));
        assertEquals("未接来电", text(shown, R.id.tv_calllog_state));

        addCall(app, "13900139000", CallLog.Calls.OUTGOING_TYPE);
        settle(1);
        shown = shown(app);
        assertEquals("13900139000", text(shown, R.id.tv_calllog_name));
        assertEquals("已拨电话", text(shown, R.id.tv_calllog_state));

        shown.findViewById(R.id.btn_calllog_callout).performClick();
        settle(1);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900139000", dial.getDataString());
        service.destroy();
    }

    static void addCall(Application app, String number, int type) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.DATE, System.currentTimeMillis());
        call.put(CallLog.Calls.TYPE, type);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    private static View shown(Application app) {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(10001);
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
