// Plain stand-in for the JPush push client (not served): there is no push service here, so these
// calls do nothing and only let MyApplication run.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    /**
     * The real JPush init starts its push service; this one starts nothing.
     */
    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
    }
}
