/*
 * Stand-in for ShareSDK's WeChat media message (not served by any registry): a message and the
 * object it carries.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
