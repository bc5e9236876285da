// Stand-in for the AnyThink ad SDK native ad loader under its public name; a_2 is the loader.
package com.anythink.nativead.api;

public abstract class ATNative {

    public abstract NativeAd getNativeAd();
}
