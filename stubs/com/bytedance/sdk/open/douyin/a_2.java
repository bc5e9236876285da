// Stand-in for the Douyin open SDK factory (DouYinOpenApiFactory.create).
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

public class a_2 {

    public static com.bytedance.sdk.open.douyin.a.a_2 a(Activity activity) {
        return new com.bytedance.sdk.open.douyin.a.a_2(activity);
    }
}
