/*
 * Static helpers that read device state and open system settings screens. The state they read is
 * screen brightness, music volume as a percentage, the WiFi connection and its SSID, and clipboard
 * text. The methods work independently, with two exceptions. getWifiSsid falls back first to
 * getActiveNetworkInfo and then to getConfiguredSsid when the WifiManager's SSID is empty or
 * unknown. hasLinkInClipboard reads its text through getClipboardText.
 */
package com.kq.atad.common.utils;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.List;

public class SystemStateUtils {

    /**
     * 获取屏幕亮度
     */
    public static int getScreenBrightness(Context mContext) {
        // Returns 0 when the brightness setting is missing; the value is the raw system setting,
        // not a percentage.
        int curBrightness = 0;
        try {
            curBrightness =
                    Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return curBrightness;
    }

    /**
     * 获取系统音量，百分比
     */
    public static int getVolumePercent(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float current = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 获取最大值
        float max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer truncation: 7 of 15 gives 46.67, which returns 46. A max of 0 with a current of
        // 0 gives a float NaN, and the cast turns that into 0.
        return (int) ((current / max) * 100);
    }

    /**
     * 手机是否以Wifi方式连接网络
     */
    public static boolean isOnWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no connectivity service or no active network; true only when the
        // active network's type is WIFI.
        return !(cm == null || cm.getActiveNetworkInfo() == null) && cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getWifiSsid(Context context) {
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String wifissid = null;
        WifiInfo wifiInfo = wifimanager.getConnectionInfo();
        if (wifiInfo != null) {
            wifissid = wifiInfo.getSSID();
        }
        if (wifissid != null) {
            wifissid = wifissid.trim();
        }
        //去掉SSID前后的双引号
        if (!android.text.TextUtils.isEmpty(wifissid) && wifissid.charAt(0) == '"' && wifissid.charAt(wifissid.length() - 1)
                == '"') {
            // Removes the surrounding double quotes that wrap UTF-8 SSIDs; e.g. a quoted Home
            // becomes Home.
            wifissid = wifissid.substring(1, wifissid.length() - 1);
        }

        // First fallback: when the SSID is empty or the placeholder <unknown ssid>, use the extra
        // info of an active, connected WiFi network with all double quotes removed.
        if (android.text.TextUtils.isEmpty(wifissid) || "<unknown ssid>".equalsIgnoreCase(wifissid.trim())) {
            //为了稳健起见，再从ConnectivityManager和WifiConfiguration获取一下
            NetworkInfo info = getActiveNetworkInfo(context);
            if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                if (info.getExtraInfo() != null) {
                    wifissid = info.getExtraInfo().replace("\"", "");
                }
            }
        }

        if (android.text.TextUtils.isEmpty(wifissid) || "<unknown ssid>".equalsIgnoreCase(wifissid.trim())) {
            // Second fallback; unlike the earlier sources, its result is returned with any quotes
            // exactly as stored.
            wifissid = getConfiguredSsid(context);
        }

        // Callers get an empty string instead of null or the placeholder.
        if (wifissid == null || "<unknown ssid>".equalsIgnoreCase(wifissid.trim())) {
            return "";
        } else {
            return wifissid;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                info = connectivityManager.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    private static String getConfiguredSsid(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo wi = wm.getConnectionInfo();
            // The current network id is matched against the saved configurations. Without
            // ACCESS_FINE_LOCATION the list is not read and the placeholder is returned.
            int netid = wi.getNetworkId();

            if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                List<WifiConfiguration> wifiConfiguraions = wm.getConfiguredNetworks();
                if (wifiConfiguraions == null) {
                    return "<unknown ssid>";
                }
                for (WifiConfiguration wc : wifiConfiguraions) {
                    if (wc.networkId == netid) {
                        return wc.SSID;
                    }
                }
            }
        }

        return "<unknown ssid>";
    }

    /**
     * 剪贴板是否存在URL
     */
    public static boolean hasLinkInClipboard(Context mContext) {
        String clipboard = getClipboardText(mContext);
        if (clipboard.isEmpty()) return false;
        return (clipboard.toLowerCase().contains("http://")
                || clipboard.toLowerCase().contains("https://"));
    }

    public static String getClipboardText(Context mContext) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData cd = cm.getPrimaryClip();

        // Returns an empty string rather than null when there is no clip, no items, or a first
        // item without text, so callers can call isEmpty directly.
        if (cd == null || cd.getItemCount() <= 0) return "";

        ClipData.Item item = cd.getItemAt(0);

        if (item == null || item.getText() == null) {
            return "";
        }
        return item.getText().toString();
    }

    /**
     * 打开应用设置页
     */
    public static void openAppDetails(Context context,String appPackName) {
        // An empty package name returns without starting any screen.
        if (appPackName.isEmpty()) return;

        Uri packageURI = Uri.parse("package:" + appPackName);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(packageURI);
        context.startActivity(intent);
    }

    /**
     * 查询应用是否已安装
     */
    public static boolean isPackageInstalled(Context context,String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (info != null) return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not found is reported as false instead of propagating the
            // exception.
            return false;
        }

        return false;
    }

    public static void openWifiSettings(Context context){
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(intent);
    }

    public static void openDisplaySettings(Context context){
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        context.startActivity(intent);
    }

    public static void openSoundSettings(Context context){
        Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
        context.startActivity(intent);
    }
}
