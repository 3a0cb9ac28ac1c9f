/*
 * Parses one page of the QuaneRio list from JSON with fastjson. Each entry holds an id, title,
 * tag, image, a begin and end time, a type and a follow flag. The list screen shows entries by
 * title and time, and matches follow answers to entries by their aid.
 */
package com.galvovex.lvliang.home.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** A page of the QuaneRio list: {"list": [entries]}. */
public class QuaneRioListResponse {
    /**
     * Unlike the question list, this has no default. It stays null when the JSON has no "list", so
     * callers must check it.
     */
    private List<ListEntity> list;

    public static QuaneRioListResponse objectFromData(String json) {
        return JSON.parseObject(json, QuaneRioListResponse.class);
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public static class ListEntity {
        /**
         * aid is the key that follow answers are matched on. Being private, it is read and written
         * through getAid and setAid.
         */
        private int aid;
        public String title;
        public String tag;
        public String imgUrl;
        public String beginTime;
        public String endTime;
        public int quanerioType;
        public boolean isFollow;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setQuanerioType(int quanerioType) {
            this.quanerioType = quanerioType;
        }
    }
}
