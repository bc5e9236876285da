/*
 * Static helpers shared across the app: unit and screen-size conversions, count and date
 * formatting, device-id and signed-parameter building, contact and phone-prefix lookups,
 * audio-track extraction, wallpaper control and reflective reads of platform internals. The class
 * has no instances; its mutable shared state is the public static string fields and the fast-click
 * timestamp. Several helpers persist values through AppSettings: the device id, the current
 * live-wallpaper url and the wallpaper camera flag, which the wallpaper methods write before they
 * open the system picker. Lookups fall back in layers, such as the LitePal table before the
 * contacts provider and the phone-lookup table. Most failures are caught and turned into null, an
 * empty value, a default or false rather than thrown.
 */
package com.bralazo.beautyshow.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.NotificationBean;
import com.bralazo.beautyshow.callback.ClickListener;
import com.bralazo.beautyshow.callback.PlayerCallback;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.db.NamePhoneBean;
import com.bralazo.beautyshow.db.PhoneAttributions;
import com.bralazo.beautyshow.jgpush.JPushReceiver;
import com.bralazo.beautyshow.net.SignInterceptor;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.service.PhoneNotificationService;
import com.bralazo.beautyshow.view.activity.HomeActivity;
import com.bralazo.beautyshow.view.activity.RemindCallRefuseDialogActivity;
import com.bralazo.beautyshow.wallpaper.LiveWallPaperService;
import com.wifi.callshow.utils.EncryptJni;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.litepal.LitePal;

public class AppUtils {
    /**
     * SimpleDateFormat reads lowercase hh as the 12-hour clock (01 to 12), unlike the HH in
     * dateTimeFormat, which runs 00 to 23.
     */
    public static String hmsTimeFormat = "hh:mm:ss";
    public static String msTimeFormat = "mm:ss";
    public static String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    public static String cachedValue;
    public static String yearPrefix = "20";

    /**
     * True for null, for the empty string and for strings of only whitespace, because trim strips
     * them to length zero.
     */
    public static boolean isBlank(String str) {
        return !(str != null && str.trim().length() != 0);

    }

