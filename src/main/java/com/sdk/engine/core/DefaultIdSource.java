package com.sdk.engine.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.sdk.engine.request.id.IdSource;

/**
 * 系统提供的设备ID: Settings.Secure.ANDROID_ID
 */
public final class DefaultIdSource implements IdSource {

    @Override
    public boolean isSupported(Context context) {
        return !TextUtils.isEmpty(getOaid(context));
    }

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getVaid() {
        return "";
    }

    @Override
    public String getAaid() {
        return "";
    }
}
