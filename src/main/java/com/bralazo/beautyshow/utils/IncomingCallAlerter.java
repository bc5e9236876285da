package com.bralazo.beautyshow.utils;

import android.Manifest;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.db.PhoneNumberBean;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;

/**
 * 类介绍：来电铃声与震动工具
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class IncomingCallAlerter {
    /**
     * Singleton holding ringtone and vibration state. The ringing and vibrating flags stop a
     * repeated startAlert from restarting sound or vibration.
     */
    private Context context;
    private Ringtone ringtone;
    private AudioManager audioManager;
    private Vibrator vibrator;
    private boolean ringing = false;
    private boolean vibrating = false;
    private AudioFocusListener focusListener;
    /**
     * volatile is required for the double-checked locking in getInstance.
     */
    private static volatile IncomingCallAlerter instance;

    private IncomingCallAlerter(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        focusListener = new AudioFocusListener();
        this.context = context;
    }

    /**
     * Only the first call's context is kept, and it stays referenced by the static instance for
     * the life of the process. Later contexts and phoneNumber are ignored.
     */
    public static IncomingCallAlerter getInstance(Context context, String phoneNumber) {
        if (instance == null) {
            synchronized (IncomingCallAlerter.class) {
                if (instance == null) {
                    instance = new IncomingCallAlerter(context);
                }
            }
        }
        return instance;
    }

    public void startAlert(String phoneNumber) {
        LogUtils.debug("bob", "utils Ring");
        // Vibration follows the system "vibrate when ringing" setting. A missing setting counts as
        // off.
        boolean vibrateWhenRingingOn = Settings.System.getInt(App.getAppContext().getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) == 1;
        //请求音频焦点
        int audioFocusResult;
        //设置audioattribute
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With pause-when-ducked set, the system reports ducking to the listener instead of
            // lowering volume itself. The listener then stops the alert.
            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setOnAudioFocusChangeListener(focusListener).setAudioAttributes(audioAttributes).setWillPauseWhenDucked(true).build();
            audioFocusResult = audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            audioFocusResult = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN);
        }
        // Nothing sounds or vibrates unless focus is granted right away. A delayed grant is not
        // accepted.
        if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && !ringing) {
            com.elvishew.xlog.XLog.d("获取音频焦点");
            if (vibrateWhenRingingOn && !vibrating) {
                // 100 ms off, then 1000 ms on and 1000 ms off twice. Repeat index 0 loops the
                // whole pattern until cancel.
                long[] pattern = {100, 1000, 1000, 1000, 1000};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, 0);
                    vibrator.vibrate(vibrationEffect, audioAttributes);
                } else {
                    vibrator.vibrate(pattern, 0);
                }
                vibrating = true;
            }
            //默认使用手机铃声，号码设置了本地铃声时改用本地铃声
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            if (!TextUtils.isEmpty(phoneNumber)) {
                // When several rows match, the first one wins.
                List<PhoneNumberBean> data = LitePal.where("phoneNumber = ?", phoneNumber).find(PhoneNumberBean.class);
                if (data != null && data.size() != 0) {
                    // A per-number ringtone is used only when the path is set, read-storage
                    // permission is held and the file exists. Otherwise the default ringtone
                    // stays.
                    if(!TextUtils.isEmpty(data.get(0).getBellPath())  && PermissionUtils.hasPermissions(App.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        com.elvishew.xlog.XLog.d("存储权限授予");
                        File file = new File(data.get(0).getBellPath());
                        if (file.exists()) {
                            com.elvishew.xlog.XLog.d("本地铃声存在");
                            notification = Uri.fromFile(file);
                        }
                    }
                }
            }
            try {
                // getRingtone can return null for a URI it cannot play. The resulting
                // NullPointerException is caught here and ringing is still set to true.
                ringtone = RingtoneManager.getRingtone(context, notification);
                ringtone.setLooping(true);
                ringtone.play();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            ringing = true;
            //使用铃声
            com.elvishew.xlog.XLog.d("使用铃声");
        }
        LogUtils.debug("bob", "utils Ring" + ringing);
    }

    /**
     * The ringtone is stopped only if it is playing. ringing is reset, vibration cancelled and
     * focus abandoned every time.
     */
    public void stopAlert() {
        Ringtone ringtone = this.ringtone;
        if (ringtone != null && ringtone.isPlaying()) {
            com.elvishew.xlog.XLog.d("停止使用铃声");
            this.ringtone.stop();
        }
        ringing = false;
        if (vibrator != null) {
            vibrator.cancel();
            vibrating = false;
        }
        audioManager.abandonAudioFocus(focusListener);
    }

    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Any loss of focus ends the alert, including one that would allow ducking. Gains are
            // ignored.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    stopAlert();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    stopAlert();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    stopAlert();
                    break;
            }
        }


    }
}
