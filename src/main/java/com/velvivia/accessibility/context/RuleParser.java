package com.velvivia.accessibility.context;

import android.os.Environment;
import android.util.JsonReader;

import com.velvivia.accessibility.rule.BaseRule;
import com.velvivia.accessibility.rule.ClassRule;
import com.velvivia.accessibility.rule.GroupRule;
import com.velvivia.accessibility.rule.NodeRule;
import com.velvivia.accessibility.rule.SkipRule;
import com.velvivia.accessibility.rule.TextRule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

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

    /**
     * The steps of a permission rule: a JSON array of objects whose first key "type" names the
     * rule ("text", "class", "node", "skip" or "group"; text when absent) and whose other keys
     * are its fields. Empty when the text cannot be read.
     */
    public static List<BaseRule> parseRules(String json) {
        List<BaseRule> rules = new ArrayList<>();
        try (JsonReader reader = new JsonReader(new StringReader(json))) {
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                BaseRule rule = null;
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (rule == null) {
                        String type = "type".equals(name) ? reader.nextString() : "text";
                        rule = "class".equals(type) ? new ClassRule() : "node".equals(type) ? new NodeRule()
                                : "skip".equals(type) ? new SkipRule() : "group".equals(type) ? new GroupRule() : new TextRule();
                        if ("type".equals(name)) {
                            continue;
                        }
                    }
                    if (!rule.readField(name, reader)) {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                if (rule != null) {
                    rules.add(rule);
                }
            }
            reader.endArray();
        } catch (Exception e) {
            e.printStackTrace();
            rules.clear();
        }
        return rules;
    }
}
