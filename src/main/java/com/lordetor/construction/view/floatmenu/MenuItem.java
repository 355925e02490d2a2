package com.lordetor.construction.view.floatmenu;

/**
 * Menu entry with a numeric id and display text; setters return this so an entry builds in one
 * chained expression.
 */
public class MenuItem {
    private long id;
    private String item;

    public long getId() {
        return id;
    }

    public MenuItem setId(long id) {
        this.id = id;
        return this;
    }

    public String getItem() {
        return item;
    }

    public MenuItem setItem(String item) {
        this.item = item;
        return this;
    }
}
