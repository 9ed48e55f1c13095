package com.gallavia.base.bean;

import java.util.List;

/**
 * One row of a bottom menu. The id becomes the row's view id; a non-empty subMenu opens a second
 * menu instead of calling the listener.
 */
public class KMenu {

    /**
     * Colour resource for the row text; 0 keeps the menu's default colour.
     */
    public int selectedColorRes;

    private int id;
    private String title;
    private List<KMenu> subMenu;

    public KMenu(int id, String title, List<KMenu> subMenu) {
        this.id = id;
        this.title = title;
        this.subMenu = subMenu;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<KMenu> getSubMenu() {
        return subMenu;
    }
}
