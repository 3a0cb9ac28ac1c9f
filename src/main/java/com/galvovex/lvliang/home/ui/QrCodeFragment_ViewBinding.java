/*
 * Binds the mQRCodeView scanner of a QrCodeFragment from its root view and nulls it on unbind.
 * Lookup throws if R.id.zxingview is missing or is not a QRCodeView. A second unbind throws
 * IllegalStateException.
 */
package com.galvovex.lvliang.home.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.galvovex.lvliang.R;

public class QrCodeFragment_ViewBinding implements Unbinder {
    private QrCodeFragment target;

    public QrCodeFragment_ViewBinding(QrCodeFragment target, View source) {
        this.target = target;

        target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mQRCodeView'", QRCodeView.class);
    }

    @Override
    public void unbind() {
        QrCodeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQRCodeView = null;
    }
}
