/*
 * Copies an audio file into a ringtone folder under AppConstants.ringtoneDir, registers the copy
 * in the MediaStore as a ringtone, and makes it the device default. setAsRingtone picks the
 * folder, creates it with makeDirs and places the file with copyFileToDir. It then deletes any
 * MediaStore row with the same path, inserts fresh values, and passes the new URI to
 * RingtoneManager and SimRingtoneSetter. It returns true only when the insert yields a URI; a
 * missing source, a failed copy, a null insert result or any exception gives false.
 */
package com.bralazo.beautyshow.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.bralazo.beautyshow.config.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class RingtoneUtils {
    /**
     * Both folder paths are plain string concatenation, so AppConstants.ringtoneDir must end with
     * a separator for them to sit inside it.
     */
    private static final String callerShowRingtoneDir = AppConstants.ringtoneDir + "caller_show_ringtone";
    private static final String ringtonesDir = AppConstants.ringtoneDir + "Ringtones";

    public static boolean setAsRingtone(Context context, String ringPath, String ringName) {
        if (context == null) {
            return false;
        }
        if (!FileUtils.fileExists(ringPath)) {
            return false;
        }

        String ringtoneDir_sys;
        // Only one device model on API 19 uses the shared "Ringtones" folder; every other device
        // uses the app's own folder.
        if (Build.MODEL.contains("M463C") && Build.VERSION.SDK_INT == 19) {
            ringtoneDir_sys = ringtonesDir;
        } else {
            ringtoneDir_sys = callerShowRingtoneDir;
        }
        makeDirs(ringtoneDir_sys);
        // The copy keeps the source file name. For example, ringPath "/x/a.mp3" on the default
        // branch gives callerShowRingtoneDir + "/a.mp3". A file already at that path is reused,
        // not overwritten.
        String copyDir = ringtoneDir_sys + File.separator + new File(ringPath).getName();

        if (!FileUtils.fileExists(copyDir)) {
            RingtoneUtils.copyFileToDir(ringPath, ringtoneDir_sys);// 拷贝到sd卡ringtone_dirs
        }

        File sdfile = new File(copyDir);
        ContentValues values = new ContentValues();
        // DATA holds the copy's absolute path, so the MediaStore row points at the copied file
        // rather than at ringPath.
        values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, ringName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        /** 根据存储的音频文件路径, 获取uri. */
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
        Cursor cursor = null;
        try {

            String deleteStr = MediaStore.MediaColumns.DATA + "=?";

            cursor = context.getContentResolver().query(uri, null,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{copyDir}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String _id = cursor.getString(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
            }

            // Deleting any row with the same DATA path before inserting keeps the store from
            // holding two rows for one file when the same ringtone is set again.
            int back = context.getContentResolver().delete(uri, deleteStr,
                    new String[]{sdfile.getAbsolutePath()});
            new StringBuilder().append("delete back:").append(back);

            // 核心 去sd卡ringtone -dir里边再拷贝一份
            if (!FileUtils.fileExists(copyDir)) {
                // The copy is retried here in case the earlier one did not produce the file; if it
                // fails now, the method gives up with false.
                if (!RingtoneUtils.copyFileToDir(ringPath, ringtoneDir_sys)) {
                    return false;
                }
            }
            Uri newUri = context.getContentResolver().insert(uri, values);
            if (newUri != null) {
                // The one new URI becomes the default for TYPE_RINGTONE and for the two further
                // type values below.
                RingtoneManager.setActualDefaultRingtoneUri(context,
                        RingtoneManager.TYPE_RINGTONE, newUri);
                // extra ringtone types beyond RingtoneManager's public constants
                RingtoneManager.setActualDefaultRingtoneUri(context,
                        8, newUri);
                RingtoneManager.setActualDefaultRingtoneUri(context,
                        128, newUri);

                // The URI string is also passed with the content resolver to SimRingtoneSetter
                // before reporting success.
                SimRingtoneSetter.putRingtoneSetting(context.getContentResolver(), newUri.toString());

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) cursor.close();
        }
        // Reached only after a caught exception; the finally block has already closed the cursor.
        return false;
    }

    /**
     * 拷贝音频文件.
     */
    public static boolean copyFileToDir(String strSDFileName,
                                        String strDestDirName) {
        // mkdir creates only the last path component, so the parent must already exist;
        // setAsRingtone ensures this by calling makeDirs first.
        File destDir = new File(strDestDirName);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        // The destination name matches the copyDir that setAsRingtone computes, so its later
        // existence checks find this file.
        String strDest = strDestDirName + File.separator
                + new File(strSDFileName).getName();
        try {
            InputStream is = new FileInputStream(strSDFileName);
            FileOutputStream fos = new FileOutputStream(strDest);
            // Copies in chunks of up to 1024 bytes until read returns -1 at end of file;
            // FileOutputStream truncates any existing destination. Any exception, such as a
            // missing source, returns false.
            int readOneByte = 0;
            byte[] buffer = new byte[1024];
            while ((readOneByte = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readOneByte);
            }
            is.close();
            fos.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Returns 2 if something already exists at the path (file or directory), 1 if mkdirs created
     * it with its parents, and 3 if creation failed.
     */
    public static int makeDirs(String path) {

        File dir = new File(path);
        if (dir.exists()) {
            return 2;
        }

        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }

        if (dir.mkdirs()) {
            return 1;
        }

        return 3;
    }
}