    /**
     * Reads the application's label resource id from its PackageInfo and resolves it through the
     * context's resources, so the result follows the current locale. It returns null only when the
     * package lookup fails.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the manifest versionName, or null when the PackageManager is missing or any
     * exception is thrown.
     */
    public static String getVersionName(Context paramContext) {
        try {
            String str = null;
            PackageManager packageManager = paramContext.getPackageManager();
            if (packageManager != null) {
                str = packageManager.
                        getPackageInfo(paramContext.getPackageName(), 0).
                        versionName;
            }

            return str;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }


    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText == null || context == null) {
            return;
        }
        // A view that is not attached to a window has no token, and then there is nothing to hide.
        IBinder token = editText.getWindowToken();
        if (token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    /**
     * Returns true only when an active network exists and both isConnected and its state report
     * connected. A null context, a missing service or any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(AppUtils.class.getSimpleName(), e.getMessage());
        }

        return false;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the app's usable display area, unlike the getRealMetrics call in
        // getRealScreenHeight, which reports the full physical display.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int resourceId = Integer.parseInt(c.getField("status_bar_height")
                    .get(obj).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * dp转换px。
     *
     * @param context 上下文
     * @param dipValue DP值
     * @return 转换后的PX值
     */
    public static int dipToPx(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates. At density 2.75, 10 dp gives 27.5 and so 27, whereas dpToPx rounds
        // the same input to 28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * sp转换px。
     *
     * @param context 上下文
     * @param spValue SP值
     * @return 转换后的PX值
     */
    public static int spToPx(Context context, float spValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, metrics);
    }

    /**
     * px转换dp。
     *
     * @param context 上下文
     * @param pxValue PX值
     * @return 转换后的DP值
     */
    public static float pxToDp(Context context, float pxValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Plain division by density with no rounding: 55 px at density 2.75 gives 20.0 dp.
        return pxValue / metrics.density;
    }

    public static String formatTimestamp(long timestamp) {
        // Uses the default time zone and the 24-hour HH. Dropping the first two characters removes
        // the century, so the result is 12 digits: two-digit year, month, day, hour, minute,
        // second.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String value = formatter.format(new Date(timestamp));
        return value.substring(2);
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reads the UMENG_CHANNEL value from the application meta-data. It keeps "dev" when the
     * meta-data is absent, the key is missing or blank, or the package lookup fails.
     */
    public static String getChannelName(Context context) {
        String channelName = "dev";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                String name = applicationInfo.metaData.getString("UMENG_CHANNEL");
                if (!isBlank(name)) {
                    channelName = name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channelName;
    }

    /**
     * Up to 9999 the count is shown as is. From 10000 it is shown in units of ten thousand with
     * one truncated decimal and a trailing w, so 123456 gives 12 and (3456 / 1000) = 3, that is
     * "12.3w". From 100000000 it is shown in units of a hundred million with the remainder's
     * ten-thousands after the point, so 123456789 gives "1.2345y". Null gives "0".
     */
    public static String formatCount(Integer count) {
        if (count == null) {
            return "0";
        }
        try {
            if (count < 10000) {
                return "" + count;
            } else if (10000 <= count && count < 100_000_000) {
                return (count / 10000) + "." + ((count % 10000) / 1000) + "w";
            } else if (count >= 100_000_000) {
                return (count / 100_000_000) + "." + ((count % 100_000_000) / 10000) + "y";
            }
        } catch (Exception igored) {
            // ignored
        }
        return "" + count;
    }

    /**
     * Same thresholds and arithmetic as formatCount, but with Chinese unit characters in place of
     * w and y; 123456 gives "12.3" followed by the ten-thousand character.
     */
    public static String formatCountCn(Integer count) {
        if (count == null) {
            return "0";
        }
        try {
            if (count < 10000) {
                return "" + count;
            } else if (10000 <= count && count < 100_000_000) {
                return (count / 10000) + "." + ((count % 10000) / 1000) + "万";
            } else if (count >= 100_000_000) {
                return (count / 100_000_000) + "." + ((count % 100_000_000) / 10000) + "亿";
            }
        } catch (Exception igored) {
            // ignored
        }
        return "" + count;
    }

    /**
     * Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, giving a
     * 32-character string. The result is also printed to standard output.
     */
    public static String md5(String string) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            md5.update(string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] bytes = md5.digest();
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so a byte of -1 becomes 255 here and prints as "ff"; a byte
            // of 10 gets a leading zero and prints as "0a".
            int temp = bytes[i];
            if (temp < 0) {
                temp += 256;
            }
            if (temp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(temp));
        }
        String result = sb.toString();
        System.out.println("result = " + result);
        return result;
    }

    /**
     * Returns the id that initDeviceId stores as dhid, which UserManager.getDeviceId reads.
     */
    public static String getCurrentUserId() {
        return UserManager.getInstance().getDeviceId();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        byte[] bytes = null;
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG has no alpha channel, so any transparency is lost. Quality 100 keeps detail at
            // the cost of size. A null bitmap gives null rather than an empty array.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            bytes = byteArrayOutputStream.toByteArray();
        }
        return bytes;
    }

    public static Bitmap bytesToBitmap(byte[] imageBuffer) {
        Bitmap bitmap = null;
        // An empty array yields null without decoding. BitmapFactory also returns null for bytes
        // it cannot decode.
        if (imageBuffer.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer.length);
        }

