package com.galvovex.lvliang.home.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Holds the scanner; QrCodeFragment reads "vSign" and "sportID" from this screen's intent. */
public class QrCodeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new QrCodeFragment()).commit();
        }
    }
}
