package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.service.DownloadService;
import com.bralazo.beautyshow.view.fragment.MeFragment;
import com.bralazo.beautyshow.view.widget.dialog.UpdateDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;

/** The app's version: shown on Me and About; a newer one on the server opens the update dialog, whose download saves the APK. */
public class AppVersionTest extends ServerBase {

    private Application app;

    @Before
    public void grantAndPointStorage() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // AppConstants.filesDir was fixed by the first test of this JVM: point the storage there
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.filesDir.replace("/HICShow_cn/files/", "")));
        AppSettings.setMainPageBottomTabs("null"); // the four tabs
    }

    /** The next started activity or service of the given class, those before it passed over. */
    private Intent next(Class<?> type, boolean service) {
        for (Intent i; (i = service ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    @Test
    public void meAndAboutShowTheVersion() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(1);
        ViewGroup bar = home.findViewById(R.id.tab_bar).findViewById(R.id.ll_container);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        settle(1);
        MeFragment me = find(home, MeFragment.class).get(0);
        assertEquals("V1.0.0", ((TextView) me.getView().findViewById(R.id.tvVersionName)).getText().toString());

        me.getView().findViewById(R.id.mIv_setting).performClick();
        Activity settings = Robolectric.buildActivity(SettingActivity.class, next(SettingActivity.class, false)).setup().get();
        ((RecyclerView) settings.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(2).itemView.performClick(); // 关于我们
        Activity about = Robolectric.buildActivity(AboutActivity.class, next(AboutActivity.class, false)).setup().get();
        assertEquals("当前版本：1.0.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialogAndItsDownloadSavesTheApk() throws Exception {
        JsonObject latest = data.getAsJsonObject("appVersion");
        File apk = new File(AppConstants.filesDir + "callshow_" + latest.get("appVersion").getAsString() + ".apk");
        apk.delete();
        AppConstants.updateChecked = false;
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle(2);
        assertTrue(AppConstants.updateChecked);

        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, next(UpdateDialog.class, false)).setup().get();
        assertEquals(latest.get("appTitle").getAsString(), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_update).performClick();
        Robolectric.buildService(DownloadService.class, next(DownloadService.class, true)).create().startCommand(0, 1);
        for (int i = 0; i < 20 && !apk.exists(); i++) {
            settle(1);
        }
        assertTrue(apk.length() > 0);
        assertTrue(dialog.isFinishing()); // the download done, the installer takes over
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
