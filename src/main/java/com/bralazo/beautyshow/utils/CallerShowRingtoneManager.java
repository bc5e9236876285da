/*
 * Sets system ringtones from a CallshowRringBean by ring type, and sets custom ringtones for
 * contacts or subscriptions. Incoming-call ringtones on API level above 28 take one of two routes:
 * two manufacturers use RingtoneUtils, and other devices go to setAsDefaultRingtone. That method
 * copies the audio into ringtoneDir, clears media store rows for the copy, inserts a new ringtone
 * row, writes brand-specific second-ringtone settings and then writes the default ringtone. Other
 * types, and call ringtones on older releases, go to SystemRingtoneSetter. The only instance state
 * is ringtoneUri.
 */
package com.bralazo.beautyshow.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.bean.CallshowRringBean;
import com.bralazo.beautyshow.config.AppConstants;
import com.velvivia.accessibility.AccessibilityUtils;
import com.media.ringtone.core.setter.SystemRingtoneSetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class CallerShowRingtoneManager {
    /**
     * Copies live in a caller_show_ringtone folder under AppConstants.ringtoneDir. insertRingtone
     * and setAsDefaultRingtone both build destination paths from this folder and the source file
     * name.
     */
    private static final String ringtoneDir = AppConstants.ringtoneDir + "caller_show_ringtone";
    /**
     * Projection used by isRingtoneDataMatch, which reads only the _data column from it.
     */
    private static String[] ringtoneColumns = new String[]{"title", "_data", "_size"};
    /**
     * Holds the default ringtone URI that was in place before the last successful insert by
     * setAsDefaultRingtone.
     */
    private Uri ringtoneUri;

    /**
     * 按类型设置铃声，未知类型返回0。
     */
    public int applyRingtone(Context context, CallshowRringBean ringBean, int ring_type) {
        // code starts at 1, and the API-above-28 call branch returns this 1 without taking a
        // result from saveRingtone or RingtoneUtils. The other branches pass through
        // SystemRingtoneSetter's code.
        int code = 1;
        // Type 2 is not handled. Like any value outside 1, 3, 4 and 5, it yields 0.
        if (ring_type == 1) { //设置来电铃声
            if (Build.VERSION.SDK_INT > 28) {
                XLog.i("Build.VERSION.SDK_INT>28设置铃声");
                // Two manufacturers reported by AccessibilityUtils go through
                // RingtoneUtils.setAsRingtone. All other devices take the media store route in
                // saveRingtone.
                if (AccessibilityUtils.isHuaweiDevice() || AccessibilityUtils.isXiaomiManufacturer()) {
                    RingtoneUtils.setAsRingtone(context, ringBean.getRing_path(), ringBean.getRing_name());
                } else {
                    saveRingtone(ringBean);
                }
            } else {
                code = SystemRingtoneSetter.setCallRingtone(context, ringBean.getRing_path(), ringBean.getRing_name(), AppUtils.hasAliShield());
            }
        } else if (ring_type == 3) {
            code = SystemRingtoneSetter.setNotificationRingtone(context, ringBean.getRing_path(), ringBean.getRing_name(), AppUtils.hasAliShield());
        } else if (ring_type == 4) {
            code = SystemRingtoneSetter.setAlertRingtone(context, ringBean.getRing_path(), ringBean.getRing_name(), AppUtils.hasAliShield());
        } else if (ring_type == 5) {
            code = SystemRingtoneSetter.setAlarmRingtone(context, ringBean.getRing_path(), ringBean.getRing_name(), AppUtils.hasAliShield());
        } else {
            code = 0;
        }

        return code;
    }

    /**
     * The name the ringtone screens call; the same as applyRingtone.
     */
    public int setRingtone(Context context, CallshowRringBean ringBean, int ring_type) {
        return applyRingtone(context, ringBean, ring_type);
    }

    /**
     * Makes the file a ringtone in the media store and sets it as the custom ringtone of each
     * contact id given. Nothing changes when the media store refuses the file.
     */
    public static void setContactsRingtone(Context context, String path, String title, List<String> contactIds) {
        // The file is registered at its own path, not copied, in the audio table chosen from that
        // path.
        ContentValues media = new ContentValues();
        media.put(MediaStore.MediaColumns.DATA, path);
        media.put(MediaStore.MediaColumns.TITLE, title);
        media.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        // A null insert result ends the method before any contact is touched.
        Uri ringtone = context.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), media);
        if (ringtone == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtone.toString());
        // Each id must parse as a long. A NumberFormatException stops the loop, leaving earlier
        // contacts updated and later ones unchanged.
        for (String contactId : contactIds) {
            context.getContentResolver().update(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                    Long.parseLong(contactId)), values, null, null);
        }
    }

    /**
     * Sets ringtonePath with the given title as the ringtone for each id in allSubIdList, through
     * SystemRingtoneSetter.setSubscriptionRingtone. A null context, path or list, or an empty
     * list, does nothing.
     */
    public static void removeRingtones(Context mContext, String ringtonePath, String titile, List<String> allSubIdList) {
        if (mContext == null || ringtonePath == null || allSubIdList == null || allSubIdList.size() == 0) {
            return;
        }
        for (String subId : allSubIdList) {
            SystemRingtoneSetter.setSubscriptionRingtone(mContext, ringtonePath, titile, subId, AppUtils.hasAliShield());
        }
    }

    /**
     * 保存来电铃声并设为默认来电铃声。
     */
    public void saveRingtone(final CallshowRringBean callshowRringBean) {
        // A null bean or an empty path returns quietly. The boolean from setAsDefaultRingtone is
        // not passed on, so callers get no result.
        if (callshowRringBean == null || TextUtils.isEmpty(callshowRringBean.getRing_path())) {
            return;
        }

        XLog.d("铃声文件存储地址：" + callshowRringBean.getRing_path());
        XLog.d("铃声名称：" + callshowRringBean.getRing_name());

        setAsDefaultRingtone(callshowRringBean.getRing_path(), callshowRringBean.getRing_name());


    }

    private boolean setAsDefaultRingtone(String ringtone_path, String ring_name) {
        // Read before insertRingtone replaces the default, so ringtoneUri ends up holding the
        // previous setting.
        Uri mOldRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(App.getAppContext(), RingtoneManager.TYPE_RINGTONE);
        boolean inertContent = insertRingtone(App.getAppContext(), RingtoneManager.TYPE_RINGTONE, ringtone_path, ring_name);
        XLog.d("铃声inertContent："+inertContent);
        if (inertContent) {
            this.ringtoneUri = mOldRingtoneUri;
        }
        // This only logs when the copy is missing; the return value still comes from the insert.
        if(!FileUtils.fileExists(ringtoneDir + File.separator + new File(ringtone_path).getName())){
            XLog.d("设置的铃声文件不存在");
        }
        return inertContent;
    }

    /**
     * Returns false for a null context, a missing source file, a failed second copy or any
     * exception. Otherwise it returns the result of setDefaultRingtone, which is true whenever the
     * insert gave a non-null URI.
     */
    public static boolean insertRingtone(Context context, int type, String ringtone_path, String ring_name) {

        if (context == null) {
            return false;
        }
        if (!FileUtils.fileExists(ringtone_path)) {
            return false;
        }
        // The status code from ensureDirectory is not checked here.
        ensureDirectory(ringtoneDir);

        String mDestination = ringtoneDir + File.separator + new File(ringtone_path).getName();
        // A copy already present under the same file name is kept and not overwritten.
        if (!FileUtils.fileExists(mDestination)) {
            copyFile(ringtone_path, ringtoneDir);
        }

        File mDestinationFile = new File(mDestination);

        ContentValues mContentValues = new ContentValues();
        mContentValues.put(MediaStore.MediaColumns.DATA, mDestinationFile.getAbsolutePath());
        mContentValues.put(MediaStore.MediaColumns.TITLE, ring_name);
        mContentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        mContentValues.put(MediaStore.Audio.Media.IS_RINGTONE, Boolean.valueOf(true));

        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(mDestinationFile.getAbsolutePath());
        XLog.d("contentUriForPath："+contentUriForPath.toString());

        try {
            // Removes every row pointing at the destination path from the files tables of both
            // volumes and then from the audio table. This leaves the insert below as the only row
            // for that path.
            deleteFromMediaStore(context, true, mDestination);
            deleteFromMediaStore(context, false, mDestination);
            deleteMediaRow(context, contentUriForPath, mDestination);

            // Checked again after the deletes, because deleting a media store row can delete its
            // file too. The copy is redone, and a failed copy returns false.
            if(!FileUtils.fileExists(mDestination)){
                XLog.d("铃声复制到 CALLER_SHOW_RINGTONE_PATH目录");
                if (!copyFile(ringtone_path,ringtoneDir)) {
                    return false;
                }
            }
            // A null insert result still reaches registerRingtone, and setDefaultRingtone then
            // returns false.
            Uri mRingtoneUri = context.getContentResolver().insert(contentUriForPath, mContentValues);
            // Writes the brand-specific second-ringtone settings before the default changes.
            // Failures are caught inside and do not affect the return value.
            registerRingtone(context, mRingtoneUri, mDestinationFile, ring_name);
            // replaceId is empty, so for a type other than 1 the new URI is used only when there
            // is no current default or its last segment is empty. setAsDefaultRingtone always
            // passes TYPE_RINGTONE, which is 1.
            return setDefaultRingtone(context, type, mRingtoneUri, "");
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes, by _id, each row on one volume's files table whose _data equals audioPath. A null
     * cursor throws inside insertRingtone's try block and makes it return false.
     */
    private static void deleteFromMediaStore(Context context, boolean isInternal, String audioPath) {
        String volumeName = isInternal ? MediaStore.VOLUME_INTERNAL : MediaStore.VOLUME_EXTERNAL;
        Cursor query = context.getContentResolver().query(MediaStore.Files.getContentUri(volumeName), null, "_data=?", new String[]{audioPath}, null);
        while (query.moveToNext()) {
            long id = query.getLong(query.getColumnIndex(MediaStore.MediaColumns._ID));
            context.getContentResolver().delete(MediaStore.Files.getContentUri(volumeName, id), null, null);
        }
        query.close();
    }

    /**
     * Deletes the rows of uri whose _data equals audioPath and returns how many were removed.
     */
    private static int deleteMediaRow(Context context, Uri uri, String audioPath) {
        return context.getContentResolver().delete(uri, "_data=?", new String[]{audioPath});
    }

    /**
     * Always writes the TYPE_RINGTONE default, whatever type is. It switches to uri when type is 1
     * or the current default's last segment equals replaceId; otherwise it writes back the current
     * default. Returns true whenever uri is non-null.
     */
    private static boolean setDefaultRingtone(Context context, int type, Uri uri, String replaceId) {
        boolean useNewUri;
        Uri mUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        if (uri != null) {
            String currentId;
            if (mUri != null) {
                currentId = mUri.getLastPathSegment();
            } else {
                currentId = "";
            }

            // Example: type 3, a current default whose last segment is 42, and replaceId ""
            // compares "42" with "". The old default is therefore written back unchanged.
            if (type == 1 || currentId.equals(replaceId))
                useNewUri = true;
            else
                useNewUri = false;
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, useNewUri ? uri : mUri);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any exception from the settings writes switches to a fallback. The fallback copies the file
     * into AppConstants.ringtoneDir and rewrites the media row named by the brand's setting key.
     * Exceptions in the fallback are printed and dropped.
     */
    private static void registerRingtone(Context context, Uri uri, File file, String ring_name) {
        try {
            putRingtoneSettings(context, uri, file.getAbsolutePath(), ring_name);
        } catch (Exception e) {
            try {
                String ringtonePath = copyToRingtoneDir(context, file, ring_name);
                if (!TextUtils.isEmpty(ringtonePath)) {
                    replaceRingtone(context, ringtonePath, ring_name);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Returns the path of a copy named ring_name inside AppConstants.ringtoneDir. It returns an
     * empty string for a null context or file, a missing file, or a failed copy.
     */
    private static String copyToRingtoneDir(Context context, File file, String ring_name) {
        if (context != null && file != null && file.exists()) {
            File mRingDirfile = new File(AppConstants.ringtoneDir);
            if (!mRingDirfile.exists()) {
                mRingDirfile.mkdirs();
            } else {
                // An existing folder goes through FileUtils.deleteRecursively and is recreated
                // before the copy.
                FileUtils.deleteRecursively(mRingDirfile);
                mRingDirfile.mkdirs();
            }

            File mDestFile = new File(mRingDirfile, ring_name);
            if (mDestFile.exists()) {
                mDestFile.delete();
            }

            if (FileUtils.copyFileOrDir(file, mDestFile)) {
                return mDestFile.toString();
            }
        }
        return "";
    }

    private static void putRingtoneSettings(Context context, Uri uri, String path, String title) {
        // Upper-cased so brand matching ignores case. Unlisted brands keep brandIndex at 65535 and take the
        // default branch. This mapping must stay in step with getRingtoneSettingKey.
        String upperCase = Build.BRAND.toUpperCase();
        char brandIndex = 65535;
        switch (upperCase) {
            case "TCT":
                brandIndex = 4;
                break;
            case "OPPO":
                brandIndex = 0;
                break;
            case "VIVO":
                brandIndex = 1;
                break;
            case "HONOR":
                brandIndex = 3;
                break;
            case "HUAWEI":
                brandIndex = 2;
                break;
            default:
                break;
        }
        // Indexes 0 and 1 write only a URI. Indexes 2 and 3 also store the raw path, and 4 writes
        // the same key as 2 and 3 without a path.
        switch (brandIndex) {
            case 0:
            case 1:
                Settings.System.putString(context.getContentResolver(), "ringtone_sim2", uri.toString());
                return;
            case 2:
            case 3:
                Settings.System.putString(context.getContentResolver(), "ringtone2", uri.toString());
                Settings.System.putString(context.getContentResolver(), "ringtone2_path", path);
                return;
            case 4:
                Settings.System.putString(context.getContentResolver(), "ringtone2", uri.toString());
                return;
            default:
                Settings.System.putString(context.getContentResolver(), "ringtone_2", uri.toString());
                // Example: path /a/b.mp3 and title x give
                // ?path=/a/b.mp3&title=x&is_drm=0&is_cached=1.
                Settings.System.putString(context.getContentResolver(), "ringtone_2_CONSTANT_PATH", "?path=" + path + "&" + "title" + "=" + title + "&is_drm=" + 0 + "&is_cached=" + 1);
                return;
        }
    }

    /**
     * Reuses the media row that the brand's setting key points to. It deletes other rows with the
     * same _data, saves the row's columns, and updates its title, plus its _data when that
     * differs. When _data changed, it inserts the saved values again as a new row.
     */
    private static void replaceRingtone(Context context, String path, String title) {
        if (context != null && !TextUtils.isEmpty(path)) {
            Uri mRingtoneUri = getRingtoneUri(context);
            // Brands without a setting key, or a setting that is unset, give a null URI, and
            // nothing is changed.
            if (mRingtoneUri != null) {
                ContentResolver contentResolver = context.getContentResolver();
                deleteOtherRingtones(contentResolver, mRingtoneUri, path);
                ContentValues copy = new ContentValues();
                CursorUtils.copyCursorToValues(contentResolver, mRingtoneUri, copy, new CursorUtils.CursorValueFilter() {
                    @Override
                    public boolean filter(String key, int index, Object value, ContentValues values) {
                        // The filter returns true for _id, for any key containing a colon, and for
                        // the artist and album key columns.
                        return MediaStore.MediaColumns._ID.equals(key) || key.contains(":") || key.equals(MediaStore.Audio.Media.ARTIST_KEY) || key.equals(MediaStore.Audio.Media.ALBUM_KEY);
                    }
                });
                ContentValues update = new ContentValues();
                update.put(MediaStore.Audio.Media.TITLE, title);
                boolean isRingtoneDataMatch = isRingtoneDataMatch(context, mRingtoneUri, path);
                if (!isRingtoneDataMatch) {
                    update.put(MediaStore.MediaColumns.DATA, path);
                }
                int update2 = contentResolver.update(mRingtoneUri, update, null, null);
                if (!isRingtoneDataMatch && update2 >= 1) {
                    String idFromUri = CursorUtils.getIdFromUri(mRingtoneUri);
                    String uri = mRingtoneUri.toString();
                    // The table URI is the row URI with "/" plus its id cut off, so
                    // .../audio/media/42 becomes .../audio/media and the saved values go in as a
                    // new row.
                    context.getContentResolver().insert(Uri.parse(uri.substring(0, uri.lastIndexOf("/" + idFromUri))), copy);
                }
            }
        }
    }

    private static Uri getRingtoneUri(Context context) {
        String ringtoneSettingKey = getRingtoneSettingKey();
        if (TextUtils.isEmpty(ringtoneSettingKey)) {
            return null;
        }
        String string = Settings.System.getString(context.getContentResolver(), ringtoneSettingKey);
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        return Uri.parse(string);
    }

    /**
     * Must map brands the same way as putRingtoneSettings. Indexes 0 and 1 give ringtone_sim2 and
     * 2 to 4 give ringtone2. Any other brand gets an empty key, which makes getRingtoneUri return
     * null.
     */
    private static String getRingtoneSettingKey() {
        String upperCase = Build.BRAND.toUpperCase();
        char brandIndex = 65535;
        switch (upperCase) {
            case "TCT":
                brandIndex = 4;
                break;
            case "OPPO":
                brandIndex = 0;
                break;
            case "VIVO":
                brandIndex = 1;
                break;
            case "HONOR":
                brandIndex = 3;
                break;
            case "HUAWEI":
                brandIndex = 2;
                break;
            default:
                break;
        }
        switch (brandIndex) {
            case 0:
            case 1:
                return "ringtone_sim2";
            case 2:
            case 3:
            case 4:
                return "ringtone2";
            default:
                return "";
        }
    }

    /**
     * Deletes rows on both volumes that share path but not uri's id, so the row that uri points to
     * is kept.
     */
    private static void deleteOtherRingtones(ContentResolver contentResolver, Uri uri, String path) {
        if (contentResolver != null && uri != null && !TextUtils.isEmpty(path)) {
            String idFromUri = CursorUtils.getIdFromUri(uri);
            contentResolver.delete(MediaStore.Files.getContentUri(MediaStore.VOLUME_INTERNAL), "_id !=? and _data =?", new String[]{String.valueOf(idFromUri), path});
            contentResolver.delete(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), "_id !=? and _data =?", new String[]{String.valueOf(idFromUri), path});
        }
    }

    /**
     * True only when the row exists and its _data equals path exactly. A null cursor or no row
     * gives false.
     */
    private static boolean isRingtoneDataMatch(Context context, Uri uri, String path) {
        if (context == null || uri == null || TextUtils.isEmpty(path)) {
            return false;
        }
        Cursor query = context.getContentResolver().query(uri, ringtoneColumns, null, null, null);
        if (query == null) {
            return false;
        }
        boolean matches = false;
        if (query.moveToFirst()) {
            matches = true;
            if (!path.equals(query.getString(query.getColumnIndex(MediaStore.MediaColumns.DATA)))) {
                matches = false;
            }
        }
        CursorUtils.closeQuietly(query);
        return matches;
    }

    /**
     * Returns 2 when anything, file or directory, already exists at path, 1 when mkdirs creates
     * it, and 3 when mkdirs fails.
     */
    public static int ensureDirectory(String path) {
        File mDirFile = new File(path);
        if (mDirFile.exists()) {
            return 2;
        }

        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }

        if (mDirFile.mkdirs()) {
            return 1;
        } else {
            return 3;
        }

    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 目标目录
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath) {
        int byteread = 0; // 读取的字节数
        File newfile = new File(newPath);
        if (!newfile.exists()) {
            newfile.mkdir();
        }
        newPath = newPath + File.separator + new File(oldPath).getName();
        InputStream inStream = null;
        OutputStream fs = null;
        try {
            inStream = new FileInputStream(oldPath); // 读入原文件
            fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
