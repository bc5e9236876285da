/*
 * Switch policy for the aid module whose enabled flag mirrors the global SdkSwitch.
 */
package com.sdk.engine.aid;

import com.sdk.engine.module.SdkSwitch;
import com.sdk.engine.module.SwitchPolicy;

final class AidPolicy implements SwitchPolicy {

    @Override
    public final boolean isEnabled() {
        return SdkSwitch.isOn();
    }


}
