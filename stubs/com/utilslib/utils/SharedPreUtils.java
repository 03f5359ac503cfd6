// Stand-in for the author's utility library com.utilslib (not served): the app's preferences.
package com.utilslib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtils {
    /** The preferences file "lizhilives", where UserInfo reads the signed-in user. */
    static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("lizhilives", Context.MODE_PRIVATE);
    }
}
