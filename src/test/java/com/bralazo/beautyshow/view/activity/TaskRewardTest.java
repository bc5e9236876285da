package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The task page's 看视频: the rewarded ad plays and the page gets its callback when it is closed. */
public class TaskRewardTest extends ServerBase {

    private static TextView adClose(View v) {
        TextView found = null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = adClose(((ViewGroup) v).getChildAt(i));
                found = t != null ? t : found;
            }
        } else if (v instanceof TextView && v.getId() != R.id.btn_close && "关闭".contentEquals(((TextView) v).getText())) {
            found = (TextView) v;
        }
        return found;
    }

    @Test
    public void watchingTheAdCallsThePageBack() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        TaskWebViewActivity.startWithUrlAndTitle(app, serverUrl + "task", "做任务赚金币");
        Intent intent = shadowOf(app).getNextStartedActivity();
        TaskWebViewActivity task = Robolectric.buildActivity(TaskWebViewActivity.class, intent).setup().get();
        BridgeWebView web = task.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().onPageFinished(web, serverUrl + "task");
        settle(1);

        // the page calls lookAdAchieveGold with a callback, as its button does
        Object bridge = shadowOf(web).getJavascriptInterface("BridgeNative");
        bridge.getClass().getMethod("send", String.class).invoke(bridge,
                "{\"handlerName\":\"lookAdAchieveGold\",\"data\":\"\",\"callbackId\":\"js_cb_1\"}");
        settle(1);
        TextView close = adClose(task.getWindow().getDecorView());
        assertTrue(close != null); // the ad covers the page
        close.performClick();
        settle(1);
        String reply = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("js_cb_1") && reply.contains("responseData\\\":\\\"1"));
    }
}
