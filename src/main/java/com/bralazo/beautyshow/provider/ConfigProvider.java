/*
 * Moves typed configuration values between processes through this ContentProvider, which reads and
 * writes ConfigManager in the provider's own process. Each put method packs a type code (1
 * boolean, 2 int, 3 long, 4 string), the key and the value into ContentValues and sends them
 * through update. Each get method sends the key and its default through insert instead: the
 * provider looks the value up and returns it appended to contentUri after a slash, and the caller
 * cuts that prefix off and parses the rest. query, delete and getType carry no data.
 */
package com.bralazo.beautyshow.provider;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.cache.ConfigManager;

/**
 * 用于跨进程存储配置信息
 */
public class ConfigProvider extends ContentProvider {
    /**
     * ContentProvider的访问Uri
     */
    public static final Uri contentUri = Uri.parse("content://com.bralazo.beautyshow.provider.config");
    /**
     * Length of contentUri plus one for the slash that insert adds: 48 + 1 = 49, so for a result
     * of contentUri + "/42", substring(49) yields "42".
     */
    private static final int uriPrefixLength = contentUri.toString().length() + 1;

    /**
     * Column names shared by the client methods and by insert and update; both sides must agree on
     * these names and on the type codes.
     */
    private static String typeKey = "type";
    private static String keyKey = "key";
    private static String valueKey = "value";

    private static boolean initialized = false;
    private static Object initLock = new Object();
    /**
     * Assigned only by initClient on the API levels it checks, and held in this static field
     * afterwards.
     */
    private static ContentProviderClient providerClient = null;

    private static ContentResolver getResolver() {
        return App.getAppContext().getContentResolver();
    }

