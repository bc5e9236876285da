/*
 * Shows one web page in a WebView, with the address and title passed in as intent extras. start()
 * packs the extras; initData() reads them and derives hideTop, which initImmersionBar() and
 * initView() then use to style the window. initView() configures the WebView and loads the address
 * only when the network is up; initWithContext() shows a no-network tip, and its retry listener
 * loads the page later. The chrome client forwards every callback to a default client, except for
 * file choosing and prompts from the opened page's origin. Event-bus strings, the lifecycle
 * methods and onActivityResult reload pages, pause or tear down the view, or answer a pending file
 * chooser.
 */
package com.bralazo.beautyshow.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.JsBridgeModule;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.LoadingView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公用webView界面，通过加载地址和标题来进行适配
 */
public class CustomWebViewActivity extends BaseActivity {

  @BindView(R.id.web_view)
  WebView mWebView;
  @BindView(R.id.btn_close)
  Button mCloseBtn;
  @BindView(R.id.btn_close2)
  Button mCloseBtn2;
  @BindView(R.id.tv_top_bar_title)
  TextView mTopBarTitle;

  @BindView(R.id.loading_view)
  LoadingView mLoadingView;

  @BindView(R.id.top_view)
  RelativeLayout topView;

  @BindView(R.id.rl_tip_contain)
  RelativeLayout mTipContainView;
  /**
   * Address of the opened page, and the origin that isOpenedPageOrigin compares prompts against; a
   * "loginSuccess" event replaces it.
   */
  private String url;
  private String title;
  /**
   * When false, neither the back key nor the top close button walks back through web history; both
   * close the activity. It defaults to true when the extra is absent.
   */
  private boolean backEnabled = true;
  private boolean hideTop  = false;

  private ErrorTipView tipView = ErrorTipView.newInstance();


  /**
   * Shared by the no-network and data-exception tips. While offline a tap does nothing, so the tip
   * stays on screen.
   */
  private View.OnClickListener retryListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (!AppUtils.isNetworkConnected(App.getAppContext())) {//无网络
        return;
      }

