// Stand-in for the AnyThink ad SDK native ad under its public name: the same as i.
package com.anythink.nativead.api;

public class NativeAd extends i {

    public NativeAd(String placementId) {
        super(placementId);
    }
}
