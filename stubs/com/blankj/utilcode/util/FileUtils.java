// Stand-in for FileUtils of the com.blankj.utilcode library (the served one is AndroidX and lacks deleteDir(String)).
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * True when the folder exists afterwards, made here or already there.
     */
    public static boolean createOrExistsDir(String path) {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }
        File dir = new File(path);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static String getFileName(File file) {
        return file == null ? null : file.getName();
    }

    /**
     * Deletes the folder and everything in it. True when it is gone.
     */
    public static boolean deleteDir(String path) {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        deleteTree(dir);
        return !dir.exists();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
