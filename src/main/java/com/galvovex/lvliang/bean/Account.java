/*
 * The signed-in user's numeric id, as parsed from the stored account JSON.
 */
package com.galvovex.lvliang.bean;

public class Account {
    public int uid;

    public int getUid() {
        return uid;
    }
}
