/*
 * Describes one reward task as thirteen string fields with plain getters and setters and no
 * defaults, so every field reads null until set. Nothing here parses or validates values: sort and
 * step are kept as text, so comparing them as strings puts "10" before "9" unless the caller
 * parses them first.
 */
package com.taltevex.odour.user.bean;

public class RewardTask
{
    /**
     * id and cpl_id are separate values; this class neither links them nor checks one against the
     * other.
     */
    private String id;
    private String cpl_id;
    private String type;
    private String title;
    private String tips;
    private String icon;
    private String step;
    /**
     * down_url and down_path are separate strings; neither is derived from the other here.
     */
    private String down_url;
    private String package_name;
    /**
     * A string, not a boolean, so readers have to compare its text.
     */
    private String is_authorized;
    private String sort;
    private String btn_close;
    private String down_path;

    public String getBtn_close() {
        return btn_close;
    }

    public String getCpl_id() {
        return cpl_id;
    }

    public String getDown_path() {
        return down_path;
    }

    public String getDown_url() {
        return down_url;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getIs_authorized() {
        return is_authorized;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getSort() {
        return sort;
    }

    public String getStep() {
        return step;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setBtn_close(String btn_close) {
        this.btn_close = btn_close;
    }

    public void setCpl_id(String cpl_id) {
        this.cpl_id = cpl_id;
    }

    public void setDown_path(String down_path) {
        this.down_path = down_path;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_authorized(String is_authorized) {
        this.is_authorized = is_authorized;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
