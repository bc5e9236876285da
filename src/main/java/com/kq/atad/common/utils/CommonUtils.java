/*
 * Static helpers for an Android SDK that query the platform and convert values. They look up
 * installed apps, network and Wi-Fi state, the foreground app, call state, screen and density
 * metrics, wallpaper state and processes, and they format byte counts for display. Most helpers
 * catch exceptions and return a fallback (null, false, "" or 0) instead of throwing, so callers
 * must handle those values. The only mutable shared state is the static NumberFormat, which each
 * formatSizeParts branch reconfigures before it formats.
 */
package com.kq.atad.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.kq.atad.R;
import com.kq.atad.common.core.AdSdkImpl;
import com.kq.atad.common.ui.ToastHelper;
import com.kq.atad.scene.lock.wallpaper.LiveWallPaperService;
import com.kq.atad.scene.lock.wallpaper.WallpaperConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CommonUtils {
    /**
     * Shared by every formatSizeParts call, which overwrites its fraction-digit limits each time.
     * It uses the default locale, so the decimal and grouping separators follow the device.
     */
    public static NumberFormat numberFormat = NumberFormat.getInstance();

    /**
     * 获取Android Id
     *
     * @param ctx
     * @return
     */
    public static String getAndroidId(Context ctx) {
        // Never returns null: a missing or empty setting becomes "", so callers can concatenate
        // the result directly.
        String value = Settings.System.getString(ctx.getContentResolver(), Settings.System.ANDROID_ID);
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }


    public static String getAppLabel(Context ctx, String pkg) {
        // Any failure, such as a package that is not installed, returns the localized default app
        // name rather than an error.
        try {
            PackageManager mPackageManager = ctx.getPackageManager();
            return mPackageManager.getApplicationLabel(
                    mPackageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
            return ctx.getString(R.string.mk_at_default_app_name);
        }
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable appIcon = null;
        try {
            PackageManager manager = context.getPackageManager();
            // Stays null when the package cannot be found.
            appIcon = manager.getApplicationIcon(packageName);
        } catch (Exception e) {
        }
        return appIcon;
    }

    public static Bitmap getAppIconBitmap(Context context, String packageName) {
        Bitmap bitmap = null;
        try {
            PackageManager manager = context.getPackageManager();
            // Returns null when the package is missing or the bitmap conversion runs out of
            // memory; both errors are only printed.
            ApplicationInfo info = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Drawable drawable = manager.getApplicationIcon(info);
            if (drawable != null) {
                bitmap = drawableToBitmap(drawable);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getApplicationInfo throws when the package is absent, so reaching the return means
            // it exists; every exception path yields false.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info != null;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }

    public static void launchApp(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // This is null for packages without a launcher activity; the resulting
            // NullPointerException is caught, and nothing is launched.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            // NEW_TASK lets a non-Activity context start the app, and CLEAR_TOP with
            // RESET_TASK_IF_NEEDED brings an existing task forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查sdcard是否已经准备好
     *
     * @return
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void ensureDir(String path) {
        // mkdirs also creates missing parent directories; an existing path is left untouched.
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * 从文件路径中获取文件名
     *
     * @param path
     * @return
     */
    public static String getFileNameFromPath(String path) {
        // Example: "a/b/c.txt" gives "c.txt", a path ending in "/" gives "", and a path with no
        // slash gives null.
        int index = path.lastIndexOf("/");
        if (index != -1) {
            return path.substring(index + 1);
        }
        return null;
    }

    public static String getNetworkName(Context ctx) {
        String result = null;
        // Branches by SDK level: 27 reads the SSID from the active Wi-Fi NetworkInfo, 26 and below
        // plus 28 read WifiManager's connection info, and 29 or higher leaves the result null.
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT != 28) {
            if (Build.VERSION.SDK_INT == 27) {
                ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        result = networkInfo.getExtraInfo();
                        if (!TextUtils.isEmpty(result)) {
                            // Strips the double quotes that surround the SSID.
                            result = result.replace("\"", "");
                        }
                    }
                }
            }
        } else {
            // WifiManager is obtained from the application context.
            WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (wifiInfo != null) {
                    result = wifiInfo.getSSID();
                    if (!TextUtils.isEmpty(result)) {
                        // Quotes are stripped only on KitKat and above; older levels keep the raw
                        // SSID.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            result = wifiInfo.getSSID().replace("\"", "");
                        }
                    }
                }
            }
        }
        return result;
    }

    public static boolean isNetworkConnected(Context ctx) {
        boolean isConnected = false;
        // Up to three attempts are made, and only when a lookup throws. The first attempt that
        // completes, connected or not, ends the loop, and three failures return false.
        int count = 0;
        while (count < 3) {
            try {
                ConnectivityManager cm = (ConnectivityManager) ctx
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null) {
                    isConnected = ni.isConnected();
                }
                break;
            } catch (Exception e) {
                count++;
            }
        }
        return isConnected;
    }

    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // True only for a connected network whose type is Wi-Fi; mobile data returns false.
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasUsageStatsPermission(Context context) {
        // Below Lollipop there is no usage-access app-op, so the method returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        info.uid, info.packageName);
                // Only MODE_ALLOWED counts; a default or ignored mode returns false even when the
                // user has not been asked.
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return true;
    }

    public static String getTopActivityName(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String runningActivity = "";
        try {
            // Lollipop and above return a package name from usage stats; older versions return the
            // top activity's class name, so callers get different kinds of string depending on the
            // SDK level. Any failure returns "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                runningActivity = queryTopPackage(context);
            } else {
                List<ActivityManager.RunningTaskInfo> forgroundActivities = mActivityManager.getRunningTasks(1);
                ActivityManager.RunningTaskInfo currentForgroundActivity = forgroundActivities.get(0);
                ComponentName mComponentName = currentForgroundActivity.topActivity;
                runningActivity = mComponentName.getClassName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return runningActivity;
    }

    private static long cachedTime;

    //>=21
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static String queryTopPackage(Context context) {
        // Looks at usage stats from the last 60 seconds and picks the package with the latest
        // last-used timestamp. An empty result, a missing permission or any exception gives "".
        String topPackage = "";
        try {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            Date date = new Date();
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, date.getTime() - 1000 * 60, date.getTime());
            int count = stats.size();
            long lastTime = 0;
            for (int i = 0; i < stats.size(); i++) {
                UsageStats st = stats.get(i);
                if (st.getLastTimeStamp() > lastTime) {
                    lastTime = st.getLastTimeStamp();
                    topPackage = st.getPackageName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            topPackage = "";

        }
        return topPackage;
    }

    public static boolean isPhoneCalling(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = telManager.getCallState();
        // Ringing and off-hook both count as calling; only the idle state returns false.
        boolean nCallManagerIdle = (state == TelephonyManager.CALL_STATE_IDLE);
        if (!nCallManagerIdle) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMainThread() {
        // Compares the thread ids of the main looper's thread and the current thread.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    public static int randomInt(int min, int max) {
        // A negative min, a max that is zero or negative, or max below min returns min unchanged
        // without drawing a random value.
        if (min < 0 || max <= 0 || max < min) {
            return min;
        }
        Random random = new Random();
        // Example: min=2, max=5 draws nextInt(5) in 0..4, takes it modulo 4 to get 0..3, and adds
        // 2, so the result is in 2..5.
        int result = random.nextInt(max) % (max - min + 1) + min;
        return result;
    }

    public static String getOwnAppLabel(Context ctx) {
        return getAppLabel(ctx, ctx.getPackageName());
    }

    public static String[] formatSizeParts(long size) {
        String[] result = new String[2];
        // Each threshold is compared against a float, so the long size is widened before
        // comparison. The upper bound of each unit is 1000 of that unit, which keeps the displayed
        // number under four integer digits.
        if (size >= 1000f * 1024 * 1024) {
            result[1] = "G";
            if (size > 999f * 1024 * 1024 * 1024) {
                // Anything above 999 GB is capped at the text "999" with unit "G".
                result[0] = "999";
            } else if (size >= 100f * 1024 * 1024 * 1024) {
                numberFormat.setMaximumFractionDigits(0);
                numberFormat.setMinimumFractionDigits(0);
                result[0] = numberFormat.format(size / (1024f * 1024 * 1024));
            } else {
                numberFormat.setMaximumFractionDigits(2);
                numberFormat.setMinimumFractionDigits(1);
                // Example: 1.5 GB = 1610612736 bytes gives "1.5" (one to two decimals) with unit
                // "G".
                result[0] = numberFormat.format(size / (1024f * 1024 * 1024));
            }
        } else if (size >= 1024f * 1024) {
            result[1] = "M";
            if (size >= 100f * 1024 * 1024) {
                numberFormat.setMaximumFractionDigits(1);
                numberFormat.setMinimumFractionDigits(0);
                result[0] = numberFormat.format(size / (1024f * 1024));
            } else if (size >= 10f * 1024 * 1024) {
                numberFormat.setMaximumFractionDigits(1);
                numberFormat.setMinimumFractionDigits(1);
                result[0] = numberFormat.format(size / (1024f * 1024));
            } else {
                numberFormat.setMaximumFractionDigits(2);
                numberFormat.setMinimumFractionDigits(2);
                // Example: 5 MB = 5242880 bytes falls below the 10 MB branch and gives "5.00" with
                // unit "M".
                result[0] = numberFormat.format(size / (1024f * 1024));
            }
        } else if (size >= 1000) {
            result[1] = "K";
            if (size >= 100 * 1024) {
                numberFormat.setMaximumFractionDigits(1);
                numberFormat.setMinimumFractionDigits(0);
                result[0] = numberFormat.format(size / (1024f));
            } else if (size >= 10 * 1024) {
                numberFormat.setMaximumFractionDigits(1);
                numberFormat.setMinimumFractionDigits(1);
                result[0] = numberFormat.format(size / (1024f));
            } else {
                numberFormat.setMaximumFractionDigits(2);
                numberFormat.setMinimumFractionDigits(2);
                result[0] = numberFormat.format(size / (1024f));
            }
        } else {
            result[1] = "B";
            // A negative size is clamped to 0 and reported with unit "M", giving "0M" from
            // formatSize.
            if (size < 0) {
                size = 0;
                result[1] = "M";
            }
            result[0] = String.valueOf(size);
        }
        return result;
    }

    public static String formatSize(long size) {
        String[] result = formatSizeParts(size);
        // Joins the number and unit with no space, for example "5.00M".
        return result[0] + result[1];
    }


    public static void showMessage(Context context, String msg) {
        // Nothing is shown while PowerChecker reports active, when the message is blank, or when
        // the context is null.
        if (StringUtils.isBlank(msg) || isLocked()) {
            return;
        }
        if (null == context) {
            return;
        }
        ToastHelper.show(context, msg, false, Color.parseColor("#b2343537"), Color.WHITE);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is; any other drawable is drawn onto a new
        // bitmap.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            if (bmpDrawable.getBitmap() != null) {
                return bmpDrawable.getBitmap();
            }
        }
        Bitmap bitmap = null;
        // Drawables without an intrinsic size (reported as zero or negative) are drawn into a 1x1
        // bitmap.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before drawing, or the drawable renders with its previous or empty
        // bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static boolean isLocked() {
        return PowerChecker.isActive();
    }

    public static boolean tryStartIntentUri(Activity activity, String intentUri) {
        Intent intent;
        try {
            // Parses an "intent:" URI. Returns false when it cannot be parsed, when no activity
            // resolves it, or when the start fails.
            intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return false;
        }
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        try {
            intent.putExtra("disable_url_override", true);
            // Request code -1 asks for no result; startActivityIfNeeded returns false when the
            // activity is already on top of this task.
            if (activity.startActivityIfNeeded(intent, -1)) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    public static void openUrlInBrowser(@NonNull Context context, String url) {
        // An empty or null URL does nothing; a start failure, such as no app handling the URL, is
        // only printed.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("WrongConstant")
    public static boolean canHandleIntent(Context context, Intent intent) {
        // True when at least one activity matches the intent.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        return activities.size() > 0;
    }

    public static void uninstallApp(Context context, String packageName) {
        try {
            Uri uri = Uri.fromParts("package", packageName, null);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int daysSince(long timestamp) {
        long diff = System.currentTimeMillis() - timestamp;
        // Whole days are truncated, and anything under one day, including a future timestamp,
        // returns 1. Example: 50 hours gives 2, 30 hours gives 1.
        int res = (int) (diff / (24 * 3600 * 1000));
        if (res <= 0) {
            return 1;
        }
        return res;
    }

    public static float dpToPx(Context context, float dip) {
        float displayDensity = context.getResources().getDisplayMetrics().density;
        // Not rounded; dpToPxRounded rounds to the nearest pixel instead.
        return dip * displayDensity;
    }

    public static Bitmap scaleIcon(Context context, Bitmap oriIcon) {
        if (oriIcon == null) {
            return null;
        }
        int bitmapWidth = oriIcon.getWidth();
        int bitmapHeight = oriIcon.getHeight();

        //调整图标的尺寸
        int targetDpW = 18;
        // Scales to an 18dp square regardless of the aspect ratio. Example: at density 3 the
        // target is 54x54 px, so a 108x72 icon is scaled by 0.5 horizontally and 0.75 vertically.
        int targetDpH = 18;
        int targetPxW = (int) CommonUtils.dpToPx(context, targetDpW);
        int targetPxH = (int) CommonUtils.dpToPx(context, targetDpH);

        Matrix matrix = new Matrix();
        matrix.postScale((float) targetPxW / bitmapWidth, (float) targetPxH / bitmapHeight);
        // The last argument enables bilinear filtering for a smoother result.
        return Bitmap.createBitmap(oriIcon, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    //像素
    public static int getScreenWidth(Context context) {
        // getMetrics reports the app's usable display size, which can exclude system bars, whereas
        // getScreenHeight uses the real size.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    //dp
    public static float getScreenWidthDp(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // The width is truncated to whole dp, for example 1080 px at density 2.75 gives 392.
        int screenWidth = (int) (metrics.widthPixels / metrics.density);
        Logger.log("screenWidth = " + screenWidth);
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes system decoration areas such as the navigation bar.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static boolean isKeyguardRestricted() {
        // Uses the SDK-wide context from AdSdkImpl instead of a context passed in.
        KeyguardManager keyguardManager = (KeyguardManager) AdSdkImpl.getContext().
                getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    public static void setLiveWallpaper(Activity context, String path) {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // Points the system live-wallpaper picker at this app's LiveWallPaperService, with the
            // image path stored in WallpaperConfig.
            ComponentName name = new ComponentName(context, LiveWallPaperService.class);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, name);
            WallpaperConfig.setCurrentWallpaper(path);
            context.startActivityForResult(intent, -1);
            WallpaperConfig.setCurrentWallpaper(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isLiveWallpaperActive(Context context) {
        // getWallpaperInfo is null for a static image wallpaper. The result is true only when the
        // live wallpaper comes from this package and its service class is LiveWallPaperService.
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return (info != null) && info.getPackageName().equals(context.getPackageName()) &&
                info.getServiceName().equals(LiveWallPaperService.class.getCanonicalName());
    }

    public static boolean fileExists(String fileName) {
        try {
            // An exception during the check, such as a null name, returns false.
            return new File(fileName).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void deleteFileOnExit(String fileName) {
        try {
            File file = new File(fileName);
            // The file is removed only when the JVM exits normally, which for an Android process
            // may not happen.
            file.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确定当前进程名，并与包名比较，相同则为主进程。
     */
    public static synchronized boolean isMainProcess(Context context) {
        // Matches this process's pid against the running processes and compares that process's
        // name with the package name, ignoring case. An empty or null process list counts as the
        // main process, while a pid missing from a non-empty list returns false.
        int pid = android.os.Process.myPid();
        ActivityManager m = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = m.getRunningAppProcesses();
        if ((processes == null) || (0 == processes.size())) {
            return true;
        }
        boolean isMainProcess = false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                isMainProcess = process.processName.equalsIgnoreCase(context.getPackageName());
                break;
            }
        }
        return isMainProcess;
    }

    public static int dpToPxRounded(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, for example
        // 10dp at density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        try {
            // Reads the status_bar_height resource id from the platform's internal R class by
            // reflection. Any failure returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(o).toString());
            return context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getCardWidth(Context context) {
        // A fixed 230dp, rounded to pixels.
        int width = dpToPxRounded(context, 230);
        return width;
    }

    public static int getContentWidth(Context context) {
        int sidePadding = dpToPxRounded(context, 10);
        // The display width minus 10dp on each side, for example 1080 px at density 3 gives 1080 -
        // 60 = 1020.
        return context.getResources().getDisplayMetrics().widthPixels - 2 * sidePadding;
    }
}
