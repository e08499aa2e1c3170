/*
 * Holds a line record with a numeric id kept apart from its string line_id, plus title, delay, up
 * and space. It offers a full constructor and a no-arg constructor plus getters and setters that
 * read and write fields directly.
 */
package com.taltevex.odour.games.bean;

public class LineSql {
    private String delay;
    private Long id;
    private String line_id;
    private String space;
    private String title;
    private String up;

    /**
     * Argument order is id, line_id, title, delay, up, space, which differs from the field
     * declaration order. Because five of the six parameters are Strings, swapping two of them
     * still compiles.
     */
    public LineSql(Long id, String line_id, String title, String delay, String up, String space) {
        this.id = id;
        this.line_id = line_id;
        this.title = title;
        this.delay = delay;
        this.up = up;
        this.space = space;
    }

    /**
     * Leaves every field null.
     */
    public LineSql() {
    }

    public String getDelay() {
        return this.delay;
    }

    public Long getId() {
        return this.id;
    }

    public String getLine_id() {
        return this.line_id;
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

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLine_id(String line_id) {
        this.line_id = line_id;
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
