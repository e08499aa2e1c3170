/*
 * Holds one user's profile and account values, all as strings, through plain getters and setters
 * with no checks or conversion. The is_vip, look_num and config_num fields start as "0", so they
 * read "0" until set; every other field reads null until its setter runs.
 */
package com.taltevex.odour.user.bean;

/**
 * Nothing here parses or validates the values: a setter stores exactly what it is given, including
 * null or empty text, and the matching getter returns that same reference.
 */
public class UserInfo {

    /**
     * 头像
     */
    private String avatar;

    /**
     * Null until setIs_prompting is called; no code in this class reads or interprets the value.
     */
    private String is_prompting;

    /**
     * Kept as a string like the other counts; any numeric use must parse it outside this class.
     */
    private String today_video_num;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 签名
     */
    private String signature;
    /**
     * token
     */
    private String token;
    /**
     * 用户id
     */
    private String userid;

    /**
     * 是否 VIP
     */
    private String is_vip = "0";

    /**
     * 次数
     */
    private String look_num = "0";

    /**
     * 设置次数
     */
    private String config_num = "0";

    /**
     * Null until setPosition is called; stored and returned unchanged.
     */
    private String position;

    /**
     * Null until setSeven_day_txt is called; stored and returned unchanged.
     */
    private String seven_day_txt;

    public String getAvatar() {
        return avatar;
    }

    public String getConfig_num() {
        return config_num;
    }

    public String getIs_prompting() {
        return is_prompting;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getLook_num() {
        return look_num;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosition() {
        return position;
    }

    public String getSeven_day_txt() {
        return seven_day_txt;
    }

    public String getSignature() {
        return signature;
    }

    public String getToday_video_num() {
        return today_video_num;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setConfig_num(String config_num) {
        this.config_num = config_num;
    }

    public void setIs_prompting(String is_prompting) {
        this.is_prompting = is_prompting;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSeven_day_txt(String seven_day_txt) {
        this.seven_day_txt = seven_day_txt;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setToday_video_num(String today_video_num) {
        this.today_video_num = today_video_num;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
