// Stand-in for the author's library com.mygeneral (not served): a confirm dialog with two buttons.
package com.mygeneral.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class RemindDialogUtil {
    private static AlertDialog dialog;

    public interface DialogCallBack {
        void clickYes();

        void clickCancel();
    }

    public static void showRemindDialog(Context context, String message, final DialogCallBack callBack) {
        dialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.clickYes();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.clickCancel();
                    }
                }).show();
    }

    public static void hideRemindDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
