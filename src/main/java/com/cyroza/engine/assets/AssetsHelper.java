/*
 * Refreshes an SDK module's extracted data from a zip in the app assets. updateData compares the
 * module's stored data-version string with its info version. When they differ, or sdk.conf is
 * missing, it runs the plugin entries through applyConfigs, which may read version.conf from the
 * same zip and grow a skip list. It then extracts the zip into the module's data path, leaving out
 * the skipped names. The result is an int mask: bit 4 marks a plugin change and -1 a failed
 * extraction.
 */
package com.cyroza.engine.assets;

import android.content.Context;
import android.content.res.AssetManager;

import com.cyroza.engine.core.data.AssetEntry;
import com.cyroza.engine.core.data.AssetIndex;
import com.cyroza.engine.sdk.SdkModule;
import com.cyroza.engine.sdk.SdkStore;
import com.cyroza.engine.util.StreamUtil;
import com.cyroza.engine.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class AssetsHelper {

    private static final String LOGTAG = "AssetsHelper";

    /**
     *
     * @return 范围掩码；0 表示无需更新，-1 表示解压失败
     */
    public static int updateData(SdkModule config, String asset, List<AssetEntry> configs) {
        // Extraction is forced whenever sdk.conf under the sdk_conf directory is absent, whatever
        // the stored version says.
        File version = new File(config.getDirectory("sdk_conf"), "sdk.conf");
        SdkStore store = config.getStore();

        String upper = "avlsdk";
        String id = config.getName();
        // The store key comes from the module name. "avlsdk", in any case, uses the bare key; any
        // other name keeps its text from the first '_' onward, upper-cased, so "avlsdk_scan"
        // becomes "AVLA_DATA_VERSION_SCAN". Such a name must contain '_', since indexOf would
        // return -1 and substring would throw.
        if (!upper.equalsIgnoreCase(id)) {
            id = id.substring(id.indexOf('_')).toUpperCase(Locale.getDefault());
            id = "AVLA_DATA_VERSION" + id;
        } else {
            id = "AVLA_DATA_VERSION";
        }

        String symmVersion = config.getInfo().getVersion();
        // The stored version is only read here and never written back by this method.
        String local = store.getString(id, "");

        if (!version.exists() || !symmVersion.equals(local)) {
            // Mutable holder that plugin results are OR-ed into; it starts at 0, so a successful
            // extraction with no plugin change also returns 0.
            AtomicInteger scopeMask = new AtomicInteger();

            // 应用插件配置，收集不需要解压的文件
            List<String> filter = applyConfigs(config, asset, scopeMask, configs);

            // 版本信息不解压
            filter.add("sdk_conf/version.conf");

            // Entries whose names exactly match a filter string are not written; any exception
            // during extraction makes this false.
            boolean bUnzipOk = unzipAsset(config.getContext(), asset, config.getDataPath(), filter);
            if (!bUnzipOk) {
                Logger.error(LOGTAG, "caught exception", new Exception("unzip sdk data " + asset + " failed!"));
                return -1;
            }

            return scopeMask.get();
        }

        return 0;
    }


    /**
     * Every plugin is applied, even after one reports a change, and plugins may add entry names to
     * the filter. version.conf is read once and shared by all plugins, as is the AssetIndex.
     */
    private static List<String> applyConfigs(SdkModule config, String asset, AtomicInteger scopeMask, List<AssetEntry> configs) {
        List<String> filter = new ArrayList<>();
        // With null or empty configs the result is an empty mutable list, which updateData still
        // extends with version.conf.
        if (null != configs && !configs.isEmpty()) {
            Map<String, String> versions = readVersionConf(config, asset);
            AssetIndex UNC = new AssetIndex();
            for (AssetEntry config1 : configs) {
                boolean bChanged = config1.resolve(config, versions, UNC, filter);
                if (bChanged) {
                    // 插件配置有变化
                    scopeMask.set(scopeMask.get() | 4);
                }
            }
        }
        return filter;
    }


    /**
     * Returns version.conf from the zip as a flat string map. A null context, a missing entry, an
     * I/O error or unparsable text gives an empty map; an error raised after the map is created
     * returns the keys read so far.
     */
    private static Map<String, String> readVersionConf(SdkModule config, String asset) {
        Context activity = config.getContext();
        if(null == activity) {
            return Collections.emptyMap();
        }

        AssetManager assetManager = activity.getAssets();

        InputStream in = null;
        String vc = null;


        final int BUFFER = 1024*1024;
        byte[] data = new byte[BUFFER];

        ZipInputStream zis = null;
        ZipEntry ze = null;
        ByteArrayOutputStream baos = null;
        try {
            in = assetManager.open(asset);
            zis = new ZipInputStream(in);
            // Entries are scanned in order until one is named exactly sdk_conf/version.conf; if
            // none matches, getNextEntry ends at null and vc stays null.
            while ((ze = zis.getNextEntry()) != null) {
                if ("sdk_conf/version.conf".equals(ze.getName())) {
                    break;
                }
            }

            if (null != ze) {
                int length = 0;
                baos = new ByteArrayOutputStream();
                // The read loop stops at the end of the current entry, so only version.conf's
                // bytes are collected; toString decodes them with the platform default charset.
                while ((length = zis.read(data, 0, BUFFER)) > 0) {
                    baos.write(data, 0, length);
                }
                baos.flush();
                vc = baos.toString();
            }
        } catch (IOException e) {
            Logger.error(LOGTAG, "caught exception", e);
        } finally {
            StreamUtil.closeQuietly(zis);
            StreamUtil.closeQuietly(in);
            StreamUtil.closeQuietly(baos);
        }

        if (null == vc) {
            return Collections.emptyMap();
        }

        Map<String, String> versions = Collections.emptyMap();
        try {
            JSONObject json = new JSONObject(vc);
            Iterator<?> keys = json.keys();
            versions = new HashMap<>();
            while( keys.hasNext() ){
                String key = (String)keys.next();
                String value = json.getString(key);
                versions.put(key, value);
            }
        } catch (JSONException e) {
            Logger.error(LOGTAG, "caught exception", e);
        }
        return versions;
    }

    /**
     *
     * @return  是否解压缩成功
     */
    private static boolean unzipAsset(Context activity, String asset, String path, List<String> filter) {
        InputStream in = null;
        ZipInputStream zis = null;

        try {

            File targetDir = new File(path);
            if(!targetDir.exists()) {
                targetDir.mkdirs();
            }

            // A null context makes getAssets throw inside the try, and that is reported as false.
            AssetManager assetManager = activity.getAssets();
            in = assetManager.open(asset);
            zis = new ZipInputStream(in);

            ZipEntry ze = zis.getNextEntry();

            final int BUFFER = 1024*1024;
            byte[] data = new byte[BUFFER];
            int length = 0;

            String rootPath = new File(path).getCanonicalPath();

            while(null != ze) {
                String file = ze.getName();
                File newFile = new File(rootPath, file);
                String entryPath = newFile.getCanonicalPath();
                // An entry such as "../x" canonicalises to a path outside the root and is skipped
                // without being written or logged.
                if(!entryPath.startsWith(rootPath)) {
                    ze = zis.getNextEntry();
                    continue;
                }
                // Directory entries are created even if named in the filter; the filter only
                // applies to file entries, matched by their raw zip name.
                if(ze.isDirectory()) {
                    newFile.mkdirs();
                } else if (!filter.contains(file)) {
                    newFile.getParentFile().mkdirs();

                    FileOutputStream fos = new FileOutputStream(newFile);

                    // Reading stops at the end of the current entry, so each file receives only
                    // its own bytes; an existing file is overwritten.
                    while ((length = zis.read(data, 0, BUFFER)) > 0) {
                        fos.write(data, 0, length);
                    }
                    fos.close();
                }

                ze = zis.getNextEntry();

            }

            // Reaching the end of the stream, including for an empty zip, counts as success; files
            // written before a failure are left in place.
            return true;
        } catch (Exception e) {
            Logger.error(LOGTAG, "caught exception", e);
            return false;
        } finally {
            StreamUtil.closeQuietly(zis);
            StreamUtil.closeQuietly(in);
        }
    }

}
