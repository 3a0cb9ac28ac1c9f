package com.galvovex.lvliang.common;

public class FileConfig {
    /** The app's cache folder, set when the application starts. */
    public static String cacheDir;
}
