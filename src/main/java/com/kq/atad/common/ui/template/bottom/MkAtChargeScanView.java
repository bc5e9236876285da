package com.kq.atad.common.ui.template.bottom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 充电扫描视图
 */
public class MkAtChargeScanView extends MkAtScanView {

    public MkAtChargeScanView(@NonNull Context context) {
        super(context);
    }

    public MkAtChargeScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
