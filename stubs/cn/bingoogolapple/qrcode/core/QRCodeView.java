/*
 * Stand-in for the camera scanning view of the bingoogolapple QR code library (not served by any
 * registry). There is no camera here: the view only records what it was asked to do, and a scan
 * result reaches the Delegate from whoever holds it. The method names are the ones its caller uses.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {
    private final ScanBoxView scanBoxView = new ScanBoxView();
    private Delegate delegate;
    public boolean cameraOpen;
    public boolean scanBoxShown;
    public boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the camera. */
    public void g() {
        cameraOpen = true;
    }

    /** Shows the scan box. */
    public void f() {
        scanBoxShown = true;
    }

    /** Starts looking for a code. */
    public void j() {
        spotting = true;
    }

    /** Stops looking for a code. */
    public void m() {
        spotting = false;
    }

    /** Closes the camera. */
    public void l() {
        cameraOpen = false;
        scanBoxShown = false;
    }

    /** Lets go of the delegate. */
    public void e() {
        delegate = null;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    public static class ScanBoxView {
        public int scanLineColor;
        public int cornerColor;

        public void setScanLineColor(int color) {
            scanLineColor = color;
        }

        public void setCornerColor(int color) {
            cornerColor = color;
        }
    }
}
