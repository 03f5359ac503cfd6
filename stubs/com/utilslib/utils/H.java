// Stand-in for the author's utility library com.utilslib (not served): posts to the backend.
package com.utilslib.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class H {
    public static void BBS(RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClientUtils.getInstance().post(Constants.BBS, params, handler);
    }

    public static void TuKu(RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClientUtils.getInstance().post(Constants.TuKu, params, handler);
    }
}
