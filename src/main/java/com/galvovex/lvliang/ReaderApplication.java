/*
 * Starts the whole process. onCreate stores this object in the static instance and
 * applicationContext, which SessionUtils and BaseActivity use to reach the app. It then records
 * the cache folder and parses assets/config.json into configBean, which supplies the values sent
 * with each request. If the config can't be read, startup stops with an IllegalStateException, so
 * no screen ever runs without configBean.
 */
package com.galvovex.lvliang;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galvovex.lvliang.bean.ConfigBean;
import com.galvovex.lvliang.common.FileConfig;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ReaderApplication extends ThemeData {
    public static Context applicationContext;
    private static ReaderApplication instance;
    public ConfigBean configBean;
    public boolean olderVersion;
    /** Whether the home screen is running. */
    public boolean isExistsHome;
    public boolean isAgreePrivacy;

    public static ReaderApplication getInstace() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = this;
        FileConfig.cacheDir = getCacheDir().getPath();
        try (InputStream in = getAssets().open("config.json")) {
            configBean = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), ConfigBean.class);
        } catch (IOException e) {
            throw new IllegalStateException("config.json", e);
        }
    }
}
