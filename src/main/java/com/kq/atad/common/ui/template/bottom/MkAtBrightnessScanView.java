package com.kq.atad.common.ui.template.bottom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 亮度扫描视图
 */
public class MkAtBrightnessScanView extends MkAtScanView {

    public MkAtBrightnessScanView(@NonNull Context context) {
        super(context);
    }

    public MkAtBrightnessScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
