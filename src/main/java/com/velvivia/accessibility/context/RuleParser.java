package com.velvivia.accessibility.context;

import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;

/**
 * Parses the rom info file the app downloads:
 * {"version": n, "roms": [{"id": n, "name": s, "features": [{"key": property, "value": s,
 * "condition": "equals" | "contains" | "startsWith" | "exists"}]}]}.
 */
public class RuleParser {

    private static final String ROM_INFO_FILE = "HICShow_cn/accs/rom_info_data.json";

    /**
     * The parsed file, or null when it is missing or cannot be read.
     */
    public static RomFeatureInfo parse() {
        File file = new File(Environment.getExternalStorageDirectory(), ROM_INFO_FILE);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONObject root = new JSONObject(new String(data, 0, read, "UTF-8"));
            RomFeatureInfo info = new RomFeatureInfo();
            info.setVersion(root.optInt("version"));
            LinkedHashMap<Integer, RomItem> romMap = new LinkedHashMap<>();
            JSONArray roms = root.optJSONArray("roms");
            for (int i = 0; roms != null && i < roms.length(); i++) {
                JSONObject rom = roms.getJSONObject(i);
                RomItem item = new RomItem();
                item.setId(rom.optInt("id"));
                item.setName(rom.optString("name"));
                FeatureInfo featureInfo = new FeatureInfo();
                JSONArray features = rom.optJSONArray("features");
                for (int j = 0; features != null && j < features.length(); j++) {
                    JSONObject feature = features.getJSONObject(j);
                    FeatureItem featureItem = new FeatureItem();
                    featureItem.setKey(feature.optString("key"));
                    featureItem.setValue(feature.optString("value"));
                    featureItem.setCondition(feature.optString("condition"));
                    featureInfo.addFeatureItem(featureItem);
                }
                item.setFeatureInfo(featureInfo);
                romMap.put(item.getId(), item);
            }
            info.setRomMap(romMap);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
