package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.event.RefreshEvent;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.config.OpenRuleItem;
import com.velvivia.accessibility.context.RuleParser;
import com.velvivia.accessibility.context.SystemPropUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;

/** Home's set-up downloads the encrypted rom-info and permission-rule files that the permission guide reads. */
public class RuleFilesTest extends ServerBase {

    @Test
    public void homeFetchesTheRuleFilesThatThePermissionGuideReads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // AppConstants.accsDir was fixed by the first test of this JVM, Robolectric's storage is per
        // test: point the storage where the app writes, as it is in one process
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.accsDir.replace("/HICShow_cn/accs/", "")));
        new File(AppConstants.accsDir, "rom_info_data.json").delete();
        new File(AppConstants.accsDir, "permission_rule.json").delete();
        assertNull(PermissionManager.findActionById(12));
        Robolectric.buildActivity(HomeActivity.class).setup();
        EventBus.getDefault().post(new RefreshEvent()); // the code's own trigger of the rom check
        settle(6);

        assertEquals(5, SystemPropUtils.getRomId(RuleParser.parse())); // the generic Android rom of data.json
        OpenRuleItem overlay = PermissionManager.findActionById(12);
        assertNotNull(overlay);
        assertEquals(data.getAsJsonObject("accs").getAsJsonObject("rules").getAsJsonArray("5").get(0)
                .getAsJsonObject().getAsJsonArray("guideText").size(), overlay.guideText.size());
    }
}
