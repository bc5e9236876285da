// Stand-in for the JPush push SDK: nothing is registered or reported, so there is no
// registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
    }

    public static void addTags(Context context, int sequence, java.util.Set<String> tags) {
    }
}
