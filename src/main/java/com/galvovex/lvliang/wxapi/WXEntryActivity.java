/*
 * Receives WeChat SDK callbacks for the app. A request from WeChat opens the splash screen, and
 * responses are only logged. Messages that carry an app-extend object are routed in one of two
 * ways. A subscribe-message result in the query part of extInfo becomes a sticky event or a
 * refusal toast. Any other extInfo is parsed as a JSON string map, which is posted on the event
 * bus when the application's isExistsHome flag is set, and otherwise handed to a newly started
 * splash screen inside a Scene.
 */
package com.galvovex.lvliang.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.galvovex.lvliang.ReaderApplication;
import com.galvovex.lvliang.common.CommonEvents;
import com.galvovex.lvliang.util.StringUtils;
import com.galvovex.lvliang.welcome.ui.SplashActivity;
import com.mob.moblink.Scene;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import log.Logger;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq baseReq) {
        // Every request opens the splash screen and closes this activity; the request is logged
        // only after finish().
        Intent intent = new Intent();
        intent.setClass(WXEntryActivity.this, SplashActivity.class);
        startActivity(intent);
        finish();
        Logger.i("WXEntryActivity", "baseReq : " + baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.i("WXEntryActivity", "baseResp:" + baseResp.toString());

    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {

    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only app-extend media objects are handled; the instanceof check also rejects a null
        // mediaObject, and any other message is ignored.
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Logger.d("WXEntryActivity", "WXEntryActivity:" + obj.extInfo);
            // extInfo为空不处理
            if (StringUtils.isEmpty(obj.extInfo)) {
                return;
            }
            // 取"?"之后的参数部分,没有则为空字符串
            String extInfo = "";
            // Only the segment after the first "?" is kept, so "x?a=1" yields "a=1", while "x?a?b"
            // yields just "a".
            String[] infos = obj.extInfo.split("\\?");
            if (infos.length > 1) {
                extInfo = infos[1];
            }
            String wx_internal_resptype = StringUtils.getUrlParam(extInfo, "wx_internal_resptype");

            // A missing or different wx_internal_resptype means extInfo is treated as app data
            // rather than a subscription result.
            if (StringUtils.isEmpty(wx_internal_resptype) || !wx_internal_resptype.equals("subscribemessage")) {
                // 进app内部处理
                String schemeContent = obj.extInfo;
                try {
                    boolean isExistsHome = ReaderApplication.getInstace().isExistsHome;
                    // The whole extInfo string is parsed, not just its query part; if it is not a
                    // JSON object of strings, the catch below logs the error and nothing is posted
                    // or launched.
                    HashMap params = JSON.parseObject(schemeContent, new TypeReference<HashMap<String, String>>() {
                    });
                    if (isExistsHome) {
                        EventBus.getDefault().post(new CommonEvents.SchemeEvent(params));
                    } else {
                        Logger.i("WXEntryActivity", "app没有打开，需要启动");
                        Intent intent = new Intent();
                        intent.setClass(this, SplashActivity.class);
                        Bundle bundle = new Bundle();
                        Scene scene = new Scene();
                        scene.path = "";
                        scene.params = params;
                        // The splash screen receives the parsed params in a Scene with an empty
                        // path, stored under the key "scene".
                        bundle.putSerializable("scene", scene);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Logger.i("WXEntryActivity", "onShowMessageFromWXReq 异常：" + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                String action = StringUtils.getUrlParam(extInfo, "action");
                // Any action other than "confirm" is treated as the user refusing the
                // subscription.
                if (action.equals("confirm")) {
                    String template_id = StringUtils.getUrlParam(extInfo, "template_id");
                    String openid = StringUtils.getUrlParam(extInfo, "openid");
                    String reserved = StringUtils.getUrlParam(extInfo, "reserved");
                    String scene = StringUtils.getUrlParam(extInfo, "scene");
                    // The event is posted as sticky, so a subscriber that registers later still
                    // receives the last result.
                    EventBus.getDefault().postSticky(new CommonEvents.SubscribeMessageEvent(openid, template_id, reserved, scene));
                } else {
                    ToastUtil.show("您拒绝了发送消息");
                }
            }

        }
    }
}
