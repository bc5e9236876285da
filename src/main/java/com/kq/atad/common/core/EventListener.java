/*
 * Callback that EventBus invokes on the main thread for each dispatched CountHolder event.
 */
package com.kq.atad.common.core;

import com.kq.atad.common.event.CountHolder;

public interface EventListener {
    void onEvent(CountHolder event);
}
