// Stand-in for the Douyin open SDK share response (Share.Response, type 4): a is the state the
// share request carried.
package com.bytedance.sdk.open.aweme.c.a_2;

public class b_2 extends com.bytedance.sdk.open.aweme.b.b.b_2 {

    public static final int TYPE = 4;

    public String a;

    @Override
    public int a() {
        return TYPE;
    }
}
