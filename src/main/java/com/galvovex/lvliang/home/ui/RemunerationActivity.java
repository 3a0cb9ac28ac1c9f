/*
 * Shows a web page from the "url" extra in a WebView created in code, placed at the back of the
 * layout's frame. The loading view hides once the first page finishes. The back button walks the
 * web history before it closes the screen, while the right-hand button always closes it.
 */
package com.galvovex.lvliang.home.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galvovex.lvliang.R;
import com.wang.avi.AVLoadingIndicatorView;

/** Shows the page of the "url" extra, with the loading view until it has loaded. */
public class RemunerationActivity extends AppCompatActivity {
    @BindView(R.id.fl_account_cancel)
    FrameLayout flAccountCancel;
    @BindView(R.id.avloadingprogressbar)
    AVLoadingIndicatorView avLoadingIndicatorView;
    @BindView(R.id.img_left_navagation_back)
    ImageView imgLeftNavagationBack;
    @BindView(R.id.img_right_finish)
    ImageView img_right_finish;
    WebView webView;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remuneration);
        unbinder = ButterKnife.bind(this);
        // The WebView is created in code rather than bound. It is added at index 0, so it draws
        // beneath any views the layout already put in that frame.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only this callback hides the loader, and nothing shows it again, so later
                // navigations load without it.
                avLoadingIndicatorView.setVisibility(View.GONE);
            }
        });
        flAccountCancel.addView(webView, 0);
        imgLeftNavagationBack.setOnClickListener(v -> {
            // Back goes to the previous web page first, and closes the screen only when there is
            // no history left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
        img_right_finish.setOnClickListener(v -> finish());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
