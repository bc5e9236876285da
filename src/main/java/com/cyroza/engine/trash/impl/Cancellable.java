package com.cyroza.engine.trash.impl;

/**
 * 可取消的扫描
 */
interface Cancellable {
    void cancel();
}