    private static void initClient() {
        synchronized (initLock) {
            if(initialized) {
                return;
            }

            // Marked before the version check so the block runs at most once, even if acquiring
            // the client fails.
            initialized = true;
            boolean limited;
            // API 16 to 18 (JELLY_BEAN to JELLY_BEAN_MR2) and API 9 to 10 (GINGERBREAD to
            // GINGERBREAD_MR1) acquire a client; other levels skip it.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)) {
                limited = true;
            } else {
                limited = false;
            }

            if(limited) {
                providerClient = getResolver().acquireContentProviderClient(contentUri);
            }
        }
    }

    /**
     * 将boolean数据保存到配置中
     */
    public static void putBoolean(String key, boolean value) {
        ContentValues values = new ContentValues();
        values.put(typeKey, 1);
        values.put(keyKey, key);
        values.put(valueKey, value);
        // initClient runs before the cross-process call in every put and get method.
        initClient();
        try {
            // The row count from update is ignored; only IllegalStateException is caught, so other
            // exceptions reach the caller.
            getResolver().update(contentUri, values, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将long数据保存到配置中
     */
    public static void putLong(String key, long value) {
        ContentValues values = new ContentValues();
        values.put(typeKey, 3);
        values.put(keyKey, key);
        values.put(valueKey, value);
        initClient();
        try {
            getResolver().update(contentUri, values, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将int数据保存到配置中
     */
    public static void putInt(String key, int value) {
        ContentValues values = new ContentValues();
        values.put(typeKey, 2);
        values.put(keyKey, key);
        values.put(valueKey, value);
        initClient();
        try {
            getResolver().update(contentUri, values, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将string数据保存到配置中
     */
    public static void putString(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(typeKey, 4);
        values.put(keyKey, key);
        values.put(valueKey, value);
        initClient();
        try {
            getResolver().update(contentUri, values, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取long数据
     * @return long值
     */
    public static long getLong(String key, long defaultValue) {
        initClient();

        ContentValues values = new ContentValues();
        values.put(typeKey, 3);
        values.put(keyKey, key);
        values.put(valueKey, defaultValue);
        Uri resultUri;
        try {
            // insert is used as a read: the default travels with the key, and the value comes back
            // inside the returned Uri.
            resultUri = getResolver().insert(contentUri, values);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        } catch (IllegalStateException e) {
            return defaultValue;
        }
        if(resultUri == null) {
            return defaultValue;
        } else {
            String path = resultUri.toString();
            if(TextUtils.isEmpty(path)) {
                return defaultValue;
            } else {
                // A Uri no longer than the prefix carries no value; for example "…config/"
                // produced by an unknown type code is 49 characters long, so the default is
                // returned.
                if(resultUri.toString().length() <= uriPrefixLength) {
                    return defaultValue;
                }
                return Long.valueOf(resultUri.toString().substring(uriPrefixLength));
            }
        }
    }

    /**
     * 获取boolean数据
     * @return boolean值
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        initClient();

        ContentValues values = new ContentValues();
        values.put(typeKey, 1);
        values.put(keyKey, key);
        values.put(valueKey, defaultValue);
        Uri resultUri;
        try {
            resultUri = getResolver().insert(contentUri, values);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        } catch (IllegalStateException e) {
            return defaultValue;
        }
        if(resultUri == null) {
            return defaultValue;
        } else {
            // Boolean.valueOf yields true only for the text "true" in any letter case; any other
            // text gives false.
            return Boolean.valueOf(resultUri.toString().substring(uriPrefixLength));
        }
    }

    /**
     * 获取int数据
     * @return int值
     */
    public static int getInt(String key, int defaultValue) {
        initClient();

        ContentValues values = new ContentValues();
        values.put(typeKey, 2);
        values.put(keyKey, key);
        values.put(valueKey, defaultValue);
        Uri resultUri;
        try {
            resultUri = getResolver().insert(contentUri, values);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        } catch (IllegalStateException e) {
            return defaultValue;
        }
        if(resultUri == null) {
            return defaultValue;
        } else {
            return Integer.valueOf(resultUri.toString().substring(uriPrefixLength));
        }
    }

    /**
     * 获取字符串值
     * @return 字符串值
     */
    public static String getString(String key, String defaultValue) {
        initClient();

        ContentValues values = new ContentValues();
        values.put(typeKey, 4);
        values.put(keyKey, key);
        values.put(valueKey, defaultValue);
        Uri resultUri;
        try {
            resultUri = getResolver().insert(contentUri, values);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        } catch (IllegalStateException e) {
            return defaultValue;
        }
        if(resultUri == null) {
            return defaultValue;
        } else {
            // The raw text after the prefix is returned. A null from ConfigManager comes back as
            // a null Uri, so the default is returned.
            return String.valueOf(resultUri.toString().substring(uriPrefixLength));
        }
    }

    @Override
    public boolean onCreate() {
        // No setup is needed, since each call reaches ConfigManager through getInstance.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // 留空，本类设计为特定用途，不参与数据库工作
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String resultStr = "";
        // The type code picks which ConfigManager getter runs and how the default is read from
        // values; concatenating onto resultStr turns the result into text, for example true into
        // "true" or 42 into "42".
        int type = values.getAsInteger(typeKey);
        if(type == 1) {
            resultStr += ConfigManager.getInstance().getBoolean(values.getAsString(keyKey), values.getAsBoolean(valueKey));
        } else if(type == 4) {
            String str = ConfigManager.getInstance().getString(values.getAsString(keyKey), values.getAsString(valueKey));
            // Returning null keeps a missing string apart from an empty one, which would come back
            // as "…config/" and be read as an empty string.
            if(str == null) {
                return null;
            }
            resultStr += str;
        } else if(type == 2) {
            resultStr += ConfigManager.getInstance().getInt(values.getAsString(keyKey), values.getAsInteger(valueKey));
        } else if(type == 3) {
            resultStr += ConfigManager.getInstance().getLong(values.getAsString(keyKey), values.getAsLong(valueKey));
        }
        // An unknown type code leaves resultStr empty, giving a Uri that ends with the slash.
        return Uri.parse(contentUri.toString() + "/" + resultStr);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Writes to ConfigManager according to the type code; an unknown code writes nothing, and
        // 1 is returned in every case.
        int type = values.getAsInteger(typeKey);
        if(type == 1) {
            ConfigManager.getInstance().putBoolean(values.getAsString(keyKey), values.getAsBoolean(valueKey));
        } else if(type == 4) {
            ConfigManager.getInstance().putString(values.getAsString(keyKey), values.getAsString(valueKey));
        } else if(type == 2) {
            ConfigManager.getInstance().putInt(values.getAsString(keyKey), values.getAsInteger(valueKey));
        } else if(type == 3) {
            ConfigManager.getInstance().putLong(values.getAsString(keyKey), values.getAsLong(valueKey));
        }
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is stored per row here, so delete reports zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
