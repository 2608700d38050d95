package com.garlenia.opengl.utils;

import com.garlenia.codec.mp4code.MediaWork;

import java.io.File;

/**
 * Folders of the editor on external storage, taken from MediaWork, plus the clip and share folders.
 */
public class StorageUtil {
    public static final String DECORATE_DIR = MediaWork.DECORATE_DIR;
    public static final String RECORD_DIR = MediaWork.RECORD_DIR;
    public static final String material_DIR = MediaWork.material_DIR;
    public static final String CLIP_DIR = MediaWork.EDITOR_DIR + MediaWork.SLASH + "clip";
    public static final String SHARE_DIR = MediaWork.JPER_DIR + MediaWork.SLASH + "share";

    /**
     * Deletes the file at path; a null path or a missing file is left alone.
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
