/*
 * Hosts a task page in a BridgeWebView and lets its JavaScript drive native actions through named
 * bridge handlers. The launchers put the URL, the title and a hide-top-bar flag in the intent.
 * initData reads them; initView then either shows the no-network tip or calls loadWebView, which
 * configures the WebView, prepares a rewarded ad, loads the URL and registers the handlers. The
 * handlers close this screen, open other screens, store the score, sign parameters, return device
 * info, or play the ad and answer through the bridge callback. Lifecycle hooks call page scripts
 * on pause and destroy, ask the page to refresh the score on return, and send file-chooser results
 * back to the WebView.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.callback.ServiceCallback;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.utils.ActivityStack;
import com.bralazo.beautyshow.utils.AdManager;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.wifi.callshow.utils.EncryptJni;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskWebViewActivity extends BaseActivity {

    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    TextView mTopBarTitle;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.rl_tip_contain)
    RelativeLayout mTipContainView;
    @BindView(R.id.web_view)
    BridgeWebView webView;
    @BindView(R.id.top_view)
    RelativeLayout topView;

    /**
     * Set from the intent in initData and replaced after a loginSuccess event; read by loadWebView
     * and onKeyDown.
     */
    private String url;
    private String pageTitle;

    private TTRewardVideoAd rewardVideoAd;
    private com.anythink.b.b.a_2 rewardedAd;
    /**
     * Set in onPause so that onResume asks the page to refresh the score only after a real return,
     * not on the first display.
     */
    private boolean paused;
    /**
     * Whichever chooser callback is set is answered in onActivityResult and then cleared.
     */
    ValueCallback<Uri> uploadCallback;
    ValueCallback<Uri[]> uploadCallbackLollipop;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    int fileChooserRequestCode = 10;

    private boolean hideTopView = false;

    private ErrorTipView tipViewHelper = ErrorTipView.newInstance();

    /**
     * Only below API 24 does the intent also get FLAG_ACTIVITY_NEW_TASK; on later releases the
     * caller's context starts it without that flag.
     */
    public static void startWithUrlAndTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, TaskWebViewActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title", title);
        if (Build.VERSION.SDK_INT < 24)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Works like startWithUrlAndTitle but sends no title; isHide true makes initView hide the top
     * bar.
     */
    public static void startWithUrlAndHide(Context context, String url, boolean isHide) {
        Intent intent = new Intent(context, TaskWebViewActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("is_hide", isHide);
        if (Build.VERSION.SDK_INT < 24)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread for String events posted on EventBus. On loginSuccess the url is
     * rebuilt from AppConstants.userToken plus the current token. The page already shown is not
     * reloaded here: the new url is used by the next loadWebView call (the retry) and by
     * onKeyDown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String str) {
        if (str.equals("loginSuccess")) {
            url = AppConstants.userToken + UserManager.getInstance().getToken();
        }
    }

    @Override
    public void initWithContext(Context context) {
        onPostInit();
    }

    private void onPostInit() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before initView, which reads pageTitle and hideTopView; the registration made
        // here is removed in onDestroy.
        url = getIntent().getStringExtra("extra_url");
        pageTitle = getIntent().getStringExtra("extra_title");
        this.hideTopView = getIntent().getBooleanExtra("is_hide", false);
        registerEvent(this);
    }

    @Override
    public void initView(View view) {
        if (!TextUtils.isEmpty(pageTitle)) {
            mTopBarTitle.setText(pageTitle);
        }
        if (hideTopView) {
            topView.setVisibility(View.GONE);
        }

        // With no network, loading waits for the no-network tip's retry listener.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            showStatusView(1);
        } else {
            loadWebView();
        }
    }

    /**
     * Also runs as the retry action, so each call applies the settings again, creates a new
     * rewarded ad and registers all handlers again on the same WebView.
     */
    private void loadWebView() {
        showLoading(true);
        // A background colour of 0 is fully transparent, so the layout behind shows until the page
        // paints.
        webView.setBackgroundColor(0);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Pages from file URLs may not reach other file or universal origins, while the WebView
        // itself may still open files.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        AdManager.getInstance().onAdEvent("YOUR_AD_CODE_ID");
        // This ad is what showRewardAd plays when the page calls lookAdAchieveGold.
        rewardedAd = AdManager.getInstance().createRewardedVideoAd(this, "YOUR_AD_CODE_ID");
        webView.setWebChromeClient(new WebChromeClient() {

            // For Android 5.0
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
                // The WebView's callback is kept until onActivityResult answers it; returning true
                // tells the WebView that the app will deliver the result.
                uploadCallbackLollipop = filePath;
                TaskWebViewActivity.this.openFileChooser();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The loading view is hidden on whichever comes first: a received title or
                // progress reaching 100.
                showLoading(false);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    showLoading(false);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging of page contents follows AppConstants.debugEnabled.
            BridgeWebView.setWebContentsDebuggingEnabled(AppConstants.debugEnabled);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some insecure content instead of blocking
            // all of it.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(url);
        // DefaultHandler receives page messages that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());

        webView.registerHandler("shareVideoAchieveGold", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Closes this screen and opens HomeActivity with 135; shareThemeAchieveGold below
                // does the same with 150.
                finish();
                HomeActivity.startFrom(webView.getContext(), 135);
            }
        });
        webView.registerHandler("shareThemeAchieveGold", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
                HomeActivity.startFrom(webView.getContext(), 150);
            }
        });
        webView.registerHandler("lookAdAchieveGold", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The bridge callback is passed on so the page learns the ad outcome later.
                showRewardAd(function);
            }
        });

        webView.registerHandler("skipToCommonProblem", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens another instance of this activity with an empty URL and a fixed title.
                TaskWebViewActivity.startWithUrlAndTitle(TaskWebViewActivity.this, "", "没有视频？");
            }
        });

        webView.registerHandler("feedSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
                // The application context is used so the toast still shows after this activity has
                // finished.
                ToastUtils.showCustomToast(App.getAppContext(), "感谢反馈，我们会尽快联系您！");
            }
        });

        webView.registerHandler("updateScore", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A non-numeric value stores nothing, but getScoreSuccess is still posted. For
                // example, "120" stores 120, while "abc" is caught and only the event is posted.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        AppSettings.setUserScore(Integer.valueOf(data));
                    } catch (Exception e) {

                    }
                    EventBus.getDefault().post("getScoreSuccess");
                }
            }
        });


        webView.registerHandler("singninToshowAd", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // A missing key or a non-numeric score throws, and the exception is
                        // printed.
                        JSONObject obj = new JSONObject(data);
                        int score = Integer.valueOf(obj.getString("score"));
                        String tipPrompt = obj.getString("desc");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        webView.registerHandler("wallet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Records the resumed activity in ActivityStack, then opens the wallet page with
                // the top bar hidden. The query carries the token, version code, device id and
                // current time.
                ActivityStack.getInstance().addActivity(TaskWebViewActivity.getResumedActivity());
                TaskWebViewActivity.startWithUrlAndHide(TaskWebViewActivity.this, AppConstants.userNick + "?token=" + UserManager.getInstance().getToken()
                        + "&verCode=" + String.valueOf(DeviceInfo.getAppVersionCode()) + "&deviceId=" + AppUtils.getCurrentUserId()
                        + "&time=" + System.currentTimeMillis(), true);
            }
        });

        // walletFinish and prizeFinish only close this screen.
        webView.registerHandler("walletFinish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });

        webView.registerHandler("prizeFinish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });

        webView.registerHandler("goShopList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Closes the first TaskWebViewActivity that ActivityStack holds, starts a new one
                // with the task URL and CLEAR_TOP from the application context, then closes this
                // one. The task page is thus rebuilt with a fresh time parameter.
                ActivityStack.getInstance().finishFirstOfClass(TaskWebViewActivity.class);
                Intent intent = new Intent(App.getAppContext(), TaskWebViewActivity.class);
                intent.putExtra("extra_url", AppConstants.userToken + UserManager.getInstance().getToken()
                        + "&time=" + System.currentTimeMillis() + "&verCode=" + String.valueOf(DeviceInfo.getAppVersionCode()));
                intent.putExtra("extra_title", "做任务赚金币");
                if (Build.VERSION.SDK_INT < 24)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                App.getAppContext().startActivity(intent);
                finish();
            }
        });

        webView.registerHandler("sign", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    // Answers with the signature of the JSON object in data; empty data gets no
                    // callback at all.
                    function.onCallBack(signParams(data));
                }
            }
        });

        webView.registerHandler("jsGetDeviceInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Returns a JSON object with the Android id and the channel under DeviceInfo's
                // keys; a JSONException leaves the page without an answer.
                JSONObject result = new JSONObject();
                try {
                    result.put(DeviceInfo.androidIdKey, DeviceInfo.getAndroidId());
                    result.put(DeviceInfo.marketKey, App.getChannel());
                    function.onCallBack(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("goCheckAuthority", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens RepairToolActivity1 with a fixed title.
                RepairToolActivity1.start(TaskWebViewActivity.this, "修复工具");
            }
        });

    }

    /**
     * Signs a flat JSON object. Keys are sorted by TreeMap's natural string order, the sign key
     * and null values are skipped, and the remaining values are joined with no separator and
     * hashed by EncryptJni.getMd5. For example, {"b":"2","a":"1","sign":"x"} hashes "12". Gson
     * reads JSON numbers as Double, so {"n":5} adds "5.0". Malformed JSON throws from fromJson and
     * is not caught here. If hashing throws, the hash of a fixed key is returned instead.
     */
    private String signParams(String params) {
        StringBuilder sb = new StringBuilder();
        //参数按字典序排序
        TreeMap<String, Object> treeMap = new TreeMap<>();
        Gson gson = new Gson();
        Map<String, Object> map = (Map<String, Object>) gson.fromJson(params, Map.class);
        for (String key : map.keySet()) {
            treeMap.put(key, map.get(key));
        }
        StringBuilder builder = new StringBuilder();
        for (String key : treeMap.keySet()) {
            if (key.equals("sign")) {
                continue;
            }
            Object value = treeMap.get(key);
            if (value == null) {
                continue;
            }
            builder.append(value);
        }
        String md5Key = "";
        try {
            md5Key = EncryptJni.getMd5(builder.toString());
        } catch (Exception e) {
            String key = "SIGN_KEY_PLACEHOLDER";
            md5Key = AppUtils.md5(key);
        }
        sb.append(md5Key);
        return sb.toString();
    }

    /**
     * Plays a rewarded video; the page's callback gets "1" once the reward is earned and the ad
     * closed, "0" when it fails to play.
     */
    private void showRewardAd(final CallBackFunction function) {
        // The listener captures the page's callback until AdManager reports an outcome; onStart
        // sends nothing to the page.
        AdManager.getInstance().showRewardedVideo(this, "YOUR_AD_CODE_ID", rewardedAd, new ServiceCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                function.onCallBack("0");
            }

            @Override
            public void onReset() {
                function.onCallBack("1");
            }
        }, "task");
    }

    /**
     * Null-checked because the view binding sets mLoadingView to null on unbind, while WebView
     * callbacks may still arrive.
     */
    public void showLoading(boolean show) {
        if (mLoadingView != null) {
            if (!show) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }
    }

    /**
     * A tip of 1 shows no-network, 2 no-data and 3 data-exception; any other value does nothing.
     * Both tips with a retry use retryClickListener.
     */
    public void showStatusView(int tip) {
        if (mTipContainView == null || tipViewHelper == null) {
            return;
        }
        switch (tip) {
            case 1:
                tipViewHelper.showNoNetwork(mTipContainView, retryClickListener);
                break;
            case 2:
                tipViewHelper.showNoData(mTipContainView);
                break;
            case 3:
                tipViewHelper.showDataException(mTipContainView, retryClickListener);
                break;
            default:
                break;
        }
    }


    @OnClick(R.id.btn_close)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the page script to stop audio, then pauses the WebView.
        paused = true;
        if (webView != null) {
            webView.loadUrl("javascript:KY.ine.stopAudio()");
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a pause: the page's updateUserScoreInfoCall handler is called with empty
        // data, and its reply is ignored.
        if (paused) {
            paused = false;
            callUpdateUserScoreInfo("");
        }
        // sweepDone is a shared static flag; it is cleared before the toast so that each setting
        // shows the toast once.
        if (AppConstants.sweepDone) {
            AppConstants.sweepDone = false;
            ToastUtils.showShareSuccessToast(App.getAppContext(), "感谢支持", 60);
        }
    }

    private void callUpdateUserScoreInfo(String data) {
        if (webView != null) {
            webView.callHandler("updateUserScoreInfoCall", data, new CallBackFunction() {
                @Override
                public void onCallBack(String returnValue) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Asks the page to stop playback before the WebView is destroyed.
            webView.loadUrl("javascript:KY.ine.stopPlay()");
            webView.destroy();
        }
        rewardVideoAd = null;
        // Removes the EventBus registration made in initData.
        unregisterEvent(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the WebView history only for a url containing AppConstants.userNick
        // with history to return to; otherwise the normal back handling runs.
        if (!TextUtils.isEmpty(url) && url.contains(AppConstants.userNick)
                && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        // Only images are offered; the pick comes back in onActivityResult under
        // fileChooserRequestCode.
        i.setType("image/*");
        startActivityForResult(i, fileChooserRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == fileChooserRequestCode) {
            // Results for other request codes are ignored. A cancelled pick, or one with no
            // intent, is sent as null so that the WebView stops waiting.
            if (null == uploadCallback && null == uploadCallbackLollipop) return;
            if (uploadCallback != null && uploadCallbackLollipop == null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                uploadCallback.onReceiveValue(result);
                // Cleared after use so that a later chooser starts fresh.
                uploadCallback = null;
            }
            if (uploadCallback == null && uploadCallbackLollipop != null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                // The array form wraps the single chosen Uri; null tells the WebView that nothing
                // was picked.
                if (result != null) {
                    uploadCallbackLollipop.onReceiveValue(new Uri[]{result});
                } else {
                    uploadCallbackLollipop.onReceiveValue(null);
                }
                uploadCallbackLollipop = null;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_webview;
    }


    /**
     * Reruns the whole of loadWebView when a tip's retry is clicked.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadWebView();
        }
    };

}
