/*
 * Carries one game entry with a numeric id, a package name, a title, an icon, a type, a long
 * addtime and a selection flag. Every accessor reads or writes its field directly except getType,
 * which swaps an empty type for "0" on read. The selection flag has two getters and two setters
 * that all touch the same field, so either pair can be used.
 */
package com.taltevex.odour.games.bean;

import android.text.TextUtils;

public class GameInfo {
    private long addtime;
    private String icon;
    private Long id;
    private String pkg_name;
    private String title;
    private String type;
    private boolean isSelected;

    /**
     * Sets all seven fields in one call; callers must pass arguments in this order (id, pkg_name,
     * title, icon, type, addtime, isSelected), which differs from the field declaration order.
     */
    public GameInfo(Long id, String pkg_name, String title, String icon, String type, long addtime, boolean isSelected) {
        this.id = id;
        this.pkg_name = pkg_name;
        this.title = title;
        this.icon = icon;
        this.type = type;
        this.addtime = addtime;
        this.isSelected = isSelected;
    }

    /**
     * Leaves id, pkg_name, title, icon and type null, addtime 0 and isSelected false until setters
     * run.
     */
    public GameInfo() {
    }

    public long getAddtime() {
        return this.addtime;
    }

    public String getIcon() {
        return this.icon;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsSelected() {
        return this.isSelected;
    }

    public String getPkg_name() {
        return this.pkg_name;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Writes "0" back into the field when type is null or empty, so the first read changes the
     * object's state: after setType(null), getType() returns "0" and later reads see the stored
     * "0".
     */
    public String getType() {
        if (TextUtils.isEmpty(this.type)) {
            this.type = "0";
        }
        return this.type;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    /**
     * Same effect as setIsSelected; both write the one isSelected field.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
