/*
 * Checks how the QR code screen routes a scan result. Web links open the service web screen, in
 * one case with signed parameters added, and sport and AI detail links open their own screens. An
 * empty result gives a toast, and plain text gives a snackbar whose action copies it. A second
 * test draws a real QR picture with ZXing and saves it as PNG. It then posts the file as a sticky
 * scan event, which the screen decodes and routes.
 */
package com.galvovex.lvliang.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.galvovex.lvliang.R;
import com.galvovex.lvliang.activites.ui.SportDetailActivity;
import com.galvovex.lvliang.ai.AiDetailActivity;
import com.galvovex.lvliang.common.CommonEvents;
import com.galvovex.lvliang.common.SessionUtils;
import com.galvovex.lvliang.home.ui.service.HomeServiceWebViewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import crypto.EncryptUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeFragmentTest {
    /**
     * Set by each scanner call, so after a route call it is the activity that received that
     * result.
     */
    private QrCodeActivity host;

    /**
     * Each call builds a new QrCodeActivity with the given vSign and sportID extras; the scanner
     * fragment sits in the content container.
     */
    private QrCodeFragment scanner(String vSign, String sportID) {
        host = Robolectric.buildActivity(QrCodeActivity.class, new Intent().putExtra("vSign", vSign).putExtra("sportID", sportID)).setup().get();
        return (QrCodeFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Where a scanned result leads: the started screen and its url, or null. */
    private String route(String result, String vSign) {
        // Every route uses sportID 5 and a fresh activity, so the next started intent can only
        // come from this result.
        scanner(vSign, "5").onScanQRCodeSuccess(result);
        Intent next = shadowOf(host).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName() + " " + next.getStringExtra("url");
    }

    @Test
    public void scanRoutesEachKindOfResult() throws Exception {
        QrCodeFragment fragment = scanner(null, null);
        assertTrue(fragment.mQRCodeView.cameraOpen && fragment.mQRCodeView.spotting);
        String web = HomeServiceWebViewActivity.class.getName();
        String portal = "https://h5.sampleportal.example/vote?id=1";
        String sign = EncryptUtils.sign("YOUR_SIGN_KEY", SessionUtils.getDeviceId());
        // A portal link without xky_sign gains uid=0, the device id, and xky_sign, which is the
        // device id signed with YOUR_SIGN_KEY.
        assertEquals(web + " " + portal + "&uid=0&xky_deviceid=" + SessionUtils.getDeviceId() + "&xky_sign=" + sign, route(portal, ""));
        // A portal link that already carries xky_sign is passed on unchanged.
        assertEquals(web + " " + portal + "&xky_sign=1", route(portal + "&xky_sign=1", ""));
        assertEquals(web + " https://www.example.org/sampleportal/news", route("https://www.example.org/sampleportal/news", ""));
        assertEquals(SportDetailActivity.class.getName() + " https://h5.newsapp.example/sport_detail?sportID=5", route("https://h5.newsapp.example/sport_detail?sportID=5", ""));
        // A sport link whose sportID differs from the extra, given vSign v1, goes through the
        // qrlink_sport_router page with that vSign and a redirectUrl.
        assertTrue(route("https://h5.newsapp.example/sport_detail?sportID=6", "v1").startsWith(web + " https://h5.sampleportal.example/qrlink_sport_router?vSign=v1&redirectUrl="));
        assertEquals(AiDetailActivity.class.getName() + " https://h5.newsapp.example/ai_detail?id=2", route("https://h5.newsapp.example/ai_detail?id=2", ""));
        assertEquals(web + " http://www.example.org/a", route("www.example.org/a", ""));

        assertNull(route("", ""));
        // An empty result starts nothing and shows the not-found toast.
        assertEquals(host.getString(R.string.arcode_no_find), ShadowToast.getTextOfLatestToast());

        // Plain text starts nothing. Its snackbar text is found only after the main looper is
        // idled, and the snackbar action puts the text on the clipboard.
        assertNull(route("hello qr", ""));
        ShadowLooper.idleMainLooper();
        assertEquals("hello qr", ((TextView) host.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        host.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello qr", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pictureOfACodeIsDecodedAndRouted() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("https://h5.newsapp.example/ai_detail?id=9", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Each set cell of the 300 by 300 matrix becomes an opaque black pixel and every other
        // cell an opaque white one.
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                picture.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the native graphics runtime must decode once on this thread before the event's thread does
        assertEquals(300, BitmapFactory.decodeFile(file.getPath()).getWidth());
        scanner(null, null);
        // The event carries the picture path; once routing is done, the sticky copy must be gone
        // from the bus.
        EventBus.getDefault().postSticky(new CommonEvents.ScanResultEvent(true, file.getPath()));
        // Decoding happens on the event's thread, so waitFor polls until a started activity
        // appears.
        com.galvovex.lvliang.AppTestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("https://h5.newsapp.example/ai_detail?id=9", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
        assertNull(EventBus.getDefault().getStickyEvent(CommonEvents.ScanResultEvent.class));
    }
}
