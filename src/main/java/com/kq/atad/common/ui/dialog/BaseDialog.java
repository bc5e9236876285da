/*
 * A base for modal dialogs that keeps the creating Context in a field for subclasses and applies
 * the ResourceIds.style.MkBaseDialog theme unless another theme is passed. Its dismiss closes the
 * dialog only while it is showing and prints any exception instead of throwing, so callers may
 * call dismiss more than once.
 */
package com.kq.atad.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.kq.atad.ResourceIds;

/**
 * 基础模态对话框。
 * <p>
 * 提供 Context 统一管理、MkBaseDialog 主题、
 * 以及安全的 dismiss 检查。
 * </p>
 */
public abstract class BaseDialog extends Dialog {

    /** 上下文引用。 */
    protected Context context;

    /**
     * 使用默认主题创建对话框。
     *
     * @param context 上下文
     */
    public BaseDialog(Context context) {
        this(context, ResourceIds.style.MkBaseDialog);
    }

    /**
     * 使用自定义主题创建对话框。
     *
     * @param context 上下文
     * @param theme   自定义风格资源 ID
     */
    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dismiss() {
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
