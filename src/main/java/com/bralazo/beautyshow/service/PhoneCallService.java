package com.bralazo.beautyshow.service;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.telephony.TelephonyManager;

import com.bralazo.beautyshow.config.CallManager;
import com.bralazo.beautyshow.event.DismissEvent;
import com.bralazo.beautyshow.event.KeyEvent2;
import com.bralazo.beautyshow.event.VolumeEvent;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.view.activity.PhoneCallActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The system binds this while the app is the default dialer. Each new call becomes
 * CallManager.currentCall and opens PhoneCallActivity; state changes go out as VolumeEvent (the
 * value is the Call state, 4 when answered) and the end of a call as DismissEvent. The call
 * screen's keys (KeyEvent2) come back here and act on the current call.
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
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Keys of the call screen (DialPadView, DialPad): 10 mute, 20 speaker, 30 a dial-pad key sent
     * as a DTMF tone, 40 hold; pressed is the new on/off state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(KeyEvent2 event) {
        Call call = CallManager.currentCall;
        switch (event.getKeyCode()) {
            case 10:
                setMuted(event.isPressed());
                break;
            case 20:
                setAudioRoute(event.isPressed() ? CallAudioState.ROUTE_SPEAKER : CallAudioState.ROUTE_WIRED_OR_EARPIECE);
                break;
            case 30:
                if (call != null) {
                    call.playDtmfTone(event.getKeyChar());
                    call.stopDtmfTone();
                }
                break;
            case 40:
                if (call != null && event.isPressed()) {
                    call.hold();
                } else if (call != null) {
                    call.unhold();
                }
                break;
        }
    }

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
