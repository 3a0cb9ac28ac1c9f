package com.galvovex.lvliang.common;

import java.util.HashMap;

/** The events posted on the app's EventBus. */
public class CommonEvents {
    /** A link into the app, with its parameters. */
    public static class SchemeEvent {
        public final HashMap params;

        public SchemeEvent(HashMap params) {
            this.params = params;
        }
    }

    /** A user's answer to a WeChat subscribe-message request. */
    public static class SubscribeMessageEvent {
        public final String openid;
        public final String templateId;
        public final String reserved;
        public final String scene;

        public SubscribeMessageEvent(String openid, String templateId, String reserved, String scene) {
            this.openid = openid;
            this.templateId = templateId;
            this.reserved = reserved;
            this.scene = scene;
        }
    }

    /** A picture to scan: data is its path. */
    public static class ScanResultEvent {
        public final boolean success;
        public final String data;

        public ScanResultEvent(boolean success, String data) {
            this.success = success;
            this.data = data;
        }
    }
}
