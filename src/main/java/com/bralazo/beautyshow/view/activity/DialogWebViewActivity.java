/*
 * Shows a web page in a full-screen activity with a transparent background that acts like a
 * dialog. start() passes the URL as an intent extra, onCreate reads it, and initViews configures
 * the WebView and loads the page. A loading indicator stays up until the page reports a title or
 * full progress. When the page asks for a file, the system image picker opens, and
 * onActivityResult hands the picked image back to the pending WebView callback. Page script can
 * close the window through the JsBridge object exposed as "KuYinExt".
 */
package com.bralazo.beautyshow.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.view.widget.LoadingView;

/**
 * 以弹窗形式展示网页
 */
public class DialogWebViewActivity extends Activity {
    private WebView webView;
    private LoadingView loadingView;
    private RelativeLayout tipContainer;
    private String url;
    /**
     * Request code for the image picker; onActivityResult ignores results that carry any other
     * code.
     */
    int fileChooserRequestCode = 10;
    ValueCallback<Uri> fileCallback;
    /**
     * Set by onShowFileChooser and reset to null once a result is delivered, so each chooser
     * request is answered once.
     */
    ValueCallback<Uri[]> fileCallbacks;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, DialogWebViewActivity.class);
        intent.putExtra("extra_url", url);
        // Below API 24 the intent gets FLAG_ACTIVITY_NEW_TASK, so a caller holding a non-activity
        // context can still launch it.
        if (Build.VERSION.SDK_INT < 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window content finishes the activity, which gives it dialog-style
        // dismissal.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_dialog_webview);
        // The URL has to be read first, because initViews loads it right away.
        readUrlFromIntent();
        initViews();
    }

    private void readUrlFromIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("extra_url");
    }

    @SuppressLint("JavascriptInterface")
    private void initViews() {
        webView = (WebView) ViewUtils.findView(this, R.id.web_view);
        loadingView = (LoadingView) ViewUtils.findView(this, R.id.loading_view);
        tipContainer = (RelativeLayout) ViewUtils.findView(this, R.id.rl_tip_contain);
        // The indicator is shown before loading starts; it is hidden by whichever comes first, the
        // page title or progress reaching 100.
        setLoading(true);
        webView.setBackgroundColor(0);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            // 5.0 及以上通过此回调选择文件
            @Override
            public boolean onShowFileChooser(WebView mWebview, ValueCallback<Uri[]> filePathCallback, FileChooserParams
                fileChooserParams) {
                // Keeps the callback for onActivityResult; returning true tells the WebView that
                // the app will answer through this callback.
                fileCallbacks = filePathCallback;
                DialogWebViewActivity.this.openFileChooser();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setLoading(false);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Intermediate progress values such as 40 leave the indicator visible; only 100
                // hides it.
                if (newProgress == 100) {
                    setLoading(false);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(AppConstants.debugEnabled);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(url);
        JsBridge jsBridge = new JsBridge();
        webView.addJavascriptInterface(jsBridge, "KuYinExt");
    }

    /**
     * The null check covers calls made before initViews assigns loadingView.
     */
    public void setLoading(boolean loading) {
        if (loadingView != null) {
            if (!loading) {
                loadingView.hide();
            } else {
                loadingView.show();
            }
        }
    }

    // 打开系统图片选择页面
    public void openFileChooser() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, fileChooserRequestCode);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowManager m = getWindowManager();
        View decorView = getWindow().getDecorView();
        m.getDefaultDisplay();
        // The decor view's layout params are resized to the real screen height and the screen
        // width, both taken from the application context, so the window fills the display despite
        // its dialog layout.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) decorView.getLayoutParams();
        p.height = AppUtils.getRealScreenHeight(App.getAppContext());
        p.width = AppUtils.getScreenWidth(App.getAppContext());
        getWindow().setAttributes(p);
        // A transparent window background, together with the WebView's transparent background,
        // lets the page draw its own dialog shape.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void finish() {
        super.finish();
        // The fade animation is set after super.finish, so it applies to every way of closing,
        // including closeWindow from script.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Back walks the WebView history only when the URL contains AppConstants.userNick and there is
     * history to go back to; in every other case the default handling runs, which finishes the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 特殊处理 活动页回退的问题
        if (!TextUtils.isEmpty(url) && url.contains(AppConstants.userNick) && keyCode == KeyEvent.KEYCODE_BACK
            && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == fileChooserRequestCode) {
            // With no pending callback there is no one to answer, so the result is dropped.
            if (fileCallback == null && fileCallbacks == null) {
                return;
            }
            Uri result = null;
            if (fileCallback != null && fileCallbacks == null) {
                // A cancelled pick, or one that returns no intent, gives null to the callback.
                result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
            if (fileCallback == null && fileCallbacks != null) {
                result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
                // The array callback expects an array, so a single pick is wrapped in a
                // one-element array; passing null tells the WebView the selection was cancelled.
                if (result != null) {
                    fileCallbacks.onReceiveValue(new Uri[]{result});
                } else {
                    fileCallbacks.onReceiveValue(null);
                }
                // Clearing the callback lets a later chooser request store a fresh one.
                fileCallbacks = null;
            }
        }
    }

    /**
     * js调用 原生的能力类
     */
    public class JsBridge {

        /**
         * 关闭 h5页面
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void closeWindow() {
            // Calls the overridden finish, so closing from script also gets the fade transition.
            finish();
        }
    }
}
