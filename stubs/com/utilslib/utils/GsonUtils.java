// Stand-in for the author's utility library com.utilslib (not served): JSON through Gson.
package com.utilslib.utils;

import com.google.gson.Gson;

public class GsonUtils {
    public static <T> T parseJSON(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
