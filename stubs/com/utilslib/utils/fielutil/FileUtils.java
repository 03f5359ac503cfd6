// Stand-in for the author's utility library com.utilslib (not served): file helpers.
package com.utilslib.utils.fielutil;

import java.io.File;

public class FileUtils {
    /** Deletes everything inside the folder; the folder itself stays. */
    public static void delFilesFromPath(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            delFilesFromPath(file);
            file.delete();
        }
    }
}
