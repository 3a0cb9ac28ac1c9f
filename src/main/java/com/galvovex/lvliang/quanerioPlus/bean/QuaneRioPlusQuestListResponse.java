/*
 * Parses a page of questions from JSON with fastjson. Each question carries only its text content.
 */
package com.galvovex.lvliang.quanerioPlus.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/** A page of questions: {"list": [{"content": ...}]}. */
public class QuaneRioPlusQuestListResponse {
    /**
     * The list starts empty, so getList is not null when the JSON has no "list" key.
     */
    private List<Question> list = new ArrayList<>();

    public static QuaneRioPlusQuestListResponse objectFromData(String json) {
        return JSON.parseObject(json, QuaneRioPlusQuestListResponse.class);
    }

    public List<Question> getList() {
        return list;
    }

    public void setList(List<Question> list) {
        this.list = list;
    }

    public static class Question {
        public String content;
    }
}
