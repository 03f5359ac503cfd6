// Stand-in for the author's utility library com.utilslib (not served): one shared loopj client.
package com.utilslib.utils;

import com.loopj.android.http.AsyncHttpClient;

public class AsyncHttpClientUtils {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static AsyncHttpClient getInstance() {
        return client;
    }
}
