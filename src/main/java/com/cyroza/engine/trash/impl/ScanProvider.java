/*
 * Base for the three scan jobs (cache, storage, APK), which report to a ScanHandler through
 * messages. createProviders builds one of each, all sharing the same context, package lists and
 * handler. Results go out as message 3 with the category in arg1, and progress goes out as message
 * 2 with a "ts" long in the data bundle; these codes and this key match what ScanResultHandler
 * reads. After shutdown drops every reference, further reports are skipped without error.
 */
package com.cyroza.engine.trash.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.cyroza.engine.trash.AVLBasicTrashInfo;
import com.cyroza.engine.trash.model.TrashGroupResult;
import com.cyroza.engine.trash.scan.apk.ApkScanTask;
import com.cyroza.engine.trash.scan.cache.CacheScanTask;
import com.cyroza.engine.trash.impl.storage.StorageScanTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描处理程序的基类
 * <blockquote>
 * <ul>
 * <li>1.由CacheScanTask、StorageScanTask和ApkScanTask继承实现</li>
 * <li>2.在Handler回调中处理结果</li>
 * <li>3.支持包含和排除的应用程序包列表</li>
 * <li>4.支持报告扫描结果与进度</li>
 * </ul>
 * </blockquote>
 *
 */
public abstract class ScanProvider implements Shutdownable, Cancellable, Runnable {
    /**
     * 监听器
     */
    protected ScanHandler listener;
    /**
     * 排除包名列表
     */
    protected List<String> excludeList;
    /**
     * 包含包名列表
     */
    protected List<String> includeList;
    /**
     * 上下文
     */
    protected Context context;

    /**
     * The lists are stored by reference, not copied, and null lists are accepted here.
     */
    public ScanProvider(Context context, List<String> includePackages, List<String> excludePackages,
                        ScanHandler listener) {
        this.listener = listener;
        this.excludeList = excludePackages;
        this.includeList = includePackages;
        this.context = context;
    }

    /**
     * 创建垃圾扫描项目
     *
     * @param context         上下文
     * @param includePackages 包含包名列表
     * @param excludePackages 排除包名列表
     * @param listener        监听器
     * @return 垃圾扫描项目列表
     */
    public static List<ScanProvider> createProviders(Context context, List<String> includePackages,
                                                     List<String> excludePackages, ScanHandler listener) {
        // Every provider gets the same list instances, so a change to a list through one provider
        // is visible to all of them.
        final List<ScanProvider> providers = new ArrayList<>();
        providers.add(new CacheScanTask(context, includePackages, excludePackages, listener));
        providers.add(new StorageScanTask(context, includePackages, excludePackages, listener));
        providers.add(new ApkScanTask(context, includePackages, excludePackages, listener));
        return providers;
    }

    @Override
    public final void shutdown() {
        (new Object[1])[0] = this.getClass().getName();
        // Clearing listener turns later reportResult and reportProgress calls into no-ops, so a
        // task still running after shutdown stops posting messages.
        this.listener = null;
        this.excludeList = null;
        this.includeList = null;
        this.context = null;
    }

    /**
     * 报送扫描结果
     *
     * @param type   类型
     * @param result 结果
     * @param <T>    结果类型
     */
    protected final <T extends AVLBasicTrashInfo> void reportResult(int type, TrashGroupResult<T> result) {
        // The group is finished before it is handed off, even when no listener is ready to receive
        // it.
        if (result != null) {
            result.finish();
        }

        // The field is read once into a local, so a concurrent shutdown between the null check and
        // the send cannot cause a NullPointerException.
        ScanHandler listener = this.listener;
        if (listener != null && listener.isReady()) {
            Message message = listener.obtainMessage(3);
            // ScanResultHandler treats -1 here as an aborted scan, and 1, 2, 4 and 8 as the four
            // categories.
            message.arg1 = type;
            message.obj = result;
            listener.sendMessage(message);
        }
    }

    /**
     * 报送扫描进度
     *
     * @param ts 进度大小
     */
    public final void reportProgress(long ts) {
        ScanHandler listener = this.listener;
        if (listener != null && listener.isReady()) {
            // Each value is an increment. ScanResultHandler adds successive ts values into its
            // running total.
            Bundle bundle = new Bundle();
            bundle.putLong("ts", ts);
            Message message = listener.obtainMessage(2);
            message.setData(bundle);
            listener.sendMessage(message);
        }
    }

    /**
     * 停止扫描，任务在下一次检查时退出
     */
    public abstract void stop();

    @Override
    public final void cancel() {
        // Delegates to the subclass stop, whose contract is only to flag the task to exit at its
        // next check.
        stop();
    }
}
