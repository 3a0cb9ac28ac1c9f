/*
 * Boots one screen under Robolectric so it can be looked at by hand; it asserts only that the PNG
 * was written. System properties pick the activity and its extras. The main looper is then pumped
 * for a while so network answers can land. After that the decor view is measured, laid out and
 * drawn at a fixed pixel size, its texts go to standard output and the drawing goes to a PNG file.
 */
package com.galvovex.lvliang;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app on this machine (Robolectric is the host): the server stand-in, then the activity
 * named by -Dactivity (SplashActivity by default) with the string extras of -Dextras ("k=v,k=v").
 * Prints the screen's texts and writes it to -Dscreenshot (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        Intent intent = new Intent();
        // Pairs are split at the first '=', so "a=b=c" gives key a and value "b=c". Items without
        // '=' are skipped, such as the single empty item of an unset property.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Class<? extends Activity> screen = Class.forName(System.getProperty("activity", "com.galvovex.lvliang.welcome.ui.SplashActivity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Forty rounds of a 50 ms sleep and a main looper idle give posted answers about two
        // seconds to arrive.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // 720 by 1280 pixels is the configured 360 by 640 dp at xhdpi's factor of two.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("== " + screen.getSimpleName() + " ==\n" + AppTestSupport.texts(root));
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File out = new File(System.getProperty("screenshot", "target/screen.png"));
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
