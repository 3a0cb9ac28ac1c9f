/*
 * Checks that the application's settings are loaded when a test starts, with appVersion 1.0.0 and
 * Subscribe_style 0. It also checks that a splash screen built by Robolectric shows the app name
 * among its visible texts.
 */
package com.galvovex.lvliang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galvovex.lvliang.welcome.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherStartsWithTheSettingsLoaded() {
        assertEquals("1.0.0", ReaderApplication.getInstace().configBean.EngineerSetting.appVersion);
        assertEquals(0, ReaderApplication.getInstace().configBean.DetailsSetting.Subscribe_style);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppTestSupport.texts(splash.getWindow().getDecorView()).contains(splash.getString(R.string.app_name)));
    }
}
