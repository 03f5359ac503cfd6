/*
 * Prepares shared preferences, then starts the JPush client with debug logging off and resumes
 * push delivery, once per process before any activity runs.
 */
package com.app.lizhilives.application;

import cn.jpush.android.api.JPushInterface;

import com.mygeneral.BaseApplication;
import com.utilslib.utils.SharedPreUtils;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreUtils.init(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        JPushInterface.resumePush(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
