package com.kq.atad.common.ui.dialog;

/**
 * 退出对话框监听器。
 */
public interface ExitDialogListener {
    /**
     * 退出取消时调用。
     */
    void onExitCancel();

    /**
     * 退出确认时调用。
     */
    void onExitConfirm();
}
