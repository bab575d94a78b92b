package com.pelvevex.libs.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class FileUtils {
    /**
     * Writes the bitmap to path, as PNG or else as JPEG.
     */
    public static void savebitmap(Bitmap bitmap, String path, boolean isPng) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }

    /**
     * A size in KiB as text in its largest fitting unit, e.g. 1536 gives "1.50 MB".
     */
    public static String convertKBToGB(long size) {
        if (size < 1024) {
            return size + " KB";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2f MB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2f GB", size / (1024.0 * 1024.0));
    }
}