      tipView.dismiss();
      // The original URL is null when nothing has loaded yet, for example when the activity opened
      // offline and initView skipped loadUrl, so there is nothing to reload.
      if (mWebView.getOriginalUrl()!=null){
        mWebView.reload();

      }else{
        mWebView.loadUrl(url);

      }
    }
  };

  /**
   * 启动界面
   */
  public static void start(Context context, String url, String title) {
    // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, such as the application
    // context. Without the "webview_back" extra, initData falls back to backEnabled = true.
    Intent intent = new Intent(context, CustomWebViewActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("extra_url", url);
    intent.putExtra("extra_title", title);
    context.startActivity(intent);
  }

  /**
   * 启动界面
   */
  public static void start(Context context, String url, String title,boolean backEnabled) {
    Intent intent = new Intent(context, CustomWebViewActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("extra_url", url);
    intent.putExtra("extra_title", title);
    intent.putExtra("webview_back", backEnabled);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_custom_webview;
  }

  /**
   * Runs on the main thread for posted strings; any string other than the two below is ignored.
   * After login, url becomes the token address, so later origin checks compare against it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(String str){
    if (str.equals("loginSuccess")){
      url = AppConstants.USER_TOKEN + UserManager.getInstance().getToken();
      mWebView.loadUrl(url);
      mWebView.reload();
    }else if (str.equals("getScoreSuccess")){
      mWebView.reload();
    }
  }


  @Override
  protected void initImmersionBar() {
    super.initImmersionBar();
    // With the top bar hidden, the status bar turns transparent and content is not fitted to
    // system windows, so the page draws beneath it.
    if (hideTop){
      immersionBar
          .fitsSystemWindows(false)
          .transparentStatusBar()
          .statusBarDarkFont(false)
          .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
          .init();
    }
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    url = getIntent().getStringExtra("extra_url");
    title = getIntent().getStringExtra("extra_title");
    backEnabled = getIntent().getBooleanExtra("webview_back", true);
    registerEvent(this);
    hideTop = url != null && url.contains("hidetop=true");
  }

  /**
   * Tolerates an unbound loading view; it is called from both chrome-client callbacks and the
   * offline path.
   */
  public  void setLoadingVisible(boolean isShow) {
    if (mLoadingView != null) {
      if (!isShow) {
        mLoadingView.hide();
      } else {
        mLoadingView.show();
      }
    }

  }

  @Override
  public void initView(View view) {
    // The second close button, shown only in this mode, always finishes without consulting web
    // history.
    if(hideTop){
      topView.setVisibility(View.GONE);
      mCloseBtn2.setVisibility(View.VISIBLE);
    }
    // A null title, or either of these two titles, keeps the WebView's default background; any
    // other title makes it transparent.
    if(title != null && !title.equals("用户协议") && !title.equals("隐私政策")){
      mWebView.setBackgroundColor(0);
    }
    setLoadingVisible(true);
    if (!TextUtils.isEmpty(title)) {
      mTopBarTitle.setText(title);
    }

    mWebView.getSettings().setSupportZoom(true);
    mWebView.getSettings().setLoadWithOverviewMode(true);
    mWebView.getSettings().setAllowFileAccess(true);
    if (Build.VERSION.SDK_INT >= 21) {
      mWebView.getSettings().setMixedContentMode(
          WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    // Pages loaded from file URLs may not read other files or reach other origins.
    if (Build.VERSION.SDK_INT >= 16) {
      mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
      mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }
    // Every load goes to the network; DOM storage and databases are still enabled for page
    // scripts.
    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    mWebView.getSettings().setAppCacheEnabled(true);
    mWebView.getSettings().setDomStorageEnabled(true);
    mWebView.getSettings().setDatabaseEnabled(true);

    // Unhandled callbacks fall through to a plain WebChromeClient; only the overrides below and
    // onJsPrompt add behaviour.
    mWebView.setWebChromeClient(new DelegatingChromeClient(new WebChromeClient()) {

      // Andorid 5.0+
      @Override
      public boolean onShowFileChooser(WebView webView,
                                       ValueCallback<Uri[]> filePathCallback,
                                       FileChooserParams fileChooserParams) {
        // Kept until onActivityResult answers it; request code 1 must match the check there.
        // Returning true commits this activity to invoking the callback.
        CustomWebViewActivity.this.filePathCallback = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        return true;

      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The spinner hides on whichever comes first: a received title or 100% progress.
        setLoadingVisible(false);
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
          setLoadingVisible(false);

        }
    }
    });
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // False lets the WebView load every link itself instead of handing it to another app.
        return false;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
      }
    });


    // A null or empty address ends the activity at once; JavaScript is enabled only when an
    // address exists.
    if (TextUtils.isEmpty(url)) {
      ToastUtils.showLongToast(this, "请求地址有误");
      finish();
    } else {
      mWebView.getSettings().setJavaScriptEnabled(true);
      com.zxy.jsbridge.a_2.a().a(JsBridgeModule.class).b();
      String historyUrl = url;
      // Offline, nothing loads here; initWithContext shows the no-network tip and its retry calls
      // loadUrl.
      if (AppUtils.isNetworkConnected(App.getAppContext())) {//有网络
        mWebView.loadUrl(historyUrl);
      }
    }
  }

  /**
   * Set by onShowFileChooser, answered in onActivityResult, dropped in onDestroy.
   */
  ValueCallback<Uri[]> filePathCallback;

  @Override
  public void initWithContext(Context context) {
    if (!AppUtils.isNetworkConnected(App.getAppContext())) {//无网络
      setLoadingVisible(false);
      // State 1 is the no-network tip with the retry listener.
      showTipView(1);

    }
  }

  @OnClick({R.id.btn_close, R.id.btn_close2})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_close:
        // Steps back in web history while possible and allowed; otherwise closes the activity.
        if (mWebView != null && mWebView.canGoBack() && backEnabled) {
          mWebView.goBack();
        } else {
          finish(); //关闭界面
        }
        break;

      case R.id.btn_close2:
          finish(); //关闭界面

        break;
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
    if (mWebView != null) {

      // The flag is cleared before the toast, so each time it is set the toast appears once.
      if (AppConstants.sweepDone){
        AppConstants.sweepDone = false;
        ToastUtils.showShareSuccessToast(App.getAppContext(),"感谢支持",60);
      }
      mWebView.onResume();
      // WebView timers are process-wide; this pairs with pauseTimers() in onPause.
      mWebView.resumeTimers();
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mWebView != null) {
      try {
        // The view is detached from its parent before it is stopped and destroyed; any exception
        // is only printed, so the event unregistering below still runs.
        ViewParent parent = mWebView.getParent();
        if (parent != null) {
          ViewGroup group = (ViewGroup) parent;
          group.removeView(mWebView);
        }
        mWebView.stopLoading();
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearHistory();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.destroy();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (filePathCallback != null) {
      filePathCallback = null;
    }
    unregisterEvent(this);

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // This if has no braces and governs the inner if: with backEnabled false, the key goes
    // straight to super, which normally closes the activity.
    if (backEnabled)
    // 是否触发按键为back键
    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
      // 设置webView跳转到上一页
      mWebView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }


  @Override
  protected void onPause() {
    super.onPause();
    if (mWebView != null) {
      mWebView.onPause();
      mWebView.pauseTimers();
    }
  }

  /**
   * 页面地址与打开的页面（url）协议、主机、端口都相同时为true
   */
  private boolean isOpenedPageOrigin(String pageUrl) {
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl)) {
      return false;
    }
    Uri page = Uri.parse(pageUrl);
    Uri opened = Uri.parse(url);
    return page.getScheme() != null && page.getScheme().equalsIgnoreCase(opened.getScheme())
        && page.getHost() != null && page.getHost().equalsIgnoreCase(opened.getHost())
        && page.getPort() == opened.getPort();
  }

  /**
   * Abstract so it must be subclassed; initView does so anonymously. Every listed callback
   * forwards unchanged to the wrapped client.
   */
  abstract class DelegatingChromeClient extends WebChromeClient {
    private WebChromeClient delegate;

    protected DelegatingChromeClient(WebChromeClient delegate) {
      this.delegate = delegate;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      delegate.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      delegate.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
      delegate.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
      delegate.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
      delegate.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
      delegate.onHideCustomView();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {
      return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
      delegate.onRequestFocus(view);
    }

    @Override
    public void onCloseWindow(WebView window) {
      delegate.onCloseWindow(window);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      return delegate.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
      return delegate.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
      // 与打开的页面同源（协议、主机、端口）的js通过prompt调用本地方法，交给jsbridge处理；其他页面的prompt按默认处理
      if (!isOpenedPageOrigin(url)) {
        return delegate.onJsPrompt(view, url, message, defaultValue, result);
      }
      // Confirming closes the prompt so the page's prompt() call returns, and returning true tells
      // the WebView no dialog is needed; the view and the raw message are handed on.
      result.confirm();
      com.zxy.jsbridge.core.a_2.a().a(view, message);
      return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
      return delegate.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                        long estimatedDatabaseSize, long totalQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
      delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize,
          totalQuota, quotaUpdater);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                         WebStorage.QuotaUpdater quotaUpdater) {
      delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
      delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
      delegate.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public boolean onJsTimeout() {
      return delegate.onJsTimeout();
    }

    @Override
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
      delegate.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
      return delegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
      return delegate.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
      return delegate.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
      delegate.getVisitedHistory(callback);
    }
  }

  /**
   * 1：无网络，2：无数据，3：数据异常
   */
  public void showTipView(int tipState) {
    if (mTipContainView != null&&tipView!=null) {
      switch (tipState) {
        case 1:
          tipView.showNoNetwork(mTipContainView,retryListener);
          break;
        case 3:
          tipView.showDataException(mTipContainView,retryListener);

          break;
        case 2:
          tipView.showNoData(mTipContainView);
          break;
      }

    }else{
      ToastUtils.showLongToast(App.getAppContext(),App.getAppContext().getResources().getString(R.string.net_work_error));

    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (requestCode == 1) {
      if (null == filePathCallback) return;
      Uri result = null;
      // A file is delivered only when the chooser returns RESULT_OK with data.
      if (null != intent && resultCode == Activity.RESULT_OK) {
        result = intent.getData();
      }
      Log.i("mrl",result+" ");
      if (null != result) {
        Uri[] uriArr = new Uri[1];
        uriArr[0] = result;
        filePathCallback.onReceiveValue(uriArr);
      }
    }
    // Cancelling hands null to the page, telling it that no file was chosen.
    if (resultCode == Activity.RESULT_CANCELED) {
      if (null == filePathCallback) return;
      filePathCallback.onReceiveValue(null);
    }
  }
}
