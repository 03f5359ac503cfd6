// Stand-in for the author's utility library com.utilslib (not served): the app's version.
package com.utilslib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {
    public static String getCurrVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
