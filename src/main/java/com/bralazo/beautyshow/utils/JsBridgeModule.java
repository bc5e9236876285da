package com.bralazo.beautyshow.utils;

/**
 * The module CustomWebViewActivity registers with the JS bridge. The bridge calls a module's
 * public static name(WebView, JSONObject) methods by name; the app's pages call none, so the
 * module holds no methods.
 */
public class JsBridgeModule {
}
