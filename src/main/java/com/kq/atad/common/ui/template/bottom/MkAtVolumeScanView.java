package com.kq.atad.common.ui.template.bottom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 音量扫描视图
 */
public class MkAtVolumeScanView extends MkAtScanView {

    public MkAtVolumeScanView(@NonNull Context context) {
        super(context);
    }

    public MkAtVolumeScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
