/*
 * Holds the switches, texts and second counts for the video ad popup and the small task window,
 * all as strings with plain accessors. Three fields start with "0" and keep it only until a setter
 * overwrites them; these getters never restore a default, so a null set here is returned as null.
 */
package com.taltevex.odour.user.bean;

/**
 * 描述：视频广告弹窗的提示文字
 */
public class Tips {
    private String offon = "0";//广告开关0关闭1开启 默认关闭
    private String offon_window = "0";//如果任务未完成，是否显示弹小窗1显示 0不显示
    private String time_txt;//剩余时长文字提示
    private String speed_txt;//剩余流量文字提示
    private String line_txt;//线路开启文字提示
    private String vip_txt;//vip专享文字提示
    private String task_txt;//任务解锁提示
    /**
     * A count of seconds kept as text with no default, so it reads null until set and must be
     * parsed by the caller.
     */
    private String show_second;//多少秒不自动关闭任务窗口
    /**
     * Another seconds value held as text; this class does not relate it to show_second or check
     * which is larger.
     */
    private String toast_window_task;//多少秒没有完成任务则弹出小窗提示
    /**
     * Starts as "0", so an unset delay reads as no delay.
     */
    private String toast_window_task_delayed = "0";//小窗口的延时显示

    public String getLine_txt() {
        return line_txt;
    }

    public String getOffon() {
        return offon;
    }

    public String getOffon_window() {
        return offon_window;
    }

    public String getShow_second() {
        return show_second;
    }

    public String getSpeed_txt() {
        return speed_txt;
    }

    public String getTask_txt() {
        return task_txt;
    }

    public String getTime_txt() {
        return time_txt;
    }

    public String getToast_window_task() {
        return toast_window_task;
    }

    public String getToast_window_task_delayed() {
        return toast_window_task_delayed;
    }

    public String getVip_txt() {
        return vip_txt;
    }


    public void setLine_txt(String line_txt) {
        this.line_txt = line_txt;
    }

    public void setOffon(String offon) {
        this.offon = offon;
    }

    public void setOffon_window(String offon_window) {
        this.offon_window = offon_window;
    }

    public void setShow_second(String show_second) {
        this.show_second = show_second;
    }

    public void setSpeed_txt(String speed_txt) {
        this.speed_txt = speed_txt;
    }

    public void setTask_txt(String task_txt) {
        this.task_txt = task_txt;
    }

    public void setTime_txt(String time_txt) {
        this.time_txt = time_txt;
    }

    public void setToast_window_task(String toast_window_task) {
        this.toast_window_task = toast_window_task;
    }

    public void setToast_window_task_delayed(String toast_window_task_delayed) {
        this.toast_window_task_delayed = toast_window_task_delayed;
    }

    public void setVip_txt(String vip_txt) {
        this.vip_txt = vip_txt;
    }
}
