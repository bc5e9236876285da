// Stand-in for the AnyThink ad SDK interstitial listener (ATInterstitialListener): a() loaded,
// a(o) load failed, a(b_2) clicked, b(b_2) shown, c(b_2) closed, d(b_2) video start, e(b_2) video
// end, b(o) video error.
package com.anythink.a.b;

import com.anythink.core.b.b_2;
import com.anythink.core.b.o;

public interface c {

    void a();

    void a(o error);

    void a(b_2 info);

    void b(b_2 info);

    void c(b_2 info);

    void d(b_2 info);

    void e(b_2 info);

    void b(o error);
}
