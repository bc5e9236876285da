package com.sdk.engine.request.id;

import android.content.Context;

/**
 * 设备ID来源
 */
public interface IdSource {
    boolean isSupported(Context context);

    String getOaid(Context context);

    String getVaid();

    String getAaid();
}
