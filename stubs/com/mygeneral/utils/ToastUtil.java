// Stand-in for the author's library com.mygeneral (not served): short toasts.
package com.mygeneral.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void toastShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
