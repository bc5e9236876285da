// Stand-in for the AnyThink ad SDK splash listener (ATSplashAdListener): a() loaded, a(o) no ad,
// a(b_2) shown, b(b_2) clicked, a(b_2, h) dismissed.
package com.anythink.c.b;

import com.anythink.core.b.o;

public interface b_2 {

    void a();

    void a(o error);

    void a(com.anythink.core.b.b_2 info);

    void b(com.anythink.core.b.b_2 info);

    void a(com.anythink.core.b.b_2 info, h eyeAd);
}
