package com.black.tools.io;

import java.io.File;

/**
 * File helpers.
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    /**
     * The file's size in bytes; -1 when the path is empty or names no file.
     */
    public static long getFileSize(String path) {
        if (path == null || path.isEmpty()) {
            return -1;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : -1;
    }
}
