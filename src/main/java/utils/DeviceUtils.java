package utils;

import com.galvovex.lvliang.ReaderApplication;

public class DeviceUtils {
    /** A tablet: the smallest screen side is 600dp or more. */
    public static boolean isPad() {
        return ReaderApplication.applicationContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
