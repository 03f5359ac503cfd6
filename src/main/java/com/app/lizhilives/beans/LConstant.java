/*
 * Compile-time string constants; Java inlines them, so classes that read them must be recompiled
 * after a change.
 */
package com.app.lizhilives.beans;

public class LConstant {
    // 应用ID
    public static final String APPID = "YOUR_APP_ID";
    // 开屏广告位ID
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    // Banner广告位ID
    public static final String BannerPosID = "YOUR_BANNER_POS_ID";
}
