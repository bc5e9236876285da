/*
 * Answers or hangs up the telecom Call held in the static currentCall, which other code must set.
 * Both actions do nothing while currentCall is null.
 */
package com.bralazo.beautyshow.config;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.telecom.Call;

import com.bralazo.beautyshow.utils.AudioRecorder;

/**
 * @description 用于控制来电的挂断与接收
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class CallManager {

    private Context context;
    private AudioManager audioManager;
    public static Call currentCall;

    public CallManager(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void answerCall() {
        if (currentCall != null)
            currentCall.answer(0);
    }

    public void hangUp() {
        if (currentCall != null) {
            com.elvishew.xlog.XLog.d("拨号盘 挂断电话 call != null  disconnect（）");
            currentCall.disconnect();
            // Recording is stopped along with the disconnect, but only when a call is present.
            AudioRecorder.getInstance().stopRecording();
        }
    }

    public void release() {
        // currentCall is static, so clearing it affects every CallManager instance.
        currentCall = null;
        context = null;
        audioManager = null;
    }
}
