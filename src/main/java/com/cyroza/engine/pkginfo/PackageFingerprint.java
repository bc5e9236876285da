/*
 * Produces a fingerprint of configured installed packages for the first module in the registry.
 * collectFingerprint builds two lists from the module's config: packages mapped to the current
 * device brand under "sdk.intent.brand", and a fixed list under "sdk.intent.pkgs".
 * buildPackageSignature turns each list into text. It pairs every package name with its APK path,
 * hands the joined text to the subclass's digest, and tags each resulting item with the package's
 * last update time in hex. The two results are joined with "+".
 */
package com.cyroza.engine.pkginfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.cyroza.engine.sdk.IModule;
import com.cyroza.engine.sdk.ModuleRegistry;
import com.cyroza.engine.sdk.config.ConfigStore;
import com.cyroza.engine.report.source.FingerprintSource;
import com.cyroza.engine.trash.util.ApplicationUtil;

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
public abstract class PackageFingerprint implements FingerprintSource {
    /**
     * 组装应用包信息
     *
     * @param packages 包名列表
     * @return 应用包信息
     */
    private String buildPackageSignature(List<String> packages, Context context) {
        // Gives "" for a null or empty list, a null context, or an empty digest result, and skips
        // empty names. Items take the form "name:path", joined by commas; a package with no info
        // yields just "name:". After digest, the text is split on commas, and the part before the
        // first colon of each item is looked up in the update-time map. A hit appends "|" plus the
        // time in hex, e.g. 255 becomes "|ff", so the name must survive digest unchanged to be
        // tagged.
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
            // Info comes from ApplicationUtil; a null result leaves the path empty and the package
            // without an update time.
            PackageInfo info = ApplicationUtil.getPackageInfo(pm, pkgName);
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
        // Returns null for an empty brand or a non-object "sdk.intent.brand" value. Otherwise each
        // key is split on "|" and compared exactly with the brand upper-cased in Locale.ROOT, so
        // key "AAA|BBB" matches brand "aaa" or "bbb". The first matching key's array is returned.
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
        // Copies each non-empty string from the array into the list; a null array adds nothing.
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

        // Only the first registered name counts; no names or a missing module give null.
        String[] names = ModuleRegistry.names();
        if (names == null || names.length == 0) {
            return null;
        }
        IModule module = ModuleRegistry.get(names[0]);
        if (module == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        /*
         * 当前品牌相关的应用
         * */
        String brandPkgs = "";

        if (module != null) {
            JSONArray packages = findBrandPackages(module.getConfig());
            List<String> brandPackages = new ArrayList<>();
            appendStrings(brandPackages, packages);
            brandPkgs = buildPackageSignature(brandPackages, module.getContext());
        }

        /*
        配置中指定的应用
        * */
        String pkgs = "";
        if (module != null) {
            // Any value that is not a JSONArray is treated as no list, which yields an empty
            // signature.
            Object o = module.getConfig().getValue("sdk.intent.pkgs");
            JSONArray packages = o instanceof JSONArray ? (JSONArray) o : null;
            List<String> garbagePkgs = new ArrayList<>();
            appendStrings(garbagePkgs, packages);
            pkgs = buildPackageSignature(garbagePkgs, module.getContext());
        }
        //传入空列表，结果总为空
        String allPkgs = buildPackageSignature(null, module.getContext());

        // The separator is always added, so the result is at least "+" even when both signatures
        // are empty.
        builder.append(brandPkgs);
        builder.append("+");
        builder.append(pkgs);
        if (!TextUtils.isEmpty(allPkgs)) {
            builder.append("+");
            builder.append(allPkgs);
        }
        Object[] logArgs = new Object[1];
        logArgs[0] = builder.toString();
        return builder.toString();
    }

    /**
     * Subclass hook over the whole comma-joined text; its output is split again on commas and
     * colons, so it must keep that layout.
     */
    public abstract String digest(String text);
}
