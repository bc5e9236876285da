/*
 * Unpacks a zipped asset into the module's data directory when sdk.conf is missing or the stored
 * data version differs from the module's version. extractData decides whether work is needed.
 * collectEntries reads sdk_conf/version.conf from the archive and lets each AssetEntry resolve
 * against it, and those entries add to a list that then serves as the skip list. unzipAssets
 * writes every other file entry under the data path. The result is 0 when nothing needed doing, -1
 * when unzipping fails, and otherwise a bit mask in which 4 means at least one entry resolved to
 * true.
 */
package com.cyroza.engine.init.assets;

import android.content.Context;
import android.content.res.AssetManager;

import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.StreamUtil;
import com.cyroza.engine.core.data.AssetEntry;
import com.cyroza.engine.core.data.AssetIndex;
import com.cyroza.engine.sdk.SdkModule;
import com.cyroza.engine.sdk.SdkStore;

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

/**
 * Processed assets
 */
public final class AssetDataExtractor {


    public static int extractData(SdkModule env, String asset, List<AssetEntry> items) {
        File conf = new File(env.getDirectory("sdk_conf"), "sdk.conf");
        SdkStore prefs = env.getStore();
        String str = env.getName();
        // Same key rule as the initializer: "AVLA_DATA_VERSION" for the name avlsdk in any case,
        // otherwise with the upper-cased suffix from the first underscore, e.g. "avlsdk_pay" gives
        // "AVLA_DATA_VERSION_PAY".
        String appWideVersionKey = !"avlsdk".equalsIgnoreCase(str) ? "AVLA_DATA_VERSION".concat(str.substring(str.indexOf('_')).toUpperCase(Locale.getDefault())) : "AVLA_DATA_VERSION";
        String local = env.getInfo().getVersion();
        String localSdk = prefs.getString(appWideVersionKey, "");
        // Compare versions — no update needed when they match
        if (conf.exists() && local.equals(localSdk)) {
            return 0;
        }
        // Collect the entries to skip, then extract the rest.
        AtomicInteger ai = new AtomicInteger();
        List<String> req = collectEntries(env, asset, ai, items);
        // Added after collectEntries returns, so version.conf is never extracted, even when no
        // entries were given.
        req.add("sdk_conf/version.conf");
        boolean flag = unzipAssets(env.getContext(), asset, env.getDataPath(), req);
        if (flag) {
            return ai.get();
        } else {

            Logger.error("AssetsHelper", "caught exception", new Exception("unzip sdk data " + asset + " failed!"));
            return -1;
        }
    }

    /**
     * Returns an empty list without opening the archive when entries is null or empty. Otherwise
     * every entry's resolve receives the version map, one shared AssetIndex and the growing result
     * list. The do-while passes over entries whose resolve returns false. Each true result ORs 4
     * into dirtyVer, so three true results still leave the value at 4.
     */
    private static List<String> collectEntries(SdkModule env, String asset, AtomicInteger dirtyVer, List<AssetEntry> entries) {
        ArrayList<String> directories = new ArrayList<>();
        if (entries == null || entries.isEmpty()) {
            return directories;
        }
        Map<String, String> entryMap = readVersionMap(env, asset);
        AssetIndex entryIndex = new AssetIndex();
        Iterator<AssetEntry> iter = entries.iterator();
        while (true) {
            AssetEntry entry;
            do {
                if (!iter.hasNext()) {
                    return directories;
                }
                entry = iter.next();
            } while (!entry.resolve(env, entryMap, entryIndex, directories));
            dirtyVer.set(dirtyVer.get() | 4);
        }
    }

