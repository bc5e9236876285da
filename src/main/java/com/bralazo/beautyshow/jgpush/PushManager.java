package com.bralazo.beautyshow.jgpush;

import android.content.Context;

import com.bralazo.beautyshow.utils.LogUtils;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Tags this device on the push service, so pushes can target users who set a feature. Each call
 * carries a sequence number that callers take from the counters here.
 */
public class PushManager {

    public static final int ACTION_ADD = 1;

    public static int sequence = 0;
    public static int sequenceNumber = 0;

    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void handleAction(Context context, int sequence, PushConfig config) {
        if (config.action == ACTION_ADD) {
            addTags(context, sequence, config.tags);
        }
    }

    public void sendPush(Context context, int sequence, PushConfig config) {
        if (config.actionType == ACTION_ADD) {
            addTags(context, sequence, config.tags);
        }
    }

    private void addTags(Context context, int sequence, Set<String> tags) {
        LogUtils.log("jpush", "add tags " + tags + " seq " + sequence);
        JPushInterface.addTags(context, sequence, tags);
    }
}
