/*
 * Holds one ad report as plain string fields, each set through its own setter and read back
 * through its getter, with no checks or conversions. Only site_id and soft_id start with a value,
 * "0"; every other field stays null until set. Objects are mutable and unsynchronised, so one
 * instance should be filled completely before it is handed on.
 */
package com.taltevex.odour.user.bean;

/**
 * 描述：广告上报事件
 */
public class AdEvent {
    private String app_version;
    /**
     * Starts as "0" rather than null, so a fresh event returns "0" from its getter even if the
     * setter was never called; passing null to the setter removes that default.
     */
    private String site_id = "0";//渠道id
    private String soft_id = "0";//软件id
    private String device_id;
    private String package_name;//包名
    /**
     * Free-form string; this class does not check it against any fixed set of event names.
     */
    private String event;//广告事件
    private String ad_source;//广告来源
    private String ad_code;//广告代码
    private String ad_type;//广告类型
    private String ad_position;//广告位置
    private String ad_status;//广告展示状态
    private String userid;//用户id
    /**
     * Stays null on events that carry no error, since nothing here gives it a default.
     */
    private String error_code;//错误代码


    public String getAd_code() {
        return ad_code;
    }

    public String getAd_position() {
        return ad_position;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_status() {
        return ad_status;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getError_code() {
        return error_code;
    }

    public String getEvent() {
        return event;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
