package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.bean.DydBtnBean;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.view.fragment.DydFragment;
import com.bralazo.beautyshow.view.widget.TabItemView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** A video link or a push of type 5 opens that video; the DIY tab's buttons open their screens (the zone screens among them). */
public class DydAndLinkTest extends ServerBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLinkAndAPushOfTypeFiveOpenTheirVideo() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("callshow://open?type=share&vid=v1005"));
        link.setComponent(app.getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        settle(6);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(splash, HomeActivity.class)).setup().get();
        settle(1);
        assertEquals("雪山徒步", played(home).getTitle());

        Intent push = new Intent(app, HomeActivity.class).putExtra("push_type", "5").putExtra("push_vid", "v1010");
        home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        settle(1);
        assertEquals("v1010", played(home).getVid());

        home = Robolectric.buildActivity(HomeActivity.class, push.putExtra("push_vid", "v9999")).setup().get();
        settle(1);
        assertEquals(null, nextStarted(home, PlaySingleVideoActivityAB.class));
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast()); // the server's answer, not the network's
    }

    @Test
    public void theDiyTabShowsTheServersButtonsAndTheyOpenTheirScreens() throws Exception {
        AppConstants.sizeTwo = 1; // the full list; at its default 0 the page keeps only 视频彩铃
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get(); // stores the server's tabs
            settle(6);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(splash, HomeActivity.class)).setup().get();
            settle(1);
            ViewGroup bar = home.findViewById(R.id.tab_bar).findViewById(R.id.ll_container);
            assertEquals("DIY", ((TabItemView) bar.getChildAt(1)).getTitle());
            bar.getChildAt(1).performClick();
            settle(1);
            DydFragment dyd = find(home, DydFragment.class).get(0);
            RecyclerView list = dyd.getView().findViewById(R.id.rv_dyd);
            List<String> expected = new ArrayList<>();
            for (JsonElement button : data.getAsJsonArray("dydButtons")) {
                expected.add(button.getAsJsonObject().get("id").getAsString());
            }
            assertEquals(expected, ids(((BaseQuickAdapter) list.getAdapter()).getData()));
            assertEquals(expected, ids(AppSettings.getDydBtns())); // kept for the next start

            int group = 1 + expected.indexOf("callshowGroup"); // after the header
            list.scrollToPosition(group);
            settle(1);
            list.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.content_view).performClick(); // 换壳
            assertEquals(ChangeCallGroupActivity.class.getName(), nextStarted(home, ChangeCallGroupActivity.class).getComponent().getClassName());

            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int ringbox = 1 + expected.indexOf("ringbox");
            list.scrollToPosition(ringbox);
            settle(1);
            list.findViewHolderForAdapterPosition(ringbox).itemView.findViewById(R.id.content_view).performClick(); // 视频彩铃
            Activity page = Robolectric.buildActivity(CustomWebViewActivity.class, nextStarted(home, CustomWebViewActivity.class)).setup().get();
            assertFalse(page.isFinishing()); // not closed with 请求地址有误
            URL served = new URL(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
            assertTrue(new String(served.openStream().readAllBytes(), "UTF-8").contains("<title>视频彩铃</title>"));

            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("", "海边的风 https://v.example.com/s/abc"));
            list.scrollToPosition(0);
            settle(1);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_discover_netvideo).performClick(); // 网络视频
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(1);
            Intent preview = nextStarted(home, PlaySingleVideoActivityAB.class);
            assertEquals("https://v.example.com/s/abc", preview.getStringExtra("videoPath"));
        } finally {
            AppConstants.sizeTwo = 0;
        }
    }

    @Test
    public void onlyThePagesOfTheOpenedOriginReachTheJsBridge() throws Exception {
        String opened = serverUrl + "media/page/ringbox.html";
        CustomWebViewActivity.start(app, opened, "视频彩铃");
        Activity page = Robolectric.buildActivity(CustomWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        int calls = ShadowLog.getLogsForTag("jsbridge").size(); // the bridge logs each call its modules do not take

        assertTrue(chrome.onJsPrompt(web, serverUrl + "media/page/other.html", "{\"method\":\"share\"}", "", new JsPromptResult(r -> { })));
        assertEquals(calls + 1, ShadowLog.getLogsForTag("jsbridge").size());
        // a page of another site the user went on to asks for a word: the web view shows its own prompt, the bridge gets nothing
        assertFalse(chrome.onJsPrompt(web, "https://www.example.com/form.html", "你的名字", "", new JsPromptResult(r -> { })));
        assertEquals(calls + 1, ShadowLog.getLogsForTag("jsbridge").size());
    }

    private static List<String> ids(List<?> buttons) {
        List<String> ids = new ArrayList<>();
        for (Object button : buttons) {
            ids.add(((DydBtnBean) button).getId());
        }
        return ids;
    }

    /** The video the single-video screen was started with. */
    private static ShortVideoInfoBean played(Activity home) {
        return (ShortVideoInfoBean) nextStarted(home, PlaySingleVideoActivityAB.class).getSerializableExtra("ShortVideoInfoBean");
    }
}
