// Stand-in for the Douyin open SDK api (DouYinOpenApi): only handleIntent. The Douyin app cannot
// answer here; an intent carrying a share result in its extras ("type" 4, "state", "error_code",
// "error_msg") is read back as a share response, any other intent goes to the handler as an error.
package com.bytedance.sdk.open.douyin.a;

import android.content.Intent;

public class a_2 {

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
}
