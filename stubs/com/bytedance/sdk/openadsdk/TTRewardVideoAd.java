// Stand-in for the Pangle ad SDK's TTRewardVideoAd: the app only keeps a reference of this type.
package com.bytedance.sdk.openadsdk;

public interface TTRewardVideoAd {
}
