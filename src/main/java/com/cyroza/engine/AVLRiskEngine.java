package com.cyroza.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.cyroza.engine.core.UrlModule;
import com.cyroza.engine.risk.RiskDetector;
import com.cyroza.engine.risk.model.RiskItem;
import com.cyroza.engine.sdk.AVLContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 风险扫描入口: 通过PackageManager读取已安装应用并逐个交给RiskDetector(缓存、本地信息与云查)。
 * The detector runs in the SDK's module environment (core.UrlModule, the only one the SDK has).
 * Its verdicts come from its cache and the cloud rule service, which this app cannot reach
 * (risk.service.CloudServices answers no verdict); a blocked network gives no result either.
 */
public final class AVLRiskEngine {
    private static final AtomicBoolean scanning = new AtomicBoolean(false);
    private static final AtomicBoolean stopped = new AtomicBoolean(false);
    private static volatile Context appContext;
    private static volatile RiskDetector detector;

    private AVLRiskEngine() {
    }

    /**
     * @return 0:成功 -1:context为null
     */
    public static int init(Context context) {
        if (context == null) {
            return -1;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (AVLRiskEngine.class) {
            if (detector == null) {
                AVLContext.init(appContext);
                detector = new RiskDetector(new UrlModule(AVLContext.getInstance()));
            }
        }
        return 0;
    }

    private static Context resolve(Context context) {
        if (appContext == null && context != null) {
            init(context);
        }
        return appContext;
    }

    private static AVLRiskAppInfo check(PackageManager pm, PackageInfo info) {
        ApplicationInfo app = info.applicationInfo;
        String name = app == null ? info.packageName : String.valueOf(pm.getApplicationLabel(app));
        String path = app == null ? null : app.sourceDir;
        RiskItem item = detector.scanPath(appContext, info.packageName);
        return new AVLRiskAppInfo(info.packageName, name, path, item == null ? null : item.riskNameSet);
    }

    /**
     * 扫描单个已安装应用
     *
     * @return 结果，应用未安装时返回null
     */
    public static AVLRiskAppInfo scan(Context context, String packageName) {
        Context ctx = resolve(context);
        if (ctx == null || packageName == null) {
            return null;
        }
        PackageManager pm = ctx.getPackageManager();
        try {
            return check(pm, pm.getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 扫描全部已安装的非系统应用
     *
     * @param flag 1:只扫描非系统应用 其他:扫描全部应用
     * @return 0:开始 -1:正在扫描 -3:参数为空
     */
    public static int scanAll(Context context, final AVLRiskScanListener listener, final int flag) {
        final Context ctx = resolve(context);
        if (ctx == null || listener == null) {
            return -3;
        }
        if (!scanning.compareAndSet(false, true)) {
            return -1;
        }
        stopped.set(false);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    scanPackages(ctx, listener, flag, handler);
                } catch (final RuntimeException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCrash();
                        }
                    });
                } finally {
                    scanning.set(false);
                }
            }
        }, "avl-risk").start();
        return 0;
    }

    private static void scanPackages(Context ctx, final AVLRiskScanListener listener, int flag, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.scanStart();
            }
        });
        PackageManager pm = ctx.getPackageManager();
        final List<PackageInfo> packages = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            boolean system = info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (flag != 1 || !system) {
                packages.add(info);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.scanCount(packages.size());
            }
        });
        for (PackageInfo info : packages) {
            if (stopped.get()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.scanStop();
                    }
                });
                return;
            }
            final AVLRiskAppInfo result = check(pm, info);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.scanSingleIng(result.getAppName(), result.getPackageName(), result.getPath());
                    listener.scanSingleEnd(result);
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.scanFinished();
            }
        });
    }

    public static void stopScan() {
        if (scanning.get()) {
            stopped.set(true);
        }
    }
}
