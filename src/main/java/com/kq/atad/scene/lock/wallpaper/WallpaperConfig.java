/*
 * Static accessors for wallpaper settings kept in the "BeautyLivePrefs" store: two mute flags that
 * default to true, desktop and screen volume levels that default to 100, and the current live
 * wallpaper name. initPrefs passes the application context, not the caller's own context.
 */
package com.kq.atad.scene.lock.wallpaper;

import android.content.Context;

public class WallpaperConfig {

    public static void initPrefs(Context context) {
        Prefs.init(context.getApplicationContext(), "BeautyLivePrefs");
    }

    public static boolean isMuteWallPaper(){
        return Prefs.get("isMuteWallPaper",true);
    }

    public static boolean isMuteWallPaperInScreenOff(){
        return Prefs.get("isMuteWallPaperInScreenOff",true);
    }

    public static int getDesktopVoice(){
        return  Prefs.get("wallpaper_desktop_voice",100);
    }

    public static int getScreenVoice(){
        return Prefs.get("wallpaper_screen_voice",100);
    }

    public static void setCurrentWallpaper(String wallpaper){
        Prefs.put("current_live_wallpaper",wallpaper);
    }

    public static String getCurrentWallpaper(){
        return Prefs.getString("current_live_wallpaper");
    }
}
