package com.kq.atad.common.ui.template.bottom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 电池扫描视图
 */
public class MkAtBatteryScanView extends MkAtScanView {

    public MkAtBatteryScanView(@NonNull Context context) {
        super(context);
    }

    public MkAtBatteryScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
