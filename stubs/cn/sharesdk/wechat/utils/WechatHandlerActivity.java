/*
 * Stand-in for ShareSDK's WeChat handler activity (not served by any registry): the activity that
 * WeChat's messages arrive at. The host calls these hooks; they do nothing unless overridden.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
