/*
 * An abstract FrameLayout that only passes the Context to its parent; concrete subclasses must
 * supply every IMkAtBaseScanningView method.
 */
package com.kq.atad.common.ui.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.kq.atad.template.ui.views.IMkAtBaseScanningView;

/**
 * 扫描中卡片视图 — 抽象基类。
 * <p>
 * 实现 {@link IMkAtBaseScanningView} 接口。
 * </p>
 */
public abstract class ScanningCardView extends FrameLayout implements IMkAtBaseScanningView {

    public ScanningCardView(@NonNull Context context) {
        super(context);
    }
}
