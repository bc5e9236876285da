package com.kq.atad.common.ui.callback;

/**
 * 卡片操作监听器。
 */
public interface CardActionListener {
    /**
     * 卡片执行操作时调用。
     */
    void onCardAction();

    /**
     * 卡片关闭时调用。
     */
    void onCardClose();
}
