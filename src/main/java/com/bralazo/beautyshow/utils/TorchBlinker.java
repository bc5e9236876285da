package com.bralazo.beautyshow.utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.bralazo.beautyshow.App;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The incoming-call flash: blinks the camera torch (on and off every 300 ms) until stopped. Needs
 * the camera permission; a device without a torch does nothing.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class TorchBlinker {

    private static final long BLINK_INTERVAL_MS = 300;
    /**
     * How long start() shows the flash when it is switched on in the settings.
     */
    private static final long PREVIEW_MS = 3000;

    private static TorchBlinker instance;
    private final CameraManager cameraManager;
    private Timer timer;
    private boolean torchOn = false;

    private TorchBlinker() {
        cameraManager = (CameraManager) App.getAppContext().getSystemService(Context.CAMERA_SERVICE);
    }

    public static synchronized TorchBlinker getInstance() {
        if (instance == null) {
            instance = new TorchBlinker();
        }
        return instance;
    }

    /**
     * A short blink so the user sees the flash that was just switched on.
     */
    public void start() {
        startTimer();
        App.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }, PREVIEW_MS);
    }

    public synchronized void startTimer() {
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                setTorch(!torchOn);
            }
        }, 0, BLINK_INTERVAL_MS);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        turnOff();
    }

    public void turnOff() {
        setTorch(false);
    }

    private synchronized void setTorch(boolean on) {
        try {
            String[] ids = cameraManager.getCameraIdList();
            if (ids.length > 0) {
                cameraManager.setTorchMode(ids[0], on);
                torchOn = on;
            }
        } catch (CameraAccessException e) {
            LogUtils.logException(e);
        }
    }
}
