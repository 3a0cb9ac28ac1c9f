/*
 * Names the two connection kinds, Wi-Fi and mobile, as an enum.
 */
package com.galvovex.lvliang.util;

public class NetworkUtils {
    public enum NetType {
        WIFI, MOBILE
    }
}
