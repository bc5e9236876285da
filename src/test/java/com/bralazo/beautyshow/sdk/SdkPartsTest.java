package com.bralazo.beautyshow.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.toponad.MkLockActivity;
import com.bralazo.beautyshow.utils.AppInitializer;
import com.bralazo.beautyshow.view.activity.HomeActivity;
import com.bralazo.beautyshow.view.activity.SplashActivity;
import com.cyroza.engine.AVLEngine;
import com.cyroza.engine.trash.AVLTurbojetEngine;
import com.cyroza.engine.trash.policy.AidInitializer;
import com.cyroza.engine.urldetector.UrlDetector;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.core.AdInitializer;
import com.kq.atad.common.core.AdSdkImpl;
import com.kq.atad.common.core.PrefCache;
import com.kq.atad.common.utils.InstallTimeStore;
import com.kq.atad.scene.MkAtScenceActivity;
import com.kq.atad.sdk.AdSdkHolder;
import com.sdk.engine.aid.AidProvider;
import com.sdk.engine.module.ModuleRegistry;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** The bundled SDKs: the ad SDK's start, the lock-screen junk scan, the URL check, the device id. */
public class SdkPartsTest extends ServerBase {

    @After
    public void lockSceneOff() {
        AppConstants.stateOne = 0;
    }

