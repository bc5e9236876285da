package com.bralazo.beautyshow.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.adapter.VideoUploadAdapter;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.view.activity.HomeActivity;
import com.bralazo.beautyshow.view.activity.MyDownloadActivity;
import com.bralazo.beautyshow.view.activity.PlaySingleVideoActivityAB;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The Me tab: 我的下载 lists the downloaded videos and opens one; settings → 来电秀 turns the incoming-call show off. */
public class MeScreensTest extends ServerBase {

    @Before
    public void grantAndPointStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // AppConstants.videoDir was fixed by the first test of this JVM: point the storage there
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.videoDir.replace("/HICShow_cn/video/", "")));
        AppSettings.setMainPageBottomTabs("null"); // the four tabs
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    private static MeFragment meTab() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(1);
        ViewGroup bar = home.findViewById(R.id.tab_bar).findViewById(R.id.ll_container);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        settle(1);
        return find(home, MeFragment.class).get(0);
    }

    @Test
    public void aDownloadedVideoIsListedAndOpensThePlayer() throws Exception {
        File video = new File(AppConstants.videoDir + "v1001"); // named by its vid, as the set path saves it
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        MeFragment me = meTab();
        ((RecyclerView) me.getView().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(2).itemView.performClick(); // 我的下载
        settle(1);
        Activity downloads = next(me.getActivity());
        settle(1);
        List<String> vids = new ArrayList<>();
        for (ShortVideoInfoBean v : ((VideoUploadAdapter) list(downloads).getAdapter()).getData()) {
            vids.add(v.getVid());
        }
        assertTrue(vids.contains("v1001")); // with any other test's downloads in the same folder

        Thread.sleep(800); // a tap within 0.8 s of the last one counts as a double click
        list(downloads).findViewHolderForAdapterPosition(vids.indexOf("v1001")).itemView.performClick();
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals(PlaySingleVideoActivityAB.class.getName(), play.getComponent().getClassName());
        assertEquals(139, play.getIntExtra("FormType", 0));
        assertEquals(video.getPath(), ((ShortVideoInfoBean) play.getSerializableExtra("ShortVideoInfoBean")).getUrl());
        assertFalse(Robolectric.buildActivity(PlaySingleVideoActivityAB.class, play).setup().get().isFinishing());
    }

    @Test
    public void aDownloadPickedBeforeSelectAllIsKeptOnceAllAreUnselected() throws Exception {
        File video = new File(AppConstants.videoDir + "v1002");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        Activity downloads = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        settle(1);
        downloads.findViewById(R.id.tv_edit).performClick(); // 编辑
        settle(1);
        int at = vids(((VideoUploadAdapter) list(downloads).getAdapter()).getData()).indexOf("v1002");
        list(downloads).findViewHolderForAdapterPosition(at).itemView.performClick(); // picked
        downloads.findViewById(R.id.tv_selected).performClick(); // 全选
        settle(1);
        downloads.findViewById(R.id.tv_selected).performClick(); // 取消全选
        settle(1);
        downloads.findViewById(R.id.tv_delete).performClick(); // 删除: nothing is selected
        settle(2);
        assertTrue(video.exists());
    }

    @Test
    public void switchingCallShowOffStopsTheIncomingCallShow() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "show.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        UserManager.getInstance().setCallshowVideoUrl(video.getPath()); // a caller show is set
        MeFragment me = meTab();
        me.getView().findViewById(R.id.mIv_setting).performClick();
        Activity settings = next(me.getActivity());
        list(settings).findViewHolderForAdapterPosition(0).itemView.performClick(); // 来电秀
        Activity callShow = next(settings);
        assertTrue(AppSettings.isCallShowEnabled());
        list(callShow).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_btn).performClick(); // 开启来电秀
        assertFalse(AppSettings.isCallShowEnabled());

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the home screen started
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800138000"));
        settle(1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
