// Stand-in for the prompt()-based JS bridge library's dispatcher. A page calls
// prompt('{"method":"name","args":{...}}'); the dispatcher runs the public static method
// name(WebView, JSONObject args) of the first registered module that has it.
package com.zxy.jsbridge.core;

import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private static final a_2 instance = new a_2();

    private final List<Class<?>> modules = new ArrayList<>();

    public static a_2 a() {
        return instance;
    }

    public void a(List<Class<?>> registered) {
        modules.clear();
        modules.addAll(registered);
    }

    public void a(WebView webView, String message) {
        try {
            JSONObject call = new JSONObject(message);
            String name = call.getString("method");
            JSONObject args = call.optJSONObject("args");
            for (Class<?> module : modules) {
                try {
                    Method method = module.getMethod(name, WebView.class, JSONObject.class);
                    method.invoke(null, webView, args != null ? args : new JSONObject());
                    return;
                } catch (NoSuchMethodException ignored) {
                }
            }
            Log.w("jsbridge", "no module method: " + name);
        } catch (Exception e) {
            Log.w("jsbridge", "bad call: " + message, e);
        }
    }
}
