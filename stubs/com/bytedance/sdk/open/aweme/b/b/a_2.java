// Stand-in for the Douyin open SDK base request (BaseReq).
package com.bytedance.sdk.open.aweme.b.b;

public class a_2 {
}
