/*
 * Carries an initialization failure as a message, either AVL init failed. code:1002 for a numeric
 * code or AVL init failed. followed by free text.
 */
package com.cyroza.engine.core;

/**
 * 表示进行初始化操作时发生的异常, 有初始化错误信息供使用者查看
 */
public final class InitException extends Exception {
    public InitException(final int result) {
        super(String.format("%s init failed. code:%s", "AVL", result));
    }

    public InitException(final String msg) {
        super(String.format("%s init failed. %s", "AVL", msg));
    }
}
