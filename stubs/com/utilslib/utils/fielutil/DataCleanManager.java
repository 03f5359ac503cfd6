// Stand-in for the author's utility library com.utilslib (not served): the app's caches, their
// size and their cleaning.
package com.utilslib.utils.fielutil;

import android.content.Context;
import android.os.Environment;

import com.utilslib.utils.htpp.PathInfo;

import java.io.File;
import java.util.Locale;

public class DataCleanManager {
    /** The size of what the cleaning removes, for example 0.0MB. */
    public static String getFileSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir())
                + sizeOf(context.getFilesDir()) + sizeOf(new File(PathInfo.getRootPath()))
                + sizeOf(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
        return String.format(Locale.US, "%.1fMB", size / 1048576.0);
    }

    private static long sizeOf(File file) {
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            return file == null ? 0 : file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    public static void cleanInternalCache(Context context) {
        FileUtils.delFilesFromPath(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        FileUtils.delFilesFromPath(context.getExternalCacheDir());
    }

    public static void cleanFiles(Context context) {
        FileUtils.delFilesFromPath(context.getFilesDir());
    }

    public static void cleanCustomCache(String path) {
        FileUtils.delFilesFromPath(new File(path));
    }
}
