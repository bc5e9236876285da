package com.cyroza.engine.scanner;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.cyroza.engine.wifi.WifiScanCallback;
import com.cyroza.engine.wifi.WifiSdkInitializer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 当前WiFi安全检测: 加密状态、ARP欺骗、代理(中间人)、同名钓鱼热点
 */
public final class WifiScanner {
    private static final AtomicBoolean running = new AtomicBoolean(false);
    private static final AtomicBoolean stopped = new AtomicBoolean(false);

    private WifiScanner() {
    }

    /**
     * @return 0:开始检测 -1:未初始化或正在检测
     */
    public static int startScan(final WifiScanCallback callback) {
        final Context context = WifiSdkInitializer.getInstance().getContext();
        if (context == null || !running.compareAndSet(false, true)) {
            return -1;
        }
        stopped.set(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    scan(context, callback);
                } finally {
                    running.set(false);
                }
            }
        }, "avl-wifi").start();
        return 0;
    }

    /**
     * @return 0:已停止 -1:没有正在进行的检测
     */
    public static int stopScan() {
        if (!running.get()) {
            return -1;
        }
        stopped.set(true);
        return 0;
    }

    private static void scan(Context context, WifiScanCallback callback) {
        callback.onScanStart();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean isOpen = wm != null && wm.isWifiEnabled();
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        boolean isConnected = isOpen && info != null && info.getNetworkId() != -1;
        List<ScanResult> results = null;
        if (isConnected) {
            try {
                results = wm.getScanResults();
            } catch (SecurityException e) {
                results = null;
            }
        }
        ScanResult current = findCurrent(info, results);
        callback.onWifiStateResult(isOpen, isConnected, current == null || isSecured(current) ? 1 : 0);
        if (stopped.get()) {
            callback.onScanStop();
            return;
        }
        String gatewayMac = null;
        int arp = 0;
        if (isConnected) {
            DhcpInfo dhcp = wm.getDhcpInfo();
            String gateway = dhcp == null ? null : intToIp(dhcp.gateway);
            gatewayMac = readArpMac(gateway);
            arp = !TextUtils.isEmpty(gatewayMac) && countArpEntries(gatewayMac) > 1 ? 1 : 0;
        }
        callback.onARPResult(gatewayMac, arp);
        if (stopped.get()) {
            callback.onScanStop();
            return;
        }
        String proxy = System.getProperty("http.proxyHost");
        callback.onMITMAttackResult(isConnected && !TextUtils.isEmpty(proxy) ? 1 : 0);
        callback.onEvilDeviceResult(current != null && hasEvilTwin(current, results) ? 1 : 0);
        if (stopped.get()) {
            callback.onScanStop();
            return;
        }
        callback.onScanFinished();
    }

    private static ScanResult findCurrent(WifiInfo info, List<ScanResult> results) {
        if (info == null || results == null || info.getBSSID() == null) {
            return null;
        }
        for (ScanResult result : results) {
            if (info.getBSSID().equalsIgnoreCase(result.BSSID)) {
                return result;
            }
        }
        return null;
    }

    private static boolean isSecured(ScanResult result) {
        String caps = result.capabilities == null ? "" : result.capabilities.toUpperCase(Locale.US);
        return caps.contains("WEP") || caps.contains("WPA") || caps.contains("PSK")
                || caps.contains("EAP") || caps.contains("SAE");
    }

    /**
     * A hotspot with the same name but a different security setting.
     */
    private static boolean hasEvilTwin(ScanResult current, List<ScanResult> results) {
        for (ScanResult result : results) {
            if (TextUtils.equals(current.SSID, result.SSID) && !current.BSSID.equalsIgnoreCase(result.BSSID)
                    && isSecured(current) != isSecured(result)) {
                return true;
            }
        }
        return false;
    }

    private static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /**
     * /proc/net/arp columns: IP, HW type, Flags, HW address, Mask, Device.
     */
    private static String readArpMac(String ip) {
        if (ip == null) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] cols = line.trim().split("\\s+");
                if (cols.length >= 4 && ip.equals(cols[0])) {
                    return cols[3];
                }
            }
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(reader);
        }
        return null;
    }

    private static int countArpEntries(String mac) {
        if ("00:00:00:00:00:00".equals(mac)) {
            return 0;
        }
        int count = 0;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] cols = line.trim().split("\\s+");
                if (cols.length >= 4 && mac.equalsIgnoreCase(cols[3])) {
                    count++;
                }
            }
        } catch (IOException e) {
            return 0;
        } finally {
            closeQuietly(reader);
        }
        return count;
    }

    private static void closeQuietly(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
