/*
 * Collects per-category scan results into one trash set on the handler's thread and reports to an
 * AVLTrashScanListener. Message 1 forwards scan start; message 2 adds a byte count to a running
 * total and reports it; message 3 stores one category and records its bit in flags. When all four
 * bits are set (1|2|4|8 = 15), or a message 3 arrives with arg1 -1, missing categories are filled
 * with empty groups and the total is set. The listener is then told and released, and the finish
 * callback is shut down.
 */
package com.cyroza.engine.trash.model;

import android.os.Handler;
import android.os.Message;

import com.cyroza.engine.trash.AVLBasicTrashInfo;
import com.cyroza.engine.trash.AVLTrashScanListener;
import com.cyroza.engine.trash.AVLTrashSet;
import com.cyroza.engine.trash.impl.Shutdownable;

import java.util.Collections;

/**
 * 结果处理器
 *
 */
public final class ScanResultHandler implements Handler.Callback {
    private final CustomTrashSet trashSet;
    /**
     * Set to true in the constructor and never changed, so isReady always reports true.
     */
    private final boolean ready;
    private AVLTrashScanListener<AVLTrashSet> listener;
    private Shutdownable finishCallback;
    private int flags;
    /**
     * Holds the sum of the "ts" values from progress messages, which becomes the set's total size.
     */
    private long elapsedTime;

    public ScanResultHandler(AVLTrashScanListener<AVLTrashSet> listener, Shutdownable finishCallback) {
        this(listener, finishCallback, (byte) 0);
    }

    private ScanResultHandler(AVLTrashScanListener<AVLTrashSet> listener, Shutdownable finishCallback, byte flag) {
        this.listener = listener;
        this.finishCallback = finishCallback;
        this.elapsedTime = 0;
        this.trashSet = new CustomTrashSet();
        this.ready = true;
    }

    private static <T extends AVLBasicTrashInfo> TrashGroupResult<T> createGroup(String name) {
        // Each placeholder has an empty immutable sub-list, so every category's sub-list is
        // non-null after completion.
        return new TrashGroupResult<>(name, Collections.emptyList());
    }

    public final boolean isReady() {
        return this.ready;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 扫描开始
            case 1:
                if (this.listener != null) {
                    this.listener.onScanStart();
                }
                break;
            // 扫描进度
            case 2:
                long ts = msg.getData().getLong("ts", 0L);
                // The ts values are increments, so progress messages of 100 and 250 report 100 and
                // then 350.
                this.elapsedTime += ts;
                if (this.listener != null) {
                    this.listener.onProcess(this.elapsedTime);
                }
                break;
            // 单类结果返回，arg1为-1表示中止
            case 3:
                int type = msg.arg1;
                Object obj = msg.obj;
                // An arg1 of -1 skips storing and goes straight to completion.
                if (type != -1) {
                    switch (type) {
                        case 4:
                            trashSet.setUninstallTrash((TrashGroupResult) obj);
                            this.flags |= 4;
                            break;
                        case 1:
                            trashSet.setCacheTrash((TrashGroupResult) obj);
                            this.flags |= 1;
                            break;
                        case 8:
                            trashSet.setApkTrash((TrashGroupResult) obj);
                            this.flags |= 8;
                            break;
                        case 2:
                            trashSet.setTrashFile((TrashGroupResult) obj);
                            this.flags |= 2;
                            break;
                        // Unknown category codes are ignored, without changing flags or finishing.
                        default:
                            return true;
                    }
                }
                // 四类结果未全部返回时继续等待
                if (type != -1 && this.flags != 15) {
                    break;
                }
                // A category also counts as missing when its group has a null sub-list, so the
                // listener never sees a null list.
                if (this.trashSet.getApkTrash() == null ||
                        this.trashSet.getApkTrash().getSubList() == null) {
                    this.trashSet.setApkTrash(createGroup("安装包"));
                }
                if (this.trashSet.getUninstallTrash() == null ||
                        this.trashSet.getUninstallTrash().getSubList() == null) {
                    this.trashSet.setUninstallTrash(createGroup("卸载残留"));
                }
                if (this.trashSet.getCacheTrash() == null ||
                        this.trashSet.getCacheTrash().getSubList() == null) {
                    this.trashSet.setCacheTrash(createGroup("缓存垃圾"));
                }
                if (this.trashSet.getTrashFile() == null ||
                        this.trashSet.getTrashFile().getSubList() == null) {
                    this.trashSet.setTrashFile(createGroup("垃圾文件"));
                }
                // The total is the summed progress, not a sum of the groups' item sizes.
                this.trashSet.setTotalSize(this.elapsedTime);
                // Status 2 signals an aborted scan, and 0 a complete one.
                int result = type == -1 ? 2 : 0;
                if (this.listener != null) {
                    this.listener.onScanFinish(result, this.trashSet);
                    // Nulling the listener limits onScanFinish to one call; later messages are
                    // handled without notifying anyone.
                    this.listener = null;
                }
                if (this.finishCallback != null) {
                    // Runs after the listener has its result, and is cleared so shutdown happens
                    // only once.
                    this.finishCallback.shutdown();
                    this.finishCallback = null;
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
