package com.cyroza.engine.urldetector;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.cyroza.engine.module.update.UpdateListener;
import com.cyroza.engine.module.update.UpdateManager;
import com.cyroza.engine.sdk.IModule;
import com.cyroza.engine.sdk.IModuleInfo;
import com.cyroza.engine.sdk.SdkInfo;
import com.cyroza.engine.sdk.SdkModule;
import com.cyroza.engine.sdk.config.ConfigStore;
import com.cyroza.engine.util.FileUtil;
import com.cyroza.engine.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Java replacement for the native URL detector. Its rules are the host list in
 * url/url/rules/host.list under the module's data path (one host per line); a URL whose host, or
 * a parent domain of it, is listed counts as one risk.
 */
public final class UrlDetector implements IModule {
    private static final String RULE_FILE = "url/url/rules/host.list";
    private static volatile String configPath;

    private final SdkModule module;
    private final Set<String> hosts = new HashSet<>();
    private volatile boolean loaded;

    public UrlDetector(SdkModule module) {
        this.module = module;
    }

    /**
     * 加载引擎配置
     *
     * @return 0:成功 -1:配置目录不存在
     */
    public static int icf(String dataPath, String libPath, int type) {
        if (libPath == null || !new File(libPath).isDirectory()) {
            return -1;
        }
        configPath = libPath;
        return 0;
    }

    public static void fcf(int type) {
        configPath = null;
    }

    /**
     * @return 规则库版本(conf/avllib.conf)，没有时为null
     */
    public static String gcv(String checkNet, int type) {
        String path = configPath;
        if (path == null) {
            return null;
        }
        String version = FileUtil.readFile(new File(path, "conf/avllib.conf").getAbsolutePath());
        return version == null ? null : version.trim();
    }

    public static String readAssetsFileEfficient(AssetManager assetManager, String filePath, String defaultContent) {
        InputStream in = null;
        try {
            in = assetManager.open(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return defaultContent;
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }

    /**
     * Unzips an asset into outputDir, leaving the entries named in keepFiles untouched.
     *
     * @return 解出的文件数，失败时返回-1
     */
    public static int unzipAssetsFileEfficient(AssetManager assetManager, String filePath, String outputDir, List keepFiles) {
        ZipInputStream zis = null;
        int count = 0;
        try {
            zis = new ZipInputStream(assetManager.open(filePath));
            String root = new File(outputDir).getCanonicalPath();
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getName();
                if (entry.isDirectory() || (keepFiles != null && keepFiles.contains(name))) {
                    continue;
                }
                File target = new File(outputDir, name);
                if (!target.getCanonicalPath().startsWith(root + File.separator)) {
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    StreamUtil.closeQuietly(out);
                }
                count++;
            }
            return count;
        } catch (IOException e) {
            return -1;
        } finally {
            StreamUtil.closeQuietly(zis);
        }
    }

    @Override
    public String getName() {
        return "url";
    }

    @Override
    public Context getContext() {
        return module.getContext();
    }

    @Override
    public IModuleInfo getInfo() {
        return module.getInfo();
    }

    @Override
    public ConfigStore getConfig() {
        return module.getConfig();
    }

    @Override
    public String getDataPath() {
        return module.getDataPath();
    }

    /**
     * Key check. The native library that verifies the SDK key against its licence cannot be had
     * here, so no key is accepted, whether or not one is configured: it always refuses (0), and
     * UrlAdHelper.scan answers -2.
     */
    public int verifyKey() {
        return 0;
    }

    public int checkSdkKey() {
        return verifyKey();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public synchronized void load() {
        hosts.clear();
        String content = FileUtil.readFile(new File(getDataPath(), RULE_FILE).getAbsolutePath());
        if (content != null) {
            for (String line : content.split("\n")) {
                String host = line.trim().toLowerCase(Locale.US);
                if (!host.isEmpty() && !host.startsWith("#")) {
                    hosts.add(host);
                }
            }
        }
        loaded = true;
    }

    /**
     * @return 风险数(0或1)，URL无效时返回-1
     */
    public synchronized int scan(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        String host = Uri.parse(url.trim()).getHost();
        if (TextUtils.isEmpty(host)) {
            return -1;
        }
        host = host.toLowerCase(Locale.US);
        while (true) {
            if (hosts.contains(host)) {
                return 1;
            }
            int dot = host.indexOf('.');
            if (dot < 0) {
                return 0;
            }
            host = host.substring(dot + 1);
        }
    }

    public String getEngineVersion() {
        return gcv(null, 1);
    }

    public String getEngineBuildVersion() {
        return SdkInfo.getVersion();
    }

    public UpdateManager getUpdateManager(UpdateListener listener) {
        return new UpdateManager(listener);
    }
}
