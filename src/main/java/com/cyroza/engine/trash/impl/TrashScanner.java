/*
 * Scans one path for app trash on a pool of three worker threads and delivers start, progress and
 * the finished group to a listener on the main thread. startScan wraps the listener in a
 * ScanCallbackHandler, builds a ScanTask with the include/exclude filter, and submits it. Each
 * task first asks the shared PackageCacheScanner for a group, then appends the items the native
 * engine finds for the same path, reporting progress for each. Finally it finishes the group and
 * posts it.
 */
package com.cyroza.engine.trash.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyroza.engine.trash.AVLAppTrashInfo;
import com.cyroza.engine.trash.AVLTrashScanListener;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.trash.util.thread.NamedExecutor;
import com.cyroza.engine.trash.jni.TrashCell;
import com.cyroza.engine.trash.jni.TrashNative;
import com.cyroza.engine.trash.model.CacheTrash;
import com.cyroza.engine.trash.model.TrashCellItem;
import com.cyroza.engine.trash.model.TrashGroup;
import com.cyroza.engine.trash.scan.cache.PackageCacheScanner;
import com.cyroza.engine.trash.scan.cache.ScanConfig;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 垃圾扫描封装
 *
 */
public final class TrashScanner {
    /**
     * Compared against the size of the executor's queue, not against the number of running tasks.
     */
    private final static int TASK_MAX_LIMIT = 5;

    private final BlockingQueue<Runnable> queue;
    private final NamedExecutor executor;
    private final PackageCacheScanner helper;

    public TrashScanner(Context context) {
        this.queue = new LinkedBlockingQueue<>();
        this.executor = new NamedExecutor(3, this.queue, "ats-t");
        this.helper = new PackageCacheScanner(context);
    }

    /**
     * 开始扫描
     *
     * @param path        扫描路径
     * @param listener    监听器
     * @param includeList 包含包名列表
     * @param excludeList 排除包名列表
     * @return 0:成功开始 -1:失败（任务数过多）
     */
    public final int startScan(String path, AVLTrashScanListener<AVLAppTrashInfo> listener,
                               List<String> includeList, List<String> excludeList) {
        // With five or more tasks in the queue the request is refused with -1, and no callback
        // fires.
        final int currentTaskSize = this.queue.size();
        if (currentTaskSize >= TASK_MAX_LIMIT) {
            Logger.error("ATS", "currentTaskSize(%s) > TASK_MAX_LIMIT(%s)",
                    currentTaskSize, TASK_MAX_LIMIT);
            return -1;
        }
        // Each scan gets its own handler, so messages from concurrent scans reach only their own
        // listener.
        final ScanCallbackHandler<AVLAppTrashInfo> callbackHandler = new ScanCallbackHandler<>(listener);
        final ScanConfig scanConfig = new ScanConfig(includeList, excludeList);
        final ScanTask scanTask = new ScanTask(path, callbackHandler, helper);
        // filter is set before execute, so the worker thread sees it when run starts.
        scanTask.filter = scanConfig;
        executor.execute(scanTask);
        return 0;
    }

    /**
     * 回调派发（将异步结果反馈到主线程）
     * <p>消息：1 开始，2 进度，3 完成</p>
     *
     * @param <T> 结果类型
     */
    static final class ScanCallbackHandler<T> implements Handler.Callback {
        private final Handler handler;
        private final AVLTrashScanListener<T> listener;

        public ScanCallbackHandler(AVLTrashScanListener<T> listener) {
            // Bound to the main looper, so listener methods run on the main thread whichever
            // worker posts.
            this.handler = new Handler(Looper.getMainLooper(), this);
            this.listener = listener;
        }

        public final void notifyStart() {
            handler.sendEmptyMessage(1);
        }

        public final void notifyProgress(long size) {
            // The size is boxed into obj as a Long, which handleMessage unboxes with a cast.
            Message msg = handler.obtainMessage(2, size);
            handler.sendMessage(msg);
        }

        public final void notifyFinish(T result) {
            // arg1 is always 0 here, so onScanFinish receives 0 as its status.
            Message msg = handler.obtainMessage(3, 0, 0, result);
            handler.sendMessage(msg);
        }

        @Override
        public final boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    listener.onScanStart();
                    break;
                case 2:
                    final long progress = (long) msg.obj;
                    listener.onProcess(progress);
                    break;
                case 3:
                    listener.onScanFinish(msg.arg1, (T) msg.obj);
                    break;
                // Unknown codes return false, so the Handler falls through to its own
                // handleMessage.
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * 准备/执行/产出
     */
    static final class ScanTask implements Runnable {
        final ScanCallbackHandler<AVLAppTrashInfo> callback;
        private final String path;
        private final PackageCacheScanner source;
        private ScanConfig filter;

        public ScanTask(String path, ScanCallbackHandler<AVLAppTrashInfo> callback, PackageCacheScanner source) {
            this.path = path;
            this.callback = callback;
            this.source = source;
        }

        @Override
        public final void run() {
            // Start is posted before scanning, and the handler queue keeps message order, so the
            // listener sees start before any progress from this task.
            callback.notifyStart();

            final String path = this.path;
            // Progress for items that the package scanner finds goes through ScanProgressAdapter,
            // which calls back into this task's handler.
            final TrashGroup group = source.scanPackage(path, new ScanProgressAdapter(this), filter);
            // Cache groups keep their own name and take no app name from native results.
            boolean cache = group instanceof CacheTrash;
            //原生扫描结果附加到分组上
            final List<TrashCell> itemList = TrashNative.instance().scan(path);
            if (itemList != null) {
                for (TrashCell trashCell : itemList) {
                    //缓存分组不设置应用名称
                    if (!cache) {
                        // Each native item overwrites the app name, so the group ends up with the
                        // name of the last item.
                        group.setAppName(trashCell.getAppName());
                    }
                    // The item set drops items with an empty path or with a path already in the
                    // group (ignoring case), but progress is still reported for them.
                    group.addItem(new TrashCellItem(trashCell));
                    callback.notifyProgress(trashCell.getSize());
                }
            }

            //完成分组并通知回主线程
            group.finish();
            callback.notifyFinish(group);
        }
    }
}
