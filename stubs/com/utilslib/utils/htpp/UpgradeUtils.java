// Stand-in for the author's utility library com.utilslib (not served): asks the backend for the
// newest version and offers it when it is newer than the app's.
package com.utilslib.utils.htpp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.ToastUtil;
import com.utilslib.utils.GsonUtils;
import com.utilslib.utils.H;
import com.utilslib.utils.MyProgressDialog;
import com.utilslib.utils.VersionUtils;

import cz.msebera.android.httpclient.Header;

public class UpgradeUtils {
    private static class Version {
        String version, url;
    }

    public static void checkUpgrade(final Context context) {
        RequestParams params = new RequestParams();
        params.put("enews", "GetVersion");
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                final Version newest = GsonUtils.parseJSON(new String(responseBody), Version.class);
                if (newer(newest.version, VersionUtils.getCurrVersionName(context))) {
                    new AlertDialog.Builder(context).setTitle("发现新版本")
                            .setMessage("最新版本：" + newest.version)
                            .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newest.url)));
                                }
                            })
                            .setNegativeButton("取消", null).show();
                } else if (Upgrade.getInstanst().isSeting()) {
                    ToastUtil.toastShow(context, "已是最新版本");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(context, "检查更新失败");
            }
        });
    }

    /** Compares dotted version names part by part, for example 1.10 is newer than 1.9. */
    private static boolean newer(String newest, String current) {
        String[] a = newest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = part(a, i) - part(b, i);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length ? Integer.parseInt(parts[i]) : 0;
    }
}
