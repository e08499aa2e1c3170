/*
 * Holds an app's channel values as four strings with plain accessors.
 */
package com.taltevex.odour.user.bean;

/**
 * 描述：APP渠道信息
 */
public class ChannelInfo {
    private String node_url;//注册的ip
    /**
     * Only node_id starts as an empty string instead of null, so a fresh object reads "" here
     * while the other three read null.
     */
    private String node_id = "";//node_id可以为空
    private String site_id;
    private String soft_id;


    public String getNode_id() {
        return node_id;
    }

    public String getNode_url() {
        return node_url;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public void setNode_url(String node_url) {
        this.node_url = node_url;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }
}
