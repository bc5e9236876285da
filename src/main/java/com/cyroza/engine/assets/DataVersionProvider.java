/*
 * Builds a data-version string from the install state of three package groups. The first group
 * holds packages listed for the device brand under sdk.intent.brand, the second holds
 * sdk.intent.pkgs plus getPrimaryPackages, and the third is getExtraPackages. buildDataVersion
 * uses the first registered module's config and context and passes each group through
 * buildPackageSignature. That method replays the subclass's stored snapshot and tags each entry
 * whose package in the group is installed. The parts are joined with '+', and the third is added
 * only when non-empty.
 */
package com.cyroza.engine.assets;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.cyroza.engine.sdk.IModule;
import com.cyroza.engine.sdk.ModuleRegistry;
import com.cyroza.engine.sdk.config.ConfigStore;
import com.cyroza.engine.sdk.source.SdkSource;
import com.cyroza.engine.trash.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DataVersionProvider implements SdkSource {

    /**
     * 生成一组包名的版本信息
     *
     * 已保存的每一项原样输出，对应的包已安装时附加 '|' 和十六进制的修改时间
     */
    private String buildPackageSignature(List<String> packages, Context activity) {
        if(null == packages || packages.isEmpty() || null == activity) {
            return "";
        }

        StringBuilder item = new StringBuilder();

        PackageManager packageManager = activity.getPackageManager();
        String pkg;
        PackageInfo info;
        Map<String, Long> time = new HashMap<>();
        for(String name : packages) {
            if(TextUtils.isEmpty(name)) {
                continue;
            }

            if(item.length() != 0) {
                item.append(',');
            }

            item.append(name);

            // 用最后的修改时间标记当前包名的版本
            item.append(':');

            // A package that is not installed gets no time entry, so its snapshot entry is later
            // written without a '|' suffix.
            info = ApplicationUtil.getPackageInfo(packageManager, name);
            if(null == info) {
                continue;
            }

            // 取包修改时间
            time.put(name, info.lastUpdateTime);

            // 取包的真实安装路径，当然，没有判断签名，也没有判断包名，可能会有些鱼龙混杂
            ApplicationInfo ai = info.applicationInfo;
            String sourceDir;
            if(null != ai) {
                sourceDir = ai.publicSourceDir;
                item.append(sourceDir);
            }
        }

        // 读取已保存的包信息
        String packagesSnapshot = getStoredPackages();
        if(TextUtils.isEmpty(packagesSnapshot)) {
            return "";
        }

        String[] arrays = packagesSnapshot.split(",");

        final StringBuilder versions = new StringBuilder();

        for(String array : arrays) {
            if(null == array) {
                continue;
            }
            pkg = array;

            // The text before the first ':' is the package name used for the lookup; the for-each
            // keeps walking the original split array even though arrays is reassigned here.
            arrays = pkg.split(":");
            if (arrays.length <= 0) {
                continue;
            }

            if(versions.length() != 0) {
                versions.append(',');
            }

            Long item_time = time.get(arrays[0]);
            versions.append(pkg);

            // 包已安装，附加修改时间
            if(null != item_time) {
                versions.append('|');
                versions.append(Long.toHexString(item_time));
            }
        }

        return versions.toString();
    }


    private static JSONArray findStaticPackages(ConfigStore cfg) {
        String brand = Build.BRAND;
        if(TextUtils.isEmpty(brand)) {
            return null;
        }

        Object obj = cfg.getValue("sdk.intent.brand");
        if(!(obj instanceof JSONObject)) {
            return null;
        }

        JSONObject json = (JSONObject)obj;

        // The brand is upper-cased with Locale.ROOT but keys are compared case-sensitively, so a
        // key like "HUAWEI|HONOR" matches brand "honor" while a lower-case key never matches.
        brand = brand.toUpperCase(Locale.ROOT);

        // 键为以 '|' 分隔的品牌列表
        Iterator<?> keys = json.keys();
        while( keys.hasNext() ){
            String key = (String)keys.next();
            if(null == key) {
                continue;
            }
            String[] arrays = key.split("\\|");
            for(String b : arrays) {
                // The first key in iteration order that lists the brand wins; a non-array value
                // under that key gives null.
                if(brand.equals(b)) {
                    return json.optJSONArray(key);
                }
            }
        }

        return null;
    }

    /**
     * Copies non-empty strings; a null array adds nothing, which turns a missing or mistyped
     * config value into an empty group.
     */
    private static void addNonEmpty(List<String> packages, JSONArray array) {
        if(null == array) {
            return;
        }

        String s;
        final int length = array.length();
        for(int i = 0; i < length; ++i) {
            s = array.optString(i);
            if(!TextUtils.isEmpty(s)) {
                packages.add(s);
            }
        }
    }

    @Override
    public final String buildDataVersion() {
        // Only the first registered module is consulted; no modules, or a null module, gives null
        // rather than an empty string.
        String[] ids = ModuleRegistry.names();
        if(null == ids || ids.length == 0) {
            return null;
        }

        IModule entry = ModuleRegistry.get(ids[0]);

        if(null == entry) {
            return null;
        }

        StringBuilder version = new StringBuilder();

        JSONArray array;

        // 第一部分，归属手机品牌的包名
        List<String> item = new ArrayList<>();
        array = null == entry ? null : findStaticPackages(entry.getConfig());
        addNonEmpty(item, array);
        String verFirst = buildPackageSignature(item, entry.getContext());

        // 第二部分，配置的包名和 getPrimaryPackages() 的包名
        item = new ArrayList<>();
        array = null == entry ? null : addPackages(entry);
        addNonEmpty(item, array);
        List<String> primary = getPrimaryPackages();
        if (null != primary) {
            item.addAll(primary);
        }
        String verSecond = buildPackageSignature(item, entry.getContext());

        // 第三部份，getExtraPackages() 的包名
        Context holder = entry.getContext();
        String verThrid = buildPackageSignature(getExtraPackages(), holder);

        // The first '+' is always written, so two empty groups yield "+".
        version.append(verFirst);
        version.append("+");
        version.append(verSecond);

        if (!TextUtils.isEmpty(verThrid)) {
            version.append("+");
            version.append(verThrid);
        }

        String versionStr = version.toString();
        return versionStr;
    }

    private JSONArray addPackages(IModule entry) {
        Object obj = entry.getConfig().getValue("sdk.intent.pkgs");
        // A missing or non-array sdk.intent.pkgs gives null, which addNonEmpty treats as no
        // packages.
        return obj instanceof JSONArray ? (JSONArray) obj : null;
    }

    /**
     * 获取需要保存包版本字段
     */
    public abstract String getStoredPackages();

    /**
     * May return null; buildPackageSignature then returns "" and the third part is omitted.
     */
    public abstract List<String> getExtraPackages();

    /**
     * May return null; the null is checked before addAll.
     */
    public abstract List<String> getPrimaryPackages();
}
