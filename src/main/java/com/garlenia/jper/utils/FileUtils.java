package com.garlenia.jper.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
