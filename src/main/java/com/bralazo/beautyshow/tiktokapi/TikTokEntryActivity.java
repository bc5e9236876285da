/*
 * Receives the incoming intent, hands it to douyinApi along with this activity, and routes on the
 * callback that follows. When the response's a() returns 4, the response's field a chooses which
 * screen to return to: "theme" or "shortVideo". The success flag and code are forwarded as extras,
 * and the activity then finishes. A response with any other value leaves the activity open.
 */
package com.bralazo.beautyshow.tiktokapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.b.a.a_2;
import com.bytedance.sdk.open.aweme.b.b.b_2;
import com.elvishew.xlog.XLog;
import com.bralazo.beautyshow.view.activity.PreviewVideoThemeActivity;
import com.bralazo.beautyshow.view.activity.ShortVideoPlayActivityAB;

public class TikTokEntryActivity extends Activity implements a_2 {

    com.bytedance.sdk.open.douyin.a.a_2 douyinApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // douyinApi is created before the intent is handled; passing this activity to
        // a(getIntent(), this) routes the results into the a methods below.
        douyinApi = com.bytedance.sdk.open.douyin.a_2.
                a(this);

        douyinApi.a(getIntent(), this);
    }

    @Override
    public void a(b_2 baseResp) {
        if (baseResp.a() == 4) {
            com.bytedance.sdk.open.aweme.c.a_2.b_2 douyinRespone = (com.bytedance.sdk.open.aweme.c.a_2.b_2) baseResp;
            String openId = douyinRespone.a;
            XLog.d(" code：" + douyinRespone.d + " 文案：" + douyinRespone.e);
            Intent intent = null;
            // TextUtils.equals handles null, so a null or unknown value matches neither branch and
            // starts no screen, though finish() still runs.
            if (TextUtils.equals(openId, "theme")) {
                intent = new Intent(this, PreviewVideoThemeActivity.class);
            } else if (TextUtils.equals(openId, "shortVideo")) {
                intent = new Intent(this, ShortVideoPlayActivityAB.class);
            }
            if (intent != null) {
                intent.putExtra("isSuccess", baseResp.b());
                // d is read straight from baseResp here, while code and message above are read
                // through the cast douyinRespone; both refer to the same object.
                intent.putExtra("code", baseResp.d);
                // to the screen that shared, under this entry, as onNewIntent
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            // Runs whether or not a target screen matched.
            finish();
        }
    }

    @Override
    public void a(@Nullable Intent intent) {
        // Only logs; this path does not finish the activity.
        XLog.d("Intent出错");
    }

    @Override
    public void a(com.bytedance.sdk.open.aweme.b.b.a_2 aBuTangBaseRequest) {

    }


}
