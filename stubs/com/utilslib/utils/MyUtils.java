// Stand-in for the author's utility library com.utilslib (not served): favourites on the backend.
package com.utilslib.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUtils {
    /** Makes the article a favourite of the signed-in user and toasts the backend's answer. */
    public static void collect(final Context context, String aid, String classid) {
        UserInfo user = UserInfo.getUserInfo();
        if (user.getUserid() == null) {
            MyProgressDialog.dialogHide();
            ToastUtil.toastShow(context, "您还未登陆！");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("enews", "AddFava");
        params.put("userid", user.getUserid());
        params.put("username", user.getUsername());
        params.put("rnd", user.getRnd());
        params.put("id", aid);
        params.put("classid", classid);
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                try {
                    ToastUtil.toastShow(context, new JSONObject(new String(responseBody)).getString("text"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(context, "收藏失败");
            }
        });
    }
}
