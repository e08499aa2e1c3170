/*
 * Holds the texts, image and timing values for the super unlock screens and their loading pages,
 * all as strings except one list, with plain accessors. Two getters, getLoad_delay_min and
 * getLoad_delay_min_vpn, replace a null or empty value with "5" and store it, so the first read
 * changes the object; every other getter returns its field as set, possibly null. The level texts
 * come in three pairs, a format string and a submit string each for day, moon and quarter.
 */
package com.taltevex.odour.user.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 描述：超级解锁的文案及字段
 */
public class SuperDeblocking {
    private String name;//超级会员名字
    private String title;//超级会员标题
    private String bg_image;//超级会员背景图
    private String super_line1;//超级会员第一行的线的文字
    private String super_line2;//超级会员第二行的线的文字
    /**
     * Kept as display text, not a number, so this class does no counting with it.
     */
    private String deblocking_number_people;//解锁人数
    private String deblocking_submit;//超级会员解锁
    private String deblocking_success;
    private String deblocking_tips;
    private String deblocking_tips2;
    /**
     * Text flag with no default here, so it reads null until set rather than "0".
     */
    private String show_close;//是否有返回键，0不开启
    //三个升级文案
    private String day_format;//1级用户/1天 //2级用户/3天 //3级用户/7天 //4级用户/立即
    private String moon_format;//5级vip/月/半年
    private String quarter_format;//6级vip/季度
    //三个升级提交文案
    private String day_submit;//继续解锁超级会员
    private String moon_submit;//提交5级申请
    private String quarter_submit;//提交6级申请
    //加载页
    private String load_title;//加载语句
    /**
     * The VPN loading page has its own title, delay and three description lines, kept apart from
     * the plain loading page fields, so setting one never changes the other.
     */
    private String load_title_vpn;
    private String vpn_title;//vpn加载的标题
    /**
     * Held as text; the getter supplies "5" when it is null or empty, and nothing in this class
     * parses it into a number.
     */
    private String load_delay_min;//加载的延时间 , 1，2，3，4，5分钟
    private String load_delay_min_vpn;//vpn加载的延时间 , 1，2，3，4，5分钟
    /**
     * This class does not check the list's size; it may be null or hold any number of entries.
     */
    private List<String> title_attribute;//超级解锁标题两边属性
    private String day_desc;
    private String vpn_sub1;//vpn加载页描述内容
    private String vpn_sub2;//vpn加载页描述内容
    private String vpn_sub3;//vpn加载页描述内容
    private String super_tips;//超级解锁描述



    public String getBg_image() {
        return bg_image;
    }

    public String getDay_desc() {
        return day_desc;
    }

    public String getDay_format() {
        return day_format;
    }

    public String getDay_submit() {
        return day_submit;
    }

    public String getDeblocking_number_people() {
        return deblocking_number_people;
    }

    public String getDeblocking_submit() {
        return deblocking_submit;
    }

    public String getDeblocking_success() {
        return deblocking_success;
    }

    public String getDeblocking_tips() {
        return deblocking_tips;
    }

    public String getDeblocking_tips2() {
        return deblocking_tips2;
    }

    public String getLoad_delay_min() {
        // TextUtils.isEmpty covers null and "", so a config without this key or with "" both read
        // "5"; the stored "5" then stays, and a later setLoad_delay_min(null) is replaced again on
        // the next read.
        if (TextUtils.isEmpty(load_delay_min)) load_delay_min = "5";
        return load_delay_min;
    }

    public String getLoad_delay_min_vpn() {
        // Same rule as getLoad_delay_min but for the VPN loading page, with its own field, so a
        // default on one never fills the other.
        if (TextUtils.isEmpty(load_delay_min_vpn)) load_delay_min_vpn = "5";
        return load_delay_min_vpn;
    }

    public String getLoad_title() {
        return load_title;
    }

    public String getLoad_title_vpn() {
        return load_title_vpn;
    }

    public String getMoon_format() {
        return moon_format;
    }

    public String getMoon_submit() {
        return moon_submit;
    }

    public String getName() {
        return name;
    }

    public String getQuarter_format() {
        return quarter_format;
    }

    public String getQuarter_submit() {
        return quarter_submit;
    }

    public String getShow_close() {
        return show_close;
    }

    public String getSuper_line1() {
        return super_line1;
    }

    public String getSuper_line2() {
        return super_line2;
    }

    public String getSuper_tips() {
        return super_tips;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTitle_attribute() {
        return title_attribute;
    }

    public String getVpn_sub1() {
        return vpn_sub1;
    }

    public String getVpn_sub2() {
        return vpn_sub2;
    }

    public String getVpn_sub3() {
        return vpn_sub3;
    }

    public String getVpn_title() {
        return vpn_title;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public void setDay_desc(String day_desc) {
        this.day_desc = day_desc;
    }

    public void setDay_format(String day_format) {
        this.day_format = day_format;
    }

    public void setDay_submit(String day_submit) {
        this.day_submit = day_submit;
    }

    public void setDeblocking_number_people(String deblocking_number_people) {
        this.deblocking_number_people = deblocking_number_people;
    }

    public void setDeblocking_submit(String deblocking_submit) {
        this.deblocking_submit = deblocking_submit;
    }

    public void setDeblocking_success(String deblocking_success) {
        this.deblocking_success = deblocking_success;
    }

    public void setDeblocking_tips(String deblocking_tips) {
        this.deblocking_tips = deblocking_tips;
    }

    public void setDeblocking_tips2(String deblocking_tips2) {
        this.deblocking_tips2 = deblocking_tips2;
    }

    /**
     * Accepts any string; a null or empty value lasts only until the next call to the getter.
     */
    public void setLoad_delay_min(String load_delay_min) {
        this.load_delay_min = load_delay_min;
    }

    public void setLoad_delay_min_vpn(String load_delay_min_vpn) {
        this.load_delay_min_vpn = load_delay_min_vpn;
    }

    public void setLoad_title(String load_title) {
        this.load_title = load_title;
    }

    public void setLoad_title_vpn(String load_title_vpn) {
        this.load_title_vpn = load_title_vpn;
    }

    public void setMoon_format(String moon_format) {
        this.moon_format = moon_format;
    }

    public void setMoon_submit(String moon_submit) {
        this.moon_submit = moon_submit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuarter_format(String quarter_format) {
        this.quarter_format = quarter_format;
    }

    public void setQuarter_submit(String quarter_submit) {
        this.quarter_submit = quarter_submit;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public void setSuper_line1(String super_line1) {
        this.super_line1 = super_line1;
    }

    public void setSuper_line2(String super_line2) {
        this.super_line2 = super_line2;
    }

    public void setSuper_tips(String super_tips) {
        this.super_tips = super_tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_attribute(List<String> title_attribute) {
        this.title_attribute = title_attribute;
    }

    public void setVpn_sub1(String vpn_sub1) {
        this.vpn_sub1 = vpn_sub1;
    }

    public void setVpn_sub2(String vpn_sub2) {
        this.vpn_sub2 = vpn_sub2;
    }

    public void setVpn_sub3(String vpn_sub3) {
        this.vpn_sub3 = vpn_sub3;
    }

    public void setVpn_title(String vpn_title) {
        this.vpn_title = vpn_title;
    }
}
