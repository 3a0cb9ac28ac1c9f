/*
 * Runs a camera QR scanner and routes each decoded string. URLs open a sport detail, AI detail or
 * web view screen, carrying extra query parameters, and then the host activity is finished. Other
 * text appears in a Snackbar that offers to copy it. Results arrive two ways: the scanner's
 * onScanQRCodeSuccess callback, and a sticky EventBus ScanResultEvent. Both end in
 * handleScanResult. The fragment registers on EventBus in onResume and unregisters in onPause, and
 * it drives the scanner view from its lifecycle callbacks.
 */
package com.galvovex.lvliang.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.galvovex.lvliang.R;
import com.galvovex.lvliang.activites.ui.SportDetailActivity;
import com.galvovex.lvliang.ai.AiDetailActivity;
import com.galvovex.lvliang.base.BaseFragment;
import com.galvovex.lvliang.common.CommonEvents;
import com.galvovex.lvliang.common.SessionUtils;
import com.galvovex.lvliang.home.ui.service.HomeServiceWebViewActivity;
import com.galvovex.lvliang.util.StringUtils;
import com.google.android.material.snackbar.Snackbar;

import java.net.URLEncoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import toast.ToastUtil;

import log.Logger;
import decoder.TextDecoder;
import crypto.EncryptUtils;

public class QrCodeFragment extends BaseFragment implements QRCodeView.Delegate {

