/*
 * Describes one selectable line entry, held as strings: id, title, image, delay, up, space, a free
 * flag and two counts. isFinish combines the free flag with the two counts to decide completion.
 * isSelected(String) matches by id rather than reading the stored flag. getIs_free defaults an
 * empty flag to "0" and stores it, and the other getters return fields as set.
 */
package com.taltevex.odour.games.bean;

import android.text.TextUtils;

import app.reward.toast.AppUtils;

public class LineInfo {
    private String delay;
    private String id;
    private String img;
    private String is_free;
    private String need_num;
    private String num;
    private String space;
    private String title;
    private String up;
    private boolean isSelected;

    public String getDelay() {
        return this.delay;
    }

    public String getId() {
        return this.id;
    }

    public String getImg() {
        return this.img;
    }

    /**
     * Stores "0" into is_free when it is null or empty, so this getter changes state. isFinish
     * reads the field directly and does not go through this default.
     */
    public String getIs_free() {
        if (TextUtils.isEmpty(this.is_free)) {
            this.is_free = "0";
        }
        return this.is_free;
    }

    public String getNeed_num() {
        return this.need_num;
    }

    public String getNum() {
        return this.num;
    }

    public String getSpace() {
        return this.space;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUp() {
        return this.up;
    }

    /**
     * Parses need_num and num with 0 as the fallback. It returns true if is_free is exactly "1",
     * or if num is at least need_num. With need_num "5" and num "3" and is_free "0", 3 >= 5 fails
     * and the result is false; with num "5" it is true. If both counts fall back to 0, 0 >= 0
     * makes it true.
     */
    public boolean isFinish() {
        int needNum = AppUtils.parseIntOr(this.need_num, 0);
        int numValue = AppUtils.parseIntOr(this.num, 0);
        return "1".equals(this.is_free) || numValue >= needNum;
    }

    /**
     * Compares this entry's id to lineId. A null id throws inside equals; the catch prints the
     * stack trace and returns false. A null lineId with a non-null id simply returns false.
     */
    public boolean isSelected(String lineId) {
        try {
            return this.id.equals(lineId);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public void setNeed_num(String need_num) {
        this.need_num = need_num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUp(String up) {
        this.up = up;
    }
}
