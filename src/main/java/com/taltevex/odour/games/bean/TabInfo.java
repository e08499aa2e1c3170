/*
 * Groups a list of LineInfo entries under a tab with an id, title, type and selection flag. The
 * list is held by reference, so changes the caller makes to the list passed to setList show
 * through getList.
 */
package com.taltevex.odour.games.bean;

import java.util.List;

public class TabInfo {
    private String id;
    private boolean isSelected;
    private List<LineInfo> list;
    private String title;
    private String type;

    /**
     * Leaves every reference field null and isSelected false.
     */
    public TabInfo() {
    }

    public String getId() {
        return this.id;
    }

    public List<LineInfo> getList() {
        return this.list;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list object itself, with no copy taken.
     */
    public void setList(List<LineInfo> list) {
        this.list = list;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sets only type and title; id and list stay null and isSelected stays false until set.
     */
    public TabInfo(String type, String title) {
        this.type = type;
        this.title = title;
    }
}
