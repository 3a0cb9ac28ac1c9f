package com.galvovex.lvliang.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.galvovex.lvliang.ReaderApplication;
import com.galvovex.lvliang.bean.Account;
import com.galvovex.lvliang.bean.ConfigBean;

import java.util.HashMap;
import java.util.UUID;

/** The signed-in account, the device id and the values sent with each request. */
public class SessionUtils {
    private static SharedPreferences preferences() {
        return ReaderApplication.applicationContext.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /** The stored account ("account", as JSON), or null when nobody is signed in. */
    public static Account getAccount() {
        String json = preferences().getString("account", null);
        return json == null ? null : JSON.parseObject(json, Account.class);
    }

    /** This installation's id, made on first use and kept. */
    public static String getDeviceId() {
        String id = preferences().getString("deviceID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences().edit().putString("deviceID", id).apply();
        }
        return id;
    }

    /** uid ("" when signed out), deviceID, a fresh nonce and timeStamp, and the config's values. */
    public static HashMap<String, String> getRequestParams() {
        ConfigBean.EngineerSettingBean engineer = ReaderApplication.getInstace().configBean.EngineerSetting;
        Account account = getAccount();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", account == null ? "" : String.valueOf(account.getUid()));
        params.put("deviceID", getDeviceId());
        params.put("nonce", UUID.randomUUID().toString().replace("-", ""));
        params.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        params.put("tenant", engineer.tenant);
        params.put("version", engineer.version);
        params.put("appVersion", engineer.appVersion);
        params.put("resVersion", engineer.resVersion);
        params.put("source", engineer.source);
        params.put("UserAgent", "lvliang/" + engineer.appVersion);
        return params;
    }
}
