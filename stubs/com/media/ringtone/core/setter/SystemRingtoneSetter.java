// Stand-in for the ringtone-setter library: adds the audio file to MediaStore with the right kind
// flag and makes it the system default (RingtoneManager.setActualDefaultRingtoneUri) or a
// contact's own ringtone. Returns 1 when set, 0 when not.
package com.media.ringtone.core.setter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public class SystemRingtoneSetter {

    public static int setCallRingtone(Context context, String path, String name, boolean hasAliShield) {
        return setDefault(context, RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.Media.IS_RINGTONE, path, name);
    }

    public static int setNotificationRingtone(Context context, String path, String name, boolean hasAliShield) {
        return setDefault(context, RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.Media.IS_NOTIFICATION, path, name);
    }

    /** The alarm clock sound: the app's 闹钟铃声 (kind 4) comes here. */
    public static int setAlertRingtone(Context context, String path, String name, boolean hasAliShield) {
        return setDefault(context, RingtoneManager.TYPE_ALARM, MediaStore.Audio.Media.IS_ALARM, path, name);
    }

    /** The notification sound: the app's 通知铃声 (kind 5) comes here. */
    public static int setAlarmRingtone(Context context, String path, String name, boolean hasAliShield) {
        return setDefault(context, RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.Media.IS_NOTIFICATION, path, name);
    }

    /** Sets the file as the ringtone of the contact whose id is contactId. */
    public static int setSubscriptionRingtone(Context context, String path, String title, String contactId, boolean hasAliShield) {
        try {
            Uri uri = insert(context, path, title, MediaStore.Audio.Media.IS_RINGTONE);
            if (uri == null) {
                return 0;
            }
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
            Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
            return context.getContentResolver().update(contact, values, null, null) > 0 ? 1 : 0;
        } catch (Exception e) {
            Log.w("SystemRingtoneSetter", "contact ringtone not set", e);
            return 0;
        }
    }

    private static int setDefault(Context context, int type, String kindColumn, String path, String name) {
        try {
            Uri uri = insert(context, path, name, kindColumn);
            if (uri == null) {
                return 0;
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
            return 1;
        } catch (Exception e) {
            Log.w("SystemRingtoneSetter", "ringtone not set", e);
            return 0;
        }
    }

    /** Replaces any MediaStore row of the file with one flagged as kindColumn. */
    private static Uri insert(Context context, String path, String title, String kindColumn) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri table = MediaStore.Audio.Media.getContentUriForPath(path);
        resolver.delete(table, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(kindColumn, true);
        return resolver.insert(table, values);
    }
}
