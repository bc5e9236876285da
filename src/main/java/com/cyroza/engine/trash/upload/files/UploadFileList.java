/*
 * Gives index-based access to a list of upload files: a count, each file's name and a new input
 * stream for each entry.
 */
package com.cyroza.engine.trash.upload.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * Represents a list of upload files.
 */
public final class UploadFileList {

    private List<File> files;

    public final int count() {
        // Returns -1 when there is no list, so a loop on i < count() runs zero times.
        return files != null ? files.size() : -1;
    }

    public final String getName(int index) {
        if (files == null || index < 0 || index >= files.size()) {
            return null;
        }

        File file = files.get(index);
        return file.getName();
    }

    public final InputStream openStream(int index) throws FileNotFoundException {
        // An index out of range gives null rather than an exception; the caller must close the
        // stream it gets.
        if (files == null || index < 0 || index >= files.size()) {
            return null;
        }

        File file = files.get(index);
        return new FileInputStream(file);
    }

}
