/*
 * Answers whether any activity in BaseActivity.activityStack is currently visible. Each check
 * copies that stack reference into the public activities field.
 */
package com.bralazo.beautyshow.utils;

import android.app.Activity;

import com.bralazo.beautyshow.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackUtils {

    public static List<Activity> activities=new ArrayList<>();

    /**
     * activity是否存活。
     */
    public static boolean isActivityAlive(Activity activity){
        // The cast is unchecked, so every activity passed in must be a BaseActivity or a
        // ClassCastException is thrown.
        return ((BaseActivity) activity).isVisible();
    }

    /**
     * 是否有正在运行的Activity。
     */
    public static boolean hasRunningActivity(){
        activities=BaseActivity.activityStack;
        if (activities!=null && activities.size()>0){
            for (Activity activity:activities){
                if (isActivityAlive(activity)){
                    return true;
                }
            }
        }

        return false;
    }
}
