// Stand-in for the AnyThink ad SDK rewarded video listener (ATRewardVideoListener): a() loaded,
// a(o) load failed, a(b_2) play start, b(b_2) reward, a(o, b_2) play failed, c(b_2) closed,
// d(b_2) clicked, e(b_2) play end.
package com.anythink.b.b;

import com.anythink.core.b.b_2;
import com.anythink.core.b.o;

public interface c {

    void a();

    void a(o error);

    void a(b_2 info);

    void b(b_2 info);

    void a(o error, b_2 info);

    void c(b_2 info);

    void d(b_2 info);

    void e(b_2 info);
}