    @BindView(R.id.zxingview)
    QRCodeView mQRCodeView;
    private int previewWidth = 1280;
    private int previewHeight = 720;
    private boolean isResultHandled = false;
    private int requestCode = 1001;
    /**
     * Its host decides whether a scanned link gets signed parameters. With "api/" removed, it
     * becomes the base of the sport redirect URL.
     */
    private static final String APP_BASE_URL = "https://h5.sampleportal.example/api/";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_qr_code;
    }

    @Override
    protected void initViewsAndEvents() {
        //设置扫描线和边角的颜色
        mQRCodeView.getScanBoxView().setScanLineColor(themeColor);
        mQRCodeView.getScanBoxView().setCornerColor(themeColor);
        // Sends decode results to onScanQRCodeSuccess and camera failures to
        // onScanQRCodeOpenCameraError.
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public void onResume() {
        // EventBus throws if an object registers twice, hence the check. Registering also delivers
        // any pending sticky ScanResultEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
        if (mQRCodeView != null) {
            mQRCodeView.g();
            mQRCodeView.f();
            mQRCodeView.j();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Logger.d(tag, tag + "result:" + result);
        handleScanResult(result);

    }

    // 处理扫描结果：链接则跳转对应页面，否则提示可复制
    private void handleScanResult(String result) {
        // targetUrl starts as the raw result, and the URL branches rewrite it. The device vibrates
        // for every result, empty ones included. Any exception, including one from startActivity,
        // is only printed.
        try {
            String targetUrl = result;
            vibrateDevice();

            // An empty result shows the not-found toast and calls j() on the scanner; the page
            // stays open.
            if (StringUtils.isEmpty(result)) {
                ToastUtil.show(getResources().getString(R.string.arcode_no_find));
                if (mQRCodeView != null) {
                    mQRCodeView.j();
                }
            } else if (!StringUtils.isEmpty(result) && (StringUtils.isUrl(result) || result.contains("https://"))) {
                // 处理URL类型
                Logger.d(tag, tag + "-startRrcodeResult-");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("columnName", getResources().getString(R.string.arcode_title));

                // A link counts as sport if StringUtils recognises its lowercased form or it
                // contains "sport_router_detail". AI detection uses the original case.
                boolean isSportUrl = StringUtils.isSportLink(result.toLowerCase()) || result.contains("sport_router_detail");
                boolean isAiUrl = StringUtils.isAiLink(result);
                // vSign and sportID come from the host activity's launch extras, not from the
                // scanned code. A missing extras bundle makes vSign empty.
                Bundle extras = this.activity.getIntent().getExtras();
                String vSign;
                if (extras != null) {
                    vSign = (String) extras.get("vSign");
                } else {
                    vSign = "";
                }
                boolean isRedirectUrl = false;
                // App-host links that are not sport links get signed verification parameters. The
                // vSign redirect is considered only for other links.
                if (isAppHost(result) && !isSportUrl) {
                    targetUrl = addVerifyParams(result);
                } else if (!StringUtils.isEmpty(vSign)) {
                    Activity activity = this.activity;
                    if (activity != null && !activity.isFinishing()) {
                        final String sportID = (String) extras.get("sportID");

                        bundle.putString("vSign", vSign);
                        bundle.putString("sportID", sportID);

                        // Example: a passed-in sportID "12" with a scanned "?sportID=34" sets
                        // isRedirectUrl to true. If either ID is empty, or both are "12", it stays
                        // false.
                        Uri uri = Uri.parse(result);
                        String scannedSportID = uri.getQueryParameter("sportID");
                        // 扫码得到的sportID与传入的不同时走重定向
                        isRedirectUrl = !StringUtils.isEmpty(scannedSportID)
                                && !StringUtils.isEmpty(sportID)
                                && !sportID.equals(scannedSportID);

                        HashMap<String, String> userInfo = SessionUtils.getRequestParams();
                        // The scanned link with uid and deviceID appended is URL-encoded as one
                        // value, so it travels intact as the redirectUrl parameter.
                        String redirectUrl = URLEncoder.encode(result + "&uid=" + userInfo.get("uid") + "&deviceID=" + userInfo.get("deviceID"));
                        // Stripping "api/" leaves the site root, so targetUrl becomes the
                        // qrlink_sport_router endpoint carrying vSign and the encoded redirect.
                        String requestUrl = APP_BASE_URL.replace("api/", "");
                        targetUrl = requestUrl + "qrlink_sport_router?vSign=" + vSign + "&redirectUrl=" + redirectUrl;
                    }
                }

                // 根据不同类型跳转
                if (isSportUrl) {
                    bundle.putBoolean("isSport", true);
                    HashMap<String, String> userInfo = SessionUtils.getRequestParams();
                    // The native SportDetailActivity opens only when the URL contains sport_detail
                    // and the scanned sportID did not differ. Otherwise the web view loads it.
                    if (targetUrl.contains("sport_detail") && !isRedirectUrl) {
                        intent.setClass(context, SportDetailActivity.class);
                    } else {
                        intent.setClass(context, HomeServiceWebViewActivity.class);
                        // Without a vSign, uid and deviceID are appended here for sport or
                        // app-host links. When a vSign is present, they are not added here.
                        if (StringUtils.isEmpty(vSign)
                                && (StringUtils.isSportLink(result.toLowerCase()) || isAppHost(result))) {
                            targetUrl += "&uid=" + userInfo.get("uid") + "&deviceID=" + userInfo.get("deviceID");
                        }
                    }
                } else if (isAiUrl) {
                    intent.setClass(context, AiDetailActivity.class);
                } else {
                    intent.setClass(context, HomeServiceWebViewActivity.class);
                }
                // Each URL branch passes the URL through StringUtils.formatUrl under the "url"
                // key, then finishes the host activity so the scanner screen closes.
                bundle.putString("url", StringUtils.formatUrl(targetUrl));
                intent.putExtras(bundle);
                startActivity(intent);
                Activity activity = this.activity;
                if (activity != null) {
                    activity.finish();
                }
            } else {
                // Non-URL text shows in a long Snackbar whose action copies the raw text. j() runs
                // on the scanner only after the Snackbar is dismissed.
                Snackbar.make(mQRCodeView, result, Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.arcode_copy), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.copyToClipboard(context.getApplicationContext(), result);
                    }
                }).addCallback(new Snackbar.Callback() {

                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        Logger.d(tag, tag + "-SnackBar-onDismissed");
                        if (mQRCodeView != null) {
                            mQRCodeView.j();
                        }
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                        Logger.d(tag, tag + "-SnackBar-onShown");

                    }
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断链接是否属于本应用的H5域名
    private boolean isAppHost(String url) {
        // Hosts are compared case-insensitively. A string with no parseable host returns false.
        String host = Uri.parse(url).getHost();
        String appHost = Uri.parse(APP_BASE_URL).getHost();
        return host != null && host.equalsIgnoreCase(appHost);
    }

    // 为链接追加uid、设备号及签名参数
    private String addVerifyParams(String url) {
        // uid falls back to 0 when there is no account info.
        int uid = getAccountInfo() != null ? getAccountInfo().getUid() : 0;
        try {
            String deviceId = SessionUtils.getDeviceId();
            final String secretKey = "YOUR_SIGN_KEY";
            // The signature covers only the device ID, using the constant key.
            String sign = EncryptUtils.sign(secretKey, deviceId);
            Logger.d(tag, tag + "-xky_deviceid-" + deviceId);
            // Parameters are added only if neither xky_deviceid nor xky_sign is present, so an
            // already-signed link comes back unchanged. The separator is "&" if a query exists,
            // else "?". For example, "…/page" becomes "…/page?uid=5&xky_deviceid=…&xky_sign=…".
            return !url.contains("xky_deviceid") && !url.contains("xky_sign") ? url
                    + (url.contains("?") ? "&uid=" : "?uid=")
                    + uid
                    + "&xky_deviceid=" + deviceId
                    + "&xky_sign=" + sign : url;
        } catch (Exception e) {
            // Any failure while signing returns the URL without the added parameters.
            Logger.d(tag, tag + "-verifyQRCodeResult-" + e.getMessage());
            return url;
        }
    }

    // 手机振动
    private void vibrateDevice() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200L);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Camera open failures are only logged; no message is shown to the user.
        Logger.e(tag, tag + "打开相机出错");
    }

    @Override
    public void onDestroy() {
        if (mQRCodeView != null) {
            mQRCodeView.e();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mQRCodeView != null) {
            mQRCodeView.m();
        }
        // Pairs with the registration in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        if (mQRCodeView != null) {
            mQRCodeView.l();
        }
        super.onStop();
    }

    /**
     * Because the subscription is sticky, an event posted before registration still arrives at the
     * next onResume. ASYNC runs this off the main thread. The sticky event is removed at the end
     * whether or not it succeeded, so it is handled only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void syncDecodeQRCode(CommonEvents.ScanResultEvent event) {
        if (event.success && !StringUtils.isEmpty(event.data)) {
            try {
                mQRCodeView.f();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // TextDecoder turns event.data into the text. Handling then moves to the UI thread,
            // because handleScanResult touches views and starts activities.
            String result = TextDecoder.decode(event.data);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleScanResult(result);
                }
            });

        }
        EventBus.getDefault().removeStickyEvent(event);
    }
}
