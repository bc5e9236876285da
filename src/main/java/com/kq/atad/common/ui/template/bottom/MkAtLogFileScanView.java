package com.kq.atad.common.ui.template.bottom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 日志文件扫描视图
 */
public class MkAtLogFileScanView extends MkAtScanView {

    public MkAtLogFileScanView(@NonNull Context context) {
        super(context);
    }

    public MkAtLogFileScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
