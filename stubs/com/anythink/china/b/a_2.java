// Stand-in for the AnyThink ad SDK app download listener (China edition). The stand-in ads
// download nothing, so it is never called.
package com.anythink.china.b;

import com.anythink.core.b.b_2;

public interface a_2 {

    void a(b_2 info, long total, long current, String fileName, String appName);

    void a(b_2 info, long total, String fileName, String appName);

    void b(b_2 info, long total, long current, String fileName, String appName);

    void c(b_2 info, long total, long current, String fileName, String appName);

    void d(b_2 info, long total, long current, String fileName, String appName);

    void a(b_2 info, String fileName, String appName);
}
