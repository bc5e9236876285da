package com.bralazo.beautyshow.service;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.telecom.Call;
import android.telecom.InCallService;
import android.telephony.TelephonyManager;

import com.bralazo.beautyshow.config.CallManager;
import com.bralazo.beautyshow.event.DismissEvent;
import com.bralazo.beautyshow.event.VolumeEvent;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.view.activity.PhoneCallActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The system binds this while the app is the default dialer. Each new call becomes
 * CallManager.currentCall and opens PhoneCallActivity; state changes go out as VolumeEvent (the
 * value is the Call state, 4 when answered) and the end of a call as DismissEvent.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class PhoneCallService extends InCallService {

    public enum CallType {
        CALL_IN,
        CALL_OUT
    }

    private final Call.Callback callCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            LogUtils.log("callui", "call state " + state);
            VolumeEvent event = new VolumeEvent();
            event.setVolume(state);
            EventBus.getDefault().post(event);
        }
    };

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        call.registerCallback(callCallback);
        CallManager.currentCall = call;

        // Dialing and connecting calls are outgoing; ringing, active and held ones count as
        // incoming.
        CallType callType = (call.getState() == Call.STATE_DIALING || call.getState() == Call.STATE_CONNECTING)
                ? CallType.CALL_OUT : CallType.CALL_IN;
        String number = "";
        if (call.getDetails() != null && call.getDetails().getHandle() != null) {
            number = call.getDetails().getHandle().getSchemeSpecificPart();
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        PhoneCallActivity.startCall(this, number, callType, getCalls().size(), telephonyManager.getSimState());
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        call.unregisterCallback(callCallback);
        if (CallManager.currentCall == call) {
            CallManager.currentCall = null;
        }
        EventBus.getDefault().post(new DismissEvent());
    }
}
