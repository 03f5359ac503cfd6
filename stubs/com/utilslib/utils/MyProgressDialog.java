// Stand-in for the author's utility library com.utilslib (not served): one shared progress dialog.
package com.utilslib.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {
    private static ProgressDialog dialog;

    public static void dialogShow(Context context) {
        dialogHide();
        dialog = ProgressDialog.show(context, null, "加载中...");
    }

    public static void dialogHide() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // Its screen has closed, and its window with it.
        }
        dialog = null;
    }
}
