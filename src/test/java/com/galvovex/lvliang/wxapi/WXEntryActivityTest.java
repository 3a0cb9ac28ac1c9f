/*
 * Checks, under Robolectric, how WXEntryActivity turns WeChat callbacks into app actions. A
 * request launches SplashActivity and finishes the activity. A shown message's extInfo becomes one
 * of three things: a SchemeEvent on the default EventBus, a sticky SubscribeMessageEvent or a
 * refusal toast, or a SplashActivity start carrying a Scene. Each helper call builds a fresh
 * activity and reads back the next started Intent, so null means nothing was launched. The
 * ReaderApplication flag isExistsHome chooses between posting an event and starting the app. Tests
 * set that flag themselves because the application object is shared across them.
 */
package com.galvovex.lvliang.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galvovex.lvliang.ReaderApplication;
import com.galvovex.lvliang.common.CommonEvents;
import com.galvovex.lvliang.welcome.ui.SplashActivity;
import com.mob.moblink.Scene;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Collects SchemeEvents delivered to onScheme; it fills only while this instance is registered
     * on the default EventBus, as in the scheme test.
     */
    public final List<CommonEvents.SchemeEvent> schemes = new ArrayList<>();

    @Subscribe
    public void onScheme(CommonEvents.SchemeEvent event) {
        schemes.add(event);
    }

    private static Intent show(WXMediaMessage.IMediaObject object) {
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = object;
        // A new activity per call keeps one message's launches apart from another's, and
        // getNextStartedActivity gives null when the handler started nothing.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onShowMessageFromWXReq(message);
        return shadowOf(entry).getNextStartedActivity();
    }

    /**
     * Wraps JSON or query-like text as the extInfo of an app-extend object, the only media type
     * these tests expect to be acted on.
     */
    private static Intent show(String extInfo) {
        WXAppExtendObject object = new WXAppExtendObject();
        object.extInfo = extInfo;
        return show(object);
    }

    @Test
    public void requestOpensTheAppAndCloses() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onReq(new ShowMessageFromWX.Req());
        assertEquals(SplashActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void shownMessageIsASchemeEventOrAnAppStartWithAScene() {
        EventBus.getDefault().register(this);
        ReaderApplication.getInstace().isExistsHome = true;
        // With a home screen present, page and id travel as an event instead of a launch, so the
        // id "7" appears in the first collected event's params.
        assertNull(show("{\"page\":\"news\",\"id\":\"7\"}"));
        assertEquals("7", schemes.get(0).params.get("id"));

        ReaderApplication.getInstace().isExistsHome = false;
        Intent start = show("{\"page\":\"news\"}");
        // Without a home screen the same JSON instead rides in the start Intent as a serialized
        // Scene under the "scene" extra, with an empty path and the JSON fields as params.
        Scene scene = (Scene) start.getSerializableExtra("scene");
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("", scene.path);
        assertEquals("news", scene.params.get("page"));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void subscribeMessageConfirmIsStickyAndRefusalIsAToast() {
        assertNull(show("x?wx_internal_resptype=subscribemessage&action=confirm&openid=o1&template_id=t1&reserved=r1&scene=5"));
        // removeStickyEvent both returns the event and clears it, so it does not linger on the
        // shared bus for later tests.
        CommonEvents.SubscribeMessageEvent event = EventBus.getDefault().removeStickyEvent(CommonEvents.SubscribeMessageEvent.class);
        assertEquals("o1 t1 r1 5", event.openid + " " + event.templateId + " " + event.reserved + " " + event.scene);

        show("x?wx_internal_resptype=subscribemessage&action=cancel");
        assertEquals("您拒绝了发送消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOtherOrNonJsonMessagesStartNothing() {
        ReaderApplication.getInstace().isExistsHome = false;
        assertNull(show(""));
        // An object that is not a WXAppExtendObject, empty extInfo and text that is not JSON each
        // leave no started activity and raise nothing.
        assertNull(show(new WXMediaMessage.IMediaObject() { }));
        assertNull(show("not json"));
    }
}
