/*
 * Describes one duration package as display strings; prices are kept as text, so arithmetic or
 * comparison needs parsing first.
 */
package com.taltevex.odour.user.bean;

/**
 * 描述：几种套餐的单个套餐情况
 */
public class DurationGood {
    private String price;//价格
    private String title;//名字
    private String sub_title;//副标题
    /**
     * The setter accepts any string, including null, so readers cannot rely on getting one of the
     * three listed values.
     */
    private String label;//标签 无：no 热销中：hot_sales 推荐：recommend_use
    private String old_price;//原价
    /**
     * Held as text rather than a boolean, with no default, so null here means the value was never
     * set.
     */
    private String finish;//是否完成任务 0没有完成  1完成

    public String getFinish() {
        return finish;
    }

    public String getLabel() {
        return label;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getPrice() {
        return price;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
