package com.bralazo.beautyshow.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.toponad.MkLockActivity;
import com.bralazo.beautyshow.view.activity.HomeActivity;
import com.bralazo.beautyshow.view.activity.SplashActivity;
import com.cyroza.engine.AVLEngine;
import com.cyroza.engine.trash.AVLTurbojetEngine;
import com.cyroza.engine.trash.policy.AidInitializer;
import com.cyroza.engine.urldetector.UrlDetector;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.core.AdSdkImpl;
import com.kq.atad.common.utils.InstallTimeStore;
import com.sdk.engine.aid.AidProvider;
import com.sdk.engine.module.ModuleRegistry;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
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
