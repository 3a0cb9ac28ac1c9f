/*
 * A presenter contract with a single method, detach.
 */
package com.galvovex.lvliang.welcome.presenter;

public interface BasePresenter {
    void detach();
}
