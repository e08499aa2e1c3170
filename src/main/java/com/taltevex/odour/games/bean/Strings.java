/*
 * Holds a set of 52 text values, each a String field with one plain getter and one plain setter.
 * Field names are grouped by prefix: back, down, game, host, js, line, price, speed, task and
 * time. No getter supplies a default, and no field depends on another.
 */
package com.taltevex.odour.games.bean;

public class Strings {
    /**
     * Every field starts null and stays null until its setter is called, so callers reading any
     * getter must allow for null.
     */
    private String  back_tips;
    private String  down_desc;
    private String  down_title;
    private String  game_add;
    private String  game_dec1;
    private String  game_dec2;
    private String  game_edit;
    private String  game_empty;
    private String  game_games_title;
    private String  game_title;
    private String  game_title1;
    private String  game_title2;
    private String  host;
    private String  js_method;
    private String  line_btn1;
    private String  line_btn2;
    private String  line_delay;
    private String  line_dl_success;
    private String  line_selected;
    private String  line_size;
    private String  line_title;
    private String  price_zhe;
    private String  speed_duration;
    private String  speed_global;
    private String  speed_select;
    private String  speed_selected;
    private String  speed_smart;
    private String  speed_speed;
    private String  speed_sub;
    private String  speed_time;
    private String  speed_user;
    private String  speed_vip;
    private String  task_content;
    private String  task_finish;
    private String  task_finish2;
    private String  task_goto;
    /**
     * task_step1 to task_step6 are six separate fields, not a list. A seventh step would need a
     * new field plus its own getter and setter.
     */
    private String  task_step1;
    private String  task_step2;
    private String  task_step3;
    private String  task_step4;
    private String  task_step5;
    private String  task_step6;
    private String  task_submit;
    private String  task_success;
    /**
     * task_tips1 to task_tips4 follow the same pattern as the step fields: four fixed slots, each
     * set and read on its own.
     */
    private String  task_tips1;
    private String  task_tips2;
    private String  task_tips3;
    private String  task_tips4;
    private String  task_title;
    private String  task_title2;
    private String  time_receive;
    private String  time_title;

    /**
     * Each getter returns the stored reference as is. Unlike GameInfo.getType and
     * LineInfo.getIs_free, none of them substitute a value for null or empty.
     */
    public String getBack_tips() {
        return this.back_tips;
    }

    public String getDown_desc() {
        return this.down_desc;
    }

    public String getDown_title() {
        return this.down_title;
    }

    public String getGame_add() {
        return this.game_add;
    }

    public String getGame_dec1() {
        return this.game_dec1;
    }

    public String getGame_dec2() {
        return this.game_dec2;
    }

    public String getGame_edit() {
        return this.game_edit;
    }

    public String getGame_empty() {
        return this.game_empty;
    }

    public String getGame_games_title() {
        return this.game_games_title;
    }

    public String getGame_title() {
        return this.game_title;
    }

    public String getGame_title1() {
        return this.game_title1;
    }

    public String getGame_title2() {
        return this.game_title2;
    }

    public String getHost() {
        return this.host;
    }

    public String getJs_method() {
        return this.js_method;
    }

    public String getLine_btn1() {
        return this.line_btn1;
    }

    public String getLine_btn2() {
        return this.line_btn2;
    }

    public String getLine_delay() {
        return this.line_delay;
    }

    public String getLine_dl_success() {
        return this.line_dl_success;
    }

    public String getLine_selected() {
        return this.line_selected;
    }

    public String getLine_size() {
        return this.line_size;
    }

    public String getLine_title() {
        return this.line_title;
    }

    public String getPrice_zhe() {
        return this.price_zhe;
    }

    public String getSpeed_duration() {
        return this.speed_duration;
    }

    public String getSpeed_global() {
        return this.speed_global;
    }

    public String getSpeed_select() {
        return this.speed_select;
    }

    public String getSpeed_selected() {
        return this.speed_selected;
    }

    public String getSpeed_smart() {
        return this.speed_smart;
    }

    public String getSpeed_speed() {
        return this.speed_speed;
    }

    public String getSpeed_sub() {
        return this.speed_sub;
    }

    public String getSpeed_time() {
        return this.speed_time;
    }

    public String getSpeed_user() {
        return this.speed_user;
    }

    public String getSpeed_vip() {
        return this.speed_vip;
    }

    public String getTask_content() {
        return this.task_content;
    }

    public String getTask_finish() {
        return this.task_finish;
    }

    public String getTask_finish2() {
        return this.task_finish2;
    }

    public String getTask_goto() {
        return this.task_goto;
    }

    public String getTask_step1() {
        return this.task_step1;
    }

    public String getTask_step2() {
        return this.task_step2;
    }

    public String getTask_step3() {
        return this.task_step3;
    }

    public String getTask_step4() {
        return this.task_step4;
    }

    public String getTask_step5() {
        return this.task_step5;
    }

    public String getTask_step6() {
        return this.task_step6;
    }

    public String getTask_submit() {
        return this.task_submit;
    }

    public String getTask_success() {
        return this.task_success;
    }

    public String getTask_tips1() {
        return this.task_tips1;
    }

