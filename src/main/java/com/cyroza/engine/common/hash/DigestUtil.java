package com.cyroza.engine.common.hash;

import com.cyroza.engine.util.StreamUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要(小写十六进制)
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static String fileDigest(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return streamDigest(in);
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }

    public static String md5(String path) {
        return fileDigest(path);
    }

    public static String streamDigest(InputStream in) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            digest.update(buffer, 0, len);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
