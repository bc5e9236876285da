package com.sdk.engine.util.security.verify;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 校验配置资源: 必须是非空的JSON对象
 */
public final class AssetVerifier {

    private AssetVerifier() {
    }

    public static boolean verify(InputStream in) throws IOException {
        if (in == null) {
            return false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        try {
            new JSONObject(out.toString("UTF-8"));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