    public String getTask_tips2() {
        return this.task_tips2;
    }

    public String getTask_tips3() {
        return this.task_tips3;
    }

    public String getTask_tips4() {
        return this.task_tips4;
    }

    public String getTask_title() {
        return this.task_title;
    }

    public String getTask_title2() {
        return this.task_title2;
    }

    public String getTime_receive() {
        return this.time_receive;
    }

    public String getTime_title() {
        return this.time_title;
    }

    /**
     * Each setter stores its argument unchanged, null and empty strings included, with no
     * validation. Since fields are independent, setters can be called in any order with the same
     * final state.
     */
    public void setBack_tips(String back_tips) {
        this.back_tips = back_tips;
    }

    public void setDown_desc(String down_desc) {
        this.down_desc = down_desc;
    }

    public void setDown_title(String down_title) {
        this.down_title = down_title;
    }

    public void setGame_add(String game_add) {
        this.game_add = game_add;
    }

    public void setGame_dec1(String game_dec1) {
        this.game_dec1 = game_dec1;
    }

    public void setGame_dec2(String game_dec2) {
        this.game_dec2 = game_dec2;
    }

    public void setGame_edit(String game_edit) {
        this.game_edit = game_edit;
    }

    public void setGame_empty(String game_empty) {
        this.game_empty = game_empty;
    }

    public void setGame_games_title(String game_games_title) {
        this.game_games_title = game_games_title;
    }

    public void setGame_title(String game_title) {
        this.game_title = game_title;
    }

    public void setGame_title1(String game_title1) {
        this.game_title1 = game_title1;
    }

    public void setGame_title2(String game_title2) {
        this.game_title2 = game_title2;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setJs_method(String js_method) {
        this.js_method = js_method;
    }

    public void setLine_btn1(String line_btn1) {
        this.line_btn1 = line_btn1;
    }

    public void setLine_btn2(String line_btn2) {
        this.line_btn2 = line_btn2;
    }

    public void setLine_delay(String line_delay) {
        this.line_delay = line_delay;
    }

    public void setLine_dl_success(String line_dl_success) {
        this.line_dl_success = line_dl_success;
    }

    public void setLine_selected(String line_selected) {
        this.line_selected = line_selected;
    }

    public void setLine_size(String line_size) {
        this.line_size = line_size;
    }

    public void setLine_title(String line_title) {
        this.line_title = line_title;
    }

    public void setPrice_zhe(String price_zhe) {
        this.price_zhe = price_zhe;
    }

    public void setSpeed_duration(String speed_duration) {
        this.speed_duration = speed_duration;
    }

    public void setSpeed_global(String speed_global) {
        this.speed_global = speed_global;
    }

    public void setSpeed_select(String speed_select) {
        this.speed_select = speed_select;
    }

    public void setSpeed_selected(String speed_selected) {
        this.speed_selected = speed_selected;
    }

    public void setSpeed_smart(String speed_smart) {
        this.speed_smart = speed_smart;
    }

    public void setSpeed_speed(String speed_speed) {
        this.speed_speed = speed_speed;
    }

    public void setSpeed_sub(String speed_sub) {
        this.speed_sub = speed_sub;
    }

    public void setSpeed_time(String speed_time) {
        this.speed_time = speed_time;
    }

    public void setSpeed_user(String speed_user) {
        this.speed_user = speed_user;
    }

    public void setSpeed_vip(String speed_vip) {
        this.speed_vip = speed_vip;
    }

    public void setTask_content(String task_content) {
        this.task_content = task_content;
    }

    public void setTask_finish(String task_finish) {
        this.task_finish = task_finish;
    }

    public void setTask_finish2(String task_finish2) {
        this.task_finish2 = task_finish2;
    }

    public void setTask_goto(String task_goto) {
        this.task_goto = task_goto;
    }

    public void setTask_step1(String task_step1) {
        this.task_step1 = task_step1;
    }

    public void setTask_step2(String task_step2) {
        this.task_step2 = task_step2;
    }

    public void setTask_step3(String task_step3) {
        this.task_step3 = task_step3;
    }

    public void setTask_step4(String task_step4) {
        this.task_step4 = task_step4;
    }

    public void setTask_step5(String task_step5) {
        this.task_step5 = task_step5;
    }

    public void setTask_step6(String task_step6) {
        this.task_step6 = task_step6;
    }

    public void setTask_submit(String task_submit) {
        this.task_submit = task_submit;
    }

    public void setTask_success(String task_success) {
        this.task_success = task_success;
    }

    public void setTask_tips1(String task_tips1) {
        this.task_tips1 = task_tips1;
    }

    public void setTask_tips2(String task_tips2) {
        this.task_tips2 = task_tips2;
    }

    public void setTask_tips3(String task_tips3) {
        this.task_tips3 = task_tips3;
    }

    public void setTask_tips4(String task_tips4) {
        this.task_tips4 = task_tips4;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public void setTask_title2(String task_title2) {
        this.task_title2 = task_title2;
    }

    public void setTime_receive(String time_receive) {
        this.time_receive = time_receive;
    }

    public void setTime_title(String time_title) {
        this.time_title = time_title;
    }
}
