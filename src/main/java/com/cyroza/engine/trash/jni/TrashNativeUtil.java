package com.cyroza.engine.trash.jni;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.cyroza.engine.util.StreamUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Java replacement for the native start-up helpers of the trash SDK.
 */
public final class TrashNativeUtil {

    private TrashNativeUtil() {
    }

    /**
     * Key check. The native library that verifies the SDK key against its licence cannot be had
     * here, so no key is accepted: it always refuses (-1), and the engine's init returns -5.
     */
    public static int cat(Context context, String trlibDir, String sdkKey) {
        return -1;
    }

    /**
     * Reads the rule data version from the asset conf file (a "version=" line, else the first
     * line). Returns null when the asset is missing.
     */
    public static String jjs(AssetManager assets, String libName, String confPath) {
        InputStream in = null;
        try {
            in = assets.open(confPath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String first = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (first == null && !line.isEmpty()) {
                    first = line;
                }
                if (line.startsWith("version=")) {
                    return line.substring("version=".length()).trim();
                }
            }
            return first;
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }

    /**
     * Starts the rule engine. The Java scanner needs no rule data, so this only reports how many
     * updated data files were handed over (0 when none).
     */
    public static int zzs(AssetManager assets, String libName, String baseDir, List<String> updates) {
        return updates == null ? 0 : updates.size();
    }
}
