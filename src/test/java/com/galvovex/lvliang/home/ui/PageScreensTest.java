/*
 * Checks two web page screens under Robolectric. Both take url and title extras, show a loading
 * view while the page loads and close from their back control. The report screen also submits
 * through page script and shows an error layout when loading fails.
 */
package com.galvovex.lvliang.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PageScreensTest {
    /**
     * Shared by both tests, so each screen gets the same url and title.
     */
    private static final Intent PAGE = new Intent().putExtra("url", "https://h5.newsapp.example/pay").putExtra("title", "举报");

    @Test
    public void remunerationShowsItsPageAndCloses() {
        ActivityController<RemunerationActivity> controller = Robolectric.buildActivity(RemunerationActivity.class, PAGE).setup();
        RemunerationActivity screen = controller.get();
        assertEquals("https://h5.newsapp.example/pay", shadowOf(screen.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.avLoadingIndicatorView.getVisibility());
        // Calling the installed WebViewClient's onPageFinished directly hides the loading
        // indicator.
        shadowOf(screen.webView).getWebViewClient().onPageFinished(screen.webView, "https://h5.newsapp.example/pay");
        assertEquals(View.GONE, screen.avLoadingIndicatorView.getVisibility());
        screen.imgLeftNavagationBack.performClick();
        assertTrue(screen.isFinishing());
        controller.destroy();
        // Destroying the activity clears its flAccountCancel field.
        assertNull(screen.flAccountCancel);
    }

    @Test
    public void reportSubmitsItsFormAndShowsItsErrorView() {
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, PAGE).setup().get();
        assertEquals("举报", screen.tv_home_title.getText().toString());
        shadowOf(screen.webView).getWebViewClient().onPageFinished(screen.webView, "https://h5.newsapp.example/pay");
        screen.right_submit.performClick();
        assertEquals(View.VISIBLE, screen.loadingView.getVisibility());
        // Submitting shows the loading view and loads a javascript: URL into the web view.
        assertTrue(shadowOf(screen.webView).getLastLoadedUrl().startsWith("javascript:"));

        assertEquals(View.GONE, screen.layoutError.getVisibility());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; reporting it makes the error layout visible.
        shadowOf(screen.webView).getWebViewClient().onReceivedError(screen.webView, -2, "no host", "https://h5.newsapp.example/pay");
        assertEquals(View.VISIBLE, screen.layoutError.getVisibility());
        screen.toorbar_back_lay.performClick();
        assertTrue(screen.isFinishing());
    }
}
