/*
 * Holds a list of GameInfo entries with an id and a title; each accessor reads or replaces one
 * field directly, with no copying, defaulting or checks.
 */
package com.taltevex.odour.games.bean;

import java.util.List;

public class GameData {
    private List<GameInfo> games;
    private String id;
    private String title;

    public List<GameInfo> getGames() {
        return games;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setGames(List<GameInfo> games) {
        this.games = games;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
