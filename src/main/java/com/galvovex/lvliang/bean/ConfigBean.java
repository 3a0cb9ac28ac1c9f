package com.galvovex.lvliang.bean;

/** The settings read from assets/config.json when the app starts. */
public class ConfigBean {
    public DetailsSettingBean DetailsSetting;
    public FenceSettingBean FenceSetting;
    public OverallSettingBean OverallSetting;
    public EngineerSettingBean EngineerSetting;

    public static class DetailsSettingBean {
        /** 0: the old column detail screen; any other value: the new one. */
        public int Subscribe_style;
    }

    public static class FenceSettingBean {
        public JrnshSettingBean jrnshSetting;
    }

    public static class JrnshSettingBean {
        public boolean open_jrnsh_config;
    }

    public static class OverallSettingBean {
        public ManaSDKBean ManaSDK;
    }

    public static class ManaSDKBean {
        public boolean mana_init_switch_flag;
        public String mana_recommend_key;
    }

    public static class EngineerSettingBean {
        public String appVersion;
        public String resVersion;
        public String version;
        public String tenant;
        public String source;
    }
}
