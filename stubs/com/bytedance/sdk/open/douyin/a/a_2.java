// Stand-in for the Douyin open SDK api (DouYinOpenApi): handleIntent and share. The Douyin app
// cannot answer here; an intent carrying a share result in its extras ("type" 4, "state",
// "error_code", "error_msg") is read back as a share response, any other intent goes to the handler
// as an error. A share hands the video or picture and the request's state to the Douyin app.
package com.bytedance.sdk.open.douyin.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.net.URLConnection;

public class a_2 {

    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public boolean a(Intent intent, com.bytedance.sdk.open.aweme.b.a.a_2 handler) {
        if (intent == null || intent.getIntExtra("type", 0) != com.bytedance.sdk.open.aweme.c.a_2.b_2.TYPE) {
            handler.a(intent);
            return false;
        }
        com.bytedance.sdk.open.aweme.c.a_2.b_2 resp = new com.bytedance.sdk.open.aweme.c.a_2.b_2();
        resp.a = intent.getStringExtra("state");
        resp.d = intent.getIntExtra("error_code", 0);
        resp.e = intent.getStringExtra("error_msg");
        handler.a(resp);
        return true;
    }

    /** share: false when the Douyin app cannot take the video (or a theme's picture, typed by its name). */
    public boolean a(String video, String state) {
        String type = URLConnection.guessContentTypeFromName(video);
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.ss.android.ugc.aweme").setType(type != null ? type : "video/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(video)).putExtra("state", state);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
