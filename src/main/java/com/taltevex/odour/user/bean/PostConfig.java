/*
 * Describes one ad slot entry of an AdvPostConfig list: its type, source, code, weight, load delay
 * and display point, all as strings with plain accessors.
 */
package com.taltevex.odour.user.bean;

/**
 * 描述：广告配置的json
 */
public class PostConfig {

    private String ad_type;//广告类型
    /**
     * Weight kept as text; this class does not parse it or check that it is a number.
     */
    private String prob;//权重
    /**
     * Starts as "0", so an entry whose delay is never set reads as no delay.
     */
    private String delayed_second = "0";//延迟加载的秒数
    private String ad_code;//广告代码
    private String show_index;//0默认插屏，1播放。2结束
    private String ad_source;
    private String is_click;


    public String getAd_code() {
        return ad_code;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getDelayed_second() {
        return delayed_second;
    }

    public String getProb() {
        return prob;
    }

    public String getShow_index() {
        return show_index;
    }

    /**
     * Named with an is prefix yet returns a String, and JavaBeans tools only treat an is getter as
     * a property getter when it returns boolean.
     */
    public String isIs_click() {
        return is_click;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setDelayed_second(String delayed_second) {
        this.delayed_second = delayed_second;
    }

    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }
}
