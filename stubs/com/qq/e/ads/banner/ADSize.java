// Plain stand-in for the ad SDK com.qq.e (not served): banner sizes.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
