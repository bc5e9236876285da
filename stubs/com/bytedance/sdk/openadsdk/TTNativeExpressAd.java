// Stand-in for the Pangle ad SDK's TTNativeExpressAd: only the members this app calls.
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {

    void destroy();
}
