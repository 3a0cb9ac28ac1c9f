/*
 * Shows a report form from the "url" extra in a WebView created in code, under the "title" extra.
 * When a page finishes loading, the loader is hidden. If a load fails, the page is hidden and the
 * error layout is shown in its place. The submit button shows the loader again and runs JavaScript
 * in the page to submit its first form, so JavaScript must stay enabled. Both toolbar back
 * controls close the screen rather than going back in the web history.
 */
package com.galvovex.lvliang.home.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galvovex.lvliang.R;
import com.galvovex.lvliang.widget.TypefaceTextView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Shows the report form of the "url" extra under the "title" extra; the submit button asks the
 * page to submit its form. The error view stands in for a page that fails to load.
 */
public class ReportActivity extends AppCompatActivity {
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.avloadingprogressbar)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.view_error_iv)
    ImageView viewErrorIv;
    @BindView(R.id.view_error_tv)
    TypefaceTextView viewErrorTv;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.baoliao_save)
    TextView right_submit;
    @BindView(R.id.tv_home_title)
    TextView tv_home_title;
    @BindView(R.id.img_left_navagation_back)
    ImageView img_left_navagation_back;
    @BindView(R.id.toorbar_back_lay)
    LinearLayout toorbar_back_lay;
    WebView webView;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        unbinder = ButterKnife.bind(this);
        // A missing "title" extra gives null, which leaves the title blank.
        tv_home_title.setText(getIntent().getStringExtra("title"));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This covers any failed load, including one after a submit. Nothing here brings
                // the page back, so the error view stays until the screen closes.
                webView.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
            }
        });
        // Index 0 puts the WebView beneath the loader and error views that share this frame, so
        // they can cover it.
        frameLayout.addView(webView, 0);
        toorbar_back_lay.setOnClickListener(v -> finish());
        img_left_navagation_back.setOnClickListener(v -> finish());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.baoliao_save)
    public void onViewClicked(View view) {
        // The loader shows while the form is sent. It is hidden by the next onPageFinished, or
        // stays up if that load fails.
        loadingView.setVisibility(View.VISIBLE);
        // This submits forms[0], the first form in the loaded page, and works only because
        // JavaScript was enabled in onCreate.
        webView.loadUrl("javascript:document.forms[0].submit()");
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
