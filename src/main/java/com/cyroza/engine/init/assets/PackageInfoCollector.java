/*
 * Builds a fingerprint string describing selected installed packages for the first registered
 * module. collectFingerprint reads two package lists from that module's config: one picked by
 * device brand under "sdk.intent.brand", and one under "sdk.intent.pkgs". buildPackageSignature
 * turns each list into a signature. It lists each name with its APK path, passes the text through
 * the subclass's digest, and appends each package's last update time. The two signatures are
 * joined with "+".
 */
package com.cyroza.engine.init.assets;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.cyroza.engine.common.PackageInfoUtil;
import com.cyroza.engine.report.source.FingerprintSource;
import com.cyroza.engine.sdk.IModule;
import com.cyroza.engine.sdk.ModuleRegistry;
import com.cyroza.engine.sdk.config.ConfigStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 采集应用包信息
 */
public abstract class PackageInfoCollector implements FingerprintSource {
    /**
     * 组装应用包信息
     *
     * @param packages 包名列表
     * @return 应用包信息
     */
    private String buildPackageSignature(List<String> packages, Context context) {
        // Returns "" when the list is null or empty, the context is null, or digest returns empty,
        // and it skips empty names. First it builds "name:path" items joined by commas; a package
        // without info keeps its name with an empty path, e.g. "x.y:". digest then transforms the
        // whole string, and the result is split back on commas and colons, so the text before the
        // first colon must still be the package name for the update-time lookup to match. Each
        // matched item gets "|" and the time in hex, e.g. 4096 becomes "|1000".
        if (packages == null || packages.isEmpty() || context == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        PackageManager pm = context.getPackageManager();
        Map<String, Long> mapLastUpdateTimes = new HashMap<>();
        for (String pkgName : packages) {
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            if (builder.length() != 0) {
                builder.append(',');
            }
            builder.append(pkgName);
            builder.append(':');
            PackageInfo info = PackageInfoUtil.getPackageInfo(pm, pkgName, 0, false);
            if (info != null) {
                mapLastUpdateTimes.put(pkgName, info.lastUpdateTime);
                if (info.applicationInfo != null) {
                    builder.append(info.applicationInfo.publicSourceDir);
                }
            }
        }
        String digest = digest(builder.toString());
        if (TextUtils.isEmpty(digest)) {
            return "";
        }
        String[] apps = digest.split(",");
        StringBuilder finalBuilder = new StringBuilder();
        for (String app : apps) {
            if (app == null) {
                continue;
            }
            String[] fields = app.split(":");
            if (fields.length == 0) {
                continue;
            }
            if (finalBuilder.length() != 0) {
                finalBuilder.append(',');
            }
            Long updateTime = mapLastUpdateTimes.get(fields[0]);
            finalBuilder.append(app);
            if (updateTime != null) {
                finalBuilder.append('|');
                finalBuilder.append(Long.toHexString(updateTime));
            }
        }
        return finalBuilder.toString();
    }

    /**
     * 获取品牌配置信息
     *
     * @param config 配置信息
     * @return 当前品牌的应用列表
     */
    private static JSONArray findBrandPackages(ConfigStore config) {
        // Upper-cases Build.BRAND with Locale.ROOT and compares it with the keys of the
        // "sdk.intent.brand" object, where one key may name several brands split by "|"; key
        // "AAA|BBB" matches brand "bbb". Keys are compared as written, so only upper-case keys can
        // match. Returns the first matching key's array, or null when the brand is empty, the
        // value is not an object, or no key matches.
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return null;
        }
        Object o = config.getValue("sdk.intent.brand");
        if (!(o instanceof JSONObject)) {
            return null;
        }
        String upperBrand = brand.toUpperCase(Locale.ROOT);
        JSONObject brandConfigs = (JSONObject) o;
        for (Iterator<String> it = brandConfigs.keys(); it.hasNext(); ) {
            String key = it.next();
            if (key == null) {
                continue;
            }
            String[] brands = key.split("\\|");
            for (String subBrand : brands) {
                if (upperBrand.equals(subBrand)) {
                    return brandConfigs.optJSONArray(key);
                }
            }
        }
        return null;
    }

    /**
     * 将一个数组追加一个列表
     *
     * @param list  列表
     * @param array 数组
     */
    private static void appendStrings(List<String> list, JSONArray array) {
        // A null array leaves the list untouched; empty strings are skipped.
        if (array == null) {
            return;
        }
        for (int i = 0, size = array.length(); i < size; i++) {
            String pkg = array.optString(i);
            if (TextUtils.isEmpty(pkg)) {
                continue;
            }
            list.add(pkg);
        }
    }

    @Override
    public final String collectFingerprint() {
        // Only the first registered name is used; returns null when there are none or its module
        // is absent.
        String[] names = ModuleRegistry.names();
        if(names == null || names.length==0){
            return null;
        }
        IModule module = ModuleRegistry.get(names[0]);
        if (module == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();

        JSONArray packages = findBrandPackages(module.getConfig());
        List<String> brandPackages = new ArrayList<>();
        appendStrings(brandPackages, packages);
        String brandPkgs = buildPackageSignature(brandPackages, module.getContext());
        Object o = module.getConfig().getValue("sdk.intent.pkgs");
        packages = o instanceof JSONArray ? (JSONArray) o : null;
        List<String> garbagePkgs = new ArrayList<>();
        appendStrings(garbagePkgs, packages);
        String pkgs = buildPackageSignature(garbagePkgs, module.getContext());
        //传入空列表，结果总为空
        String allPkgs = buildPackageSignature(null, module.getContext());
        // The "+" is always present, so two empty signatures still give "+".
        builder.append(brandPkgs);
        builder.append("+");
        builder.append(pkgs);
        if (!TextUtils.isEmpty(allPkgs)) {
            builder.append("+");
            builder.append(allPkgs);
        }
        builder.toString();
        return builder.toString();
    }
    /**
     * Subclass hook applied to the whole comma-joined text; its output must keep the comma and
     * colon layout described above.
     */
    public abstract String digest(String text);
}
