package com.bralazo.beautyshow.permission.view;

/**
 * 弹窗控制器
 *
 */
public interface PopupController {
    /**
     * 显示窗口
     */
    void show();

    /**
     * 隐藏窗口
     */
    void dismiss();
}
