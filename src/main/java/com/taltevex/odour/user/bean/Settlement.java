/*
 * Tracks how many reward tasks are needed and how many are done, and reports whether the need is
 * met.
 */
package com.taltevex.odour.user.bean;

import app.reward.toast.AppUtils;

public class Settlement {
    /**
     * 奖励任务所需要完成的任务数
     */
    private String need_num;
    /**
     * 当前已完成的任务数
     */
    private String num;

    public String getNeed_num() {
        return need_num;
    }

    public String getNum() {
        return num;
    }


    public void setNeed_num(String need_num) {
        this.need_num = need_num;
    }

    public void setNum(String num) {
        this.num = num;
    }
    //是否完成了所有的任务
    public boolean isFinish() {
        int need = AppUtils.parseIntOr(need_num, 0);
        int curr = AppUtils.parseIntOr(num, 0);
        // Uses >=, so doing more than needed still counts as finished, e.g. num "4" with need_num
        // "3" gives true, and equal counts also give true.
        return curr >= need;
    }
}
