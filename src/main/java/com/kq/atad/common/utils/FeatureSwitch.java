package com.kq.atad.common.utils;

import android.text.TextUtils;

import com.kq.atad.common.constant.MkAdParams;

public class FeatureSwitch {

    /**
     * 友盟只在宿主提供了appKey时初始化
     */
    public static boolean isUmengEnabled() {
        return !TextUtils.isEmpty(MkAdParams.getAppKey());
    }
}
