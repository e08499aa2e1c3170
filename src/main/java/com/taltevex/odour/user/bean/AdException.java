/*
 * Carries one ad failure as a numeric code, a message and the ad code and scene it came from; it
 * is a plain holder, not a Throwable, so it cannot be thrown.
 */
package com.taltevex.odour.user.bean;

public class AdException {
    private int code;
    private String message;
    private String ad_scene;//广告场景
    private String ad_code;//广告代码

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_scene() {
        return ad_scene;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_scene(String ad_scene) {
        this.ad_scene = ad_scene;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AdException() {
    }

    /**
     * Takes ad_code before ad_scene, the reverse of the field order, so swapping the two string
     * arguments still compiles.
     */
    public AdException(int code, String message, String ad_code, String ad_scene) {
        this.code = code;
        this.message = message;
        this.ad_code = ad_code;
        this.ad_scene = ad_scene;
    }
}
