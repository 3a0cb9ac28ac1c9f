package com.galvovex.lvliang;

import android.app.Application;

/** The look the app is in: placeholder art, gray mode and whether covers may load (Wi-Fi). */
public class ThemeData extends Application {
    public String placeholderImg = "";
    public int themeGray;
    public boolean isWiFi;
}
