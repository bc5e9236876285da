// Stand-in for the AnyThink ad SDK native load listener (ATNativeNetworkListener): a() loaded,
// a(o) failed.
package com.anythink.nativead.api;

import com.anythink.core.b.o;

public interface g {

    void a();

    void a(o error);
}
