// Stand-in for the Douyin open SDK event handler (IApiEventHandler) that an entry activity
// implements: a(resp) a response, a(intent) an intent it cannot read, a(req) a request.
package com.bytedance.sdk.open.aweme.b.a;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.b.b.b_2;

public interface a_2 {

    void a(b_2 resp);

    void a(Intent intent);

    void a(com.bytedance.sdk.open.aweme.b.b.a_2 req);
}
