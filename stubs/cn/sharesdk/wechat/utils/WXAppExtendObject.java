/*
 * Stand-in for ShareSDK's WeChat app-extend object (not served by any registry): the extra info
 * that a mini program or message hands to the app.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
