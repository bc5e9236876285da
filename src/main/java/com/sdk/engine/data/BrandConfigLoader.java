package com.sdk.engine.data;

import com.sdk.engine.module.BaseModule;
import com.sdk.engine.module.Module;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 读取配置中"brands"项: 品牌(大写) -> 包名数组
 */
public final class BrandConfigLoader {
    private final Module module;

    public BrandConfigLoader(Module module) {
        this.module = module;
    }

    /**
     * @return 品牌到JSONArray的映射，没有配置时返回null
     */
    public Map<String, JSONArray> load() {
        if (!(module instanceof BaseModule)) {
            return null;
        }
        Object brands = ((BaseModule) module).getEnvironment().getConfiguration().get("brands");
        if (!(brands instanceof JSONObject)) {
            return null;
        }
        JSONObject json = (JSONObject) brands;
        Map<String, JSONArray> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray array = json.optJSONArray(key);
            if (array != null) {
                map.put(key, array);
            }
        }
        return map;
    }
}