    /**
     * Scans the archive in order for sdk_conf/version.conf, reads it whole into memory and parses
     * it as a flat JSON object of string values. Returns an immutable empty map when there is no
     * context, the entry is absent, or reading fails. A JSON error partway through keeps the pairs
     * already stored, because limits points at the HashMap before the loop starts.
     */
    private static Map<String, String> readVersionMap(SdkModule env, String name) {

        Context localContext = env.getContext();
        if (localContext == null) {
            return Collections.emptyMap();
        }
        AssetManager assets = localContext.getAssets();
        String verjson = null;
        InputStream fis = null;
        ZipInputStream zis = null;
        ByteArrayOutputStream bos = null;
        // One 1 MiB buffer per call, reused for every read of the entry.
        byte[] buffer = new byte[1048576];
        try {
            fis = assets.open(name);
            zis = new ZipInputStream(fis);
            // Enumerate the entries and look for the relevant one.
            ZipEntry entry = zis.getNextEntry();
            while (null != entry && !entry.getName().equals("sdk_conf/version.conf")) {
                entry = zis.getNextEntry();
            }
            if (null != entry) {
                int count;
                bos = new ByteArrayOutputStream();
                while ((count = zis.read(buffer)) > 0) {
                    bos.write(buffer, 0, count);
                }
                bos.flush();
                // Decodes the bytes with the platform default charset.
                verjson = bos.toString();
            }
        } catch (IOException e) {
            Logger.error("AssetsHelper", "caught exception", e);
        } finally {
            StreamUtil.closeQuietly(zis);
            StreamUtil.closeQuietly(fis);
            StreamUtil.closeQuietly(bos);
        }

        if (null == verjson) {
            return Collections.emptyMap();
        }
        Map<String, String> limits = Collections.emptyMap();
        try {
            JSONObject json = new JSONObject(verjson);
            Iterator<String> iter = json.keys();
            HashMap<String, String> versions = new HashMap<>();
            limits = versions;
            while (iter.hasNext()) {
                String c = iter.next();
                limits.put(c, json.getString(c));
            }
        } catch (JSONException e) {
            Logger.error("AssetsHelper", "caught exception", e);
        }
        return limits;
    }

    /**
     * Returns true once every entry in the archive has been walked, and false on any exception,
     * leaving the files written so far in place. Entries whose canonical path falls outside the
     * root are passed over without logging. The skip list is checked only for file entries, so
     * directory entries are always created. It is compared against raw entry names, so names must
     * match the archive's path text exactly.
     */
    private static boolean unzipAssets(Context context, String asset, String dest, List<String> skipEntry) {
        byte[] buffer;
        ZipEntry zipEntry;

        Exception e;
        ZipInputStream zis = null;
        InputStream fis = null;
        try {
            buffer = new byte[1048576];
            File destParent = new File(dest);
            if (!destParent.exists()) {
                destParent.mkdirs();
            }
            fis = context.getAssets().open(asset);
            zis = new ZipInputStream(fis);
            zipEntry = zis.getNextEntry();
            // The canonical root is computed once so each entry's canonical path can be compared
            // with it.
            String rootAbsolutePath = new File(dest).getCanonicalPath();
            while (zipEntry != null) {
                String name = zipEntry.getName();
                File entryFile = new File(rootAbsolutePath, name);
                //使用getCanonicalPath检查获取到的路径是否在合法的目录下，防止出现ZipSlip攻击
                if (!entryFile.getCanonicalPath().startsWith(rootAbsolutePath)) {
                    zipEntry = zis.getNextEntry();
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    entryFile.mkdirs();
                } else if (!skipEntry.contains(name)) {
                    File parent = entryFile.getParentFile();
                    parent.mkdirs();

                    int count;
                    // Opening the stream replaces any existing file at this path; the loop reads
                    // only the current entry's bytes.
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    while ((count = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                }
                zipEntry = zis.getNextEntry();
            }
            return true;
        } catch (Exception exception) {
            e = exception;
            boolean success = false;
            Logger.error("AssetsHelper", "caught exception", e);
            return success;
        } finally {
            StreamUtil.closeQuietly(zis);
            StreamUtil.closeQuietly(fis);
        }

    }
}