    @Test
    public void acceptingPrivacyStartsTheAdSdk() throws Exception {
        AppSettings.setFirstSecret(true); // a new user
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle(3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_accept).performClick(); // no crash out of the SDK's start
        settle(6);
        Application app = AdSdkImpl.getApplication(); // the SDK's, which the process's first caller set
        // the shipped config is ready, and the start went past Umeng to the SDK's scene watcher
        assertTrue(ConfigManager.getInstance().isConfigReady());
        assertTrue(InstallTimeStore.getInstallTime(app) > 0);
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_POWER_CONNECTED)));
    }

    @Test
    public void screenOffWithTheLockSceneOnOpensTheLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConstants.adAllControl = 1;
        AppConstants.stateOne = 1; // every lock
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle(1);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what home opened itself
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertNotNull(lock);
        assertEquals(MkLockActivity.class.getName(), lock.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MkLockActivity.class, lock).setup().get();
        assertNotNull(screen.findViewById(R.id.tv_msg));
        // the junk engine's aid step passes; its licence key check refuses: no key is in the manifest
        assertEquals(-5, AVLTurbojetEngine.init(app));
    }

    @Test
    public void systemEventsOpenTheScenesSwitchedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sdkStarted();
        storeConfig("{\"global\": {}, \"wifi\": {\"open\": true}, \"signal\": {\"open\": true}, \"volume\": {\"open\": true},"
                + " \"brightness\": {\"open\": true}, \"clipboard\": {\"open\": true}, \"home\": {\"open\": true}}");

        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        assertEquals(Arrays.asList("wifi"), scenesOpened(app));
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSignalStrength(Shadow.newInstanceOf(SignalStrength.class)); // handed over at listen
        shadowOf(telephony).setSignalStrength(Shadow.newInstanceOf(SignalStrength.class));
        assertEquals(Arrays.asList("signal"), scenesOpened(app));
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertEquals(Arrays.asList("volume"), scenesOpened(app));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertEquals(Arrays.asList("home"), scenesOpened(app));
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "http://a.example/"));
        Intent clip = shadowOf(app).getNextStartedActivity();
        assertEquals("clipboard", clip.getStringExtra("ad_scene_type"));
        assertEquals("http://a.example/", clip.getStringExtra("key_pkg_name"));
        app.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
        assertEquals(Arrays.asList("brightness"), scenesOpened(app));
        storeConfig("{\"global\": {}}"); // every scene off
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertEquals(Collections.emptyList(), scenesOpened(app));
    }

    @Test
    public void theInstallSceneNamesTheAppInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo notes = installed("com.myown.notes", "我的便签");
        sdkStarted();
        storeConfig("{\"global\": {}, \"install\": {\"open\": true}}");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + notes.packageName)));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<MkAtScenceActivity> scene = Robolectric.buildActivity(MkAtScenceActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        settle(1);
        assertEquals("正在检测新安装应用「我的便签」…", ((TextView) scene.get().findViewById(R.id.tvScanStatus)).getText().toString());

        // a second install reaches the page while it is still up
        PackageInfo diary = installed("com.myown.diary", "我的日记");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + diary.packageName)));
        shadowOf(Looper.getMainLooper()).idle();
        scene.newIntent(shadowOf(app).getNextStartedActivity());
        settle(1);
        assertEquals("正在检测新安装应用「我的日记」…", ((TextView) scene.get().findViewById(R.id.tvScanStatus)).getText().toString());
    }

    /** An app installed on the phone, with its label. */
    private static PackageInfo installed(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * The SDK's start, as App runs it for a returning user. The SDK is built once per process, on its app (statics
     * outlive a test): here on this test's, as in a new one.
     */
    private static void sdkStarted() {
        ReflectionHelpers.setStaticField(AdSdkHolder.class, "instance", null);
        ReflectionHelpers.setField(AdInitializer.getInstance(), "initialized", false);
        AppInitializer.init();
    }

    /** A stored SDK config, read again as once its 5 minutes are up. */
    private static void storeConfig(String json) {
        PrefCache.getInstance().setConfig(json);
        ReflectionHelpers.setField(ConfigManager.getInstance(), "lastLoadTime", 0L);
    }

    /** The scene types of the scene pages started since the last call. */
    private static List<String> scenesOpened(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scenes = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(MkAtScenceActivity.class.getName(), next.getComponent().getClassName());
            scenes.add(next.getStringExtra("ad_scene_type"));
        }
        return scenes;
    }

    @Test
    public void twoInstallsGetTheIdsTheAidClassesCompute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AVLTurbojetEngine.init(app); // starts the aid SDK before the key check
        String first = AidInitializer.getUuid();
        assertEquals(computed(), first);
        assertEquals(first, AidInitializer.getUuid()); // kept

        // a new install: its data is gone and the package has other install times
        app.getSharedPreferences("sdk_aid_prefs", 0).edit().clear().commit();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
        info.firstInstallTime = info.lastUpdateTime = info.lastUpdateTime + 86400000L;
        shadowOf(pm).installPackage(info);
        String second = AidInitializer.getUuid();
        assertTrue(provider().getFingerprint().contains(Long.toHexString(info.lastUpdateTime)));
        assertEquals(computed(), second);
        assertNotEquals(first, second);
    }

    @Test
    public void theUrlCheckKeepsTheSdkKeyCheck() throws Exception {
        AVLEngine.init(RuntimeEnvironment.getApplication());
        UrlDetector detector = (UrlDetector) com.cyroza.engine.sdk.ModuleRegistry.get("url");
        File rules = new File(detector.getDataPath(), "url/url/rules/host.list");
        rules.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(rules)) {
            out.write("risky.example\n");
        }
        // the host-list rules stand behind the SDK key check, which refuses: no key is in the manifest
        assertEquals(-2, AVLEngine.scanURL("http://www.risky.example/a"));
        assertEquals(-2, AVLEngine.scanURL("https://safe.example/"));
        // a made-up key is refused too
        com.cyroza.engine.sdk.SdkInfo.setAppKey("made-up-key");
        assertEquals(-2, AVLEngine.scanURL("http://www.risky.example/a"));
        com.cyroza.engine.sdk.SdkInfo.setAppKey(null);
    }

    private static AidProvider provider() {
        return (AidProvider) ModuleRegistry.get("aid");
    }

    /** The id from the host's OAID (none given here) and the aid module's device fingerprint. */
    private static String computed() {
        return UUID.nameUUIDFromBytes(provider().getFingerprint().getBytes()).toString();
    }
}
