package com.garlenia.opengl.utils;

import android.app.Application;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void foldersLieUnderTheEditorOnExternalStorage() {
        String editor = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JPer/Editor";
        assertEquals(editor + "/decorate", StorageUtil.DECORATE_DIR);
        assertEquals(editor + "/record", StorageUtil.RECORD_DIR);
        assertEquals(editor + "/material", StorageUtil.material_DIR);
        assertEquals(editor + "/clip", StorageUtil.CLIP_DIR);
    }

    @Test
    public void deleteFileRemovesFilesOnly() throws Exception {
        File file = tmp.newFile("clip.mp4");
        File dir = tmp.newFolder("keep");
        StorageUtil.deleteFile(file.getPath());
        StorageUtil.deleteFile(dir.getPath());
        StorageUtil.deleteFile(null);
        assertFalse(file.exists());
        assertTrue(dir.exists());
    }
}
