package com.garlenia.jper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * JPEG bytes of at most maxKb kilobytes (a share thumbnail), halving the size until they fit.
     * Null for a null bitmap.
     */
    public static byte[] getZoomBitmapBytes(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            if (out.size() <= maxKb * 1024 || bitmap.getWidth() < 2 || bitmap.getHeight() < 2) {
                return out.toByteArray();
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        }
    }

    /**
     * Null when the file cannot be decoded.
     */
    public static byte[] getZoomBitmapBytes(String path, int maxKb) {
        return getZoomBitmapBytes(BitmapFactory.decodeFile(path), maxKb);
    }

    public static Bitmap bitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves as dir/name.png and returns that path, or null when it cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, String name, String dir) {
        File file = new File(dir, name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Graph overlays keep their transparency, so they are saved as PNG in the app's graph dir.
     */
    public static String saveBitmapToGraphDir(Context context, Bitmap bitmap, String name) {
        return saveBitmap(bitmap, name, context.getExternalFilesDir("graph").getAbsolutePath());
    }
}
