/*
 * Cuts a file into chunks on disk, one file per CHUNK_SIZE bytes, and counts the chunk files still
 * present. Uploaded chunks are deleted, so that count is how many are left to send. makeChunks
 * holds one buffer for the whole run and writes one file per full read.
 */
package com.garlenia.jper.fileuploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits a file into chunks of CHUNK_SIZE bytes under rootDir/<file name>/, named
 * "<file name>#<index>". An uploaded chunk is deleted, so the chunks left are those still to send.
 */
public class FileChunkController {

    private static final int CHUNK_SIZE = 1024 * 1024;

    private final String mRootDir;

    public FileChunkController(String rootDir) {
        mRootDir = rootDir;
    }

    public int getFileMakeChunkNum(File file) {
        // Rounds up. A file of 2.5 MiB gives 3 and a 1-byte file gives 1, but an empty file gives
        // 0.
        return (int) ((file.length() + CHUNK_SIZE - 1) / CHUNK_SIZE);
    }

    public File getChunkFileDir(String fileName) {
        return new File(mRootDir, fileName);
    }

    public boolean isChunkFilesExist(String fileName) {
        return getChunkFileDir(fileName).exists();
    }

    public int getUnUploadChunkFileCount(String fileName) {
        // listFiles gives null when the directory is missing, and that case counts as 0.
        File[] files = getChunkFileDir(fileName).listFiles();
        return files == null ? 0 : files.length;
    }

    public List<File> makeChunks(File file) throws IOException {
        File dir = getChunkFileDir(file.getName());
        dir.mkdirs();
        List<File> chunks = new ArrayList<>();
        byte[] buffer = new byte[CHUNK_SIZE];
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            // readFully fills the whole buffer except at end of stream, so every chunk but the
            // last holds exactly CHUNK_SIZE bytes; a read of 0 ends the loop.
            while ((read = readFully(in, buffer)) > 0) {
                // The index is the number of chunks written so far, so names run "#0", "#1" and
                // on.
                File chunk = new File(dir, file.getName() + FileUploaderManager.SEPARATOR + chunks.size());
                try (FileOutputStream out = new FileOutputStream(chunk)) {
                    out.write(buffer, 0, read);
                }
                chunks.add(chunk);
            }
        }
        return chunks;
    }

    /**
     * A single read may return fewer bytes than asked for, so reads repeat until the buffer is
     * full or the stream has ended (read returns -1).
     */
    private static int readFully(FileInputStream in, byte[] buffer) throws IOException {
        int total = 0;
        int read;
        while (total < buffer.length && (read = in.read(buffer, total, buffer.length - total)) > 0) {
            total += read;
        }
        return total;
    }
}
