/*
 * Module registered under "aid" that builds the fingerprint string used in the AidManager hash and
 * also serves as the request's ID provider. Brand-specific package names come from a brand config
 * keyed by the upper-cased Build.BRAND, and the host app's own package is added. When the brand
 * yields nothing, up to 10 updated system packages are added as well. Each package list goes
 * through formatPackages, which passes "pkg:sourceDir" entries to a native routine and appends
 * each resolved package's last update time in hex.
 */
package com.sdk.engine.aid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.sdk.engine.data.BrandConfigLoader;
import com.sdk.engine.module.BaseModule;
import com.sdk.engine.module.Module;
import com.sdk.engine.module.ModuleRegistry;
import com.sdk.engine.module.SdkEnvironment;
import com.sdk.engine.request.id.IdProvider;
import com.sdk.engine.util.PackageUtil;
import com.sdk.engine.utils.NativeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

public final class AidProvider extends BaseModule implements IdProvider {

    public AidProvider(SdkEnvironment sdkHandler) {
        super(sdkHandler);
    }

    @Override
    public final String getName() {
        return "aid";
    }

    /**
     * The format is the brand part, "+", then the package part. Only when the brand part is empty
     * are a further "+" and the updated system packages appended, so an empty brand part gives
     * "+<package>+<system>".
     */
    @Override
    public final String getFingerprint() {
        StringBuilder sb = new StringBuilder();
        String brandAid = getBrandAid();
        sb.append(brandAid).append("+").append(getPackageAid());
        if (TextUtils.isEmpty(brandAid)) {
            sb.append("+");
            JSONArray recentUpdatedPackages = getRecentUpdatedPackages();
            List<String> packages = new ArrayList<>();
            addOptionalIds(packages, recentUpdatedPackages);
            sb.append(formatPackages(packages));
        }
        return sb.toString();
    }

    /**
     * Looks up this module's own registry entry to load the brand config; a missing entry, blank
     * brand or absent key gives an empty list, which formatPackages turns into "".
     */
    public final String getBrandAid() {
        Module provider = ModuleRegistry.get(getName());
        if (provider == null) {
            return "";
        }
        BrandConfigLoader assetLoader = new BrandConfigLoader(provider);
        Map aidMap = assetLoader.load();
        String brand = Build.BRAND;
        JSONArray aidArray = null;
        if (!TextUtils.isEmpty(brand) && aidMap != null) {
            // Upper-cased in the root locale, so map keys must be ASCII upper case.
            String key = brand.toUpperCase(Locale.ROOT);
            if (aidMap.containsKey(key)) {
                aidArray = (JSONArray) aidMap.get(key);
            }
        }
        List<String> packages = new ArrayList<>();
        addOptionalIds(packages, aidArray);
        return formatPackages(packages);
    }

    public final String getPackageAid() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        List<String> packages = new ArrayList<>(1);
        String packageName = context.getPackageName();
        packages.add(packageName);
        return formatPackages(packages);
    }

    /**
     * Collects the names of system packages updated since install (lastUpdateTime differs from
     * firstInstallTime), stopping after 10 in the order of the installed list.
     */
    private JSONArray getRecentUpdatedPackages() {
        List<PackageInfo> packages = PackageUtil.getInstalledPackages(getContext());
        JSONArray arrays = new JSONArray();
        int count = 0;
        for (PackageInfo info : packages) {
            boolean isSystemPackage = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!isSystemPackage || info.lastUpdateTime == info.firstInstallTime) {
                continue;
            }
            arrays.put(info.packageName);
            if (++count == 10) {
                break;
            }
        }
        return arrays;
    }

    /**
     * Appends the array's non-empty strings; optString returns "" for missing entries, which are
     * then skipped.
     */
    private static void addOptionalIds(List<String> packages, JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            String packageName = jsonArray.optString(i);
            if (!TextUtils.isEmpty(packageName)) {
                packages.add(packageName);
            }
        }
    }

    /**
     * Builds comma-joined "pkg:publicSourceDir" entries, leaving the directory out when the
     * package cannot be resolved, and passes them to the native routine. It then rebuilds the
     * comma-separated native output, appending "|" and the hex last-update time to each entry
     * whose name before ':' was resolved. For example, a native entry "com.a:x" for a package
     * whose lastUpdateTime is 255 becomes "com.a:x|ff".
     */
    private String formatPackages(List<String> packages) {
        String result = "";
        Context context = getContext();
        if (packages.isEmpty() || context == null) {
            return result;
        }
        StringBuilder sb = new StringBuilder();
        PackageManager pm = context.getPackageManager();
        Map<String, Long> packageInfoMap = new HashMap<>();
        for (String pkg : packages) {
            if (!TextUtils.isEmpty(pkg)) {
                if (sb.length() != 0) {
                    sb.append(',');
                }
                sb.append(pkg).append(':');
                PackageInfo info = PackageUtil.getPackageInfo(pm, pkg);
                if (info != null) {
                    packageInfoMap.put(pkg, info.lastUpdateTime);
                    ApplicationInfo app = info.applicationInfo;
                    if (app != null) {
                        sb.append(app.publicSourceDir);
                    }
                }
            }
        }
        // An empty native result gives "" for the whole list.
        String aidValue = NativeUtil.a001(sb.toString());
        if (TextUtils.isEmpty(aidValue)) {
            return result;
        }
        String[] packageInfos = aidValue.split(",");
        StringBuilder infos = new StringBuilder();
        for (String pkg : packageInfos) {
            if (pkg != null) {
                String[] pkgs = pkg.split(":");
                if (pkgs.length <= 0) {
                    continue;
                }
                if (infos.length() != 0) {
                    infos.append(',');
                }
                Long lastUpdateTime = packageInfoMap.get(pkgs[0]);
                infos.append(pkg);
                if (lastUpdateTime != null) {
                    infos.append('|');
                    infos.append(Long.toHexString(lastUpdateTime));
                }
            }
        }
        result = infos.toString();
        return result;
    }


}
