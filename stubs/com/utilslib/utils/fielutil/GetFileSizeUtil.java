// Stand-in for the author's utility library com.utilslib (not served): cache folders.
package com.utilslib.utils.fielutil;

import java.io.File;

public class GetFileSizeUtil {
    public static void deleteCache(File dir) {
        FileUtils.delFilesFromPath(dir);
    }
}
