// Stand-in for the Douyin open SDK base response (BaseResp): a() type, b() success, d error code,
// e error message.
package com.bytedance.sdk.open.aweme.b.b;

public abstract class b_2 {

    public int d;
    public String e;

    public abstract int a();

    public boolean b() {
        return d == 0;
    }
}
