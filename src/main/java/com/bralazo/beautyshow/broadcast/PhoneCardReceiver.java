/*
 * Handles the per-SIM phone-state broadcast: it stores the SIM slot as a one-based page index and
 * posts it as a SeekEvent. When the state is IDLE it restarts PhoneNotificationService and, unless
 * wallpaper sound is muted, reclaims audio focus half a second later so wallpaper playback can
 * resume.
 */
package com.bralazo.beautyshow.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.event.SeekEvent;
import com.bralazo.beautyshow.service.PhoneNotificationService;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.wallpaper.AudioFocusManager;

import org.greenrobot.eventbus.EventBus;

public class PhoneCardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action1 = intent.getAction();
        // Any other action returns before anything is stored or posted.
        if (!action1.equals("android.intent.action.SUBSCRIPTION_PHONE_STATE")) {
            return;
        }
        int simId = intent.getIntExtra("slot", -1);
        XLog.d("get simId:" + simId);
        // The slot extra is zero-based, so slot 0 becomes page 1; a missing slot extra gives -1
        // and page 0.
        AppConstants.pageIndex = simId + 1;
        SeekEvent seekEvent = new SeekEvent();
        seekEvent.setPosition(simId + 1);
        EventBus.getDefault().post(seekEvent);

        int subId = intent.getIntExtra("subscription", -1);
        String phoneState = intent.getStringExtra("state");
        String incomingNumber = intent.getStringExtra("incoming_number");
        Bundle bundle = intent.getExtras();
        LogUtils.d("hys", "slot:" + simId + " ---subscription:" + subId + " ----" + incomingNumber + " ----" + bundle.toString());

        if (TextUtils.equals(phoneState, "IDLE")) {
            PhoneNotificationService.start();

            if (!AppSettings.isMuteWallPaper()) {
                // The 500 ms delay runs on the main handler, so the focus work happens on the main
                // thread after this broadcast has returned.
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //手机空闲后恢复播放音乐
                        AudioFocusManager.getInstance().abandonFocus();
                        // Focus is released and then requested again; only a return value of 1
                        // restarts playback through notifyRestart.
                        if (1 == AudioFocusManager.getInstance().requestFocus()) {
                            AudioFocusManager.getInstance().notifyRestart();
                        }
                    }
                }, 500L);
            }
        }
    }
}
