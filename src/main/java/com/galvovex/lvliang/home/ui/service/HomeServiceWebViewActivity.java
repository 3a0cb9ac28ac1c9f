/*
 * Shows one web page full-screen. The window title comes from the "columnName" extra and the page
 * from the "url" extra. The subclasses add no code of their own.
 */
package com.galvovex.lvliang.home.ui.service;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the page of the "url" extra, titled by the "columnName" extra. */
public class HomeServiceWebViewActivity extends AppCompatActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("columnName"));
        webView = new WebView(this);
        // Setting a WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
