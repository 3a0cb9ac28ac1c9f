/*
 * A QuaneRio's title, description and follow state, parsed from JSON with fastjson. Fields missing
 * from the JSON stay null or false.
 */
package com.galvovex.lvliang.quanerioPlus.bean;

import com.alibaba.fastjson.JSON;

/** A QuaneRio's base info. */
public class QuaneRioPlusMainInfoResponse {
    public String title;
    public String description;
    public boolean isFollow;

    public static QuaneRioPlusMainInfoResponse objectFromData(String json) {
        return JSON.parseObject(json, QuaneRioPlusMainInfoResponse.class);
    }
}
