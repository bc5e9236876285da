/*
 * Turns a file's absolute path into one relative to a fixed base by cutting off the first
 * prefixLength characters, and skips one named conf file.
 */
package com.cyroza.engine.trash.sdk;

import java.io.File;

final class RelativePathMapper implements SdkBootstrap.PathMapper {

    final int prefixLength;

    RelativePathMapper(int prefixLength) {
        this.prefixLength = prefixLength;
    }

    @Override
    public final String mapPath(File file) {
        String filepath = file.getAbsolutePath();
        if (filepath.endsWith("conf/liscense.conf")) {
            return null;
        }
        // Paths shorter than the prefix cannot sit under the base, so they are dropped rather than
        // letting substring throw.
        if (filepath.length() < prefixLength) {
            return null;
        }
        return filepath.substring(prefixLength);
    }

}
