package com.kq.atad.common.ui.template.bottom;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 缓存扫描视图：扫描图标下显示扫出的垃圾大小
 */
public class MkAtCacheScanView extends MkAtScanView {

    private TextView sizeText;
    private Activity activity;

    public MkAtCacheScanView(@NonNull Context context) {
        super(context);
        initSizeText();
    }

    public MkAtCacheScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSizeText();
    }

    private void initSizeText() {
        sizeText = new TextView(getContext());
        addView(sizeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param scanSizeText 数值和单位，如 {"12.5", "MB"}
     */
    public void setScanSizeText(String[] scanSizeText) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : scanSizeText) {
            text.append(part);
        }
        sizeText.setText(text);
    }
}
