/*
 * Holds the server's answer to an assist unlock as two "0"/"1" strings; both stay null until set,
 * as no default is given.
 */
package com.taltevex.odour.user.bean;

/**
 * 描述：助力解锁是否成功
 */
public class AssistUnLock {
    private String up;//是否达到上限 0没有，1达到
    private String click_ad;//是否展示广告1开启0不开启 默认不开启

    public String getClick_ad() {
        return click_ad;
    }

    public String getUp() {
        return up;
    }


    public void setClick_ad(String click_ad) {
        this.click_ad = click_ad;
    }

    public void setUp(String up) {
        this.up = up;
    }
}
