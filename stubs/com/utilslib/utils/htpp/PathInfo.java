// Stand-in for the author's utility library com.utilslib (not served): the app's own folder on
// external storage.
package com.utilslib.utils.htpp;

import android.os.Environment;

import java.io.File;

public class PathInfo {
    public static String getRootPath() {
        return new File(Environment.getExternalStorageDirectory(), "lizhilives").getPath();
    }

    public static void createAllPath() {
        new File(getRootPath()).mkdirs();
    }
}