        return bitmap;
    }

    /**
     * Time of the last call to isFastDoubleClick, shared by every caller in the process. It starts
     * at 0, so the first call always counts as slow.
     */
    private static long lastClickTime;
    private static long fastClickInterval = 800;

    /**
     * Every call moves lastClickTime, even one that returns true. With taps at 1000, 1500 and 2000
     * ms, the first returns false and the next two return true, because each is within 800 ms of
     * the tap before it, not of the first.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > fastClickInterval) {
            lastClickTime = time;
            return false;
        }
        lastClickTime = time;
        return true;

    }

    /**
     * Shares the same timestamp as isFastDoubleClick, so a call to either one affects the next
     * result of the other.
     */
    public static boolean isFastClick() {
        return isFastDoubleClick();
    }

    /**
     * Gives the device an id when it has none: the Android id, or a random UUID where the device
     * has no Android id. Kept as dhid, which UserManager.getDeviceId reads.
     */
    public static void initDeviceId() {
        // An id already saved as dhid is kept, so the Android id or UUID is only chosen once per
        // install, and realDhid is written only alongside it.
        if (!TextUtils.isEmpty(AppSettings.getDhid())) {
            return;
        }
        String id = getAndroidId();
        if (TextUtils.isEmpty(id)) {
            // Removing the dashes gives a 32-character hex string.
            id = UUID.randomUUID().toString().replace("-", "");
        }
        AppSettings.setDhid(id);
        AppSettings.setRealDhid(id);
    }

    public static void registerDevice() {
        initDeviceId();
    }

    /**
     * Above API 20, returns false only when a process with foreground importance lists this
     * package; otherwise it returns true. On API 20 and below, it compares the top activity of the
     * most recent task with this package.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] pkgList = appProcess.pkgList;
                    for (String activeProcess : pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
            return true;
        } else {

            List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                return false;
            }
            return true;
        }
    }

    /**
     * First tries the local NamePhoneBean table when it has any rows, returning the first stored
     * name for an exact number match. Then it filters the contacts provider by number, and finally
     * asks queryContactNameFromSystem when no name was found. It returns "" when the number is
     * empty and nothing matches, and can return null when the final lookup finds nothing.
     */
    public static String getContactName(Context context, String phoneNumber) {
        String contactName = "";
        ContentResolver cr = null;
        Cursor pCur = null;
        try {
            if (!TextUtils.isEmpty(phoneNumber)) {
                if (LitePal.count(NamePhoneBean.class) != 0) {//如果这个表里有数据的话，就从这个表里查询
                    List<NamePhoneBean> list = LitePal.where("phoneNum = ?", phoneNumber).find(NamePhoneBean.class);
                    if (list != null && list.size() > 0) {
                        contactName = list.get(0).getName();
                        return contactName;
                    }
                }
            }
            cr = context.getContentResolver();
            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};

            // The number is appended to the filter path as is, so the provider's own matching
            // decides which rows are returned.
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNumber);
            pCur = cr.query(uri, projection, null, null,
                    null);
            if (pCur != null) {
                int totalCount = pCur.getCount();
                for (int i = 0; i < totalCount; i++) {
                    pCur.moveToPosition(i);
                    int nameFieldColumnIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int numberFiledColumnIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    // For a number of 8 or more characters, each row overwrites the name and the
                    // last row wins. For a shorter number, only a row whose NUMBER equals it
                    // exactly is taken, and the loop stops at the first such row.
                    if (phoneNumber.length() >= 8) {//不少于8位的电话号码，按照模糊搜索联系人得到的最后一个姓名为准
                        contactName = pCur.getString(nameFieldColumnIndex);
                    } else if (TextUtils.equals(phoneNumber, pCur.getString(numberFiledColumnIndex))) {
                        contactName = pCur.getString(nameFieldColumnIndex);
                        break;
                    }
                }


                // This fallback runs only when the filter query returned a cursor; if that query
                // returns null, contactName stays "".
                if (TextUtils.isEmpty(contactName)) {
                    contactName = queryContactNameFromSystem(context, phoneNumber);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pCur != null)
                pCur.close();
        }

        return contactName;
    }

    /**
     * Takes the CONTACT_ID of the first row matched by the phone filter and decodes that contact's
     * photo stream into a Bitmap. It returns null when no row matches, when there is no photo, or
     * when any step throws.
     */
    public static Bitmap getContactPhoto(String phoneNumber, Context context) {
        Bitmap photo = null;
        Uri phoneUri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNumber);
        Cursor pCur = null;
        try {
            pCur = context.getContentResolver().query(phoneUri, null, null, null, null);
            if (pCur.getCount() > 0) {
                pCur.moveToFirst();
                Long photoID = pCur.getLong(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                Uri photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, photoID);
                InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), photoUri);
                photo = BitmapFactory.decodeStream(is);
                is.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
            photo = null;
        } finally {
            if (pCur != null)
                pCur.close();
        }
        return photo;
    }

    /**
     * Looks the number up through PhoneLookup and compares short numbers against
     * NORMALIZED_NUMBER, so a number under 8 characters must equal the normalized form to match.
     * Returns null when nothing matches.
     */
    public static String queryContactNameFromSystem(Context context, String phoneNumber) {
        String contactName = null;
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri phoneUri = ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath(phoneNumber).build();
            String[] projArrays = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER};
            cursor = resolver.query(phoneUri, projArrays, null, null, null);
            if (cursor != null) {
                // The outer while runs at most once because of the break after the inner loop. The
                // inner do-while walks every row from the first, applying the same 8-character
                // rule as getContactName.
                while (cursor.moveToFirst()) {
                    do {
                        int name_index = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                        int phone_index = cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER);
                        if (phoneNumber.length() >= 8) {//不少于8位的电话号码，按照模糊搜索联系人得到的最后一个姓名为准
                            contactName = cursor.getString(name_index);
                        } else if (TextUtils.equals(phoneNumber, cursor.getString(phone_index))) {
                            contactName = cursor.getString(name_index);
                            break;
                        }


                    } while (cursor.moveToNext());
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contactName;
    }

    /**
     * Copies the audio track of urlPath, without decoding it, into an MPEG-4 file at sdCardPath
     * through MediaMuxer. It reports success through onPlay and failure through onPause.
     */
    public static void extractAudio(String urlPath, String sdCardPath, PlayerCallback playerCallback) {
        MediaExtractor media = new MediaExtractor();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(urlPath.toString());  //urlPath为音频文件路径
            player.prepare();
        } catch (Exception e) {

        }
        player.getDuration();//获取音频的时间
        int inputIndex = -1;
        try {
            media.setDataSource(urlPath.toString());

            int trackCount = media.getTrackCount();

            for (int i = 0; i < trackCount; i++) {

                MediaFormat format = media.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Every audio track overwrites inputIndex, so with several audio tracks the last
                // one is copied.
                if (mime.startsWith("audio/")) {
                    inputIndex = i;

                }
            }
            media.selectTrack(inputIndex);
            MediaFormat format = media.getTrackFormat(inputIndex);

            MediaMuxer muxer = new MediaMuxer(sdCardPath.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            int writeAudioIndex = 0;
            try {
                writeAudioIndex = muxer.addTrack(format);
            } catch (Exception e) {
                if (playerCallback != null) {
                    playerCallback.onPause();
                }
            }

            muxer.start();

            // The buffer is sized from the track's maximum sample size, so every readSampleData
            // call below fits one whole sample.
            int inputSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
            ByteBuffer byteBuffer = ByteBuffer.allocate(inputSize);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            media.readSampleData(byteBuffer, 0);

            // Skips the first sample when it is flagged sync, so the two timestamps below come
            // from the next samples.
            if (media.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {


                media.advance();

            }
            media.readSampleData(byteBuffer, 0);
            long secondTime = media.getSampleTime();
            media.advance();
            media.readSampleData(byteBuffer, 0);
            long thirdTime = media.getSampleTime();
            // The gap between two neighbouring samples in microseconds, used as a fixed step for
            // every written sample's timestamp.
            long interval = Math.abs(thirdTime - secondTime);

            media.unselectTrack(inputIndex);

            media.selectTrack(inputIndex);

            while (true) {

                int readKeyFrame = media.readSampleData(byteBuffer, 0);

                if (readKeyFrame < 0) {

                    break;

                }

                media.advance();

                bufferInfo.size = readKeyFrame;
                bufferInfo.flags = media.getSampleFlags();
                bufferInfo.offset = 0;

                // Timestamps are rebuilt rather than copied: with an interval of 23220 µs the
                // first sample is written at 23220, the second at 46440, and so on.
                bufferInfo.presentationTimeUs += interval;

                muxer.writeSampleData(writeAudioIndex, byteBuffer, bufferInfo);
            }

            // Releasing the muxer and extractor only happens on this success path; onPlay is
            // called after the output file is finalized.
            muxer.stop();
            muxer.release();
            media.release();
            if (playerCallback != null) {
                playerCallback.onPlay();
            }
        } catch (Exception e) {
            if (playerCallback != null) {
                playerCallback.onPause();
            }
        }
    }


    /**
     * Finds the app's sync account by name among accounts of its type, or creates it. It then
     * enables automatic sync and adds an hourly periodic sync, since addPeriodicSync takes
     * seconds. When several accounts share the name, the last one found is used.
     */
    public static void setupSyncAccount(Context context) {
        try {
            String syncAccountName = context.getString(R.string.sync_account_name);
            String syncAccountType = context.getString(R.string.sync_account_type);
            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccountsByType(syncAccountType);
            Account account = null;
            for (Account act : accounts) {
                if (syncAccountName.equals(act.name)) {
                    account = act;
                }
            }

            if (account == null) {
                account = new Account(syncAccountName, syncAccountType);
                // When the account cannot be added, account is reset to null so no sync is
                // registered for it.
                if (!accountManager.addAccountExplicitly(account, null, null)) {
                    // 失败
                    account = null;
                }
            }

            if (account != null) {
                String syncContentAuthority = context.getString(R.string.sync_content_authority);
                ContentResolver.setSyncAutomatically(account, syncContentAuthority, true);
                ContentResolver.addPeriodicSync(account, syncContentAuthority, Bundle.EMPTY,
                        3600);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Builds a query string of the common request parameters plus a sign value. The sign covers
     * only the parameter values, concatenated in ascending key order with no separators, and skips
     * the "sign" key and null values. For {a=1, b=2} the signed text is "12".
     */
    public static String buildSignedParams() {
        StringBuffer sb = new StringBuffer();
        Map<String, String> commonParam = SignInterceptor.getCommonParams();
        // The TreeMap sorts the keys, so the signed text does not depend on the iteration order of
        // the common-params map.
        Map<String, String> allMap = new TreeMap<>();

        final Set<String> commonKey = commonParam.keySet();
        for (String key : commonKey) {
            allMap.put(key, commonParam.get(key));
        }

        StringBuilder sBuilder = new StringBuilder();

        final Set<String> all = allMap.keySet();
        for (String key : all) {
            if (key.equals("sign") || allMap.get(key) == null) {
                continue;
            }
            sBuilder.append(allMap.get(key));
        }
        String sign = "";
        try {
            sign = EncryptJni.getMd5(sBuilder.toString());
        } catch (Exception e) {
            // When the native digest throws, the sign becomes the md5 of a fixed string instead of
            // a digest of the values.
            sign = AppUtils.md5("SIGN_SECRET_PLACEHOLDER");
        }
        // Keys are written in the common-params map's own iteration order, not the sorted order
        // used for the sign, and each pair ends with "&" before sign is appended last.
        for (String key : commonParam.keySet()) {
            sb.append(key).append("=").
                    append(commonParam.get(key)).append("&");
        }
        sb.append("sign=" + sign);
        return sb.toString();
    }

    /**
     * Scans every installed package for one fixed package name; true when it is found, false when
     * the list is null or has no match.
     */
    public static boolean hasWeChat(Context context) {

        PackageInfo packageInfo = null;
        boolean hasWeChat = false;
        List<PackageInfo> packages = context.
                getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                packageInfo = packages.get(i);
                if (packageInfo.packageName.equals("com.tencent.mm")) {
                    hasWeChat = true;
                }
            }
        }
        return hasWeChat;
    }

    /**
     * Same full scan as hasWeChat, for a different fixed package name.
     */
    public static boolean hasQQ(Context context) {

        PackageInfo packageInfo = null;
        boolean hasQQ = false;
        List<PackageInfo> packages = context.
                getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                packageInfo = packages.get(i);
                if (packageInfo.packageName.equals("com.tencent.mobileqq")) {
                    hasQQ = true;
                }
            }
        }
        return hasQQ;
    }

    /**
     * Same full scan as hasWeChat, for a third fixed package name.
     */
    public static boolean hasDouyin(Context context) {

        PackageInfo packageInfo = null;
        boolean hasDouyin = false;
        List<PackageInfo> packages = context.
                getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                packageInfo = packages.get(i);
                if (packageInfo.packageName.equals("com.ss.android.ugc.aweme")) {
                    hasDouyin = true;
                }
            }
        }
        return hasDouyin;
    }

    /**
     * 安装apk
     */
    public static void installApk(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // 判读版本是否在7.0以上
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上这样去写。
            uri = FileProvider.getUriForFile(App.getAppContext(),
                    "com.bralazo.beautyshow.fileprovider",
                    file);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }

        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getAppContext().startActivity(intent);

    }

    /**
     * 判断vivo是否有刘海屏
     */
    public static boolean hasVivoNotch(Context context) {
        try {
            try {
                ClassLoader cl = context.getClassLoader();
                Class FtFeature = cl.loadClass("android.util.FtFeature");
                Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                boolean result = (boolean) get.invoke(FtFeature, 0x00000020);
                return result;  // 是否有刘海屏
            } catch (ClassNotFoundException e) {
                Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
            } catch (Exception e) {
                Log.e("Notch", "hasNotchAtVivo Exception");
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * @param date "2019-02-28"格式
     * @param type 0表示查询当天  7表示相差七天及以上
     */
    public static boolean isDateWithinDays(String date, int type) {
        // Whole calendar days are compared, across years too. For type 7, a given day 10 with
        // today at day 20 gives -10, so true. Any
        // type other than 0 or 7 gives false.
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(new Date(System.currentTimeMillis()));
        Calendar givenCal = Calendar.getInstance();
        Date givenDate = null;
        try {
            givenDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        givenCal.setTime(givenDate);

        //计算天数差
        int dayDiff = daysBetween(nowCal, givenCal);
        if (type == 0 && dayDiff == type) {
            return true;
        }
        // Math.abs makes a date seven or more days away on either side count, in the future as
        // well as in the past.
        if (type == 7 && Math.abs(dayDiff) >= type) {
            return true;
        }
        return false;
    }

    /**
     * @param time 毫秒时间戳
     * @param days 天数：time 距今不足 days 天时返回 true
     */
    public static boolean isDateWithinDays(long time, int days) {
        // The day count is multiplied as an int before the final 1000L, so 7 days gives 604800
        // seconds and then 604800000 ms. A time in the future gives a negative difference and so
        // true.
        return System.currentTimeMillis() - time < days * 24 * 60 * 60 * 1000L;
    }

    /**
     * 格式化时间戳为yyyy-MM-dd依次是 年月日
     */
    public static String formatDate(long time) {
        Date date = new Date(time);
        // Uses the default time zone and locale, so the same timestamp can give a different date
        // on a device in another zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * 全是汉字时返回最后一个字，全是字母时返回大写的首字母，全是数字时返回首位数字，否则返回空串
     */
    public static String getFirstChar(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (AppUtils.isChinese(str)) {
                return str.substring(str.length() - 1);
            } else if (AppUtils.isLetters(str)) {
                return str.substring(0, 1).toUpperCase();
            } else if (AppUtils.isDigits(str)) {
                return str.substring(0, 1);
            }
        }
        return "";
    }

    /**
     * 设置动态壁纸
     */
    public static void setLiveWallpaper(Activity activity, String url, String source, ClickListener callBack) {
        try {
            // The camera flag is cleared here and set in launchLiveWallpaperPicker, so each path
            // leaves AppSettings saying which kind of wallpaper was chosen last.
            AppSettings.setWallpaperCameraType(false);
            if (!isLiveWallpaperActive(activity)) {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(activity, LiveWallPaperService.class));
                AppSettings.setCurrentLiveWallpaper(url);
                activity.startActivityForResult(intent, 137);

            } else {
                AppSettings.setCurrentLiveWallpaper(url);
                if (callBack != null) {
                    callBack.onClick();
                } else {
                    ToastUtils.showSetSuccessToast(App.getAppContext(), "设置成功");
                }
                if (!TextUtils.isEmpty(source)) {
                    reportWallpaperSet(2, source);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 启动动态壁纸设置
     */
    public static void launchLiveWallpaperPicker(Activity activity) {
        try {
            AppSettings.setWallpaperCameraType(true);

            if (!isLiveWallpaperActive(activity)) {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(activity, LiveWallPaperService.class));
                activity.startActivityForResult(intent, 137);

            } else {
                ToastUtils.showSetSuccessToast(App.getAppContext(), "设置成功");
                AppSettings.setCurrentLiveWallpaper("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isKeyguardLocked() {
        KeyguardManager km = (KeyguardManager) App.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        // inKeyguardRestrictedInputMode is true while the keyguard is shown, which is what this
        // helper reports as locked.
        return km.inKeyguardRestrictedInputMode();
    }


    /**
     * Maps a number to a prefix and looks the prefix up in the local PhoneAttributions table. A
     * number starting 010, or 02 followed by at least two more digits, uses its first 3
     * characters, so 021 plus digits gives "021". Any other number starting 0 and longer than 4
     * uses its first 4. A number not starting 0 and longer than 7 uses its first 7. Returns null
     * for an empty number, no prefix or no row.
     */
    public static StringBuffer getPhoneAttribution(String phoneNumber) {
        String prefix = null;

        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }

        if (phoneNumber.startsWith("0")) {
            if (phoneNumber.startsWith("010")) {
                prefix = phoneNumber.substring(0, 3);
            } else if (phoneNumber.matches("^02[0-9]\\d+$")) {
                prefix = phoneNumber.substring(0, 3);
            } else if (phoneNumber.length() > 4) {
                prefix = phoneNumber.substring(0, 4);
            }


        } else {
            if (phoneNumber.length() > 7) {
                prefix = phoneNumber.substring(0, 7);
            }

        }
        PhoneAttributions phoneAttribution = null;

        if (prefix != null) {
            com.elvishew.xlog.XLog.d("从本地数据库查询数据");
            List<PhoneAttributions> list = LitePal.where("phone = ?", prefix).limit(1).find(PhoneAttributions.class);
            if (list != null && list.size() != 0) {
                phoneAttribution = list.get(0);
            }
        }
        if (phoneAttribution != null) {

            com.elvishew.xlog.XLog.d("本地数据库号码归属地查询成功");
            String city = phoneAttribution.getCity();
            String prov = phoneAttribution.getProv();
            String carrier = phoneAttribution.getIsp();

            StringBuffer stringBuffer = new StringBuffer();
            // For the four province names listed here, only city and carrier are shown, because
            // the city repeats the province.
            if ("北京".equals(prov) || "上海".equals(prov) || "天津".equals(prov) || "重庆".equals(prov)) {
                stringBuffer.append(city).append(" ").append(carrier);

            } else if (city != null && carrier != null) {
                // When city or carrier is null outside those four provinces, the returned buffer
                // stays empty rather than null.
                stringBuffer.append(prov).append(city).append(" ").append(carrier);
            }

            return stringBuffer;
        }


        return null;
    }

    /**
     * 根据来电秀或推送的状态打开首页
     */
    public static void openHomeFromNotification() {
        // The non-short-circuit | reads both flags. Only jumpedToCallShow is reset here, so
        // callShowLaunched keeps its value for later calls.
        if (PhoneNotificationService.callShowLaunched | RemindCallRefuseDialogActivity.jumpedToCallShow) {
            RemindCallRefuseDialogActivity.jumpedToCallShow = false;

            Intent intent = new Intent(App.getAppContext(), HomeActivity.class);
            intent.putExtra("video_tab", 100);
            intent.putExtra("fromType", 136);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Both branches use request code 0 and the same HomeActivity component, so they share
            // one PendingIntent identity and FLAG_UPDATE_CURRENT replaces the extras of any
            // earlier one.
            PendingIntent pendingIntent = PendingIntent.
                    getActivity(App.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } else if (JPushReceiver.openedFromPush) {
            Intent intent = new Intent(App.getAppContext(), HomeActivity.class);
            Bundle bundle = null;
            // Rebuilds the push extras from the JSON saved in AppSettings, so HomeActivity
            // receives the same push_ keys that buildPushBundle writes.
            bundle = AppUtils.buildPushBundle(AppSettings.getJpushMessageExtras());
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.
                    getActivity(App.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 关闭状态栏
     */
    @SuppressLint("WrongConstant")
    public static void collapseStatusBar(Context context) {
        Object mActivityManager = context.getSystemService("statusbar");
        if (mActivityManager == null) {
            return;
        }
        try {
            Class<?> activityManagerClass = Class.forName("android.app.StatusBarManager");
            Method manager;
            if (Build.VERSION.SDK_INT <= 16) {
                manager = activityManagerClass.getDeclaredMethod(
                        "collapse", new Class[0]);
            } else {
                manager = activityManagerClass.getDeclaredMethod(
                        "collapsePanels", new Class[0]);
            }
            manager.setAccessible(true);
            manager.invoke(mActivityManager);
        } catch (Exception e) {
        }
    }

    /**
     * Parses the push JSON with Gson into a NotificationBean and copies its eight fields under
     * push_ prefixed keys. Empty input gives an empty Bundle. Malformed JSON is not caught here,
     * so Gson's exception reaches the caller.
     */
    public static Bundle buildPushBundle(String gsonString) {

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(gsonString)) {

            NotificationBean notificationBean = new Gson().fromJson(gsonString, new TypeToken<NotificationBean>() {
            }.getType());

            if (notificationBean != null) {
                String type = notificationBean.getType();
                String url = notificationBean.getUrl();
                String title = notificationBean.getTitle();
                String vid = notificationBean.getVid();

                String video_tab = notificationBean.getVideo_tab();
                String video_channel = notificationBean.getVideo_channel();
                String channel_name = notificationBean.getChannel_name();
                String tab_index = notificationBean.getTab_index();


                bundle.putString("push_type", type);
                bundle.putString("push_url", url);
                bundle.putString("push_title", title);
                bundle.putString("push_vid", vid);
                bundle.putString("push_video_tab", video_tab);
                bundle.putString("push_video_channel", video_channel);
                bundle.putString("push_channel_name", channel_name);
                bundle.putString("push_tab_index", tab_index);

            }
        }

        return bundle;

    }

    /**
     * @param lastDate 毫秒时间戳，0 表示从未记录
     * @param day      0 表示当天   1表示1天前  2表示2天前
     */
    public static boolean isDaysElapsed(long lastDate, int day) {
        // 0 counts as elapsed. Otherwise calendar days are counted, across years too: with day 100
        // stored and today at day 102, day=2 gives true. A later
        // day gives false for day 0 and up.
        if (lastDate == 0) {
            return true;
        }
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(new Date(System.currentTimeMillis()));
        Calendar givenCal = Calendar.getInstance();
        Date givenDate = new Date(lastDate);
        givenCal.setTime(givenDate);

        //计算天数差
        int dayDiff = daysBetween(givenCal, nowCal);
        return dayDiff >= day;
    }

    /**
     * Clones both calendars so the caller's are untouched, truncates each to midnight, and returns
     * the whole days from from to to, positive when to is later. Rounding absorbs the 23- or
     * 25-hour days around daylight-saving changes: 82800000 ms over 86400000 is 0.958, which
     * rounds to 1.
     */
    private static int daysBetween(Calendar from, Calendar to) {
        Calendar a = (Calendar) from.clone();
        Calendar b = (Calendar) to.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
    }

    private static void reportWallpaperSet(int wallpaperType, String from) {
        // Sends the type as text and the source; the two trailing arguments are left empty.
        StatReporter.reportEvent5("setWallpaper", String.valueOf(wallpaperType), from, "", "");
    }

    /**
     * A static wallpaper has no WallpaperInfo, so it gives false. Otherwise both the package and
     * the service class must match this app's LiveWallPaperService.
     */
    public static boolean isLiveWallpaperActive(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        WallpaperInfo info = wallpaperManager.getWallpaperInfo();
        return info != null &&
                info.getPackageName().equals(context.getPackageName()) &&
                info.getServiceName().equals(LiveWallPaperService.class.getCanonicalName());
    }

    /**
     * 清除壁纸
     */
    public static void clearWallpaper(Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        // From API 28 clearWallpaper is used, which declares no IOException; older versions use
        // clear, which does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            wm.clearWallpaper();
        } else {
            try {
                wm.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Forgets the stored url even when clearing failed, so later checks see no current live
        // wallpaper.
        AppSettings.setCurrentLiveWallpaper("");
    }


    /**
     * Reads ActivityThread's activity records by reflection and returns the activity of the first
     * record not marked paused, in the map's iteration order. Returns null when every record is
     * paused or any reflected class, method or field is missing or not accessible.
     */
    public static Activity getCurrentActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }


        return null;
    }


    /**
     * 判断是否是英文字母
     */
    public static boolean isLetters(String str) {
        // matches needs the whole string to match, and + needs at least one character, so "" gives
        // false; null throws.
        String regex = "[a-zA-Z]+";
        return str.matches(regex);
    }

    /**
     * 判断是否是汉字
     */
    public static boolean isChinese(String ch) {
        // Accepts only characters in the range U+4E00 to U+9FA5, so Chinese punctuation, digits or
        // spaces make it false.
        String regex = "[\\u4e00-\\u9fa5]+";
        return ch.matches(regex);
    }

    /**
     * 判断是否为数字
     */
    public static boolean isDigits(String ch) {
        // Only ASCII 0 to 9 count; a sign or decimal point makes it false.
        String regex = "[0-9]+";
        return ch.matches(regex);
    }

    /**
     * 判断本机是否装的有阿里的防诈骗软件
     */
    public static boolean hasAliShield() {

        try {
            PackageInfo info = App.getAppContext().getPackageManager().
                    getPackageInfo("com.ali.money.shield", PackageManager.GET_ACTIVITIES);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void doNothing() {
    }

    /**
     * 获取系统设置的androidId
     */
    public static String getAndroidId() {

        // Null or empty results are turned into "", so callers such as initDeviceId can test with
        // isEmpty and fall back to a UUID.
        String androidID = Settings.System.getString(App.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidID)) {
            return "";
        }
        return androidID;
    }


}
