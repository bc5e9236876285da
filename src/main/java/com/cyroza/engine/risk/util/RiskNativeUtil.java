package com.cyroza.engine.risk.util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Java replacement for the native apk reader: lists the META-INF entry names of an apk.
 */
final class RiskNativeUtil {

    private RiskNativeUtil() {
    }

    /**
     * @return the names as UTF-8 bytes, or null when the file cannot be read as a zip
     */
    static byte[][] getMetaInfEntryNames(String path) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(path);
            List<byte[]> names = new ArrayList<>();
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.toUpperCase(Locale.ENGLISH).startsWith("META-INF/")) {
                    names.add(name.getBytes(Charset.forName("UTF-8")));
                }
            }
            return names.toArray(new byte[0][]);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
