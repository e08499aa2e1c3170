/*
 * Holds the app settings returned by the server and hands out nested pieces: ad code lists through
 * AdvPostConfig, popup texts through Tips, unlock texts through SuperDeblocking and duration
 * packages through the nested UseConfig. Three string getters, getDaily_video_limit, getIs_assist
 * and getIs_majia, replace a null or empty value with "0" and store it, so after the first call
 * the field itself holds "0". getTime_free and getTime_goods read only the first UseConfig of
 * use_length_txt and ignore any further entries.
 */
package com.taltevex.odour.user.bean;

import android.text.TextUtils;

import com.taltevex.odour.games.bean.GameInfo;

import java.util.List;

/**
 * 描述：连接服务器后返回的APP详细信息
 */
public class AppConfig {

    /**
     * A list, but only index 0 is read by getTime_free and getTime_goods; later entries are kept
     * but not used by this class.
     */
    private List<UseConfig>         use_length_txt;//几种时长套餐
    private String                  game_url;//金币游戏网页地址
    private String                  complete_jump_url;//广告完成回调地址
    private String                  insert_switch; //插屏广告开关
    private String                  daily_video_limit; //每日观看视频的上限
    private String                  download_url; //node下载链接
    private List<String>            black_package;//黑名单包名
    private List<GameInfo>          base_games;//本地游戏列表
    private String                  is_majia;//是否去马甲
    private Tips                    video_ad_popup;//web提示
    private String                  delayed_show_vip;//vip入口的描述文字
    private SuperDeblocking         deblocking;//超级解锁提示文案
    private AdvPostConfig           ad_code_config;//广告id
    /**
     * Starts as "0"; if a setter later stores null or "", the getter writes "0" back on its next
     * call.
     */
    private String                  is_assist = "0";//是否助力解锁
    private String                  vpn_duration;//开启了多久vpn通知用户


    public AdvPostConfig getAd_code_config() {
        return ad_code_config;
    }

    public List<GameInfo> getBase_games() {
        return base_games;
    }

    public List<String> getBlack_package() {
        return black_package;
    }

    public String getComplete_jump_url() {
        return complete_jump_url;
    }

    public String getDaily_video_limit() {
        // TextUtils.isEmpty treats null and "" alike, so both become "0" here; the write is a side
        // effect of a getter, so the first read changes the object, e.g. a config parsed without
        // this key reports "0" from then on.
        if (TextUtils.isEmpty(daily_video_limit)) daily_video_limit = "0";
        return daily_video_limit;
    }

    public SuperDeblocking getDeblocking() {
        return deblocking;
    }

    public String getDelayed_show_vip() {
        return delayed_show_vip;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getGame_url() {
        return game_url;
    }

    public String getInsert_switch() {
        return insert_switch;
    }

    public String getIs_assist() {
        if (TextUtils.isEmpty(is_assist)) is_assist = "0";
        return is_assist;
    }

    public String getIs_majia() {
        if (TextUtils.isEmpty(is_majia)) is_majia = "0";
        return is_majia;
    }

    public DurationGood getTime_free() {
        List<UseConfig> use_length_txt = getUse_length_txt();
        // Returns null when the list is null or empty, and also when the first entry's time_free
        // is null, so callers cannot tell these cases apart.
        if (use_length_txt != null && use_length_txt.size() > 0) {
            UseConfig useConfig = use_length_txt.get(0);
            return useConfig.getTime_free();
        }
        return null;
    }

    public List<DurationGood> getTime_goods() {
        List<UseConfig> use_length_txt = getUse_length_txt();
        // Same first-entry rule as getTime_free, e.g. with two UseConfig entries the goods of the
        // second are never returned.
        if (use_length_txt != null && use_length_txt.size() > 0) {
            UseConfig useConfig = use_length_txt.get(0);
            return useConfig.getTime_goods();
        }
        return null;
    }

    public List<UseConfig> getUse_length_txt() {
        return use_length_txt;
    }

    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }


    public String getVpn_duration() {
        return vpn_duration;
    }

    public void setAd_code_config(AdvPostConfig ad_code_config) {
        this.ad_code_config = ad_code_config;
    }

    public void setBase_games(List<GameInfo> base_games) {
        this.base_games = base_games;
    }

    public void setBlack_package(List<String> black_package) {
        this.black_package = black_package;
    }

    public void setComplete_jump_url(String complete_jump_url) {
        this.complete_jump_url = complete_jump_url;
    }

    public void setDaily_video_limit(String daily_video_limit) {
        this.daily_video_limit = daily_video_limit;
    }

    public void setDeblocking(SuperDeblocking deblocking) {
        this.deblocking = deblocking;
    }

    public void setDelayed_show_vip(String delayed_show_vip) {
        this.delayed_show_vip = delayed_show_vip;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public void setInsert_switch(String insert_switch) {
        this.insert_switch = insert_switch;
    }

    public void setIs_assist(String is_assist) {
        this.is_assist = is_assist;
    }

    public void setIs_majia(String is_majia) {
        this.is_majia = is_majia;
    }

    public void setUse_length_txt(List<UseConfig> use_length_txt) {
        this.use_length_txt = use_length_txt;
    }

    public void setVideo_ad_popup(Tips video_ad_popup) {
        this.video_ad_popup = video_ad_popup;
    }

    public void setVpn_duration(String vpn_duration) {
        this.vpn_duration = vpn_duration;
    }

    /**
     * Static nested holder for one set of duration packages: a single free package and a list of
     * packages. Its fields are public as well as having accessors, so they can be changed directly
     * without going through the setters.
     */
    public static class UseConfig {
        public List<DurationGood> time_goods;//几种时长套餐
        public DurationGood time_free;//免费时长

        public DurationGood getTime_free() {
            return time_free;
        }

        public List<DurationGood> getTime_goods() {
            return time_goods;
        }

        public void setTime_free(DurationGood time_free) {
            this.time_free = time_free;
        }

        public void setTime_goods(List<DurationGood> time_goods) {
            this.time_goods = time_goods;
        }
    }
}
