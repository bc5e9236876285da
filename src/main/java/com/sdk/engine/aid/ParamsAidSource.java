/*
 * ID source backed by the caller's AIDParams that offers only the OAID, while VAID and AAID are
 * always empty. It counts as supported only when params exist with a non-empty OAID, which is how
 * AidManager.selectSource decides whether to keep it.
 */
package com.sdk.engine.aid;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.engine.AIDParams;
import com.sdk.engine.request.id.IdSource;

public final class ParamsAidSource implements IdSource {

    private final AIDParams params;

    public ParamsAidSource(AIDParams params) {
        this.params = params;
    }

    @Override
    public final String getVaid() {
        return "";
    }

    @Override
    public final boolean isSupported(Context context) {
        return params != null && !TextUtils.isEmpty(params.getOaid());
    }

    @Override
    public final String getAaid() {
        return "";
    }

    @Override
    public final String getOaid(Context context) {
        return params.getOaid();
    }
}
