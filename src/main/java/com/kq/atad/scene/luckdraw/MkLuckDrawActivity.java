/*
 * Hosts the lucky-draw web page in a BridgeWebView and exposes four native actions to its
 * JavaScript through the bridge. The page URL and config key arrive as intent extras from start;
 * user, app and config query parameters are appended, and the page is loaded before the handlers
 * are registered. Both dialog handlers parse the JSON payload into MkLdWinningResult and give the
 * bridge callback to the dialog, so the page hears back when the user acts. The reward-ad handler
 * goes through the RewardAdManager singleton, and the feedback handler opens MkLDFeedbackActivity.
 * The back key steps back through the web history before it closes the activity.
 */
package com.kq.atad.scene.luckdraw;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.kq.atad.ResourceIds;
import com.kq.atad.common.constant.MkAdParams;
import com.kq.atad.common.core.PrefCache;
import com.kq.atad.common.utils.Logger;
import com.kq.atad.common.utils.StringUtils;

public class MkLuckDrawActivity extends AppCompatActivity {

    BridgeWebView webView;
    String url;
    private String configKey;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context. Extras are
     * attached only when url is non-empty, and configKey is left out along with it.
     */
    public static void start(Context context, String url, String configKey) {
        Intent intent = new Intent(context, MkLuckDrawActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!StringUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("configKey", configKey);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.mk_ac_luck_draw);

        initialize();
    }

    public void initialize() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Reads the two extras written by start.
        url = getIntent().getExtras().getString("url");
        configKey = getIntent().getExtras().getString("configKey");

        webView = (BridgeWebView) findViewById(ResourceIds.ViewIds.webLuckDraw);

        loadPage();
    }

    private void loadPage() {
        String pageUrl = url + "?userId=" + PrefCache.getInstance().getDeviceToken() + "&appId=" + MkAdParams.getAppId() + "&configKey=" + configKey;
        Logger.log(pageUrl);

        // Applied only on API levels above 21; compatibility mode lets an HTTPS page load some
        // HTTP content.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Makes sure images that the page loads over the network are not blocked.
        webView.getSettings().setBlockNetworkImage(false);
        webView.loadUrl(pageUrl);

        // The payload is JSON for MkLdWinningResult. A parse or dialog error is only printed, and
        // in that case the page's callback is never answered.
        webView.registerHandler("showWinningDialog", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                Logger.log("showWinningDialog = " + data);
                try {
                    MkLdWinningResult result = JSON.parseObject(data, MkLdWinningResult.class);
                    // The activity serves as both the dialog's context and the activity that shows
                    // its reward ad.
                    WinningDialog winningDialog = new WinningDialog(MkLuckDrawActivity.this, MkLuckDrawActivity.this, result);
                    winningDialog.setCallback(callback);
                    winningDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Same flow as showWinningDialog, but it shows WinningResultDialog.
        webView.registerHandler("showWinningResultDialog", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                Logger.log("showWinningResultDialog = " + data);
                try {
                    MkLdWinningResult result = JSON.parseObject(data, MkLdWinningResult.class);
                    WinningResultDialog winningResultDialog = new WinningResultDialog(MkLuckDrawActivity.this, MkLuckDrawActivity.this, result);
                    winningResultDialog.setCallback(callback);
                    winningResultDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // data is the reward id, echoed back as "onRewardVerify-<id>". The previous ad's state is
        // reset first, so the new id survives; the callback is stored before the ad starts.
        webView.registerHandler("showRewardAd", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                Logger.log("showRewardAd = " + data);
                RewardAdManager.getInstance().reset();
                RewardAdManager.getInstance().setCallback(callback, data);
                RewardAdManager.getInstance().showRewardAd(MkLuckDrawActivity.this);
            }
        });

        // The payload is only logged and the callback is never answered; the handler just opens
        // the feedback screen.
        webView.registerHandler("callFeedback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                Logger.log("callFeedback = " + data);
                MkLDFeedbackActivity.start(MkLuckDrawActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait orientation is requested again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** 返回按钮 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in both branches, so the default back handling never runs for
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
