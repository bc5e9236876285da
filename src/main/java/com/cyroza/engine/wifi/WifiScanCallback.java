package com.cyroza.engine.wifi;

import android.os.Handler;
import android.os.Looper;

import com.cyroza.engine.AVLScanWifiListener;

/**
 * 把检测结果转到主线程交给监听器
 */
public final class WifiScanCallback {
    private final AVLScanWifiListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WifiScanCallback(AVLScanWifiListener listener) {
        this.listener = listener;
    }

    public void onScanStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onScanStart();
            }
        });
    }

    public void onWifiStateResult(final boolean isOpen, final boolean isConnected, final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onWifiStateResult(isOpen, isConnected, state);
            }
        });
    }

    public void onARPResult(final String mac, final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onARPResultEx(mac, state);
                listener.onARPResult(state);
            }
        });
    }

    public void onMITMAttackResult(final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMITMAttackpResult(state);
            }
        });
    }

    public void onEvilDeviceResult(final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEvilDeviceResult(state);
            }
        });
    }

    public void onScanFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onScanFinished();
            }
        });
    }

    public void onScanStop() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onScanStop();
            }
        });
    }
}
