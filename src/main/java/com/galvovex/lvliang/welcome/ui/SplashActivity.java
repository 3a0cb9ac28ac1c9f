/*
 * The launcher screen, built in code without a layout file, shows the app name string as one
 * centred TextView at text size 32 in scaled pixels.
 */
package com.galvovex.lvliang.welcome.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvovex.lvliang.R;

/** The launcher: shows the app's name. */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setTextSize(32);
        name.setGravity(Gravity.CENTER);
        setContentView(name);
    }
}
