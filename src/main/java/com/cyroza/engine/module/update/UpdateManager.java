package com.cyroza.engine.module.update;

/**
 * URL规则升级.
 * Stand-in: the rule update server of the URL engine is not available and no address is known,
 * so an update reports -1 (failed) and the state stays 0 (idle).
 */
public final class UpdateManager {
    private final UpdateListener listener;

    public UpdateManager(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * @return 0:成功 -1:失败 -2:正在升级
     */
    public int update(UpdateData data) {
        if (listener != null) {
            listener.onUpdateFinished(-1);
        }
        return -1;
    }

    public int updateAsync() {
        return update(null);
    }

    /**
     * @return 0:空闲
     */
    public int getState() {
        return 0;
    }
}
